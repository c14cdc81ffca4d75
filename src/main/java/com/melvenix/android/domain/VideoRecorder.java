/*
 * Records camera video with sound to a file using the legacy Camera and MediaRecorder APIs, and
 * shows the preview on a SurfaceView. The code needs calls in this order: setSurfaceView before
 * setSurfaceHolder, an open camera from initCamera or changeCamera, and a path from
 * setOutVideoPath before startVideoRecording. The camera, recorder and surface holder are shared
 * fields, which closeCamera and releaseMediaRecorder null so that repeat calls do nothing.
 * Switching cameras passes the preview restart to an inner Handler, which reads the same fields.
 */
package com.melvenix.android.domain;

import android.annotation.TargetApi;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.melvenix.android.util.FileUtils;
import com.melvenix.android.util.Utils;
import com.dornemex.eas.eclite.commons.PinYin;

@TargetApi(10)
public class VideoRecorder {
	private Camera camera;
	private int cameraNum;
	private String outVideoPath; 
	private int cameraCurrentId;
	private boolean isForgroundCamera;
	private MediaRecorder mMediaRecorder;
	private SurfaceHolder mSurfaceHolder;
	private SurfaceView mSurfaceView;
	//录制最大时长，单位为ms
	private final int maxDurationInMs = 30000;
	//每秒编码率，单位bit
	private final int videoEncodingBitRate = 600000;
	//帧率
	private final int videoFramesPerSecond = 30;
	private static final String TAG = "VIDEO_RECORDING";
	
	public VideoRecorder(){
		cameraNum = 0;
		isForgroundCamera = false;
	}
	/**
	 * startVideoRecording writes to whichever path this last stored.
	 */
	public String setOutVideoPath(){
		outVideoPath = FileUtils.ATTACHMENT_PATH + Utils.getVideoFileName();

		
		return outVideoPath;
	}
	
	public void setSurfaceView(SurfaceView surfaceView){
		mSurfaceView = surfaceView;
		
	}
	
	/**
	 * Needs setSurfaceView first, since the holder is read from mSurfaceView.
	 */
	public void setSurfaceHolder(SurfaceHolder.Callback surfaceHodlerCallback){
		mSurfaceHolder = mSurfaceView.getHolder();
		mSurfaceHolder.addCallback(surfaceHodlerCallback);
		mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		
	}
	//初始化摄像头
	public int initCameraNums(){
		try {
			cameraNum = Camera.getNumberOfCameras();
			Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
			// Keeps the last back-facing index; for example, back(0) and front(1) leave
			// cameraCurrentId at 0. With no back camera, the earlier value stays.
			for (int i = 0; i < cameraNum; i++) {
				Camera.getCameraInfo(i, cameraInfo);
				if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
					cameraCurrentId = i;
                }
            }
		}catch (Error e){
			e.printStackTrace();
		}
		
		return cameraNum;
	}
	public boolean initCamera() throws Exception{
		boolean isLightingSupported = false; 
		// The flash check runs only when a camera is opened here, so the method returns false if a
		// camera is already held.
		if(camera == null){
			camera = Camera.open();
			Camera.Parameters pm = camera.getParameters();
			if(pm.getFlashMode() != null){
				isLightingSupported = true;
			}
		}

		return isLightingSupported;
	}
	//开始视屏录制
	public boolean startVideoRecording(int record_width,int record_height) throws Exception{

		mMediaRecorder = new MediaRecorder();
		
		camera.stopPreview();  
		// The camera must be unlocked before setCamera so the recorder can take it; closeCamera
		// locks it again.
		camera.unlock(); 
		mMediaRecorder.setCamera(camera);
		
		// MediaRecorder requires this order: sources, then output format, then encoders and size,
		// then file, prepare and start. Any other order throws IllegalStateException.
		mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
		mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
		mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC); 
		mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
		mMediaRecorder.setAudioSamplingRate(8000);
		mMediaRecorder.setVideoEncodingBitRate(videoEncodingBitRate);
		mMediaRecorder.setVideoSize(record_width, record_height); 
		String phoneBrand=PinYin.getPinYin(Build.BRAND);
		String phoneModel = PinYin.getPinYin(Build.MODEL);

		// The frame rate is left unset only for the one brand and model pattern checked here,
		// after both values pass through PinYin.getPinYin.
		if (!("Huawei".equals(phoneBrand) && phoneModel!=null && phoneModel.contains("PE-"))) {
			mMediaRecorder.setVideoFrameRate(videoFramesPerSecond);
		}
		mMediaRecorder.setMaxDuration(maxDurationInMs);
		mMediaRecorder.setOutputFile(outVideoPath); 
		// The front camera gets a 270 degree hint and the back camera gets 90, so that players
		// rotate the stored frames upright.
		if(isForgroundCamera){
			mMediaRecorder.setOrientationHint(270);
		}else{
			mMediaRecorder.setOrientationHint(90);
		}
		
		mMediaRecorder.setPreviewDisplay(mSurfaceHolder.getSurface());
		mMediaRecorder.prepare();
		mMediaRecorder.start();
		return true;
	}
	
	/**
	 * 停止预览
	 */
	public void stopPreview(){
		if(camera != null)
			camera.stopPreview();
	}
	
	/**
	 * If stop throws, the finally block still frees the recorder and camera before the exception
	 * propagates; initCamera is then needed before the next recording.
	 */
	public void stopVideoRecording(){
		try {
			mMediaRecorder.stop(); 
		} finally {
			releaseMediaRecorder(); 
			closeCamera();
		}
	}
	
	public void changeCamera() throws Exception{
		if(camera != null)
			closeCamera();
		
		// Steps to the next index modulo cameraNum; with 2 cameras, 0 becomes 1 and 1 becomes 0.
		// Needs cameraNum above zero, otherwise the modulo throws ArithmeticException.
		camera = Camera.open((cameraCurrentId+1) % cameraNum);  
		cameraCurrentId = (cameraCurrentId+1) % cameraNum;  		
		
		// Only index 0 counts as back-facing, and this flag picks the orientation hint in
		// startVideoRecording.
		if(cameraCurrentId % cameraNum == 0){
			isForgroundCamera = false;
		}else{
			isForgroundCamera = true;
		}
				
		// The preview restart is posted, so it runs on the handler's thread after this method
		// returns.
		surfaceHandler.setDisplayOrientation();
	}
	
	public boolean changeLightingState(){
		boolean isTurnOnLighting = false;
		Camera.Parameters parameters = camera.getParameters();
		if (parameters.getFlashMode() != null) {
			
			// Any mode other than off is switched to off, and true is returned only when the torch
			// is turned on.
			if (camera.getParameters().getFlashMode().equals(Camera.Parameters.FLASH_MODE_OFF)) {  //如果手电筒是关闭的，就打开  
				parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH); //打开  
				camera.setParameters(parameters);  
				isTurnOnLighting = true;
			}else{  
				parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF); //关闭  
				camera.setParameters(parameters); 
			}  
		}
		
		return isTurnOnLighting;
	}
	
	public void releaseMediaRecorder(){
	    if (mMediaRecorder != null) {
	    	// The field is set to null so a second call does nothing.
	    	mMediaRecorder.reset();
	    	mMediaRecorder.release();
	    	mMediaRecorder = null;
	    }
	}

	public void closeCamera()  {
		if (camera != null){
			camera.stopPreview();
			// Takes the camera back from MediaRecorder before releasing it.
			camera.lock();
			camera.release();
			camera = null;
		}
	}
	
	private static final int SET_DISPLAY_ORIENTATION = 4386;
	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs VideoRecorder.
	 */
	public SetCameraOrientationHandler surfaceHandler = new SetCameraOrientationHandler();
	public class SetCameraOrientationHandler extends Handler
	{
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what)
			{
				case SET_DISPLAY_ORIENTATION:
					// Returns quietly if the surface is gone or the camera was closed between
					// posting and handling.
					if(mSurfaceHolder.getSurface() == null || camera == null) return;
					try {
						// Always 90 degrees, for front and back alike; any failure closes the
						// camera.
						camera.setDisplayOrientation(90);
						camera.setPreviewDisplay(mSurfaceHolder);
						camera.startPreview();
					}catch (Throwable e){
						closeCamera();
						e.printStackTrace();
					}

					break;
			}
		}
		public void setDisplayOrientation()
		{
			Message msg = new Message();
			msg.what = SET_DISPLAY_ORIENTATION;
			sendMessage(msg);
		}
	}
	
}
