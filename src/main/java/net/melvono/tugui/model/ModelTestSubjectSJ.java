/*
 * Data holder whose fields, including id, km, kc and examname, are strings, scores among them;
 * only addtime is a long.
 */
package net.melvono.tugui.model;

public class ModelTestSubjectSJ extends ModelBase{
	public String id;
	public String km;
	public String kmid;
	public String kc;
	public String kcid;
	public String examname;
	public String duoscorebq;
	public String duoscore;
	public String danscore;
	public String panscore;
	public long addtime;
	
}
