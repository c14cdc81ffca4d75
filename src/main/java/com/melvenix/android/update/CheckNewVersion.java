/*
 * Checks a server for a newer app build or hybrid module version, stores the newer build's details
 * in AppPrefs, and shows dialogs that either download the update or open the app market. check
 * compares the server's build number with one read from the bundled raw android JSON resource, and
 * reports the result through CheckNewVersionListener. showUpgradeDialog without a Version reads
 * back the values that check saved, so it only has content after check has found a newer build.
 * Downloads are handed to UpdateBarService and need mounted external storage. The market helpers
 * fall back to a web page when the market app is not installed.
 */
package com.melvenix.android.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

import com.melvenix.android.config.MelvenixConfiguration;
import com.melvenix.android.data.prefs.AppPrefs;
import com.melvenix.android.domain.Version;
import com.melvenix.android.network.GJHttpCallBack;
import com.melvenix.android.network.HttpClientKDOutSideGetLeastExecutivesVersionInfoPacket;
import com.melvenix.android.network.HttpClientKDOutSideGetLeastVersionInfoPacket;
import com.melvenix.android.network.HttpManager;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.service.UpdateBarService;
import com.melvenix.android.util.NotificationUtils;
import com.melvenix.android.util.StringUtils;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.client.R;

import java.io.InputStream;

import org.apache.commons.io.IOUtils;
import org.json.JSONObject;

/**
 * 这里封装了HttpClientKDOutSideGetLeastVersionInfoPacket的调用，主要为方便版本提升的一段控制
 * 
 * 
 */
public class CheckNewVersion {

    /**
     * Results of check and checkExecutives arrive through the HttpManager callbacks. On success,
     * check always calls either hasNewVerison or noNewVersion, while checkExecutives calls only
     * hasNewVerison and may call nothing.
     */
    public interface CheckNewVersionListener {
        public void onFail ();

        /**
         * apkVer is the version parsed from the bundled resource in check, and is always null from
         * checkExecutives.
         */
        public void hasNewVerison (Version netVer, Version apkVer);

        public void noNewVersion ();
    }

    /**
     * Runs the version request through HttpManager's concurrent engine, then on success compares
     * integer build numbers from the server and the bundled resource, saves the server's details
     * when it is newer, and notifies cl.
     */
    public static void check (final Context context, final CheckNewVersionListener cl) {
        HttpClientKDOutSideGetLeastVersionInfoPacket httpClientGetLeastVersionInfoPacket = new HttpClientKDOutSideGetLeastVersionInfoPacket();
        HttpManager.getInstance().getConcurrentEngineManager()
                .putHttpEngine(httpClientGetLeastVersionInfoPacket, context, new GJHttpCallBack<HttpClientKDOutSideGetLeastVersionInfoPacket>() {

                    @Override
                    public void onSuccess (int httpAction, HttpClientKDOutSideGetLeastVersionInfoPacket packet) {
                        boolean hasNewVersion = false;
                        JSONObject jSonObject = packet.mJsonObject;
                        Version json_version = null;
                        Version android_version = null;
                        json_version = Version.constructResponse(jSonObject);
                        int jsonbuildNo = 0;
                        int androidbuildNo = 0;
                        // The resource is opened before the try so the finally block always closes
                        // it, even when parsing fails.
                        InputStream is = context.getResources()
                                .openRawResource(R.raw.android);
                        try {
                            // The server build is parsed first. If this line throws,
                            // android_version is still null, so the catch leaves it null and the
                            // result is no new version.
                            jsonbuildNo = Integer.parseInt(json_version.lastestBuildNo);
                            JSONObject aJSONJboect = new JSONObject(IOUtils.toString(is, "UTF-8"));
                            android_version = Version.constructResponse(aJSONJboect);
                            androidbuildNo = Integer.parseInt(android_version.lastestBuildNo);
                        } catch (Exception e) {
                            // This is reached only when the bundled resource's build number fails
                            // to parse after both versions were built. For example, if the server
                            // sends "120", the local build becomes 8888 and 120 > 8888 is false,
                            // so no update is reported.
                            if (json_version != null && android_version != null) {
                                android_version.lastestBuildNo = "8888";
                                androidbuildNo = 8888;
                            }
                        } finally {
                            IOUtils.closeQuietly(is);
                        }

                        if (json_version != null && android_version != null) {
                            // The comparison is strict, so equal builds count as no new version.
                            if (jsonbuildNo > androidbuildNo) {
                                hasNewVersion = true;
                            } else {
                                hasNewVersion = false;
                            }
                        }
                        if (hasNewVersion) {
                            // These saved values are what showUpgradeDialog(Activity) later
                            // rebuilds into a Version.
                            AppPrefs.setComment_url(json_version.commentUrl);
                            AppPrefs.setNew_version_code(json_version.lastestVersionCode);
                            AppPrefs.setNew_version_url(json_version.lastestVersionFileUrl);
                            AppPrefs.setNew_version_desc(json_version.desc);
                            AppPrefs.setNewVersion_name(json_version.lastestVersion);// 设置新版本名称

                            // The flag is rewritten on every successful check, so a later check
                            // with no newer build clears it.
                            AppPrefs.setHas_new_level(true);
                            cl.hasNewVerison(json_version, android_version);
                        } else {
                            AppPrefs.setHas_new_level(false);
                            cl.noNewVersion();
                        }
                    }

                    @Override
                    public void onFail (int httpAction, HttpClientKDOutSideGetLeastVersionInfoPacket packet, AbsException e) {
                        cl.onFail();
                    }
                });
    }

    /**
     * Compares the server's hybrid module version with the one stored under the key
     * "iservicegatewaynew". It never calls noNewVersion.
     */
    public static void checkExecutives (final Context context, final CheckNewVersionListener cl) {
        HttpClientKDOutSideGetLeastExecutivesVersionInfoPacket httpClientGetLeastVersionInfoPacket = new HttpClientKDOutSideGetLeastExecutivesVersionInfoPacket();
        HttpManager.getInstance().getConcurrentEngineManager()
                .putHttpEngine(httpClientGetLeastVersionInfoPacket, context, new GJHttpCallBack<HttpClientKDOutSideGetLeastExecutivesVersionInfoPacket>() {

                    @Override
                    public void onSuccess (int httpAction, HttpClientKDOutSideGetLeastExecutivesVersionInfoPacket packet) {
                        JSONObject jSonObject = packet.mJsonObject;
                        Version lstVersion = Version.constructResponse1(jSonObject);
                        int versionLocal = AppPrefs.getHybridLatestVersion("iservicegatewaynew");
                        // A stored value of -1 is always treated as outdated, whatever the server
                        // returned.
                        if (versionLocal == -1)
                            cl.hasNewVerison(lstVersion, null);
                        else if (!StringUtils.isBlank(lstVersion.lastestVersion)) {
                            // For example, local 3 with server "5" gives 3 < 5 and reports a new
                            // version, while server "3" reports nothing.
                            int newVersion = Integer.valueOf(lstVersion.lastestVersion);
                            if (versionLocal < newVersion)
                                cl.hasNewVerison(lstVersion, null);
                        }
                    }

                    @Override
                    public void onFail (int httpAction, HttpClientKDOutSideGetLeastExecutivesVersionInfoPacket packet, AbsException e) {
                        cl.onFail();
                    }
                });
    }

    /**
     * Rebuilds the pending update from the AppPrefs fields written by check, then shows the same
     * dialog.
     */
    public static void showUpgradeDialog (final Activity context) {
        Version version = new Version();
        version.commentUrl = AppPrefs.getComment_url();
        version.lastestVersionCode = AppPrefs.getNew_version_code();
        version.lastestVersionFileUrl = AppPrefs.getNew_version_url();
        version.desc = AppPrefs.getNew_version_desc();
        version.lastestVersion = AppPrefs.getNewVersion_name();
        showUpgradeDialog(context, version);
    }

    public static void showUpgradeDialog (final Activity context, final Version version) {
        // The upgrade notification is removed first so it does not stay visible alongside the
        // dialog.
        cancelNotification(context);
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(R.string.UMUpdateTitle)
                .setMessage(version.desc != null ? version.desc : "").setPositiveButton(R.string.download, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick (DialogInterface dialog, int which) {
                        String d_url = version.lastestVersionFileUrl;
                        dialog.dismiss();
                        // Without mounted storage, checkSDCard shows a toast and nothing is
                        // downloaded. The dialog is already dismissed at this point.
                        if (checkSDCard(context)) {
                            // A null or whitespace-only URL silently does nothing.
                            if (null != d_url && d_url.trim().equals("") == false) {
                                try {
                                    Intent updateIntent = new Intent(context,
                                            UpdateBarService.class);
                                    // UpdateBarService receives the title resource id, the file
                                    // URL under "address" and the tag "yzj" under "download".
                                    updateIntent.putExtra("titleId",
                                            cn.sharesdk.R.string.app_name);
                                    updateIntent.putExtra("address", d_url);
                                    updateIntent.putExtra("download", "yzj");
                                    context.startService(updateIntent);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick (DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        // Showing a dialog on a finishing activity can fail with a window token error, so the
        // dialog is skipped in that case.
        if (!context.isFinishing()) {
            builder.create().show();
        }
    }

    /**
     * 取消Notficiation
     */
    public static void cancelNotification (Context context) {
        NotificationUtils.cancelNotification(context, MelvenixConfiguration.notification_ID_FOR_UPGRADE);
    }

    /**
     * Opens the app's market page when the package com.android.vending is installed. Otherwise it
     * offers a browser link instead.
     */
    public static void gotoAndroidMarket (final Context context) {
        PackageManager pkManager = context.getPackageManager();
        try {
            // This call is only used as a presence probe, and its result is ignored.
            pkManager.getPackageInfo("com.android.vending", 0);
        } catch (PackageManager.NameNotFoundException e) {
            // A missing market app leads to the dialog that opens the store web page.
            downloadMarketAndroidToSite(context);
            return;
        } catch (Exception e) {
            // Any other failure during the probe ends quietly without opening anything.
            return;
        }
        Uri uri;
        Intent it;
        try {
            uri = Uri.parse("market://details?id=com.melvenix.client");
            it = new Intent(Intent.ACTION_VIEW, uri);
            // A failure to start the market activity is swallowed.
            context.startActivity(it);
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Asks the user whether to open the store page in a browser.
     */
    public static void downloadMarketAndroidToSite (final Context context) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle(com.dalrivia.phonelive.R.string.attention);
        alertDialog.setMessage(R.string.download_google_market);

        alertDialog.setPositiveButton(R.string.go_to,
                new DialogInterface.OnClickListener() {
                    public void onClick (DialogInterface dialog, int whichButton) {
                        String commentUrlFromServer = "";
                        String commentUrl = "https://play.google.com/store/apps/details?id=com.melvenix.client";
                        try {
                            // A non-blank comment URL saved by check overrides the built-in store
                            // page address.
                            commentUrlFromServer = AppPrefs.getComment_url();
                            if (StringUtils.hasText(commentUrlFromServer)) {
                                commentUrl = commentUrlFromServer;
                            }
                            Intent intent = new Intent(
                                    Intent.ACTION_VIEW, Uri.parse(commentUrl));
                            context.startActivity(intent);
                        } catch (Exception e) {
                            return;
                        }
                    }
                });

        alertDialog.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick (DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });
        alertDialog.create().show();
    }

    /**
     * Returns false and shows the without_sdcard toast when external storage is not mounted.
     */
    public static boolean checkSDCard (Context context) {
        if (!chekSDCardExist()) {
            ToastUtils.showMessage(context, context.getResources()
                    .getString(R.string.without_sdcard));
            return false;
        }
        return true;
    }

    public static boolean chekSDCardExist () {
        boolean exist = false;
        String sDcardStatus = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts, so a read-only mount is reported as absent.
        if (sDcardStatus.equals(Environment.MEDIA_MOUNTED)) {
            exist = true;
        }
        return exist;
    }
}
