/*
 * Callback passed to UHTTP requests; USina treats the onSuccess string as JSON and skips it when
 * empty.
 */
package net.melvono.tugui.net;

public interface RequestListener {
	void onSuccess(String json);
}
