/*
 * Serves as an empty Serializable root; with no serialVersionUID, each subclass gets one derived
 * from its own structure.
 */
package net.melvono.tugui.model;

import java.io.Serializable;

public class ModelBase implements Serializable{
}
