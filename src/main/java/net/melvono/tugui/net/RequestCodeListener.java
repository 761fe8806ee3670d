package net.melvono.tugui.net;

/**
 * Like RequestListener, but the callback also receives the response's cookies alongside the body.
 */
public interface RequestCodeListener {
	void onSuccess(String json, String cookie);
}
