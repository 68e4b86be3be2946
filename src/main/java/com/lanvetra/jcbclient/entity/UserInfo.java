/*
 * Plain data holder for user, school and coach details, with the same style of public mutable
 * fields as User plus extra counters and photo fields. It has no constructor or logic, so unset
 * ints stay 0 and unset Strings stay null.
 */
package com.lanvetra.jcbclient.entity;

public class UserInfo {

    public int jlid;//教练id
    public String jlname;//教练姓名
    public String jlphone;//教练电话
    public int userid;
    public int schoolstatus;
    public String bindphone;
    public String phone;
    public String nowkm;
    public String yykm;
    public int bindstatus;
    public int payType;
    public String bindaddr;
    public String schoolname;
    public String schooladdress;
    public String realname;
    public String idcard;
    public String bindschool;
    public String bindphoto;
    public String username;
    public int schoolid;
    public String schoolphone;
    public String zong;
    public int zongxue;
    public int jiaoling;
    public String zongnum;
    public int zaixue;
    public int bishipass;
    public int cpncount;//优惠券数
    public int shengyu;
    public int score;
    public String sex;
    public String jlphoto; //教练照片
    public String schoolphoto;//驾校照片
    public int isv;

}
