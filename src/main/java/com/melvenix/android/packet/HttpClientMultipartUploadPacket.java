/*
 * Uploads one file as a multipart POST and reads back the server's id for it. getPostEntity stages
 * the file, rotating JPEG or PNG images and copying other files to a .tmp sibling, and remembers
 * the staged copy in mTempFile. It wraps the multipart body so that upload progress reaches the
 * listener. httpResponse then deletes that staged copy and stores the response's result field in
 * mID, so getPostEntity must run before httpResponse for the cleanup to happen.
 */
package com.melvenix.android.packet;

import android.content.Context;

import ch.boye.httpclientandroidlib.HttpEntity;
import ch.boye.httpclientandroidlib.entity.mime.HttpMultipartMode;
import ch.boye.httpclientandroidlib.entity.mime.MultipartEntityBuilder;
import ch.boye.httpclientandroidlib.entity.mime.content.FileBody;

import com.melvenix.android.image.ImageUtils;
import com.melvenix.android.network.HttpClientKDBasePostPacket;
import com.melvenix.android.network.UtilClass.GJProgressListener;
import com.melvenix.android.network.UtilClass.ProgressHttpEntityWrapper;
import com.melvenix.android.network.base.GJHttpBaseConnection;
import com.melvenix.android.util.FileUtils;
import com.melvenix.android.util.Utils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;

import oauth.signpost.http.HttpParameters;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpClientMultipartUploadPacket extends HttpClientKDBasePostPacket {

	public HttpParameters.FileParameter mFileParameter;
	public String mNetWorkType;
	/**
	 * Holds the response's result string after httpResponse. It stays null if decoding or parsing
	 * fails.
	 */
	public String mID;

	public HttpClientMultipartUploadPacket(HttpParameters.FileParameter fp) {
		this(fp, null);
	}

	public HttpClientMultipartUploadPacket(HttpParameters.FileParameter fp, String networkType) {
		super();
		mFileParameter = fp;
		mNetWorkType = networkType;
	}

	/**
	 * 获取网络类型标识-Get
	 */
	@Override
	public String getNetWorkType() {
		// An empty or null type passed at construction falls back to the inherited value.
		return Utils.isEmptyString(mNetWorkType) ? super.getNetWorkType()
				: mNetWorkType;
	}

	@Override
	public String getBranchesInterface() {
		return "/multipart/upload.json";
	}

	/**
	 * Staged copy to delete after the response. It is kept null whenever the file being uploaded
	 * is the caller's original, so the original is not deleted.
	 */
	private File mTempFile;

	@Override
	public HttpEntity getPostEntity(Context context, HttpParameters oauthParams,
			GJProgressListener progressParam)
			throws UnsupportedEncodingException {
		MultipartEntityBuilder mpebuilder = MultipartEntityBuilder.create();
		mpebuilder.setMode(HttpMultipartMode.STRICT).setCharset(
				Charset.forName("UTF-8"));
		// Only these two exact MIME strings take the image path. Any other fileType, including
		// null, is copied instead.
		if (("image/jpeg".equals(mFileParameter.fileType) ||
			"image/png".equals(mFileParameter.fileType))) {
			String newPath = ImageUtils.rotatePicAndSave(context, new File(
					mFileParameter.path));// 处理图片
			// A null result from rotation adds no part, so the request goes out without the file.
			if (newPath != null) {
		        mTempFile = new File(newPath);
		        File uploadFile = mTempFile;
		        // When rotation returned the original path, a .tmp copy is uploaded instead so
		        // that the later delete cannot remove the original. If the copy fails, the
		        // original itself is uploaded and mTempFile is cleared.
		        if (newPath.equals(mFileParameter.path)) {
		            File file = new File(String.format("%s.tmp",newPath));
		            File sourceFile = new File(newPath);
		            boolean copyResult = FileUtils.copyFile(sourceFile, file);
		            if (copyResult) {
		                mTempFile = file;
		                uploadFile = file;
		            } else {
		                mTempFile = null;
		            }
		        }
				mpebuilder.addPart(
						mFileParameter.key,
						new FileBody(
								uploadFile,
								Utils.isEmptyString(mFileParameter.name) ? new File(
										mFileParameter.path).getName()
										: mFileParameter.name,
										mFileParameter.fileType, "utf-8"));
			}
		} else {
		    // For example, a path ending in report.pdf is copied to report.pdf.tmp and uploaded
		    // under the name report.pdf unless mFileParameter.name is set. If the copy fails, no
		    // part is added.
		    File file = new File(String.format("%s.tmp",mFileParameter.path));
		    File sourceFile = new File(mFileParameter.path);
		    boolean copyResult = FileUtils.copyFile(sourceFile, file);
		    if (copyResult) {
		        mTempFile = file;
				mpebuilder.addPart(
						mFileParameter.key,
						new FileBody(mTempFile,
								Utils.isEmptyString(mFileParameter.name) ? sourceFile
										.getName() : mFileParameter.name,
								mFileParameter.fileType, "utf-8"));
		    }
		}
		// The wrapper reports bytes written to progressParam while the multipart body streams out.
		return new ProgressHttpEntityWrapper(mpebuilder.build(),
				progressParam);
	}

	@Override
	public void httpResponse(ByteBuffer responseBytes,
			String requestContentType, GJHttpBaseConnection task, Object userparams) {
		try {
			// The delete happens first, so the staged file is removed even if decoding or parsing
			// below fails.
			if(mTempFile != null) {
				mTempFile.delete();
			}
			String mResult = new String(responseBytes.array(), requestContentType);
			JSONObject jo = new JSONObject(mResult);
			mID = jo.getString("result");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public HttpParameters getPostParams() {
		// No extra form parameters accompany the multipart body.
		return null;
	}
}
