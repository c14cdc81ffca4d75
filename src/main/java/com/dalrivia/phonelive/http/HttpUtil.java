/*
 * Wraps the live app's server calls on top of OkGo and OkHttp. The base address HTTP_URL_java is
 * resolved once, when the class loads. init builds the shared OkHttpClient and must run before any
 * request or cancel. Most methods put their arguments into a map, turn it into a JSON body and
 * post it to a path under HTTP_URL_java. Most also send the access_token header, read from
 * AppConfig at call time, so a new token applies from the next call on. Each request is tagged
 * with one of the constants so cancel can drop it, and the response goes to the caller's callback;
 * getConfig alone handles the result itself.
 */
package com.dalrivia.phonelive.http;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.alibaba.fastjson.JSON;
import com.dalrivia.phonelive.AppConfig;
import com.dalrivia.phonelive.AppContext;
import com.dalrivia.phonelive.bean.ConfigBean;
import com.dalrivia.phonelive.interfaces.CommonCallback;
import com.dalrivia.phonelive.utils.SharedPreferencesUtil;
import com.dalrivia.phonelive.utils.SystemUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.cookie.store.MemoryCookieStore;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.PostRequest;
import com.yuntongxun.plugin.common.AppMgr;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import okhttp3.OkHttpClient;

import org.json.JSONObject;

public class HttpUtil {
    // The live server. The manifest's meta-data "live_http_url" may name another (runs and tests: the replacement
    // server on 127.0.0.1); without it the address below is used.
    private static final String HTTP_URL_java = metaData("live_http_url", "https://live.example:60000");
    private static final String      HTTP_URL               = "http://portal.example/api/public";
    /**
     * The constants from here on are request tags handed to tag() and to cancel, not URL paths.
     * GET_NEW, for instance, tags the /v1/live/getPlayUrl call. A few of them are shared by
     * several methods, so one cancel can stop more than one kind of request.
     */
    public  static final String      GET_CONFIG             = "getConfig";  //获取开播配置信息
    public  static final String      GET_PHONE              = "getPhone";
    public  static final String      GET_LOGIN              = "getLogin";
    public  static final String      GET_LIVING             = "getLiving";  //获取直播列表
    public  static final String      GET_LIVEAUDIENCE       = "getLiveAudience";  //观众列表
    public  static final String      GET_USER_MSG           = "getUserMsg";  //获取个人信息
    public  static final String      GET_NEW                = "getNew";  //获取直播地址
    public  static final String      GETSHRELIVEURL         = "getshareLiveUrl";  //获取分享直播地址
    public  static final String      GET_USER_LIVE_APPOINTMENT = "getUserliveappointment";
    public  static final String      USERSLIKE              = "usersLike";
    public  static final String      ACCOUNTS_JUDGE_USER_AUTH         = "Accounts_Judge_user_auth";       // 用户观看输入密码
    public  static final String      SET_REPORT         = "setReport";       //设置举报

    public  static final String      GET_ROOM_INFO          = "getRoomInfo";  //获取直播间信息
    public  static final String      STOP_LIVE_INFO         = "stopLiveInfo";  //结束直播间信息
    public  static final String      CHECK_LIVE_AUTH        = "checkLiveAuth";
    public  static final String      START_LIVE             = "startLive";  //开始直播
    public  static final String      STOP_ROOM              = "stopRoom";  //结束直播
    public  static final String      CHANGE_LIVE_TYPE       = "changeLiveType";   //切换直播类型
    public  static final String      CHECK_BLACK            = "checkBlack";   //检测是否被拉黑
    public  static final String      KICKING                = "kicking";   //踢人
    public  static final String      SET_SHUT_UP            = "setShutUp";   //禁言
    public  static final String      GETCUSTOMDATA          = "getCustomData";
    public  static final String      SEND_BARRAGE           = "sendBarrage";   //发送弹幕
    public  static final String      GET_HOT                = "getHot";
    public  static final String      GET_POP                = "getPop";
    public  static final String      SET_ATTENTION          = "setAttention";
    public  static final String      SAVE_FEED_BACK         = "saveFeedback";
    public  static final String      SET_BID_PRICE          = "setBidPrice";
    public  static final String      SUBMIT_AUTH            = "submitAuth";
    public  static final String      AUCTION_END            = "auctionEnd";
    public  static final String      SET_AUCTION            = "setAuction";
    public  static final String      GET_COIN               = "getCoin";
    public  static final String      GET_USER_LIST          = "getUserList";

    public static final String UP_LOADFILE = "upLoadFile";
    public static final String GET_YTX_LIVERECORD = "getYTXLiverecord";
    public static final String SUPER_STOP_ROOM  = "superStopRoom";
    public static final String CREATE_ROOM  = "createRoom";

    public static final String GET_MULTI_INFO  = "getMultiInfo";
    public static final String GETLIVEINFO = "getLiveInfo";

    /**
     * Returns the string meta-data stored under key, or defaultValue when there is no meta-data
     * bundle or no string under that key. Any exception along the way, such as a missing package
     * entry or a null context, also yields defaultValue.
     */
    private static String metaData(String key, String defaultValue) {
        try {
            ApplicationInfo info = AppContext.sInstance.getPackageManager()
                    .getApplicationInfo(AppContext.sInstance.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data at all. Checking it avoids
            // a NullPointerException, which the catch would also absorb, but silently.
            String value = info.metaData == null ? null : info.metaData.getString(key);
            return value == null ? defaultValue : value;
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * Set only by init and read by cancel. OkGo.cancelTag only finds requests that were sent
     * through this same client instance.
     */
    private static OkHttpClient sOkHttpClient;
    /**
     * Call once at startup before any request method. It configures OkGo globally, so calling it
     * again replaces the client and the common parameters.
     */
    public static void init() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //设置超时
        builder.connectTimeout(60000, TimeUnit.MILLISECONDS);
        builder.readTimeout(60000, TimeUnit.MILLISECONDS);
        builder.writeTimeout(60000, TimeUnit.MILLISECONDS);
        //使用内存保持cookies,app退出后,cookies消失
        builder.cookieJar(new CookieJarImpl(new MemoryCookieStore()));
        //测试连网 失败重试
        builder.retryOnConnectionFailure(true);
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("http");      //log打印级别，决定了log显示的详细程度
        // BASIC prints the request line and status, not headers or bodies.
        loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BASIC);
        loggingInterceptor.setColorLevel(Level.INFO);                               //log颜色级别，决定了log在控制台显示的颜色
        builder.addInterceptor(loggingInterceptor); //添加OkGo默认debug日志

        //公共参数
        HttpParams commonParams = new HttpParams();
        // Fixed values are registered once as OkGo common parameters. Device brand and model are
        // concatenated with no separator, so a brand "Acme" and model "X1" give "AcmeX1".
        commonParams.put("servicecloud", "3");
        commonParams.put("projectType", "3");
        commonParams.put("device_version", SystemUtil.getSystemVersion());
        commonParams.put("device_type", "Android");
        commonParams.put("device_name", SystemUtil.getDeviceBrand() + SystemUtil.getSystemModel());
        // The client is built and stored before OkGo is initialised with it, so cancel and OkGo
        // refer to the same instance.
        sOkHttpClient = builder.build();
        // NO_CACHE means every call goes to the network. Nothing is served from OkGo's cache.
        OkGo.getInstance().init(AppContext.sInstance)
                .setOkHttpClient(sOkHttpClient)
                .setCacheMode(CacheMode.NO_CACHE)
                .setRetryCount(3)
                .addCommonParams(commonParams);
    }


    /**
     * Cancels every queued or running request on sOkHttpClient that carries the tag. Because
     * GET_ROOM_INFO tags getRoomInfo, getQueryInfo and getAccountsgetlivecover,
     * cancel(GET_ROOM_INFO) stops all three.
     */
    public static void cancel(String tag) {
        OkGo.cancelTag(sOkHttpClient, tag);
    }


    /**
     * Loads the live configuration and caches it before notifying the caller. The caller's
     * callback runs only when the server answers with code 0. Any other code, or a failed request,
     * leaves the stored config unchanged and never calls back.
     */
    public static void getConfig(final CommonCallback<ConfigBean> commonCallback) {
        Map<String, String> map = new HashMap<>();
        // An empty map serialises to "{}", so the request carries an empty JSON object as its
        // body.
        JSONObject jsonObject = new JSONObject(map);
        PostRequest<JsonBean> request = OkGo.<JsonBean>post(HTTP_URL_java + "/v1/config/getConfig")
                .upJson(jsonObject.toString())
                .headers("access_token", AppConfig.getInstance().getMaccessToken())
                .tag(GET_CONFIG);
        request.execute(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if(code == 0){
                    // This expects info to hold at least one element, namely the config JSON text.
                    ConfigBean bean = JSON.parseObject(info[0], ConfigBean.class);
                    // The config is stored in AppConfig and persisted as raw JSON before the
                    // callback fires. The callback can therefore read the new values from
                    // AppConfig.
                    AppConfig.getInstance().setConfig(bean);
                    SharedPreferencesUtil.getInstance().saveConfig(info[0]);
                    // commonCallback may be null, which makes this a fire-and-refresh call.
                    if(commonCallback != null){
                        commonCallback.callback(bean);
                    }
                }
            }
        });
    }

    /**
     * Posts with no body at all; the server identifies the user by the access_token header alone.
     */
    public static void getPhone(HttpCallback callback){
        String url = HTTP_URL_java + "/v1/user/center/getPhone";
        PostRequest<JsonBean> request = OkGo.<JsonBean>post(url)
                .headers("access_token", AppConfig.getInstance().getMaccessToken()) //添加access_token
                .tag(GET_PHONE);
        request.execute(callback);
    }


    /**
     * Posts the seven profile fields as a JSON body of strings. This request carries no
     * access_token header, and its path has no /v1 segment, unlike the other calls here.
     */
    public static void getLogin(String phone , String HSIAccount, String name , String industry , String workLicense , String trade , String jobTitle , HttpCallback callback ){
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("HSIAccount", HSIAccount);
        map.put("name", name);
        map.put("industry", industry);
        map.put("workLicense", workLicense);
        map.put("trade", trade);
        map.put("jobTitle", jobTitle);

        JSONObject jsonObject = new JSONObject(map);
        String url = HTTP_URL_java + "/user/Accounts_Get_User_msg";
        PostRequest<JsonBean> request = OkGo.<JsonBean>post(url)
                .tag(GET_LOGIN)
                .upJson(jsonObject.toString());
        request.execute(callback);
    }

    // 获取 直播间分页列表
    public static void getLiving(String key, int p,int pSize, HttpCallback callback) {
        // page and pageSize are sent as strings, so p = 2 gives "page":"2". getUser_Search and
        // getUserliveappointment send the same keys as JSON numbers, e.g. "page":2.
        Map<String, Object> map = new HashMap<>();
        map.put("key", key);
        map.put("page", ""+p);
        map.put("pageSize", ""+pSize);
        // The user id comes from AppMgr here, while usersLike, checkAuth, getQueryInfo and
        // startLive's callers use AppConfig or a parameter. The two sources must agree for the
        // server to see one user.
        map.put("uid", AppMgr.getUserId());
        JSONObject jsonObject = new JSONObject(map);
        String url = HTTP_URL_java + "/v1/live/getLiveListPage";
        PostRequest<JsonBean> request = OkGo.<JsonBean>post(url)
                .headers("access_token", AppConfig.getInstance().getMaccessToken())
                .tag(GET_LIVING)
                .upJson(jsonObject.toString());
        request.execute(callback);
    }
    // 获取 观众列表
    public static void getLiveAudience(String showId , String stream, HttpCallback callback) {
        // Both showId and stream identify the room to the server. The current user is added from
        // AppMgr.
        Map<String, Object> map = new HashMap<>();
        map.put("showId", showId);
        map.put("stream", stream);
        map.put("uid", AppMgr.getUserId());
        JSONObject jsonObject = new JSONObject(map);
        String url = HTTP_URL_java + "/v1/live/getLiveAudience";
        PostRequest<JsonBean> request = OkGo.<JsonBean>post(url)
                .tag(GET_LIVEAUDIENCE)
                .headers("access_token", AppConfig.getInstance().getMaccessToken())
                .upJson(jsonObject.toString());
        request.execute(callback);
    }


    // 参会人员
    public static void getUser_Search( String uid, String keys, String confId ,int pages, int perpage , HttpCallback callback) {
        // The caller passes uid explicitly, and the search text goes under "key". The paging ints
        // are sent as JSON numbers.
        Map<String, Object> map = new HashMap<>();
        map.put("confId", confId );
        map.put("uid", uid);
        map.put("key", keys);
        map.put("page", pages );
        map.put("pageSize", perpage);
        JSONObject jsonObject = new JSONObject(map);
        PostRequest<JsonBean> request = OkGo.<JsonBean>post(HTTP_URL_java +"/v1/live/getWatch")
                .tag(GET_USER_LIST)
                .upJson(jsonObject.toString())
                .headers("access_token", AppConfig.getInstance().getMaccessToken());
        request.execute(callback);
    }
    //获取个人信息
    public static void getUserMsg( String uid, HttpCallback callback) {
        // Fetches the profile of the uid given, which need not be the signed-in user.
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        JSONObject jsonObject = new JSONObject(map);
        PostRequest<JsonBean> request = OkGo.<JsonBean>post(HTTP_URL_java +"/v1/user/center/getUserCenterInfo")
                .tag(GET_USER_MSG)
                .upJson(jsonObject.toString())
                .headers("access_token", AppConfig.getInstance().getMaccessToken());
        request.execute(callback);
    }
    //获取直播地址
    public static void get_Accounts_room_msg(String confId, String uid, HttpCallback callback) {
        // The request is tagged GET_NEW but posts to /v1/live/getPlayUrl, so cancelling GET_NEW
        // stops this call.
        Map<String, Object> map = new HashMap<>();
        map.put("confId", confId);
        map.put("uid", uid);
        JSONObject jsonObject = new JSONObject(map);
        PostRequest<JsonBean> request = OkGo.<JsonBean>post(HTTP_URL_java + "/v1/live/getPlayUrl")
                .tag(GET_NEW)
                .upJson(jsonObject.toString())
                .headers("access_token", AppConfig.getInstance().getMaccessToken());
        request.execute(callback);
    }
    //获取分享直播地址
    public static void getshareLiveUrl(String confId, String uid, HttpCallback callback) {
        Map<String, Object> map = new HashMap<>();
        // The confId argument is sent under the key "liveId", not "confId".
        map.put("liveId", confId);
        map.put("uid", uid);
        JSONObject jsonObject = new JSONObject(map);
        PostRequest<JsonBean> request = OkGo.<JsonBean>post(HTTP_URL_java + "/v1/live/shareLive")
                .tag(GETSHRELIVEURL)
                .upJson(jsonObject.toString())
                .headers("access_token", AppConfig.getInstance().getMaccessToken());
        request.execute(callback);
    }
    // 获取用户历史直播
    public static void getUserliveappointment(String uid, String room_theme, int pages, int perpage, HttpCallback callback) {
        // room_theme is sent under "liveTheme", and the page numbers go as JSON numbers.
        Map<String, Object> map = new HashMap<>();
        map.put("liveTheme", room_theme);
        map.put("uid", uid);
        map.put("page", pages);
        map.put("pageSize", perpage);
        JSONObject jsonObject = new JSONObject(map);
        String url = HTTP_URL_java + "/v1/user/center/getUserHistoryLives";
        PostRequest<JsonBean> request = OkGo.<JsonBean>post(url)
                .tag(GET_USER_LIVE_APPOINTMENT)
                .upJson(jsonObject.toString())
                .headers("access_token", AppConfig.getInstance().getMaccessToken());
        request.execute(callback);
    }
    public static void usersLike(String confId, HttpCallback callback) {
        // confId goes out as "liveId", and uid is taken from AppConfig, not from a parameter.
        Map<String, Object> map = new HashMap<>();
        map.put("liveId", confId );
        map.put("uid", AppConfig.getInstance().getUid());
        JSONObject jsonObject = new JSONObject(map);
        PostRequest<JsonBean> request = OkGo.<JsonBean>post(HTTP_URL_java + "/v1/live/usersLike")
                .tag(USERSLIKE)
                .headers("access_token", AppConfig.getInstance().getMaccessToken())
                .upJson(jsonObject.toString());
        request.execute(callback);
    }

    //用户观看输入密码
    public static void Accounts_Judge_user_auth(String uid, String confId, String password,HttpCallback callback) {
        // The password is sent in the JSON body as plain text inside the request.
        Map<String, Object> data = new HashMap<>();
        data.put("confId", confId);
        data.put("uid", uid);
        data.put("password", password);
        JSONObject jsonObject = new JSONObject(data);
        String url = HTTP_URL_java + "/v1/live/checkWatchLiveAuth";
        PostRequest<JsonBean> request = OkGo.<JsonBean>post(url)
                .tag(ACCOUNTS_JUDGE_USER_AUTH)
                .headers("access_token", AppConfig.getInstance().getMaccessToken())
                .upJson(jsonObject.toString());
        request.execute(callback);
    }


    //用户举报
    public static void setNewReport(String uid, String confId, String types, String touid, String content, List<String> files, HttpCallback callback) {
        // files is a list of strings. JSONObject turns it into a JSON array under "pics", e.g.
        // ["a.jpg","b.jpg"].
        Map<String, Object>  map = new HashMap<>();
        map.put("confId", confId);
        map.put("uid", uid);
        map.put("content", content);
        map.put("pics", files);
        map.put("touId", touid);
        map.put("types", types);
        JSONObject jsonObject = new JSONObject(map);
        PostRequest<JsonBean> request = OkGo.<JsonBean>post(HTTP_URL_java + "/v1/user/center/insertReportType")
                .headers("access_token", AppConfig.getInstance().getMaccessToken())
                .upJson(jsonObject.toString())
                .tag(SET_REPORT);
        request.execute(callback);
    }

    //获取连麦或者普通用户房间信息
    public static void getRoomInfo(String confId, String uid, String password, HttpCallback3 callback) {
        // This request uses JsonBean2 and HttpCallback3 instead of JsonBean and HttpCallback, so
        // its callback gets a differently shaped response. deviceType is the number 1, not a
        // string.
        Map<String,Object> map = new HashMap<>();
        map.put("confId", confId);
        map.put("uid", uid);
        map.put("password", password);
        map.put("deviceType", 1);
        JSONObject jsonObject = new JSONObject(map);
        String url = HTTP_URL_java + "/v1/live/enterLive";
        PostRequest<JsonBean2> request = OkGo.<JsonBean2>post(url)
                .headers("access_token", AppConfig.getInstance().getMaccessToken()) //添加access_token
                .tag(GET_ROOM_INFO)
                .upJson(jsonObject.toString());
        request.execute(callback);
    }
    //检查是否有权限开播
    public static void checkAuth(HttpCallback3 callback){
        // Sends only the AppConfig uid; the access_token header carries the rest.
        Map<String,Object> map = new HashMap<>();
        map.put("uid", AppConfig.getInstance().getUid());
        JSONObject jsonObject = new JSONObject(map);
        String url = HTTP_URL_java + "/v1/users/auth/checkAuth";
        PostRequest<JsonBean2> request = OkGo.<JsonBean2>post(url)
                .headers("access_token", AppConfig.getInstance().getMaccessToken()) //添加access_token
                .tag(CHECK_LIVE_AUTH)
                .upJson(jsonObject.toString());
        request.execute(callback);
    }

    //主持人直播间查看用户
    public static void getQueryInfo(String confId, String uid,  HttpCallback3 callback) {
        // The uid parameter is the user being looked at, sent as "userId". The "uid" key is always
        // the current user from AppConfig. The request shares the GET_ROOM_INFO tag with
        // getRoomInfo.
        Map<String,Object> map = new HashMap<>();
        map.put("confId", confId);
        map.put("uid", AppConfig.getInstance().getUid());
        map.put("userId", uid);
        JSONObject jsonObject = new JSONObject(map);
        String url = HTTP_URL_java + "/v1/live/getQueryInfo";
        PostRequest<JsonBean2> request = OkGo.<JsonBean2>post(url)
                .headers("access_token", AppConfig.getInstance().getMaccessToken()) //添加access_token
                .tag(GET_ROOM_INFO)
                .upJson(jsonObject.toString());
        request.execute(callback);
    }

    //开始直播
    public static void startLive(String thumb, String uid, String title, String location, String room_type, String live_desc, String live_password, String user_area, String user_license, String user_industry, int room_theme, HttpCallback3 callback) {
        // Posts to /v1/live/createLive, while createRoom below posts to /v1/live/startLive, so the
        // method names and endpoints do not match one to one.
        Map<String,Object> map = new HashMap<>();
        map.put("thumb", thumb); //封面图
        // "@1" is appended to the uid, so a uid "42" is sent as "42@1". createRoom does the same.
        map.put("uid", uid+"@1");
        map.put("title", title);
        map.put("location", location);
        map.put("room_type", room_type);
        // The key is written "live_Desc" with a capital D, and the server matches keys by exact
        // spelling.
        map.put("live_Desc", live_desc);
        // room_theme is converted to a string, so 3 is sent as "3".
        map.put("room_theme", room_theme+"");
        map.put("device_type", "Android");
        map.put("live_password", live_password);
        map.put("user_area", user_area);
        map.put("user_license", user_license);
        map.put("user_industry", user_industry);
        // The device fields repeat values already registered as OkGo common parameters in init,
        // placed here inside the JSON body.
        map.put("device_name",SystemUtil.getDeviceBrand() + SystemUtil.getSystemModel());
        map.put("device_version",SystemUtil.getSystemVersion());
        map.put("projectType", "3");
        JSONObject jsonObject = new JSONObject(map);
        PostRequest<JsonBean2> request = OkGo.<JsonBean2>post(HTTP_URL_java + "/v1/live/createLive")
                .headers("access_token", AppConfig.getInstance().getMaccessToken())
                .upJson(jsonObject.toString()) //参数
                .tag(START_LIVE);
        request.execute(callback);
    }


    // 某一场直播封面图
    public static void getAccountsgetlivecover (String uid, String live_theme , HttpCallback callback){
        Map<String,Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("liveTheme", live_theme);
        JSONObject jsonObject = new JSONObject(map);
        // The only call under /v2, and the only one that passes the JSONObject itself to upJson
        // rather than its string form. It also shares the GET_ROOM_INFO tag.
        PostRequest<JsonBean> request = OkGo.<JsonBean>post(HTTP_URL_java + "/v2/cover/liveCovers")
                .headers("access_token", AppConfig.getInstance().getMaccessToken())
                .upJson(jsonObject)
                .tag(GET_ROOM_INFO);
        request.execute(callback);
    }


    //生成 开播
    public static void createRoom(String uid, String confId, HttpCallback callback){

        Map<String,Object> map = new HashMap<>();
        map.put("confId", confId);
        // Same "@1" suffix as startLive, e.g. "42" becomes "42@1".
        map.put("uid", uid+"@1");
        JSONObject jsonObject = new JSONObject(map);
        PostRequest<JsonBean> request = OkGo.<JsonBean>post(HTTP_URL_java + "/v1/live/startLive")
                .headers("access_token", AppConfig.getInstance().getMaccessToken())
                .upJson(jsonObject.toString())
                .tag(CREATE_ROOM);
        request.execute(callback);
    }


    //结束直播
    public static void stopRoom(String confid, HttpCallback callback){
        // The stream comes from the static AppContext.stream, so it must be set for the current
        // room before this call. confid is sent as "liveConfId".
        Map<String,Object> map = new HashMap<>();
        map.put("liveConfId", confid);
        map.put("stream", AppContext.stream);
        map.put("uid", AppMgr.getUserId());
        JSONObject jsonObject = new JSONObject(map);
        String url = HTTP_URL_java + "/v1/live/exitLive";
        PostRequest<JsonBean> request = OkGo.<JsonBean>post(url)
                .headers("access_token", AppConfig.getInstance().getMaccessToken()) //添加access_token
                .tag(STOP_ROOM)
                .upJson(jsonObject.toString());
        request.execute(callback);
    }

    //结束直播信息
    public static void stopLiveInfo(String stream, String confId, HttpCallback callback) {
        // The same three keys as stopRoom, but with the stream passed in by the caller instead of
        // read from AppContext.
        Map<String,Object> map = new HashMap<>();
        map.put("stream", stream);
        map.put("liveConfId", confId);
        map.put("uid",AppMgr.getUserId());
        JSONObject jsonObject = new JSONObject(map);
        String url = HTTP_URL_java + "/v1/live/stopInfo";
        PostRequest<JsonBean> request = OkGo.<JsonBean>post(url)
                .headers("access_token", AppConfig.getInstance().getMaccessToken()) //添加access_token
                .tag(STOP_LIVE_INFO)
                .upJson(jsonObject.toString());
        request.execute(callback);
    }

    public static void getCustomData(HttpCallback callback){
        // Sends only the AppMgr user id; the response shape is defined by the server.
        Map<String,Object> map = new HashMap<>();
        map.put("uid", AppMgr.getUserId());
        JSONObject jsonObject = new JSONObject(map);
        String url = HTTP_URL_java + "/v1/config/getUserTypesRspDto";
        PostRequest<JsonBean> request = OkGo.<JsonBean>post(url)
                .headers("access_token", AppConfig.getInstance().getMaccessToken())
                .tag(GETCUSTOMDATA)
                .upJson(jsonObject.toString());
        request.execute(callback);
    }


    //反馈
    public static void saveFeedback( String uid, String content  , List<String> list_info , HttpCallback3 callback ){
        // model, title and version are always sent as empty strings. pics becomes a JSON array
        // built from list_info.
        Map<String, Object> data = new HashMap<>();
        data.put("uid",uid);
        data.put("content",content);
        data.put("pics",list_info);
        data.put("model","");
        data.put("title","");
        data.put("version","");
        JSONObject jsonObject = new JSONObject(data);
        String url = HTTP_URL_java + "/v1/user/center/insertFeedBack";
        PostRequest<JsonBean2> request = OkGo.<JsonBean2>post(url)
                .headers("access_token", AppConfig.getInstance().getMaccessToken())
                .upJson(jsonObject.toString())
                .tag(SAVE_FEED_BACK);
        request.execute(callback);
    }

    // 上传文件
    public static void upLoadFile(List<File> files , HttpCallback callback )
    {
        // Sends a multipart form with no JSON body. Each file in the list is added under the same
        // field name "avatars".
        PostRequest<JsonBean> request_send_file =OkGo.<JsonBean>post(HTTP_URL_java + "/v1/live/patchUploadFile")
                .isMultipart(true)
                .addFileParams("avatars", files)
                .headers("access_token", AppConfig.getInstance().getMaccessToken())
                .tag(UP_LOADFILE);
        request_send_file.execute(callback);
    }

    public static void getYTXLiverecord(String queryUid , int page , int pagesize ,HttpCallback callback ){
        // queryUid is the user whose videos are listed, and uid is the viewer from AppMgr. The
        // paging values are JSON numbers.
        Map<String, Object> data = new HashMap<>();
        data.put("queryUid",queryUid);
        data.put("uid",AppMgr.getUserId());
        data.put("page",page);
        data.put("pageSize",pagesize);
        JSONObject jsonObject = new JSONObject(data);
        String url = HTTP_URL_java + "/v1/user/center/getUserBoutiqueVideo";
        PostRequest<JsonBean> request = OkGo.<JsonBean>post(url)
                .headers("access_token", AppConfig.getInstance().getMaccessToken())
                .upJson(jsonObject.toString())
                .tag(GET_YTX_LIVERECORD);
        request.execute(callback);
    }
    //实名认证
    public static void submitAuth(String realName, String telPhone, String idCard, HttpCallback callback) {
        // The arguments are renamed on the wire: realName becomes "real_name", telPhone becomes
        // "mobile" and idCard becomes "cer_no".
        Map<String, Object> data = new HashMap<>();
        data.put("real_name", realName);
        data.put("mobile", telPhone);
        data.put("cer_no", idCard);
        data.put("uid", AppMgr.getUserId());
        JSONObject jsonObject = new JSONObject(data);
        String url = HTTP_URL_java + "/v1/users/auth/apply";
        PostRequest<JsonBean> request = OkGo.<JsonBean>post(url)
                .headers("access_token", AppConfig.getInstance().getMaccessToken())
                .upJson(jsonObject.toString())
                .tag(SUBMIT_AUTH);
        request.execute(callback);
    }

    //连麦返回音视频地址
    public static void getLiveInfo(String uid,String confId , String inviteId, HttpCallback callback){
        // inviteId, confId and uid all come from the caller. The request shares the GETLIVEINFO
        // tag with getUserOnLiveInfo, so cancelling that tag stops both.
        Map<String, Object> data = new HashMap<>();
        data.put("inviteId",inviteId);
        data.put("confId",confId);
        data.put("uid",uid);
        JSONObject jsonObject = new JSONObject(data);
        String url = HTTP_URL_java + "/v1/live/getLiveInfo";
        PostRequest<JsonBean> request = OkGo.<JsonBean>post(url)
                .headers("access_token", AppConfig.getInstance().getMaccessToken())
                .tag(GETLIVEINFO)
                .upJson(jsonObject.toString());
        request.execute(callback);
    }

    public static void getUserOnLiveInfo(String uid, String userid,HttpCallback callback) {
        // uid is the caller's id and userid is the user being queried, sent as "userId". The
        // request uses the same GETLIVEINFO tag as getLiveInfo.
        Map<String, Object> data = new HashMap<>();
        data.put("uid",uid);
        data.put("userId",userid);
        JSONObject jsonObject = new JSONObject(data);
        String url = HTTP_URL_java + "/v1/live/getUserOnLiveInfo";
        PostRequest<JsonBean> request = OkGo.<JsonBean>post(url)
                .headers("access_token", AppConfig.getInstance().getMaccessToken())
                .tag(GETLIVEINFO)
                .upJson(jsonObject.toString());
        request.execute(callback);
    }

}
