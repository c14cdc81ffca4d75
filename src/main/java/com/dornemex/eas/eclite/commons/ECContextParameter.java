package com.dornemex.eas.eclite.commons;

import android.content.Context;

import com.dornemex.eas.eclite.ui.utils.AndroidUtils;
import com.dornemex.eas.eclite.ui.utils.DfineAction;

import java.io.File;

/** Where the app keeps its files, below the app's own files folder. */
public class ECContextParameter {

    private static final String BASE_PATH = basePath();

    public static final String VOICE_PATH = BASE_PATH + "/voice/";
    public static final String IMAGE_PATH = BASE_PATH + "/image/";
    public static final String FILE_PATH = BASE_PATH + "/file/";
    /** The voice folder of older versions, deleted at start. */
    public static final String VOICE_PATH_DEPREATED = BASE_PATH + "/amr/";

    private static String basePath() {
        Context ctx = AndroidUtils.appCtx();
        File dir = ctx != null ? ctx.getFilesDir() : new File(System.getProperty("java.io.tmpdir"));
        return new File(dir, "xt").getAbsolutePath();
    }

    /** The database folder of the current person: each person has a database of their own. */
    public static String getDbPath() {
        return BASE_PATH + "/db/" + DfineAction.currentPersonId;
    }

    public static String getHeaderPicPath() {
        return BASE_PATH + "/headers/";
    }
}
