/*
 * Plain data holder for one user record: public mutable fields and no constructor or methods, so
 * int fields start at 0 and String fields at null until something assigns them. Nothing in the
 * class itself checks or ties the fields together.
 */
package com.lanvetra.jcbclient.entity;

public class User {
    public int jlid;
    public String jlname;
    public String jlphone;
    public int userid;
    public int schoolstatus;
    public String bindphone;
    public String phone;
    public String photo;
    public int  cpncount;
    public String nowkm;
    public String yykm;
    public int bindstatus;
    public String bindaddr;
    public String schoolname;
    public String schooladdress;
    public String realname;
    public String yiyong;
    public String idcard;
    public String birthday;
    public String bindschool;
    public String bindphoto;
    public String username;
    public int schoolid;
    public String schoolphone;

    public int score;
    public int bishipass;
    public int payType;
    public int shengyu;
    public String sex;

}
