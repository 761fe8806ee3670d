/*
 * Central list of absolute endpoint addresses used by the app. All but one share the same host and
 * the index.php/Controller/action shape, so moving to another server means editing each of those
 * constants here. The remaining one targets the WeChat Pay unified order API instead. These are
 * compile-time String constants, so Java inlines their text into the classes that read them, and
 * those classes must be recompiled after a value changes.
 */
package net.melvono.tugui.net;

public class URL_CONST {
	public static final String URL_BASE_MESSAGE = "https://www.learning.example/index.php/Member_app/index";
	public static final String URL_BIND_EMAIL = "https://www.learning.example/index.php/Member_app/ajax_bd_email";
	public static final String URL_BIND_PHONE = "https://www.learning.example/index.php/Member_app/ajax_bd_tel";
	public static final String URL_COURSE_DETAIL  = "https://www.learning.example/index.php/Index/app_kcxq";
	public static final String URL_CREATE_IDENTIFY_CODE = "https://www.learning.example/index.php/Login_app/app_yzm";
	public static final String URL_EXAM_LIST = "https://www.learning.example/index.php/Kc_app/list_sj";
	public static final String URL_EXCHANGED_COURSE  = "https://www.learning.example/index.php/Member_app/ygmkc";
	public static final String URL_GET_IDENTIFYCODE = "https://www.learning.example/index.php/Login_app/fdxyzm";
	public static final String URL_HOME_INDEX = "https://www.learning.example/index.php/Index_app/index";
	public static final String URL_LEARNING_CENTER_INFORMATION  = "https://www.learning.example/index.php/Member_app/xgzl";
	public static final String URL_LEARNING_CHANGE_PWD = "https://www.learning.example/index.php/Member_app/xgmm";
	/**
	 * Login and the QQ, Sina and WeChat login actions all sit under the Login_app path, so
	 * renaming that controller on the server means updating each of them.
	 */
	public static final String URL_LOGIN = "https://www.learning.example/index.php/Login_app/ajax_login";
	public static final String URL_MY_COURSE_VIDEO = "https://www.learning.example/index.php/Index_app/shipingt";
	public static final String URL_ONLY_ONE = "https://www.learning.example/index.php/Login_app/zh_ip";
	public static final String URL_ORDER_CREATE = "https://www.learning.example/index.php/Flow_app/create";
	/**
	 * Order creation and this payment address both sit under the Flow_app path.
	 */
	public static final String URL_PAY_NOTIFY = "https://www.learning.example/index.php/Flow_app/payment_success";
	public static final String URL_PRACTISE_INDEX = "https://www.learning.example/index.php/Kc_app/dolx";
	public static final String URL_PRACTISE_SELECT_INDEX = "https://www.learning.example/index.php/Kc_app/dolx_xt";
	public static final String URL_PUBLIC_CLASS = "https://www.learning.example/index.php/Index_app/category";
	public static final String URL_PUBLIC_CLASS_VIDEO = "https://www.learning.example/index.php/Index_app/shiping";
	public static final String URL_QQ_LOGIN = "https://www.learning.example/index.php/Login_app/app_qqlogin";
	public static final String URL_REGISTER_EMAIL = "https://www.learning.example/index.php/Login_app/ajax_register";
	/**
	 * Same address as URL_REGISTER_EMAIL, so both registration constants reach one action; editing
	 * one does not change the other.
	 */
	public static final String URL_REGISTER_PHONE = "https://www.learning.example/index.php/Login_app/ajax_register";
	public static final String URL_REMARK = "https://www.learning.example/index.php/Kc_app/ajax_dt";
	public static final String URL_REPEAT_TEST= "https://www.learning.example/index.php/Kc_app/delmk";
	public static final String URL_SINA_LOGIN = "https://www.learning.example/index.php/Login_app/app_sinalogin";
	public static final String URL_STUDENT_ASK = "https://www.learning.example/index.php/Index_app/ajax_liuyan";
	public static final String URL_STUDENT_ASK_ME = "https://www.learning.example/index.php/Member_app/xytw";
	public static final String URL_STUDY_HOME = "https://www.learning.example/index.php/Kc_app/index";
	public static final String URL_SUBMIT = "https://www.learning.example/index.php/Kc_app/mkjg";
	public static final String URL_TEACHER = "https://www.learning.example/index.php/Index_app/list_teacher";
	public static final String URL_TEST_ANSWER = "https://www.learning.example/index.php/Kc_app/domk";
	public static final String URL_TEST_SELECT = "https://www.learning.example/index.php/Kc_app/domk_xt";
	public static final String URL_UPLOAD_HEADIMG = "https://www.learning.example/index.php/Member_app/ajax_face";
	public static final String URL_WECHAT_LOGIN = "https://www.learning.example/index.php/Login_app/app_wxlogin";
	
	
	/**
	 * This address belongs to WeChat Pay's public unified order API, not the app's own host, so it
	 * must not change along with the app's host.
	 */
	public static final String CREATE_PAY_ORDER  = "https://api.mch.weixin.qq.com/pay/unifiedorder";
}
