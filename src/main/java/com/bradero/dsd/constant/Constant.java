/*
 * Shared string keys for the app-store, login and push extras, the HTTP content types, and the
 * request codes that activity results are matched against.
 */
package com.bradero.dsd.constant;

/**
 * @describe 常量池
 */

public class Constant {
    public static String APPSTORE_ID = "app_id";//应用Id
    public static String APPSTORE_NAME = "app_name";//应用名字
    public static String APPSTORE_ICON = "app_icon";//应用图标链接
    public static String APPSTORE_DES = "app_des";//应用描述
    public static String APPSTORE_PHONE = "app_phone";//应用提供商电话
    public static String APPSTORE_INFO = "app_info";//应用提供商信息
    public static String APPSTORE_DSD = "app_dsd";//应用价格

    public static String ISLOGIN = "islogin";//是否登陆

    public static String PUSH_TITLE = "push_title";//推送消息标题
    public static String PUSH_SUMMARY = "push_summary";//推送消息描述
    public static String PUSH_EXTRAMAP = "push_extraMap";//推送消息额外数据
    public static String PUSH_OBJ = "push_object";//推送消息系统通知网页地址


    public static String HTTP_CONTENT_TYPE_APPLICATION_JSON = "application/json; charset=utf-8";
    public static String HTTP_CONTENT_TYPE_FORM_DATA = "multipart/form-data";

    /**
     * The request codes differ from one another so onActivityResult can tell which screen
     * returned; none of these fields is final, so any code can reassign them.
     */
    public static int REQUEST_WEB = 102;//打开网页返回码
    public static int REQUEST_PERSON_APPLY = 103;//个人认证返回码
    public static int REQUEST_CHOOICE_PHOTO = 106;//从相机获取照片返回码
    public static int REQUEST_CHOOICE_PHOTO2 = 107;//选择相册照片返回码
}
