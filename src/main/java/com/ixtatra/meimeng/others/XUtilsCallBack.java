/*
 * Receives a successful POST response body as a String.
 */
package com.ixtatra.meimeng.others;

/***
 * 说明：回调接口，服务器请求成功返回的String
 */
public interface XUtilsCallBack {

    public void getPostData(String data);

}
