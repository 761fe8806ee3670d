/*
 * Holds a count_time string, three int counts and a float zongfen.
 */
package net.melvono.tugui.model;

public class ModelSubmitResult extends ModelBase {
   public String count_time;
   public int count_zds;
   public int count_wzs;
   public int count_zcs;
   public float zongfen;
}
