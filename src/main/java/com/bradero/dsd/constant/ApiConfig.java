/*
 * Builds every server address as a static string once, when the class is first loaded. isDeBug
 * picks the debug or production host for each base URL, and host() lets one system property send
 * all of them to another server. The endpoint constants then add their paths to those bases.
 */
package com.bradero.dsd.constant;

import com.bradero.dsd.DsdApplication;
import com.bradero.dsd.utils.app.AppUtil;

/**
 * @describe api接口集合
 */
public class ApiConfig {
    /**
     * 第一级域名切换
     */
    //是否调试 true:调试环境 false:生成环境
    public static boolean isDeBug = false;
    //本机替身服务: -Ddsd.host=http://127.0.0.1:8080/ 替换所有域名
    private static final String HOST = System.getProperty("dsd.host");

    /**
     * HOST is declared above the URL constants because static fields initialize in textual order;
     * declared below them, host() would still see null.
     */
    private static String host(String url) {
        // The pattern matches the scheme, host and first slash, and only the path after them is
        // kept; for example a base ending in /bbapi/ keeps bbapi/ right after the new value, so
        // that value must end with a slash.
        return HOST == null ? url : url.replaceFirst("^https?://[^/]+/", HOST);
    }

    //调试环境HOST
    private static final String API_DSD = host("https://app.sample-host.example/bbapi/");
    //公共调试HOST
    private static final String API_DSD_PY = host("https://app.sample-host.example/dsdpy/");
    //公共调试web端
    private static final String API_DSD_WEB = host("https://web.sample-host.example/");

    //生产环境HOST
    public static final String BaseUrl_Dsd = isDeBug ? API_DSD : host("https://app.sample-host.example/bbapi/");
    //评论相关
    public static final String BaseUrl_Dsd_py = isDeBug ? API_DSD_PY : host("https://app.sample-host.example/dsdpy/");
    //资源图片
    public static final String BaseUrl_Dsd_ImageUrl = isDeBug ? "" : "";
    //web端HOST
    public static final String BaseUrl_Dsd_Web = isDeBug ? API_DSD_WEB : host("https://web.sample-host.example/");
    /**
     * 第二级域名切换
     */
    public static final String DsdsmsUrl = BaseUrl_Dsd + "invite/sms";//邀请码短信地址
    /**
     * Paths are joined by plain concatenation, so each base keeps its trailing slash and each path
     * starts without one; all URLs are fixed at class load, so changing isDeBug later changes none
     * of them.
     */
    public static final String DsdShareCodeUrl = BaseUrl_Dsd + "invite/code";//获取分享邀请码
    public static final String DsdShareFriendsUrl = BaseUrl_Dsd_Web + "friends";//分享朋友
    public static final String DsdloginUrl = BaseUrl_Dsd + "api/v2/login";//登陆下载地址
    public static final String DsdTXLUrl = BaseUrl_Dsd + "txl/login";//同步通讯录下载地址
    /**
     * The channel name is read from the application context while the class loads, so this URL
     * stays fixed for the run.
     */
    public static final String DsdUpdataAPPurl = host("http://cdn.sample-host.example/apps/") + AppUtil.getChannelName(DsdApplication.getAppContext()) + "/dsdUpdateInfo.json";//应用更新
    public static final String DsdtPeotocolUrl = host("http://cdn.sample-host.example/static/dsd_warning.html");
    public static final String DsdtMyDSDUrl = BaseUrl_Dsd_Web + "mydsd";//我的H5地址
    public static final String DsdtDSDMineInfoUrl = BaseUrl_Dsd_Web + "mymine/info";//我的矿机信息H5地址
    public static final String DsdtDSDMinerAddUrl = BaseUrl_Dsd_Web + "mymine/create";//我的矿机扩容H5地址
    public static final String DsdtSecurityUrl = BaseUrl_Dsd_Web + "user/security/id";//安全中心—身份认证
    public static final String DsdtPasswordUrl = BaseUrl_Dsd_Web + "user/security";//安全中心—密码管理

}
