/*
 * Keeps one HttpRemoter per server, each with its base URL and an HTTP client built on first use,
 * and posts requests to them. doRemote picks the remoter from the request type and adds token
 * headers according to the remoter's own type. It sends the parameters as a form or a JSON body,
 * then decodes the answer into the Response, recording every failure there instead of throwing.
 * The endpoints, open token and customer number are static state shared by all callers. A setup
 * method or initRemoters must run before doRemote, or it fails with a missing-server error.
 */
package com.dornemex.eas.eclite.support.net;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.dornemex.eas.eclite.ui.utils.AndroidUtils;
import com.dornemex.eas.eclite.ui.utils.LogUtil;
import com.dornemex.eas.eclite.ui.utils.StringUtils;
import com.dornemex.emp.shell.module.AppSPConfigModule;
import com.dornemex.emp.shell.module.ShellSPConfigModule;

import java.net.InetAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import ch.boye.httpclientandroidlib.HttpResponse;
import ch.boye.httpclientandroidlib.HttpStatus;
import ch.boye.httpclientandroidlib.NameValuePair;
import ch.boye.httpclientandroidlib.client.HttpClient;
import ch.boye.httpclientandroidlib.client.config.RequestConfig;
import ch.boye.httpclientandroidlib.client.entity.UrlEncodedFormEntity;
import ch.boye.httpclientandroidlib.client.methods.HttpPost;
import ch.boye.httpclientandroidlib.entity.ContentType;
import ch.boye.httpclientandroidlib.entity.StringEntity;
import ch.boye.httpclientandroidlib.impl.client.HttpClients;
import ch.boye.httpclientandroidlib.message.BasicNameValuePair;
import ch.boye.httpclientandroidlib.util.EntityUtils;

/**
 * Sends requests to the workplace servers. Each request type has its server:
 * 1 the EMP server (ecLite/convers/*, header openToken), 2 the mCloud server, 3 the Open server
 * (openaccess/*, openorg/*, header token), 7 the EMP server's ecLite/* actions.
 */
public class HttpRemoter {

    public static final int TYPE_EMP = 1;
    public static final int TYPE_MCLOUD = 2;
    public static final int TYPE_OPEN = 3;
    public static final int TYPE_EMP_LITE = 7;

    /** The open token of the signed-in user, sent to the EMP and Open servers. */
    public static String openToken = "";
    /** The customer (company) number of the signed-in user. */
    public static String cust3gNo = "";

    /**
     * There are three fixed instances; TYPE_EMP_LITE has none of its own and shares empRemoter.
     */
    private static HttpRemoter empRemoter = new HttpRemoter(TYPE_EMP);
    private static HttpRemoter cloudRemoter = new HttpRemoter(TYPE_MCLOUD);
    private static HttpRemoter openRemoter = new HttpRemoter(TYPE_OPEN);

    /**
     * Applies both to connecting and to waiting for data, so a stalled call ends after 30 s and
     * surfaces as an exception in doRemote.
     */
    private static final int TIMEOUT_MS = 30 * 1000;

    private final int type;
    private String url = "";
    /**
     * Built once on first use and then reused for every call to this server.
     */
    private HttpClient httpClient;

    private HttpRemoter(int type) {
        this.type = type;
    }

    public String getURL() {
        return url;
    }

    /**
     * Synchronized so that concurrent first calls build only one client; the User-Agent is fixed
     * at the moment the client is built.
     */
    public synchronized HttpClient getHttpClient() {
        if (httpClient == null) {
            RequestConfig config = RequestConfig.custom().setConnectTimeout(TIMEOUT_MS)
                    .setSocketTimeout(TIMEOUT_MS).build();
            httpClient = HttpClients.custom().setDefaultRequestConfig(config)
                    .setUserAgent(genUserAgentHeader()).build();
        }
        return httpClient;
    }

    private static String trimUrl(String url) {
        String u = url == null ? "" : url.trim();
        while (u.endsWith("/")) {
            u = u.substring(0, u.length() - 1);
        }
        return u;
    }

    /**
     * Can be called at any time; the next doRemote uses the new URL, and the existing HTTP client
     * is kept.
     */
    public static void setupEMPServerEndPoint(String url) {
        empRemoter.url = trimUrl(url);
    }

    public static void setupCloudServerEndPoint(String url) {
        cloudRemoter.url = trimUrl(url);
    }

    public static void setupOpenServerEndPoint(String url) {
        openRemoter.url = trimUrl(url);
    }

    /**
     * Null is stored as "", so the headers built from it never get a null value.
     */
    public static void regOpenToken(String token) {
        openToken = token == null ? "" : token;
    }

    public static void regCust3gNo(String no) {
        cust3gNo = no == null ? "" : no;
    }

    public static HttpRemoter getEMPServerRemoter() {
        return empRemoter;
    }

    public static HttpRemoter getCloudServerRemoter() {
        return cloudRemoter;
    }

    public static HttpRemoter getOpenRemoter() {
        return openRemoter;
    }

    /** The server of a request type; null for a type no server takes. */
    public static HttpRemoter getRemoter(int type) {
        switch (type) {
            case TYPE_EMP:
            case TYPE_EMP_LITE:
                return empRemoter;
            case TYPE_MCLOUD:
                return cloudRemoter;
            case TYPE_OPEN:
                return openRemoter;
            default:
                return null;
        }
    }

    /**
     * Takes the saved session into use: the EMP server the shell settings name (unless one is set
     * already), the saved open token and customer number, and builds the HTTP clients.
     */
    public static void initRemoters() {
        // Each value is filled only when it is blank, so anything already set through the setup or
        // reg methods wins over the saved settings.
        if (StringUtils.isBlank(empRemoter.url)) {
            setupEMPServerEndPoint(ShellSPConfigModule.getInstance().getServerUrl());
        }
        if (StringUtils.isBlank(openToken)) {
            regOpenToken(AppSPConfigModule.getInstance().getOpenToken());
        }
        if (StringUtils.isBlank(cust3gNo)) {
            regCust3gNo(AppSPConfigModule.getInstance().getLastCust3gNo());
        }
        // Building the clients here takes that cost off the first request; the cloud server's URL
        // is never filled here and must come from setupCloudServerEndPoint.
        empRemoter.getHttpClient();
        cloudRemoter.getHttpClient();
        openRemoter.getHttpClient();
    }

    /** Looks up the host names of the configured servers in the background, so a later call finds them resolved. */
    public static void checkDns() {
        // The URL list is copied on the calling thread, so endpoint changes made after this call
        // do not affect the lookups.
        final List<String> urls = new ArrayList<String>();
        for (HttpRemoter r : new HttpRemoter[]{empRemoter, cloudRemoter, openRemoter}) {
            if (!StringUtils.isBlank(r.url)) {
                urls.add(r.url);
            }
        }
        if (urls.isEmpty()) {
            return;
        }
        new Thread("checkDns") {
            @Override
            public void run() {
                for (String u : urls) {
                    try {
                        // Only the host part is resolved; a URL without a scheme throws
                        // MalformedURLException, which is just logged.
                        InetAddress.getByName(new URL(u).getHost());
                    } catch (Exception e) {
                        LogUtil.e("HttpRemoter", "DNS lookup failed for " + u + ": " + e);
                    }
                }
            }
        }.start();
    }

    /**
     * The result has the form package/versionName;Android release;manufacturer;model. Without an
     * app context it uses "client" with an empty version, and a failed package lookup also leaves
     * the version empty.
     */
    public static String genUserAgentHeader() {
        String version = "";
        Context ctx = AndroidUtils.appCtx();
        String app = "client";
        if (ctx != null) {
            app = ctx.getPackageName();
            try {
                PackageInfo info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
                version = info.versionName;
            } catch (Exception ignored) {
            }
        }
        return app + "/" + version + ";Android " + Build.VERSION.RELEASE + ";" + Build.MANUFACTURER + ";" + Build.MODEL;
    }

    /** The full URL of a request. */
    public static String getRequestUrl(Request req) {
        // With no remoter for the type, the result starts with just "/", for example "/ecLite/x".
        HttpRemoter remoter = getRemoter(req.getType());
        return (remoter == null ? "" : remoter.url) + "/" + req.getActionPath();
    }

    /**
     * Sends the request and decodes the answer into resp. Never throws: a failure marks resp
     * ({@link Response#raiseException(String)}) and is returned in it.
     */
    public static Response doRemote(Request req, Response resp) {
        String respName = resp.getClass().getSimpleName();
        HttpRemoter remoter = getRemoter(req.getType());
        // A blank URL is treated like an unknown type, so no request is sent before its endpoint
        // is set.
        if (remoter == null || StringUtils.isBlank(remoter.url)) {
            resp.raiseException("没有配置服务器地址(请求类型" + req.getType() + ")");
            return resp;
        }
        byte[] resultBytes;
        HttpPost post = new HttpPost(remoter.url + "/" + req.getActionPath());
        try {
            // Headers follow the remoter's type, not the request's: a type 7 request goes through
            // empRemoter and so also carries openToken and cust3gNo, while cloud requests carry
            // neither.
            if (remoter.type == TYPE_OPEN) {
                post.addHeader("token", openToken);
            } else if (remoter.type == TYPE_EMP) {
                post.addHeader("openToken", openToken);
                post.addHeader("cust3gNo", cust3gNo);
            }
            if (req.isPureJSONRequestMode()) {
                // getPureJSON may throw; that lands in the catch below and marks resp as failed.
                String json = String.valueOf(req.getPureJSON());
                post.setEntity(new StringEntity(json, ContentType.APPLICATION_JSON));
            } else {
                List<NameValuePair> form = new ArrayList<NameValuePair>();
                Pair[] params = req.getParams();
                if (params != null) {
                    for (Pair p : params) {
                        // Null entries are skipped, and getStringValue sends null values as empty
                        // strings.
                        if (p != null) {
                            form.add(new BasicNameValuePair(p.getName(), p.getStringValue()));
                        }
                    }
                }
                post.setEntity(new UrlEncodedFormEntity(form, "UTF-8"));
            }
            HttpResponse response = remoter.getHttpClient().execute(post);
            int statusCode = response.getStatusLine().getStatusCode();
            // Any status other than 200, including other 2xx codes, counts as a failure. The body
            // is drained and the request aborted so the connection is released, and the status is
            // kept for getExceptionStatusCode.
            if (statusCode != HttpStatus.SC_OK) {
                EntityUtils.consumeQuietly(response.getEntity());
                post.abort();
                LogUtil.e("HttpRemoter", "服务端正常返回，但是HTTP状态码异常：" + statusCode);
                resp.raiseException("服务器返回错误(" + statusCode + ")");
                resp.setExceptionStatusCode(statusCode);
                return resp;
            }
            resultBytes = EntityUtils.toByteArray(response.getEntity());
        } catch (Exception ex) {
            // Network errors, timeouts and errors while building the body all end here, with the
            // exception's message stored in resp.
            post.abort();
            resp.raiseException("网络调用失败:" + ex.getMessage());
            return resp;
        }
        // toByteArray gives null for an answer without an entity; resp is then returned undecoded,
        // with its fields as they were.
        if (resultBytes != null) {
            try {
                // decode can throw on malformed JSON or from the subclass's decodeBody; both cases
                // become a format error in resp.
                resp.decode(resultBytes);
            } catch (Exception e) {
                resp.raiseException("服务器端返回错误的消息格式");
                LogUtil.i("HttpRemoter", respName + "消息解析异常：" + e);
                return resp;
            }
        }
        LogUtil.i("HttpRemoter", respName + "消息已解析成功！");
        return resp;
    }
}
