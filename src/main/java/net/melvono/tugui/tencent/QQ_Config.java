package net.melvono.tugui.tencent;

public class QQ_Config {
	/** 申请 QQ APP_ID 成功后分配的 APP ID。 **/
	public static final String APP_ID = "YOUR_QQ_APP_ID";
	/** 申请 QQ APP_ID 成功后分配的 APP_KEY。 **/
	public static final String APP_KEY = "YOUR_QQ_APP_KEY";
}
