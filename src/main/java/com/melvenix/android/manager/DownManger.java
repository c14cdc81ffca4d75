/*
 * Downloads a newer package for the iservicegatewaynew hybrid app from the version's file URL and
 * records its version number. downfile wraps a DownLoaderTask in a MyExecutor. The task streams
 * the response into a .tmp file under the tempDownload folder and publishes progress. The
 * executor's callbacks rename the file without the .tmp suffix at 100 percent, delete it on cancel
 * or error, and save the version on success. File names are built from the current environment
 * type name, the app key and the latest version.
 */
package com.melvenix.android.manager;

import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.data.prefs.AppPrefs;
import com.melvenix.android.domain.Version;
import com.melvenix.android.ui.fragment.WorkBenchFragment;
import com.dornemex.eas.eclite.download.ProgressData;
import com.dornemex.eas.eclite.download.SingleTaskExecutor;
import com.dornemex.eas.eclite.download.Task;
import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.item.IDataItem;
import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.manager.WebAppManager;
import com.dornemex.xuntong.lightapp.runtime.sa.utils.StorageUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownManger {
	private String zipDir;
	String mBaseSDPath;
	private Version version;
	private WorkBenchFragment.LoadWebViewListener mLoadWebViewListener;


	public DownManger(Version version,WorkBenchFragment.LoadWebViewListener mLoadWebViewListener){
		// Cache folder named HybridAppTmp with a trailing separator; zipDir below is built from
		// IDataItem.mBaseSDPath, the same base download writes under.
		mBaseSDPath=StorageUtil.getCacheDirectory(MelvenixApplication.getContext(), "HybridAppTmp").getAbsolutePath() + File.separator;
		zipDir=IDataItem.mBaseSDPath + File.separator + "tempDownload/";
		this.version=version;
		this.mLoadWebViewListener=mLoadWebViewListener;
	}
	
	
	public void downfile(){
		// If the URL is malformed, mUrl stays null and the task reports a download failure when it
		// tries to connect.
		DownLoaderTask task = new DownLoaderTask(version.lastestVersionFileUrl);
        MyExecutor executor = new MyExecutor(task);
        executor.execute();
	}
	
	private class MyExecutor extends SingleTaskExecutor {

		public MyExecutor(DownLoaderTask task) {
			super(task);
		}


	        @Override
			protected void onPreExecute() {
				super.onPreExecute();
			}


			@Override
			protected void onProgressUpdated(ProgressData progress) {
				super.onProgressUpdated(progress);
				
					// Example: 4096 of 10000 bytes gives 40. When the server sends no length,
					// total is -1 during the loop and percent stays negative, so only the final
					// update with total set to current reaches 100.
					int percent = (int) ((100 * progress.getCurrent()) / progress.getTotal());//总下载和当前下载的百分比
					
					if (percent == 100) {
						  String tempDir =  IDataItem.mBaseSDPath + File.separator +  "tempDownload/" + WebAppManager.getCurrentEnvType().name() + "_iservicegatewaynew"
								         + "_" + version.lastestVersion + ".tmp";;
						  
						  String tozip =  zipDir + WebAppManager.getCurrentEnvType().name() + "_iservicegatewaynew" + "_" + version.lastestVersion;
						  // Drops the .tmp suffix; both paths resolve under
						  // IDataItem.mBaseSDPath/tempDownload, so the file stays in the same
						  // folder.
						  renameKdDowloadedFile(tempDir,tozip);
					}
	     }


			@Override
			protected void onCancelled() {
				super.onCancelled();
				//这里是取消时删除已经下好的部分
			    String tempDir = IDataItem.mBaseSDPathTmp + File.separator + "tempDownload/" + WebAppManager.getCurrentEnvType().name()
					+ "_iservicegatewaynew" +  "_" +version.lastestVersion +".tmp";
                // The path is resolved against IDataItem.mBaseSDPathTmp; File.delete returns false
                // rather than throwing when no file exists there.
                File file = new File(tempDir);
		        file.delete();
			}

			@Override
			protected void onPostExecuteError(String errorMsg) {
				super.onPostExecuteError(errorMsg);
				//这里是错误时删除已经下好的部分
				String tempDir = IDataItem.mBaseSDPathTmp + File.separator + "tempDownload/" + WebAppManager.getCurrentEnvType().name()
						+ "_iservicegatewaynew" +  "_" +version.lastestVersion +".tmp";
                 File file = new File(tempDir);
			     file.delete();
			}


			@Override
			protected void onPostExecuteSuccess(Object result) {
				super.onPostExecuteSuccess(result);
				//成功结束后记录版本号
				AppPrefs.setHybridLatestVersion("iservicegatewaynew",Integer.valueOf(version.lastestVersion));
			}
			// 下载完成后将临时文件重命名
			private void renameKdDowloadedFile(String originalPath, String filePath) {
				File originalFile = new File(originalPath);
				File reNamedFile = new File(filePath);
				originalFile.renameTo(reNamedFile);
			}
	}

	 private class DownLoaderTask extends Task {

	        private URL mUrl;
	        private File mFile;
	        InputStream inputStream = null;
	        OutputStream outputStream = null;

	        public DownLoaderTask(String url) {
	            super("", "");
	            try {
	                mUrl = new URL(url);
	            } catch (MalformedURLException e) {
	                e.printStackTrace();
	            }
	        }

	        @Override
	        protected void doCancleTask() {

	        }

	        @Override
	        protected Object doInBackground(Object p) {
	            download();
	            return null;
	        }

	        private void download() {
	        	final ProgressData.ProgressDataBuilder progressDataBuilder = new ProgressData.ProgressDataBuilder();
	            HttpURLConnection conn = null;
	            try {

	                conn = (HttpURLConnection) mUrl.openConnection();
	                 conn.setConnectTimeout(30000);
	                // The size comes from conn, while the bytes are read through mUrl.openStream;
	                // getContentLength gives -1 when the length is unknown.
	                long max =conn.getContentLength();
	                inputStream = mUrl.openStream();
	                outputStream = new BufferedOutputStream(new FileOutputStream(
	                        new File(IDataItem.mBaseSDPath + File.separator + "tempDownload",WebAppManager.getCurrentEnvType().name() + "_iservicegatewaynew" + "_" + version.lastestVersion + ".tmp")));
	            
	                int readsize = 0;
	                byte[] buffer = new byte[1024 * 4];

	                long current = 0L;
	       
	                while ((readsize = inputStream.read(buffer)) != -1 ) {
	                    outputStream.write(buffer, 0, readsize);
	                    current += readsize;
	                    progressDataBuilder.set(current, max);
	                    ProgressData progressData = progressDataBuilder.create();
	                    publishProgress(progressData);
	                    
	                    // One pause per read caps throughput at about one 4096-byte buffer per 150
	                    // ms, roughly 27 KB per second.
	                    Thread.sleep(150);
	                    
	                }
	                // With no known length, one last update reports current out of current, so
	                // progress reaches 100 percent and triggers the rename.
	                if (max < 0 && current > 0) {
	                    progressDataBuilder.set(current, current);
	                    publishProgress(progressDataBuilder.create());
	                }
	            
	            } catch (Exception e) {
	                e.printStackTrace();
	                // Any failure, including a null mUrl or an interrupted sleep, is reported as
	                // this single error message.
	                publishError("download faild!");
	            }
	            finally{
	            	// Streams are closed and nulled because they are fields of the task; the
	            	// connection is still disconnected if closing throws.
	            	try {
						if (inputStream != null) {
							inputStream.close();
							inputStream = null;
						}
						if (outputStream != null) {
							outputStream.close();
							outputStream = null;
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
	            	if (conn != null) {
	            		conn.disconnect();
	            	}
	            }
	        }
	    }
}
