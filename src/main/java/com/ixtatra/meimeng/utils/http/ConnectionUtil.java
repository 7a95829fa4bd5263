/*
 * Sends form-encoded POST requests through Apache HttpClient and returns the response body as a
 * string, and builds absolute resource URLs from relative paths. post copies the parameter map
 * into form pairs, adds a transformed user id and a PHPSESSID cookie, then hands the request to
 * execute. execute calls executeLoad and turns any non-200 status or blank body into a
 * NoDataException. The user id and session id are read from Constants first, falling back to the
 * first LitePal row of the matching stored entity. The path helpers do not touch the request
 * methods and share only the base URL constant with them.
 */
package com.ixtatra.meimeng.utils.http;

import com.ixtatra.meimeng.others.Constants;
import com.ixtatra.meimeng.usercenter.bean.SaveSessionID;
import com.ixtatra.meimeng.usercenter.bean.UserInfoBean;
import com.ixtatra.meimeng.utils.LogUtil;
import com.ixtatra.meimeng.utils.TextUtil;
import com.ixtatra.meimeng.utils.exception.NoDataException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.litepal.crud.DataSupport;

public class ConnectionUtil {
    /**
     * @function http协议请求
     */
        private static final String UTF8 = "UTF-8";
    /**
     * Sent as the Accept-Charset header by executeLoad on every request.
     */
    private static final String UTF8_ES = "UTF-8,*";
    private static final String ACCEPT = "Accept-Charset";
    private static final String RESPONSE_STATUS = "响应状态码：";
    private static final String RESPONSE_PARAMS = "---返回的参数为--->>：";
    /**
     * Base prefix for relative paths in addPath, addPathOthers and addMVImgPath.
     */
    private static final String LOCALPATH = "http://www.wedding-app.example/";

    /**
     * @function post请求
     * @param url
     * @param params
     * @return String
     * @throws Exception
     */
    public static String post(String url, Map<String, Object> params)
            throws Exception {
        HttpPost httpost = new HttpPost(url);
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        StringBuffer sb = new StringBuffer();
        sb.append(url);
        // With null params the request goes out with an empty form body and no user id field.
        if (null != params) {
            String uid = getUID();
            if (TextUtil.stringIsNotNull(uid)) {
                // This writes into the caller's map, and the value is the transformed id from
                // getUID, not the raw uid.
                params.put("ixtatra_meimeng_mms", uid);
            }
            Set<String> keys = params.keySet();
            for (String key : keys) {
                nvps.add(new BasicNameValuePair(key,
                        params.get(key) == null ? "" : params.get(key)
                                .toString()));
                LogUtil.e("key:" + key);
                // Builds a log line of keys only, without values; for url u and keys a, b it reads
                // u&a&&b&, and the trailing ampersand is removed below.
                sb.append("&").append(key).append("&");
            }
            if (sb.lastIndexOf("&") >= 0) {
                sb.deleteCharAt(sb.lastIndexOf("&"));
            }
            LogUtil.e("请求", sb.toString());
            // The caller's map is emptied once its entries are copied into nvps, so the same map
            // cannot be reused for another request.
            params.clear();
        }
        String sessionID = Constants.sessionID;
        LogUtil.e("----------内存sessionID的消息头---------");

        SaveSessionID saveSessionID = DataSupport.findFirst(SaveSessionID.class); //SaveSessionID 保存sessionID的实体
        // The in-memory session id takes priority; the stored SaveSessionID row is read only when
        // that id is null or empty.
        if (TextUtil.stringIsNull(sessionID) && saveSessionID!=null) {
            sessionID = saveSessionID.getSessionID();
            LogUtil.e("----------数据库sessionID的消息头---------");
        }

        if (TextUtil.stringIsNotNull(sessionID)) {
            httpost.addHeader("Cookie", "PHPSESSID=" + sessionID);
        }
        LogUtil.e("----------添加sessionID的消息头---------");

        // Form values are encoded in UTF-8.
        httpost.setEntity(new UrlEncodedFormEntity(nvps, UTF8));
        return execute(httpost);
    }

    private static String getUID() {
        String uid = "";
        // Constants.UID is preferred; otherwise the uid of the first stored UserInfoBean is used,
        // and if there is none the result stays empty.
        if (TextUtil.stringIsNull(Constants.UID)) {
            List<UserInfoBean> infoList = DataSupport
                    .findAll(UserInfoBean.class);
            if (infoList != null && infoList.size() > 0) {
                uid = infoList.get(0).getUid();
            }
        } else {
            uid = Constants.UID;
        }
        if (TextUtil.stringIsNotNull(uid)) {
            // parseInt throws NumberFormatException for a non-numeric uid, which propagates out of
            // post; a uid of 10 becomes 10*7+345 = 415.
            int uidNum = Integer.parseInt(uid);
            uid = String.valueOf(uidNum * 7 + 345);
        }
        return uid;
    }


    /**
     * @function Post和Get请求实际执行的方法
     * @param req
     * @return String
     * @throws Exception
     */
    public static String execute(HttpUriRequest req) throws Exception {
        long startTime = System.currentTimeMillis();
        String result = null;
        HttpResponse response = executeLoad(req);
        if (response != null) {
            int statusCode = response.getStatusLine().getStatusCode();
            LogUtil.d(RESPONSE_STATUS + statusCode);
            // Only a 200 reads the body; for any other status the entity is consumed so the
            // connection can be released, and result stays null, which leads to the exception
            // below.
            switch (statusCode) {
                case HttpStatus.SC_OK:
                    // 读响应内容
                    HttpEntity entity = response.getEntity();
                    result = EntityUtils.toString(entity, UTF8);
                    break;
                default:
                    if (response.getEntity() != null) {
                        response.getEntity().consumeContent();
                    }
                    break;
            }
        }
        long endTime = System.currentTimeMillis();
        String info = "请求：Time:" + (endTime - startTime) + "-->:"
                + String.valueOf(req.getURI());
        LogUtil.d(info);

        // A missing response, a non-200 status, or a 200 whose body is empty or whitespace all end
        // here, so callers get either a non-blank string or a NoDataException.
        if (null == result || "".equals(result.trim())) {
            throw new NoDataException("request not data :"
                    + String.valueOf(req.getURI()));
        }
        LogUtil.d(RESPONSE_PARAMS + result);
        LogUtil.e(RESPONSE_PARAMS + result);
        return result;
    }

    /**
     * @function 执行post或get的连接
     * @param req
     * @return HttpResponse
     * @throws Exception
     */
    public static HttpResponse executeLoad(HttpUriRequest req) throws Exception {
        HttpClient httpclient = CustomerHttpClient.getInstance();
        // The header is added to the request object passed in, so passing the same request again
        // adds it again.
        req.addHeader(ACCEPT, UTF8_ES);
        HttpResponse response = httpclient.execute(req);
        return response;
    }



    /**
     * 添加首尾链接
     * @param music
     * @return
     */
    public static String addPath(String music) {
        if (TextUtil.stringIsNotNull(music)) {
            music = music.trim();
            if (!music.contains("http://") && !music.contains("https://")) {
                music = LOCALPATH + music;
            }
        } else {
            music = "";
        }
        return music;
    }
    /**
     * 根据传递的模板的temp_name
     * 为mv中的几个模板填补取出对应的图片
     * @param temp_name
     * @return
     */
    public static String addPathOthers(String temp_name,int flag) {
        if (TextUtil.stringIsNotNull(temp_name)) {
            // flag 0 selects the _music_stop image, 1 _music_open and 2 _map; for temp_name t and
            // flag 2 the path ends /upload/template/t/1920x1080/t_map.png. Any other flag falls
            // through to the empty string.
            if(flag ==0){
                return LOCALPATH+"/upload/template/"+temp_name+"/1920x1080/"+temp_name+"_music_stop.png";
            }else if (flag == 1){
                return LOCALPATH+"/upload/template/"+temp_name+"/1920x1080/"+temp_name+"_music_open.png";
            }
            else if (flag == 2){
                return LOCALPATH+"/upload/template/"+temp_name+"/1920x1080/"+temp_name+"_map.png";
            }
        } else {

            return "";
        }
        return "";
    }

    /**
     * 根据传递的模板的temp_name
     * 为mv中的几个模板填补取出对应的图片
     * @param temp_name
     * @return
     */
    public static String addMVImgPath(String temp_name,int flag) {
           // temp_name is not checked here; flag 0 gives the _video.png name, 1 the _bj_video.jpg
           // name, and any other flag returns "".
           if(flag ==0){
               return LOCALPATH+"/upload/template/video/"+temp_name+"_video.png";
           }else if (flag == 1){
               return LOCALPATH+"/upload/template/video/"+temp_name+"_bj_video.jpg";
            }
            return "";
    }

}
