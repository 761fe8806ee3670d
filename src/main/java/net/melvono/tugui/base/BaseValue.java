/*
 * Holds a static object that jump sets and getData reads between screens.
 */
package net.melvono.tugui.base;

public class BaseValue {
    public static Object obj;
}
