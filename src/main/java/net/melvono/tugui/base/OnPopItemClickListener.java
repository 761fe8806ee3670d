/*
 * Callback that receives the list element picked in BaseFragment's popup.
 */
package net.melvono.tugui.base;

public interface OnPopItemClickListener {
    public <T> void popItemClick(T obj);
}
