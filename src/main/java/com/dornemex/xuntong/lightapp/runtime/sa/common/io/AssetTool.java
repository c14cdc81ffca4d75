package com.dornemex.xuntong.lightapp.runtime.sa.common.io;

import android.content.Context;

import com.melvenix.android.config.MelvenixApplication;

import org.apache.commons.io.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.lingala.zip4j.core.ZipFile;

/**
 * Reads and copies files from the app's assets.
 */
public class AssetTool {

    private final Context mContext;

    public AssetTool(Context context) {
        mContext = context;
    }

    public boolean createDir(File dir) {
        return dir.exists() || dir.mkdirs();
    }

    /**
     * Copies the asset at assetPath to the file destPath.
     */
    public void copyAssetFile(String assetPath, String destPath) throws IOException {
        File dest = new File(destPath);
        if (dest.getParentFile() != null) {
            createDir(dest.getParentFile());
        }
        InputStream in = mContext.getAssets().open(assetPath);
        try {
            OutputStream out = new FileOutputStream(dest);
            try {
                IOUtils.copy(in, out);
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    /**
     * The whole stream as text in the given charset; null when it cannot be read. The stream is
     * closed.
     */
    public String getString(InputStream inputStream, String charset) {
        try {
            return IOUtils.toString(inputStream, charset);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            IOUtils.closeQuietly(inputStream);
        }
    }

    /**
     * Copies the asset zip into tmpDir, then extracts it into destDir.
     */
    public static void unAssetsFile(String assetZipPath, String tmpDir, String destDir) throws Exception {
        AssetTool tool = new AssetTool(MelvenixApplication.getContext());
        File tmpZip = new File(tmpDir, new File(assetZipPath).getName());
        tool.copyAssetFile(assetZipPath, tmpZip.getAbsolutePath());
        tool.createDir(new File(destDir));
        new ZipFile(tmpZip).extractAll(destDir);
    }
}
