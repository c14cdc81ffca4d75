/*
 * A title-less activity that runs one runtime permission request for a caller and reports the
 * outcome through a static listener. startRequestPermissions stores the listener and launches the
 * activity with the request code and the listener's permission name; onCreate or onNewIntent reads
 * those extras and either asks the system or, if already granted, calls back at once. A grant
 * invokes the listener and finishes; a denial shows a warning dialog whose dismissal finishes
 * without calling the listener. Because the listener is static, a newer request replaces one still
 * pending.
 */
package com.yuntongxun.plugin.common.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.view.Window;

import com.yuntongxun.plugin.common.R;
import com.yuntongxun.plugin.common.common.dialog.RXAlertDialog;
import com.yuntongxun.plugin.common.common.utils.LogUtil;

public class YuntxPermission extends Activity {
    private static final String TAG = "RongXin.YuntxPermission";
    public static final int REQUEST_CODE_ASK_RECORD_AUDIO = 10;
    public static final int REQUEST_CODE_ASK_CAMERA = 11;
    public static final int REQUEST_CODE_ASK_LOCATION = 12;

    String mPermission;
    /**
     * Stays -1 if the launching intent carries no extras; onRequestPermissionsResult passes
     * results with any other code to the base class.
     */
    int requestCode = -1;

    private static onPermissionGrantedListener mCallback;

    private RXAlertDialog mAlertDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initView();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // A repeat launch arrives here instead of creating a new instance, so any warning left
        // from the previous request is closed before the new one starts.
        if (mAlertDialog != null) {
            mAlertDialog.dismiss();
            mAlertDialog = null;
        }
        initView();
    }

    private void initView() {
        if (getIntent() == null) {
            LogUtil.e(TAG, "Intent is null");
            return;
        }
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            LogUtil.e(TAG, "invalid params");
            return;
        }
        // getInt yields 0 when the extra is missing.
        requestCode = bundle.getInt("warning_requestCode");
        mPermission = bundle.getString("permission_name");
        startRequestPermissionsInner(mPermission, requestCode);
    }

    void startRequestPermissionsInner(String permission, int requestCode) {
        // Before Android M, or when already granted, no system prompt is shown and the grant path
        // runs immediately.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !selfPermissionGranted(permission)) {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        } else {
            dispatchPermissionGranted();
        }
    }

    public boolean selfPermissionGranted(String permission) {
        // For Android < Android M, self permissions are always granted.
        boolean result = true;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int targetSdkVersion = -1;

            try {
                PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
                targetSdkVersion = info.applicationInfo.targetSdkVersion;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // If the package lookup failed, targetSdkVersion stays -1 and PermissionChecker is
            // used; apps targeting below M go that way because it also reflects app-ops state.
            if (targetSdkVersion >= Build.VERSION_CODES.M) {
                result = ActivityCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
            } else {
                result = PermissionChecker.checkSelfPermission(this, permission) == PermissionChecker.PERMISSION_GRANTED;
            }
        }

        return result;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (this.requestCode == requestCode) {
            // Only the first result is read, matching the single permission requested.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                dispatchPermissionGranted();
            } else {
                showWarningDialog();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    synchronized public static void startRequestPermissions(Context ctx, int requestCode,
                                               onPermissionGrantedListener callback) {
        mCallback = callback;
        Intent intent = new Intent(ctx, YuntxPermission.class);
        intent.putExtra("warning_requestCode", requestCode);
        // The permission name is taken from the callback, so callback must not be null.
        intent.putExtra("permission_name", callback.onPermissionName());
        // SINGLE_TOP routes a launch onto an instance already on top through onNewIntent instead
        // of stacking a second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        ctx.startActivity(intent);
    }

    void showWarningDialog() {
        RXAlertDialog.Builder build = new RXAlertDialog.Builder(this);
        build.setTitle(R.string.ld_permission_request);
        // Falls back to a fixed message when no listener is set.
        build.setMessage(mCallback != null ? mCallback.onWaringTips() : "权限异常");
        build.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                YuntxPermission.this.finish();
            }
        });
        build.setPositiveButton(R.string.app_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                YuntxPermission.this.finish();
            }
        });
        mAlertDialog = build.create();
        // Outside touches are ignored, so the dialog ends only through its button or cancel, both
        // of which finish the activity.
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.show();
    }

    void dispatchPermissionGranted() {
        if (mCallback != null) {
            // Receives the code this activity was started with, so one listener can tell requests
            // apart.
            mCallback.onPermissionGrantedListener(requestCode);
        }
        finish();
    }

    public interface onPermissionGrantedListener {
        void onPermissionGrantedListener(int requestCode);
        String onWaringTips();
        String onPermissionName();
    }
}
