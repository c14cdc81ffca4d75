/*
 * Answers resource lookups from static methods. When an IResource is set, lookups go to it;
 * otherwise they go to the context's Resources. If neither is available, the method logs and
 * returns null, 0 or "". Dimension sizes are cached per resource id and then multiplied by a text
 * scale factor. That factor is loaded from the app's SharedPreferences on first use and can be
 * changed through setTextScaleValue. Screen density is read once and cached for later dp/px
 * conversions.
 */
package com.yuntongxun.plugin.common.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;

import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.YHCApplicationContext;

public class ResourceHelper {

    private static final String TAG = "RongXin.ResourceHelper";

    /**
     * When non-null, this takes priority over the context for colors, strings, drawables and
     * dimensions. Its methods take no id, so they return the same value for every resId.
     */
    private static IResource mResource = null;

    private static final String TEXT_SIZE_SCALE_KEY = "text_size_scale_key";

    /**
     * A negative value marks density as not yet read; getDensity replaces it on the first call.
     */
    private static float density = -1;

    /**
     * Holds unscaled pixel sizes keyed by resource id. A stored 0 counts as "not cached", so a
     * dimension that is really 0px is looked up again on every call.
     */
    private static SparseIntArray mPixelSize = new SparseIntArray();

    /**
     * 0 means not loaded. getDimensionPixelSize multiplies by this and loads it on first use.
     */
    private static float mDefaultScale = 0;

    public static final ColorStateList getColorStateList(Context context, int resId) {
        ColorStateList csl = null;
        if(mResource != null) {
            csl = mResource.getColorStateList();
        } else {
            if(context == null) {
                LogUtil.e(TAG, "get color state list, resId " + resId + ", but context is null");
            } else {
                csl = context.getResources().getColorStateList(resId);
            }
        }
        return csl;
    }

    /**
     * Returns the cached or freshly read raw size times the text scale, truncated to int. For
     * example, 40px at scale 1.125 gives 45, and 15px gives 16.875, which truncates to 16. With a
     * null context before any scale is loaded, mDefaultScale is still 0, so the result is 0.
     */
    public static final int getDimensionPixelSize(Context context, int resId) {
        int px = 0;
        if (mDefaultScale == 0 && context != null) initTextScaleValue(context);

        if (mResource != null) {
            px = mPixelSize.get(resId, 0);
            if (px == 0) {
                px = mResource.getDimensionPixelSize();
                mPixelSize.put(resId, px);
            }
            // The IResource value is cached under the requested resId even though it does not
            // depend on that id.
            px = (int) (px * mDefaultScale);
        } else {
            if (context == null) {
                LogUtil.e(TAG, "get dimension pixel size, resId " + resId + ", but context is null");
            } else {
                px = mPixelSize.get(resId, 0);
                if (px == 0) {
                    px = context.getResources().getDimensionPixelSize(resId);
                    mPixelSize.put(resId, px);
                }
                px = (int) (px * mDefaultScale);
            }
        }
        return px;
    }

    /**
     * Returns an empty string rather than null when neither source is available.
     */
    public static final String getString(Context context, int resId) {
        String string = "";
        if(mResource != null) {
            string = mResource.getString();
        } else {
            if(context == null) {
                LogUtil.e(TAG, "get string, resId " + resId + ", but context is null");
            } else {
                string = context.getResources().getString(resId);
            }
        }
        return string;
    }

    /**
     * Converts dp to px with rounding. For example, 10dp at density 2.75 is 27.5, which rounds to
     * 28.
     */
    public static final int fromDPToPix(Context context, int dpvalue) {
        float density = getDensity(context);
        return Math.round(dpvalue * density);
    }

    /**
     * The inverse of fromDPToPix: converts px to dp. For example, 28px at density 2.75 is 10.18,
     * which rounds to 10.
     */
    public static final int round(Context context, int pixel) {
        float density = getDensity(context);
        return Math.round((float)pixel / density);
    }

    /**
     * A null context falls back to the application context. The first density read is kept for the
     * rest of the process, whatever context later calls pass.
     */
    public static final float getDensity(Context context) {
        if (context == null) {
            context = YHCApplicationContext.getContext();
        }
        if (density < 0) {
            density = context.getResources().getDisplayMetrics().density;
        }
        return density;
    }

    public static final Drawable getDrawable(Context context, int resId) {
        Drawable drawable = null;
        if(mResource != null) {
            drawable = mResource.getDrawable();
        } else {
            if(context == null) {
                LogUtil.e(TAG, "get drawable, resId " + resId + ", but context is null");
            } else {
                drawable = context.getResources().getDrawable(resId);
            }
        }
        return drawable;
    }

    /**
     * Unlike the other getters, this one ignores mResource and always decodes from a context's
     * resources.
     */
    public static final Bitmap getBitmap(Context context, int resId) {
        Bitmap bitmap = null;
        if (context == null) {
            context = YHCApplicationContext.getContext();
        }
        bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        return bitmap;
    }

    public static final int getColor(Context context, int resId) {
        int color = 0;
        if(mResource != null) {
            color = mResource.getColor();
        } else {
            if(context == null) {
                LogUtil.e(TAG, "get color, resId " + resId + ", but context is null");
            } else {
                color = context.getResources().getColor(resId);
            }
        }
        return color;
    }

    /**
     * Returns 0 whenever an IResource is set, since that interface offers no display metrics. The
     * same applies to getHeightPixels.
     */
    public static final int getWidthPixels(Context context) {
        int width = 0;

        if(mResource == null) {
            if(context == null) {
                LogUtil.e(TAG, "get widthPixels but context is null");
            } else {
                width = context.getResources().getDisplayMetrics().widthPixels;
            }
        }
        return width;
    }

    public static final int getHeightPixels(Context context) {
        int height = 0;
        if(mResource == null) {
            if(context == null) {
                LogUtil.e(TAG, "get heightPixels but context is null");
            } else {
                height = context.getResources().getDisplayMetrics().heightPixels;
            }
        }
        return height;
    }


    /**
     * The in-memory scale changes immediately, while apply() writes to preferences asynchronously.
     * Later getDimensionPixelSize calls use the new factor on the cached raw sizes.
     */
    public static void setTextScaleValue(Context context, float textSizeScale){
        SharedPreferences sp = context.getSharedPreferences(AppMgr.getSharePreferenceName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putFloat(TEXT_SIZE_SCALE_KEY, textSizeScale);
        editor.apply();
        mDefaultScale = textSizeScale;
    }

    /**
     * Loads the scale once, defaulting to 1.0, and uses 1.0 for a null context. Every call with a
     * non-null context writes the value back through setTextScaleValue.
     */
    public static float initTextScaleValue(Context context)
    {
        // A stored 0 is treated as "not loaded", so the preference is read, with a default of 1.0,
        // only while the scale is still 0.
        if (mDefaultScale == 0.0f) {
            if (context == null) {
                mDefaultScale = 1.0f;
            } else {
                SharedPreferences sp = context.getSharedPreferences(AppMgr.getSharePreferenceName(), Context.MODE_PRIVATE);
                mDefaultScale = sp.getFloat(TEXT_SIZE_SCALE_KEY, 1.0f);
            }
        }
        if (context != null) {
            setTextScaleValue(context, mDefaultScale);
        }
        return mDefaultScale;
    }
    //是否是系统大号字体的
    public static boolean largeScale(Context context){
        // Uses a strict greater-than comparison, so a scale of exactly 1.125 does not count as
        // large.
        mDefaultScale = initTextScaleValue(context);
        int compare = Float.compare(mDefaultScale,1.125F);
        return compare>0;
    }

    //是否是系统小号字体的
    public static boolean smallScale(Context context){
        // Compares with exact float equality, which works here because 0.875 is exactly
        // representable. Only a stored 0.875 returns true.
        mDefaultScale = initTextScaleValue(context);
        float f = initTextScaleValue(context);
        return f==0.875F;
    }

    /**
     * Implementations replace the context as the source for the getters above. Each method takes
     * no arguments, so one implementation answers every resource id with the same value.
     */
    public interface IResource {
        Drawable getDrawable();

        String getString();

        ColorStateList getColorStateList();

        int getColor();

        int getDimensionPixelSize();

    }

}
