/*
 * Stateless helpers for screens: lifecycle checks, showing and hiding the soft keyboard, clipboard
 * copy, foreground and background tests, a clickable highlight inside text, and a debug log
 * appended on external storage.
 */
package com.melvenix.android.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Environment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.melvenix.android.ui.view.HightLightTaskClickSpan;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 界面相关工具
 */
public class ActivityUtils {

    /**
     * A null activity counts as finishing, so callers can guard UI work with one call.
     * isDestroyed() needs API 17 or later.
     */
    public static boolean isActivityFinishing(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public static void hideInputManager(Activity activity) {
        // The keyboard is hidden through the window token of the focused view; with no focus,
        // nothing happens.
        View focus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static void showInputManager(Activity activity, EditText editText) {
        // Focus is requested first, because showSoftInput acts on the view that has focus.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void copyText(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            // Replaces the current primary clip, with the label "text".
            cm.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }

    /** 本应用的进程在后台 */
    public static boolean isBackgroundRunning(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        // Only the process named exactly as the package, the main process, is checked. Any
        // importance other than FOREGROUND, such as visible or service, counts as background. A
        // null list, or no such process, gives false.
        for (ActivityManager.RunningAppProcessInfo p : processes) {
            if (p.processName.equals(context.getPackageName())) {
                return p.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /** 本应用的界面在最前 */
    public static boolean isTopActivity(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am == null ? null : am.getRunningTasks(1);
        return tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null
                && context.getPackageName().equals(tasks.get(0).topActivity.getPackageName());
    }

    /** 把 text 中第一次出现的 highlight 标成可点的高亮 */
    public static void makeHigthLightTaskText(TextView textView, SpannableString text, String highlight,
            HightLightTaskClickSpan.HightLightTaskClickListener listener) {
        // Only the first match is marked. Example: text "Call Bob now" with highlight "Bob" gets a
        // span from 5 to 8. A null or missing highlight sets the text unchanged.
        int start = highlight == null ? -1 : text.toString().indexOf(highlight);
        if (start >= 0) {
            text.setSpan(new HightLightTaskClickSpan(highlight, listener), start, start + highlight.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(text);
        // LinkMovementMethod passes touches on the text to its click spans.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /** 追加一行调试日志到 SD 卡的 melvenix/log_<级别>.txt */
    public static void writeSDCard(int level, String msg) {
        if (!Utils.chekSDCardExist()) {
            return;
        }
        File dir = new File(Environment.getExternalStorageDirectory(), "melvenix");
        // If the directory cannot be created, the line is dropped without error.
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        // Opens in append mode, one file per level; for example, level 3 goes to log_3.txt. The
        // timestamp uses the US locale, and try-with-resources closes the writer.
        try (FileWriter w = new FileWriter(new File(dir, "log_" + level + ".txt"), true)) {
            w.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()) + " " + msg + "\n");
        } catch (Exception e) {
            // 日志写不了就不写
        }
    }
}
