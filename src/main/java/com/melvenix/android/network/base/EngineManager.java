/*
 * Runs network packets, packet chains and background jobs on an ExecutorService and posts their
 * outcome to the main thread. Each put method takes a fresh id and submits a worker Runnable that
 * turns failures into an AbsException. It then posts a Runnable that calls the matching callback.
 * Cancellation is a flag in mCanceled: execute checks it before each request and after the body is
 * read, the posted callbacks check it, and post removes it once the callback has run.
 */
package com.melvenix.android.network.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.melvenix.android.localTask.GJBaseTaskPacket;
import com.melvenix.android.network.GJHttpCallBack;
import com.melvenix.android.network.TaskManager;
import com.melvenix.android.network.exception.AbsException;

import ch.boye.httpclientandroidlib.Header;
import ch.boye.httpclientandroidlib.HttpEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 执行请求包与任务：工作在线程池上，结果回到主线程；每个任务有一个 id，可按 id 取消
 */
public class EngineManager {

    /**
     * Static, so ids are unique across every EngineManager instance; cancelById still only flags
     * ids in its own manager's map.
     */
    private static final AtomicInteger sIds = new AtomicInteger(0);
    /**
     * Handler on the main looper through which every callback runs.
     */
    private static final Handler sMain = new Handler(Looper.getMainLooper());

    private final ExecutorService mExecutor;
    /**
     * Written by the cancelling thread, read by workers and cleared on the main thread, hence a
     * concurrent map; only the presence of a key matters.
     */
    private final Map<Integer, Boolean> mCanceled = new ConcurrentHashMap<Integer, Boolean>();

    public EngineManager(ExecutorService executor) {
        mExecutor = executor;
    }

    /** 发出请求包（或以它开头的链），回调收到链尾的包 */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public int putHttpEngine(final GJHttpPacket packet, final Context context, final GJHttpCallBack callBack) {
        final int id = sIds.incrementAndGet();
        // The callback receives the last packet of the chain, which holds the final result.
        GJHttpPacket tail = packet;
        while (tail.getNextPacket() != null) {
            tail = tail.getNextPacket();
        }
        final GJHttpPacket last = tail;
        submit(id, new Runnable() {
            @Override
            public void run() {
                AbsException error = null;
                GJHttpPacket pre = null;
                try {
                    // Before it runs, each packet after the first gets onPrePacketDone with its
                    // predecessor, so it can take values from that response. The first exception
                    // stops the chain.
                    for (GJHttpPacket p = packet; p != null; p = p.getNextPacket()) {
                        if (pre != null) {
                            p.onPrePacketDone(pre);
                        }
                        execute(id, p, context);
                        pre = p;
                    }
                } catch (AbsException e) {
                    error = e;
                }
                // A cancel recorded by this point overrides both success and the original error,
                // turning the outcome into onFail with STATUS_CANCELED.
                final AbsException fail = isCanceled(id) ? new AbsException(AbsException.STATUS_CANCELED, "canceled") : error;
                post(id, new Runnable() {
                    @Override
                    public void run() {
                        if (callBack == null) return;
                        if (fail == null) {
                            callBack.onSuccess(id, last);
                        } else {
                            callBack.onFail(id, last, fail);
                        }
                    }
                });
            }
        });
        return id;
    }

    /** 执行本地任务 */
    public <T> int putHttpEngine(final GJBaseTaskPacket<T> task, final Context context) {
        final int id = sIds.incrementAndGet();
        submit(id, new Runnable() {
            @Override
            public void run() {
                AbsException error = null;
                try {
                    task.doTask(task.getData(), context);
                } catch (AbsException e) {
                    error = e;
                } catch (RuntimeException e) {
                    error = new AbsException(e);
                }
                final AbsException fail = error;
                post(id, new Runnable() {
                    @Override
                    public void run() {
                        // A cancelled task gets neither onSuccess nor onFail, unlike the packet
                        // path.
                        if (isCanceled(id)) return;
                        if (fail == null) {
                            task.onSuccess(id, task.getData());
                        } else {
                            task.onFail(id, task.getData(), fail);
                        }
                    }
                });
            }
        });
        return id;
    }

    /** TaskManager.TaskRunnable：run 在工作线程，success/fail 在主线程（取消后都不再回调） */
    public <T> int putTask(final T param, final TaskManager.TaskRunnable<T> runnable) {
        final int id = sIds.incrementAndGet();
        submit(id, new Runnable() {
            @Override
            public void run() {
                AbsException error = null;
                try {
                    runnable.run(param);
                } catch (AbsException e) {
                    error = e;
                } catch (RuntimeException e) {
                    error = new AbsException(e);
                }
                final AbsException fail = error;
                post(id, new Runnable() {
                    @Override
                    public void run() {
                        if (isCanceled(id)) return;
                        if (fail == null) {
                            runnable.success(param);
                        } else {
                            runnable.fail(param, fail);
                        }
                    }
                });
            }
        });
        return id;
    }

    /** 取消：请求包回调 onFail（-998），任务不再回调 */
    public void cancelById(int id, boolean mayInterruptIfRunning) {
        // Only records the flag; work already running continues until the next check in execute or
        // in the posted callback.
        mCanceled.put(id, Boolean.TRUE);
    }

    private boolean isCanceled(int id) {
        return mCanceled.containsKey(id);
    }

    private void submit(final int id, final Runnable r) {
        mExecutor.execute(r);
    }

    private void post(final int id, final Runnable r) {
        sMain.post(new Runnable() {
            @Override
            public void run() {
                try {
                    r.run();
                } finally {
                    // Cleared in finally so the flag is removed even if the callback throws, which
                    // keeps finished ids from piling up in the map.
                    mCanceled.remove(id);
                }
            }
        });
    }

    /** 地址里的中文和空格按 UTF-8 百分号编码（与设备上的 HTTP 栈一样） */
    static String asciiUrl(String url) {
        StringBuilder sb = new StringBuilder();
        for (byte b : url.getBytes(java.nio.charset.StandardCharsets.UTF_8)) {
            if (b < 0 || b == ' ') {
                // b & 0xff turns the negative byte into 0–255 before it is formatted as two hex
                // digits.
                sb.append(String.format("%%%02X", b & 0xff));
            } else {
                sb.append((char) b);
            }
        }
        return sb.toString();
    }

    private void execute(int id, GJHttpPacket p, Context context) throws AbsException {
        // Checked before connecting, so a chain cancelled between packets does not send the next
        // request.
        if (isCanceled(id)) {
            throw new AbsException(AbsException.STATUS_CANCELED, "canceled");
        }
        String url = p.getRequestUrl();
        HttpURLConnection conn = null;
        try {
            HttpEntity entity = p.getRequestEntity(context);
            // A null entity means GET, otherwise POST; task keeps the original URL while the
            // connection uses the escaped one.
            GJHttpBaseConnection task = new GJHttpBaseConnection(url, entity == null ? "GET" : "POST");
            conn = (HttpURLConnection) new URL(asciiUrl(url)).openConnection();
            // 30 s to connect and 60 s to wait on each read.
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(60000);
            conn.setRequestMethod(task.mMethod);
            for (Map.Entry<String, String> h : p.getRequestHeaders().entrySet()) {
                conn.setRequestProperty(h.getKey(), h.getValue());
            }
            if (entity != null) {
                conn.setDoOutput(true);
                // The content type comes from the entity, such as the form encoding of POST
                // packets, and must be set before the body is written.
                Header type = entity.getContentType();
                if (type != null) {
                    conn.setRequestProperty("Content-Type", type.getValue());
                }
                OutputStream out = conn.getOutputStream();
                entity.writeTo(out);
                out.close();
            }
            task.mResponseCode = conn.getResponseCode();
            task.mContentType = conn.getContentType();
            // For statuses of 400 and above the body is on the error stream, which can be null.
            InputStream in = task.mResponseCode >= 400 ? conn.getErrorStream() : conn.getInputStream();
            byte[] body = readAll(in);
            // Any non-2xx status fails with that status code and the body text as the message, and
            // the packet's httpResponse is not called.
            if (task.mResponseCode < 200 || task.mResponseCode >= 300) {
                throw new AbsException(task.mResponseCode, new String(body, "UTF-8"));
            }
            // Second check so that a response arriving after a cancel is not parsed into the
            // packet.
            if (isCanceled(id)) {
                throw new AbsException(AbsException.STATUS_CANCELED, "canceled");
            }
            // The response charset goes in as requestContentType and the Context as userparams.
            p.httpResponse(ByteBuffer.wrap(body), charsetOf(task.mContentType), task, context);
        } catch (IOException e) {
            // Connection and stream errors, timeouts included, become STATUS_NETWORK; finally
            // disconnects the connection in every case.
            throw new AbsException(AbsException.STATUS_NETWORK, e.getMessage());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String charsetOf(String contentType) {
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                part = part.trim();
                // Example: text/html; Charset="utf-8" matches without regard to case and yields
                // utf-8 once the quotes are removed. Without a charset parameter the result is
                // UTF-8.
                if (part.toLowerCase().startsWith("charset=")) {
                    return part.substring(8).replace("\"", "");
                }
            }
        }
        return "UTF-8";
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A null stream, as getErrorStream gives when there is no body, yields an empty array.
        if (in == null) return out.toByteArray();
        byte[] buf = new byte[8192];
        // Reads until read returns -1. The stream is closed here, and the connection is closed
        // later by execute.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
