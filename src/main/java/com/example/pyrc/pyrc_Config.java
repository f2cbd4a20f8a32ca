/*
 * Static state shared by Main, the tab fragments and ActivityControl: account fields, the current
 * tab and sub-page counters, location, the update file name and the session cookie. Two helpers
 * read this package's versionCode and versionName and return -1 or an empty string if the package
 * is not found.
 */
package com.example.pyrc;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.UUID;

/**
 * 全局状态：账户、页面层数、定位、版本
 */
public class pyrc_Config {

    //账户
    public static String user_name, user_pass, user_leibie, user_id;
    public static String user_temp_id = "";
    public static int login_zhuangtai;
    //会员中心地址
    public static String web_url_center;
    //当前显示的底部菜单 1-5
    public static int caidan;
    //打开的子页面层数
    public static int cengnum;
    //打开过的Main个数
    public static int openactivity;
    //第一个Main的toString()
    public static String activity_String;
    /**
     * The single ActivityControl instance that every Main shares.
     */
    public static ActivityControl activity_control = new ActivityControl();
    //定位：经度、纬度
    public static int dingwei_start;
    public static double jingdu, weidu;
    //照片分类
    public static String pic_fenlei = "";
    //升级包文件名
    public static String UPDATE_APKNAME;
    //会话cookie
    public static String sessionId = "sessionId=" + UUID.randomUUID();

    //版本号
    public static int getVerCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    //版本名
    public static String getVerhao(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
