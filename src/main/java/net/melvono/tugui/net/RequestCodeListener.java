package net.melvono.tugui.net;

/**
 * Like RequestListener, but the callback also receives a code alongside the body.
 */
public interface RequestCodeListener {
	void onSuccess(String code, String json);
}
