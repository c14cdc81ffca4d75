/*
 * Drives the hybrid web layer under Robolectric. It signs in through the real login screen to
 * reach the workbench web view, and also covers the standalone news page screen and the xuntong:
 * bridge calls that their web view clients intercept. Further tests cover the QR camera screen
 * handing back scanned text, the share dialog's image link, QR image decoding, and WebAppManager's
 * choice among downloaded asset packages. Bridge answers are seen only as the javascript: URL the
 * web view loaded last; reply waits for that URL and cuts out its JSON argument. Work runs on the
 * main looper or on other threads, so McoreTestSupport.await idles the looper until the expected
 * state appears or ten seconds pass.
 */
package com.dornemex.xuntong.lightapp.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.dalrivia.phonelive.activity.two.other.ShareUtil;
import com.dornemex.eas.eclite.ui.NewsWebViewActivity;
import com.dornemex.eas.eclite.ui.login.ECLoginActivity;
import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.item.IDataItem;
import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.manager.WebAppManager;
import com.google.zxing.camera.NewDealWithQrCode;
import com.google.zxing.manager.QrCodeTaskManager;
import com.google.zxing.preview.NewQrCodeCameraPreviewActivity;
import com.google.zxing.qrinterface.IQrCodeResultCallBack;
import com.melvenix.android.McoreTestSupport;
import com.melvenix.android.dailog.ShareOtherDialog;
import com.melvenix.android.data.prefs.AppPrefs;
import com.melvenix.android.domain.HybridAppDBEntity;
import com.melvenix.android.domain.MediaMessage;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.melvenix.android.ui.fragment.WorkBenchFragment;
import com.melvenix.client.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;
import java.util.Scanner;

import server.ReplacementServer;

/** The workbench web app, the web-page screen, their JS bridge and QR decoding. */
@RunWith(RobolectricTestRunner.class)
public class WebJobsTest {

    /**
     * The X5 web view wraps a platform WebView, and that WebView's Robolectric shadow records the
     * loaded URLs and the installed client.
     */
    private static ShadowWebView shadow(com.tencent.smtt.sdk.WebView x5) {
        return shadowOf((android.webkit.WebView) x5.getView());
    }

    /** Waits for the bridge's answer to callback id and returns its JSON. */
    private static JSONObject reply(ShadowWebView web, String id) throws Exception {
        // For id 7 the head is "javascript:XuntongJSBridge.handleMessageFromXT(7,", and the JSON
        // is everything between that head and the final ")".
        String head = "javascript:XuntongJSBridge.handleMessageFromXT(" + id + ",";
        // String.valueOf turns a null URL (nothing loaded yet) into "null". An answer for a
        // different id does not match the head, so the wait goes on.
        McoreTestSupport.await(() -> String.valueOf(web.getLastLoadedUrl()).startsWith(head));
        String url = web.getLastLoadedUrl();
        return new JSONObject(url.substring(head.length(), url.length() - 1));
    }

    /**
     * A minimal main-frame GET request, enough for shouldInterceptRequest to read its URL; its
     * headers are null.
     */
    private static android.webkit.WebResourceRequest get(String url) {
        return new android.webkit.WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        };
    }

    /** Signs in with the server's account and returns the main screen's workbench once its page is loaded. */
    private static WorkBenchFragment signInToWorkbench() throws Exception {
        ReplacementServer.start();
        ECLoginActivity login = Robolectric.buildActivity(ECLoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.login_et_username)).setText("13800000000");
        ((TextView) login.findViewById(R.id.login_et_password)).setText("123456");
        // Sign-in finishes after a server round trip, so the next started activity shows up later
        // and is polled for.
        login.findViewById(R.id.login_btn_login).performClick();
        Intent[] next = new Intent[1];
        McoreTestSupport.await(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        // The home screen is built from the exact intent that the login screen started, so that
        // intent's extras reach it.
        HomeMainFragmentActivity home = Robolectric.buildActivity(HomeMainFragmentActivity.class, next[0]).setup().get();
        String index = ReplacementServer.baseUrl() + "/hybrid/iservicegatewaynew/index.html";
        WorkBenchFragment[] bench = new WorkBenchFragment[1];
        // The fragment is looked up under the title of the "me" footer tab. It counts as ready
        // only once it has a web view that has loaded the server's index page.
        McoreTestSupport.await(() -> (bench[0] = (WorkBenchFragment) home.getFragment(home.getString(R.string.footer_menu_me))) != null
                && bench[0].getWebview() != null && index.equals(shadow(bench[0].getWebview()).getLastLoadedUrl()));
        return bench[0];
    }

    @Test
    public void workbenchLoadsAssetPackageAndAnswersPersonInfo() throws Exception {
        WorkBenchFragment bench = signInToWorkbench();
        String index = ReplacementServer.baseUrl() + "/hybrid/iservicegatewaynew/index.html";
        ShadowWebView web = shadow(bench.getWebview());
        android.webkit.WebView view = (android.webkit.WebView) bench.getWebview().getView();

        // The "?t=1" query must not stop the page from being served out of the package as
        // text/html. A file the package lacks, and a page outside the package, both return null,
        // so the web view loads them normally.
        android.webkit.WebResourceResponse page = web.getWebViewClient().shouldInterceptRequest(view, get(index + "?t=1"));
        assertEquals("text/html", page.getMimeType());
        assertTrue(new Scanner(page.getData(), "UTF-8").useDelimiter("\\A").next().contains("getPersonInfo"));
        assertNull(web.getWebViewClient().shouldInterceptRequest(view, get(index.replace("index", "missing"))));
        assertNull(web.getWebViewClient().shouldInterceptRequest(view, get(ReplacementServer.baseUrl() + "/hybrid/news.html")));

        // true means the client consumed the bridge URL instead of navigating to it; "%7B%7D" is
        // an empty JSON object.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(view, "xuntong:getPersonInfo:1:%7B%7D"));
        JSONObject answer = reply(web, "1");
        assertTrue(answer.getBoolean("success"));
        assertEquals("测试用户", answer.getJSONObject("data").getString("name"));
    }

    /** A page's scan with needResult 1 (started by the main screen) answers the page with the scanned text. */
    @Test
    public void workbenchScanAnswersPageWithText() throws Exception {
        WorkBenchFragment bench = signInToWorkbench();
        ShadowWebView web = shadow(bench.getWebview());
        web.getWebViewClient().shouldOverrideUrlLoading((android.webkit.WebView) bench.getWebview().getView(),
                "xuntong:newscanQRCode:7:" + Uri.encode("{\"needResult\":1}"));
        Intent[] scan = new Intent[1];
        // The scanner is started from the fragment's activity, so the next started activity is
        // read from that activity.
        McoreTestSupport.await(() -> (scan[0] = shadowOf(bench.getActivity()).getNextStartedActivity()) != null);
        NewQrCodeCameraPreviewActivity scanner = Robolectric.buildActivity(NewQrCodeCameraPreviewActivity.class, scan[0]).setup().get();
        assertEquals(View.GONE, scanner.getTitleBar().getPopUpBtn().getVisibility()); // no album pick for a page
        // The scan result is fed in directly instead of coming from the camera, and with the
        // light-app origin flag the scanner must then finish.
        new NewDealWithQrCode(scanner, NewQrCodeCameraPreviewActivity.IS_FROM_LIGHTAPP).onScanSuccess("工号 10109", null);
        assertTrue(scanner.isFinishing());
        // Robolectric does not deliver activity results by itself, so the scanner's result code
        // and intent are handed to the starting activity, which answers callback 7.
        shadowOf(bench.getActivity()).receiveResult(scan[0], shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        assertEquals("工号 10109", reply(web, "7").getJSONObject("data").getString("qrcode_str"));
    }

    private static NewsWebViewActivity openPage(String url) {
        ReplacementServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsWebViewActivity.class)
                .putExtra(NewsWebViewActivity.EXTRA_WEBVIEWURL, url);
        return Robolectric.buildActivity(NewsWebViewActivity.class, intent).setup().get();
    }

    @Test
    public void newsPageOpensUrlAndBridgeSetsTitle() throws Exception {
        String url = ReplacementServer.baseUrl() + "/hybrid/news.html";
        NewsWebViewActivity page = openPage(url);
        ShadowWebView web = shadow(page.getWebview());
        assertEquals(url, web.getLastLoadedUrl());
        assertEquals(View.VISIBLE, page.getTitleBar().getTopRightBtn().getVisibility()); // the share / browser menu
        assertNotNull(page.getTitleBar().getTopRightBtn().getCompoundDrawables()[0]);

        // The title contains a colon, which stays inside the encoded params and does not split the
        // bridge URL.
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(page.getWebview(),
                "xuntong:setWebViewTitle:3:" + Uri.encode("{\"title\":\"公告: 今日\"}")));
        // reply only waits for the bridge answer; the title bar is updated later on the main
        // looper, so the title is polled for separately.
        reply(web, "3");
        McoreTestSupport.await(() -> "公告: 今日".equals(page.getTitleBar().getTopTitle()));
    }

    /** A page's share menu sends an image to WeChat or QQ as a content link the other app may read, not a bare file path. */
    @Test
    public void sharedImageGoesAsAContentLink() throws Exception {
        McoreTestSupport.forgetFileProviderRoots();
        NewsWebViewActivity page = openPage(ReplacementServer.baseUrl() + "/hybrid/news.html");
        File image = new File(page.getCacheDir(), "shared.png");
        // Only four bytes are written, because the assertion reads the link's scheme, not the
        // file's content.
        Files.write(image.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        MediaMessage media = new MediaMessage();
        media.shareType = 2;
        media.sharePhotoUrl = image.getPath();
        // Each way gets a fresh dialog, and the started activity is read after each share, so the
        // two results never mix.
        for (String way : new String[]{ShareOtherDialog.WAY_WECHAT, ShareOtherDialog.WAY_QQ}) {
            ShareOtherDialog dialog = new ShareOtherDialog(page);
            dialog.shareWay(way);
            dialog.initShareDetails(media);
            Uri sent = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_STREAM);
            assertEquals(way, "content", sent.getScheme());
        }
    }

    /** Rules of the bridge's answers: each carries its call's id; a call that throws answers failure. */
    @Test
    public void bridgeAnswersCarryCallbackIdAndFailures() throws Exception {
        NewsWebViewActivity page = openPage(ReplacementServer.baseUrl() + "/hybrid/news.html");
        ShadowWebView web = shadow(page.getWebview());
        LightAppWebViewClient client = page.getWebViewClient();

        // The trailing colon leaves the params empty, and the answer must come back under id 42.
        client.shouldOverrideUrlLoading(page.getWebview(), "xuntong:getNetworkType:42:");
        assertTrue(reply(web, "42").getBoolean("success"));

        // Malformed params make the handler fail, but its answer still arrives under its own id,
        // with success false.
        client.shouldOverrideUrlLoading(page.getWebview(), "xuntong:setWebViewTitle:43:%7Btitle");
        JSONObject failed = reply(web, "43");
        assertFalse(failed.getBoolean("success"));

        // With no callback id in the URL, the answer's id is written as the text "null".
        client.shouldOverrideUrlLoading(page.getWebview(), "xuntong:getNetworkType");
        assertTrue(reply(web, "null").getBoolean("success"));
    }

    /**
     * Native graphics mode makes bitmap drawing and PNG encoding real, so the written file
     * actually holds the QR code.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void qrCodeImageDecodesBack() throws Exception {
        String text = "工号 10109: check-in";
        Bitmap qr = ShareUtil.createQRImage(text, 300, 300);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "qr.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            qr.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // got[0] receives a success's data and got[1] a failure's text; the wait ends on whichever
        // arrives first.
        Object[] got = new Object[2];
        IQrCodeResultCallBack callBack = new IQrCodeResultCallBack() {
            public void onResultSuccess(int type, Object data) { got[0] = data; }
            public void onResultFail(String data) { got[1] = data; }
        };
        QrCodeTaskManager.getCurrentOperType(RuntimeEnvironment.getApplication(), QrCodeTaskManager.OPER_JUDGE_IMAGE,
                file.getPath()).startOperateQrCode(callBack);
        McoreTestSupport.await(() -> got[0] != null || got[1] != null);
        assertEquals(text, got[0]);

        // A blank 300x300 bitmap holds no code, so only the failure callback is expected.
        File blank = new File(file.getParent(), "blank.png");
        try (FileOutputStream out = new FileOutputStream(blank)) {
            Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The reset stops the first decode's success from passing the second check.
        got[0] = null;
        QrCodeTaskManager.getCurrentOperType(RuntimeEnvironment.getApplication(), QrCodeTaskManager.OPER_JUDGE_IMAGE,
                blank.getPath()).startOperateQrCode(callBack);
        McoreTestSupport.await(() -> got[1] != null);
        assertEquals(null, got[0]);
    }

    /** WebAppManager's version choice among the downloaded packages (newest first); it keeps the chosen one and the next older. */
    @Test
    public void webAppManagerChoosesRecordedVersionAndPrunes() throws Exception {
        // Trace: the versions are 3, 2 and 1, newest first. With no recorded version, 3 is chosen
        // and 2 is kept, so the _1 package is deleted.
        File[] zips = storePackages("_1", "_2", "_3");
        HybridAppDBEntity[] chosen = new HybridAppDBEntity[1];
        WorkBenchFragment.LoadWebViewListener listener = e -> chosen[0] = e;

        WebAppManager.getInstance().setup(listener, false);
        assertEquals(3, chosen[0].getVersion().intValue());
        assertEquals(ReplacementServer.baseUrl() + "/hybrid/iservicegatewaynew/index.html", chosen[0].getFirstLoadUrl());
        assertFalse(zips[0].exists());

        // Recorded version 9 has no package, so the choice stays at 3.
        AppPrefs.setHybridLatestVersion(WebAppManager.APP_ID, 9);
        WebAppManager.getInstance().setup(listener, false);
        assertEquals(3, chosen[0].getVersion().intValue());

        // With version 2 recorded, 2 is chosen and the newer _3 package is deleted. The next older
        // package, _1, is already gone.
        AppPrefs.setHybridLatestVersion(WebAppManager.APP_ID, 2);
        WebAppManager.getInstance().setup(listener, false);
        assertEquals(2, chosen[0].getVersion().intValue());
        assertFalse(zips[2].exists());
        assertTrue(zips[1].exists());
        assertNotNull(chosen[0].getBaseServerPath());
    }

    /** WebAppManager's packages are those of its own appId: another app's whose id only starts with it is neither chosen nor pruned. */
    @Test
    public void webAppManagerLeavesPackagesOfALongerAppIdAlone() throws Exception {
        // The suffix "X_9" gives a name that starts with this app's prefix but belongs to a longer
        // app id, so the highest of the app's own versions is 8.
        File[] zips = storePackages("_7", "_8", "X_9");
        HybridAppDBEntity[] chosen = new HybridAppDBEntity[1];
        WebAppManager.getInstance().setup(e -> chosen[0] = e, false);
        assertEquals(8, chosen[0].getVersion().intValue());
        assertTrue(zips[2].exists());

        // With version 7 recorded, 7 is chosen, the newer _8 package is deleted, and X_9 is left
        // untouched.
        AppPrefs.setHybridLatestVersion(WebAppManager.APP_ID, 7);
        WebAppManager.getInstance().setup(e -> chosen[0] = e, false);
        assertEquals(7, chosen[0].getVersion().intValue());
        assertFalse(zips[1].exists());
        assertTrue(zips[2].exists());
        // The files still left are removed, so the folder holds none of these packages afterwards.
        zips[0].delete();
        zips[2].delete();
    }

    /** Puts the asset package into the download folder as "<env>_<APP_ID><suffix>" for each suffix. */
    private static File[] storePackages(String... suffixes) throws Exception {
        File dir = new File(IDataItem.mBaseSDPath, "tempDownload");
        dir.mkdirs();
        File[] zips = new File[suffixes.length];
        for (int i = 0; i < suffixes.length; i++) {
            // A suffix such as "_2" gives the name "<env>_<APP_ID>_2", with env as the enum name.
            // Every file gets the same package bytes, so only the file name can set the version.
            zips[i] = new File(dir, WebAppManager.getCurrentEnvType().name() + "_" + WebAppManager.APP_ID + suffixes[i]);
            try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("hybrid/iservicegatewaynew_1.zip")) {
                Files.copy(in, zips[i].toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        return zips;
    }
}
