package com.melvenix.android.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;

import com.melvenix.android.config.MelvenixConfiguration;
import com.melvenix.android.util.FileOpenUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本安装包（extras：titleId 通知标题、address 下载地址、download 文件名前缀），
 * 通知栏显示进度，下完打开安装界面
 */
public class UpdateBarService extends Service {

    private static final String CHANNEL = "upgrade";

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        if (intent == null || intent.getStringExtra("address") == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        final String address = intent.getStringExtra("address");
        final String name = intent.getStringExtra("download");
        final int titleId = intent.getIntExtra("titleId", 0);
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(address, name == null ? "update" : name, titleId);
                stopSelf(startId);
            }
        }, "UpdateBarService").start();
        return START_NOT_STICKY;
    }

    private void download(String address, String name, int titleId) {
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL, CHANNEL, NotificationManager.IMPORTANCE_LOW));
        }
        NotificationCompat.Builder nb = new NotificationCompat.Builder(this, CHANNEL)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(titleId != 0 ? getString(titleId) : name);
        File apk = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(), name + ".apk");
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
            conn.setConnectTimeout(30000);
            long total = conn.getContentLength();
            long done = 0;
            int lastPercent = -1;
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(apk)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                    done += n;
                    int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        nm.notify(MelvenixConfiguration.notification_ID_FOR_UPGRADE,
                                nb.setProgress(100, percent, total <= 0).build());
                    }
                }
            }
            Intent install = new Intent(Intent.ACTION_VIEW)
                    .setDataAndType(FileProvider.getUriForFile(this, FileOpenUtils.AUTHORITY, apk),
                            "application/vnd.android.package-archive")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            nm.cancel(MelvenixConfiguration.notification_ID_FOR_UPGRADE);
            startActivity(install);
        } catch (Exception e) {
            nm.notify(MelvenixConfiguration.notification_ID_FOR_UPGRADE,
                    nb.setProgress(0, 0, false).setContentText(String.valueOf(e.getMessage())).build());
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
