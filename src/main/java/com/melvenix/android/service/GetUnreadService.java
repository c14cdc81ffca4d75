package com.melvenix.android.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.melvenix.android.config.RuntimeConfig;
import com.melvenix.android.domain.Count;
import com.melvenix.android.event.UnreadChangedEvent;
import com.melvenix.android.network.GJHttpCallBack;
import com.melvenix.android.network.HttpClientKDCommonGetPacket;
import com.melvenix.android.network.HttpManager;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.util.BusProvider;

/**
 * 定时取未读计数（/statuses/unread.json），更新 RuntimeConfig 并在总线上发 UnreadChangedEvent；
 * 服务器答 401 表示令牌过期
 */
public class GetUnreadService extends Service {

    public static final long INTERVAL = 60 * 1000L;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mFetch = new Runnable() {
        @Override
        public void run() {
            fetch();
            mHandler.postDelayed(this, INTERVAL);
        }
    };

    public static void startService(Context context) {
        context.startService(new Intent(context, GetUnreadService.class));
    }

    public static void stopService(Context context) {
        context.stopService(new Intent(context, GetUnreadService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        mHandler.removeCallbacks(mFetch);
        mHandler.post(mFetch);
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        mHandler.removeCallbacks(mFetch);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void fetch() {
        HttpClientKDCommonGetPacket packet = new HttpClientKDCommonGetPacket();
        packet.mInterfaceUrl = "/statuses/unread.json";
        HttpManager.getInstance().getConcurrentEngineManager().putHttpEngine(packet, this,
                new GJHttpCallBack<HttpClientKDCommonGetPacket>() {
                    @Override
                    public void onSuccess(int httpAction, HttpClientKDCommonGetPacket p) {
                        Count count = new Count(p.mJsonObject);
                        RuntimeConfig.setCount(count);
                        BusProvider.post(new UnreadChangedEvent(count));
                    }

                    @Override
                    public void onFail(int httpAction, HttpClientKDCommonGetPacket p, AbsException e) {
                        if (e.getStatusCode() == 401) {
                            Count count = RuntimeConfig.getCount();
                            count.setTokenExpired(true);
                            BusProvider.post(new UnreadChangedEvent(count));
                        }
                    }
                });
    }
}
