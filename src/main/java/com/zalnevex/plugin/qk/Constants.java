/*
 * Request codes that tell which launched screen an activity result belongs to, so each code must
 * stay distinct.
 */
package com.zalnevex.plugin.qk;

public class Constants {

    /**
     * 调起华为帐号登陆对话框的请求编码，开发者需要根据该值判断指定是哪个功能调起的帐号登陆，
     * 从而实现正确的回调，可根据项目实际情况选择开发者自定义错的值
     */
    public static final int REQ_CODE_LOGIN = 2001;


    /**
     * 自定义商品价格
     */
    public static final int REQ_CODE_BUYWITHPRICE = 4001;


    /**
     * 调起华为IAP收银台的请求编码，开发者需要根据该值判断指定是哪个功能调起的收银台，
     * 从而实现正确的回调，可根据项目实际情况选择开发者自定义错的值
     */
    public static final int REQ_CODE_BUY = 4002;

    /**
     * Kept apart from 4001 so a continued price purchase result is handled separately.
     */
    public static final int REQ_CODE_BUYWITHPRICE_CONTINUE = 4005;
}
