/*
 * Wraps a single mid string and holds no other state.
 */
package net.melvono.tugui.jsonmodel;

public class JsonModelExchangedCourse {
    public String mid;
}
