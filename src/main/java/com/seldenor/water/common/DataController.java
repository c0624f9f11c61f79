/*
 * Builds xUtils RequestParams for the app's HTTP calls: JSON requests carrying the stored session
 * cookie and user id, multipart uploads built on those, resumable file downloads, and login
 * requests with an empty cookie. Every builder applies the same connect and read timeouts.
 */
package com.seldenor.water.common;

import com.seldenor.water.utils.SharedPreferencesUtils;

import org.xutils.http.RequestParams;
import org.xutils.http.body.MultipartBody;

public class DataController {
    // 连接超时时间 30秒
    public static final int CONNECT_TIMEOUT = 30000;
    /**
     * Read timeout in milliseconds, 60 seconds, twice the connect timeout.
     */
    public static final int READ_TIMEOUT = 60000;
    public static final String UTF_8 = "utf-8";

    /**
     * Static so callers need no instance; the session id and user id are read from
     * SharedPreferencesUtils on each call, so a request carries whatever was stored when it was
     * built.
     */
    public static RequestParams getRequestCookie(String url){
        RequestParams requestParams = new RequestParams(url);
        requestParams.setAsJsonContent(true);
        requestParams.setReadTimeout(READ_TIMEOUT);
        requestParams.setConnectTimeout(CONNECT_TIMEOUT);
        requestParams.setHeader("Cookie", "jeeplus.session.id="+SharedPreferencesUtils.getSessionId()+";");
        requestParams.setHeader("userId", SharedPreferencesUtils.getUserId());
        return requestParams;
    }

    public RequestParams getRequestFile(String url, String savePath){
        RequestParams requestParams = new RequestParams(url);
        requestParams.setReadTimeout(READ_TIMEOUT);
        requestParams.setConnectTimeout(CONNECT_TIMEOUT);

        // The file is saved at savePath under exactly that name, and an interrupted download
        // resumes from the partial file instead of restarting.
        requestParams.setSaveFilePath(savePath);
        requestParams.setAutoRename(false);
        requestParams.setAutoResume(true);
        return requestParams;
    }


    public RequestParams getRequestCookie(String url,MultipartBody multipartBody){
        RequestParams requestParams = getRequestCookie(url);
        requestParams.setReadTimeout(READ_TIMEOUT);
        requestParams.setConnectTimeout(CONNECT_TIMEOUT);
        requestParams.setRequestBody(multipartBody);
        // 断点下载
        requestParams.setAutoResume(true);
        return requestParams;
    }

    public RequestParams getLoginRequest(String url){
        RequestParams requestParams = new RequestParams(url);
        requestParams.setReadTimeout(READ_TIMEOUT);
        requestParams.setConnectTimeout(CONNECT_TIMEOUT);
        // The empty Cookie header means the login call carries no stored session.
        requestParams.setHeader("Cookie", "");
        return requestParams;
    }

}
