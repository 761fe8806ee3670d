package net.melvono.tugui.model;

/**
 * isSelected defaults to false; the String fields default to null.
 */
public class ModelItemInfo extends ModelBase {
    public String id;//题目编号
    public String problemType;//题目类型
    public String selectAnswer;//题目选中答案
    public boolean isSelected;//显示框icon
    public String selectItem;//选中的选项
}
