/*
 * Pairs an int dm with a member object of type ModelLoginInfo.
 */
package net.melvono.tugui.model;

public class ModelLogin extends ModelBase {
    public int dm;
    public ModelLoginInfo member;
}
