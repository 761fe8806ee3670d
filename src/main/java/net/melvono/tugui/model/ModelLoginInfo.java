/*
 * Holds the record that ModelLogin exposes as member: twenty string fields, including access_token
 * and password, each null until set.
 */
package net.melvono.tugui.model;

public class ModelLoginInfo extends ModelBase {
    public String access_token;
    public String beizhu;
    public String username;
    public String qq;
    public String loginip;
    public String email;
    public String openid;
    public String weixin;
    public String id;
    public String sex;
    public String status;
    public String logintime;
    public String tel;
    public String sinabd;
    public String name;
    public String face;
    public String weixinid;
    public String emailbd;
    /**
     * The field is not transient, so Java serialization of this object writes password along with
     * every other field.
     */
    public String password;
    public String regtime;
}
