package com.duowan.duanzishou.model;

/**
 * The fields are static and non-final, so a runtime assignment changes them for every reader.
 */
public final class ShareConfig {

    /*
     * 微信 app id
     */
    public static String wxAppId = "YOUR_WECHAT_APP_ID";
    /*
     * QQ app id
     */
    public static String qqAppId = "YOUR_QQ_APP_ID";
}
