/*
 * Displays one conference member's video tile: a GL view that draws received or captured frames,
 * plus the member's nickname, avatar, optional ssrc text, a speak-state icon and a small control
 * panel whose buttons are forwarded to an OnFrameClickListener. setEmployee and invalidateFrame
 * keep the labels and visibilities in step with the current member. The GL view is shown only when
 * isShow is set and the member can render. When canZoom is set, a pinch grows or shrinks the GL
 * view in 5% steps around the pinch centre. A one-finger drag then pans the enlarged view while
 * keeping it over the whole screen.
 */
package com.dalrivia.phonelive.plugin_conference.view.ui;

import android.content.Context;
import android.graphics.PointF;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrivia.phonelive.R;
import com.dalrivia.phonelive.plugin_conference.bean.ConfReport;
import com.dalrivia.phonelive.plugin_conference.bean.NetMeetingMember;
import com.dalrivia.phonelive.plugin_conference.helper.ConferenceHelper;
import com.dalrivia.phonelive.plugin_conference.manager.YHCConferenceMgr;
import com.dalrivia.phonelive.plugin_conference.manager.inter.AVATAR_TYPE;
import com.dalrivia.phonelive.plugin_conference.manager.inter.MEMBER_TYPE;
import com.yuntongxun.ecsdk.voip.video.ECOpenGlRender;
import com.yuntongxun.ecsdk.voip.video.ECOpenGlView;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.common.utils.YHSettingUtils;

/*
视频会议  其它布局 界面
 */
public class TeleSurfaceFrameLayout extends AbstractFrame implements View.OnClickListener{
	/**
	 * 用于log输出
	 */
	public static final String TAG = "LaiDian.TeleSurfaceFrameLayout";
	private TextView mNickView;
	private ECOpenGlView mOpenGlView;
	private TelVideoAvatarView mTelAvatarView;

	private ImageView member_state;

	private RelativeLayout member_rly;
	private RelativeLayout member_colrly;
	private ImageView member_fullscreen;
	private ImageView member_quit;
	private ImageView member_camer;
	private ImageView member_close;
	private ImageView member_sound;
	private TextView member_open;
	private ImageView member_forbidden;
	private TextView member_report;
	private FrameLayout frame;
	/**
	 * When true, handlerStatus hides the state icon whatever the member's state. It is read on
	 * every status update, so it takes effect at the next setEmployee or invalidateFrame.
	 */
	public boolean hideStatus;
	private TextView member_ssrc;

	private OnFrameClickListener mOnClickListener;
	
	/**
	 * Delivers the delayed single tap. dispatchOnClickListener posts message 1 300 ms after a tap,
	 * and it reaches the listener only if no second tap removed it first.
	 */
	Handler mHandle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1: 
				if (mOnClickListener != null) {
					mOnClickListener.onFrameClick(TeleSurfaceFrameLayout.this,
							mEmployee);
				}
				break;

			default:
				break;
			}
		};
	};

	/**
	 * Tells a single tap from a double tap. The first call only queues message 1 for 300 ms. A
	 * second call inside that window finds it pending and cancels it. With zoom enabled it then
	 * resets the GL view to its unzoomed bounds instead of notifying; without zoom it calls the
	 * listener at once. Example: two taps 200 ms apart with canZoom true give one setDefaultScale
	 * and no onFrameClick.
	 */
	protected void dispatchOnClickListener() {
		if (mHandle.hasMessages(1)) {
			mHandle.removeMessages(1);
			
			if(canZoom)
				setDefaultScale();
			else {
				if (mOnClickListener != null) {
					mOnClickListener.onFrameClick(this, mEmployee);
				}
			}
		} else {
			mHandle.sendEmptyMessageDelayed(1, 300);
		}
	}

	public TeleSurfaceFrameLayout(Context context) {
		super(context);
		initView();
	}

	public TeleSurfaceFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public TeleSurfaceFrameLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}


	/**
	 * Inflates the tile layout into this frame and binds its children, so every findViewById below
	 * depends on that layout. The ssrc label is hidden here once, from the setting, and
	 * setEmployee fills it only while it stays visible. The display size read at the end becomes
	 * the unzoomed video size that the zoom code scales from and clamps against.
	 */
	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.ld_tele_sub_member_layout,
                TeleSurfaceFrameLayout.this, true);
		mNickView = (TextView) this.findViewById(R.id.video_sub_surface_view_nick);
		member_ssrc = (TextView) this.findViewById(R.id.conf_memeber_ssrc_tv);
		if (!YHSettingUtils.getConfSsrc()) {
			member_ssrc.setVisibility(View.GONE);
		}
		frame =this;
		member_report = (TextView) this.findViewById(R.id.conf_member_sub_report_tv);
		member_state = (ImageView) this.findViewById(R.id.conf_running_member_state);
		mTelAvatarView = (TelVideoAvatarView) this
				.findViewById(R.id.video_sub_surface_view_2_cover);
		this.member_rly = (RelativeLayout) findViewById(R.id.conf_member_sub_report_rly);
		this.member_colrly = (RelativeLayout) findViewById(R.id.conf_member_sub_report_colrly);
		this.member_fullscreen = (ImageView) findViewById(R.id.conf_member_sub_report_fullscreen);
		this.member_quit = (ImageView) findViewById(R.id.conf_member_sub_report_quit);
		this.member_camer = (ImageView) findViewById(R.id.conf_member_sub_report_camer);
		this.member_close = (ImageView) findViewById(R.id.conf_member_sub_report_close);
		
		this.member_sound = (ImageView) findViewById(R.id.conf_member_sub_report_sound);
		this.member_forbidden = (ImageView) findViewById(R.id.conf_member_sub_report_forbidden);
		
		this.member_open = (TextView) findViewById(R.id.conf_member_sub_report_open);
		

		this.member_fullscreen.setOnClickListener(this);
		this.member_quit.setOnClickListener(this);
		this.member_camer.setOnClickListener(this);
		this.member_close.setOnClickListener(this);
		this.member_sound.setOnClickListener(this);
		this.member_forbidden.setOnClickListener(this);
		this.member_open.setOnClickListener(this);
		
		mOpenGlView = (ECOpenGlView) findViewById(R.id.gl_view);
		mOpenGlView.setAspectMode(ECOpenGlView.AspectMode.CROP);
		mOpenGlView.setGlType(ECOpenGlView.RenderType.RENDER_PREVIEW);
		
		screenWidth = getWidth(getContext());
		screenHeight = getHeight(getContext());
		videoWidth = screenWidth;
		videoHeight = screenHeight;
	}
	
	/**
	 * Display size in pixels at construction time. drag keeps the enlarged GL view's edges at or
	 * beyond it.
	 */
	private int screenWidth=0;
	private int screenHeight=0;

	/**
	 * Size of the GL view at scale 1, equal to the display size. ZoomOut caps growth at MAX_SCALE
	 * times it, ZoomIn snaps back once the view is no larger, and drag pans only while the view
	 * differs from it.
	 */
	private int videoWidth=0;
	private int videoHeight=0;


	/**
	 * 获取当前员工成员
	 * 
	 * @return
	 */
	public  NetMeetingMember getEmployee() {
		return mEmployee;
	}

	/**
	 * 设置当前员工成员
	 */
	@Override
	public void setEmployee(final NetMeetingMember employee) {
		// Stores the member and refreshes visibilities at once through invalidateFrame. The name,
		// ssrc and avatar updates are posted to run after the view's queued work. The posted task
		// returns early if the member was cleared in the meantime; otherwise it reads the employee
		// passed here. Passing null only clears the field and leaves the tile as it is.
		mEmployee = employee;
		if (mEmployee != null) {
			post(new Runnable() {
				@Override
				public void run() {
					if (mEmployee == null) {
						return;
					}
					// An empty nickname falls back to a name that ConferenceHelper builds from the
					// account.
					String name = "";
					if(!TextUtils.isEmpty(employee.getNickName()))
						name = employee.getNickName();
					else
						name = ConferenceHelper.getNickName(getContext(), employee.getAccount(), employee.getAccount(), MEMBER_TYPE.MEMBER_APP_NUM);
					if(mNickView != null)
						mNickView.setText(name);
					
					if(member_ssrc.getVisibility() != View.GONE)
						member_ssrc.setText(employee.getVideoSsrc());
					if (mTelAvatarView != null) {
						if (mTelAvatarView.mUserPhoto != null) {
							// Visitor members, or a signed-in user whose id contains "vistor", get
							// a generated default head instead of a loaded avatar.
							if (ConferenceHelper.isVistor(employee.getAccount()) || AppMgr.getUserId().contains("vistor")) {
								mTelAvatarView.mUserPhoto.setImageDrawable(YHCConferenceMgr
										.getManager().getDefaultHeadByType(
												AVATAR_TYPE.CONF_CONTROL_MEMBER,
												employee.getNickName(),
												employee.getAccount()));
							} else {
								ConferenceHelper.getAvatar(getContext(),
										mTelAvatarView.mUserPhoto,
										AVATAR_TYPE.CONF_RUNNING_MEMBER,
										employee.getAccount(), MEMBER_TYPE.MEMBER_APP_NUM);
							}
						}
						setVisibilityMode();
					}
					handlerStatus(member_state, mEmployee);
				}
			});
		}
		invalidateFrame();
	}
	
	/**
	 * Shows the icon in only one case: status not hidden, member active and not allowed to speak,
	 * where it shows the muted-speaker image. Inactive members and members who may speak get no
	 * icon. item must not be null.
	 */
	private void handlerStatus(ImageView member_state, NetMeetingMember item) {
		if(hideStatus){
			member_state.setVisibility(View.GONE);
		}else{
			member_state.setVisibility(View.VISIBLE);
			if (!item.active()) {
				member_state.setVisibility(View.GONE);
			} else {
				if (!item.canSpeaker()) {
					member_state.setImageResource(R.drawable.yh_member_close_speak);
				} else {
					member_state.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * true shows only the button that opens the panel and also hides the camera button. false
	 * hides both the open button and the panel. The panel starts closed either way.
	 */
	public void setOpenSetting(boolean flag) {
		if (flag) {
			member_open.setVisibility(View.VISIBLE);
			member_colrly.setVisibility(View.GONE);
			member_camer.setVisibility(View.GONE);
		}else {
			member_open.setVisibility(View.GONE);
			member_colrly.setVisibility(View.GONE);
			
		}
		
	}

	/**
	 * Shows the open button but removes quit, so the panel offers no quit action once opened.
	 */
	public void setOpenQuit() {
		member_open.setVisibility(View.VISIBLE);
		member_quit.setVisibility(View.GONE);
		member_colrly.setVisibility(View.GONE);
	}

	/**
	 * Puts width, height, codec, transmit bitrate and frame rate on separate lines. report must
	 * not be null.
	 */
	public void setMemberReport(final ConfReport report) {
		if(member_report != null){
			member_report.setText("width : "+report.getWidth()+"\n"+"height : "+report.getHeight()+"\n"
					                    +"codecName : "+report.getCodecName()+"\n"+"transmit : "+report.getTransmitBitraate()+"\n"
					                    +"frameRate : "+report.getFrameRate());
		}
	}

	/**
	 * False with no member; otherwise the member's own render flag.
	 */
	public boolean isRender() {
		return (mEmployee == null) ? false : mEmployee.canRender();
	}

	/**
	 * Posted, so the visibility uses the member and isShow as they stand when the task runs.
	 */
	public void init() {
		// 如果当前非渲染状态
		post(new Runnable() {

			@Override
			public void run() {

				setVisibilityMode();
			}
		});
	}
	
	/**
	 * The GL view is visible only when a member is set, that member can render, and isShow is
	 * true.
	 */
	private void setVisibilityMode(){
		if (isRender() && isShow) {
			mOpenGlView.setVisibility(View.VISIBLE);
		} else {
			mOpenGlView.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置用户昵称
	 * 
	 * @param nickName
	 */
	public void setNickName(String nickName) {
		if (mNickView != null) {
			if (!TextUtil.isEmpty(nickName)) {
				mNickView.setText(nickName);
			}
		}
	}

	/**
	 * Draws a received frame with no rotation.
	 */
	@Override
	public final void renderFrame(byte[] data, int width, int height, int len) {
		renderFrame(data, width, height, len, 0);
	}

	/**
	 * Hands the frame and rotation to the GL view's renderer, which does the drawing.
	 */
	public final void renderFrame(byte[] data, int width, int height, int len,
			int rotation) {
		ECOpenGlRender renderer = mOpenGlView.getRenderer();
		renderer.renderFrame(data, width, height, len, rotation);
	}
	
	public void setOnFrameClickListener(OnFrameClickListener listener){
		this.mOnClickListener = listener;
	}
	
	/**
	 * Receives both whole-tile taps, with the tile as view, and panel button taps, with the button
	 * as view, so implementations tell the actions apart by the view.
	 */
	public interface OnFrameClickListener {
		void onFrameClick(View view, NetMeetingMember member);
	}

	/**
	 * Open and close only swap the open button and the panel. Quit, camera, sound and forbidden
	 * are forwarded with the pressed button as view, so a listener must already be set. After
	 * forwarding, sound and forbidden each show their own icon; invalidateFrame later resets the
	 * pair from the member's speak flag. Fullscreen does nothing.
	 */
	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.conf_member_sub_report_open) {
			member_colrly.setVisibility(View.VISIBLE);
			member_open.setVisibility(View.GONE);
		} else if (id == R.id.conf_member_sub_report_close) {
			member_colrly.setVisibility(View.GONE);
			member_open.setVisibility(View.VISIBLE);
		} else if (id == R.id.conf_member_sub_report_quit) {
			mOnClickListener.onFrameClick(member_quit, mEmployee);
			member_colrly.setVisibility(View.GONE);
		} else if (id == R.id.conf_member_sub_report_camer) {
			mOnClickListener.onFrameClick(member_camer, mEmployee);
		} else if (id == R.id.conf_member_sub_report_fullscreen) {
			// 全屏按钮暂无处理
		} else if (id == R.id.conf_member_sub_report_sound) {
			mOnClickListener.onFrameClick(member_sound, mEmployee);
			member_sound.setVisibility(View.VISIBLE);
			member_forbidden.setVisibility(View.GONE);
		} else if (id == R.id.conf_member_sub_report_forbidden) {
			mOnClickListener.onFrameClick(member_forbidden, mEmployee);
			member_sound.setVisibility(View.GONE);
			member_forbidden.setVisibility(View.VISIBLE);
		}
	}


	@Override
	public ECOpenGlView getGlView() {
		return mOpenGlView;
	}

	@Override
	public void renderCapture(byte[] data, int width, int height, int len,
			int ration) {
		ECOpenGlRender renderer = mOpenGlView.getRenderer();
		renderer.renderCapture(data, width, height, len, ration);
	}

	/**
	 * Syncs the tile with the current member without posting. It sets GL visibility from isShow
	 * and the render flag, chooses the sound or forbidden icon from the speak flag, then updates
	 * the state icon. With no member it changes nothing.
	 */
	@Override
	public void invalidateFrame() {
		if (mEmployee != null) {
			mOpenGlView.setVisibility(isShow ? mEmployee.canRender() ? View.VISIBLE
					: View.GONE : View.GONE);
			if (mEmployee != null) {
				if (mEmployee.canSpeaker()) {
					member_sound.setVisibility(View.VISIBLE);
					member_forbidden.setVisibility(View.GONE);
				} else {
					member_sound.setVisibility(View.GONE);
					member_forbidden.setVisibility(View.VISIBLE);
				}
			}
			handlerStatus(member_state, mEmployee);
		}
	}
	
	
	// 放大缩小的代码
	private float beforeLenght; // 两触点距离    
	/**
	 * beforeLenght is the finger spacing at the last applied zoom step and afterLenght the spacing
	 * now. Their difference picks the step direction.
	 */
	private float afterLenght; // 两触点距离    
	double nLenStart = 0; 
	public boolean isShow = true;
    /**
     * Fraction of each edge's distance from the pinch centre added or removed per zoom step.
     */
    private static final float sfRation = 0.05f; 
	/**
	 * Full display width in pixels from the window manager's default display. getHeight does the
	 * same for height.
	 */
	public static int getWidth(Context context) { 
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics(); 
				wm.getDefaultDisplay().getMetrics(outMetrics); 
				return outMetrics.widthPixels; 
			} 	
	
	public static int getHeight(Context context) { 
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics(); 
				wm.getDefaultDisplay().getMetrics(outMetrics); 
				return outMetrics.heightPixels;
			} 	

	/**
	 * 是否之后的动作拖动事件
	 */
	public boolean canZoom=false;
	
	/**
	 * 是否支持缩放拖动
	 * */
	public void canZoomDrag(boolean flag){
		// Turns pinch and drag on or off. While off, pointer-down and move events set mode to
		// NONE, and a double tap notifies the listener instead of resetting the scale.
		canZoom=flag;
	}

	/**
	 * Records whether the GL view may be shown and applies it now. The view stays hidden without a
	 * member or when the member cannot render.
	 */
	public void isShowOpenGlView(boolean flag){
		isShow = flag;
		if(mOpenGlView!=null){
			mOpenGlView.setVisibility(flag&&mEmployee!=null&&mEmployee.canRender()?View.VISIBLE:View.GONE);
		}
	}
	
	private PointF mid = new PointF();

	/**
	 * NONE, DRAG or ZOOM. Down events set it and lifting any finger clears it.
	 */
	int mode = NONE;
	
	static final int NONE = 0;
	static final int DRAG = 1;
	static final int ZOOM = 2; 
	/**
	 * Raw screen position of the last handled down or move event, the reference for the next drag
	 * step.
	 */
	private int lastX,lastY; 
	/**
	 * Pinch midpoint in frame coordinates, set once when the pinch starts so every step of that
	 * gesture scales about the same point.
	 */
	private int cenX,cenY; 
	/**
	 * Limits as multiples of videoWidth and videoHeight.
	 */
	private static final float MAX_SCALE = 4f;
	private static final float MIN_SCALE = 1f;
	private float scale=1f;
	
	/**
	 * Puts the GL view back at the top-left with its unzoomed size.
	 */
	public void setDefaultScale(){
		setGlSurfaceView(getGlView(), 0, 0, videoWidth, videoHeight);
	}
	
	/**
	 * Returns true for every event so this frame receives the whole gesture. A first finger starts
	 * DRAG, a second finger more than 5 px away switches to ZOOM when zoom is enabled, and lifting
	 * any finger stops both. Moves then either pan or zoom the GL view.
	 */
	public boolean onTouchEvent(MotionEvent event) { 
		long t;
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
// 第一个手指触碰屏幕
		case MotionEvent.ACTION_DOWN: 
			mode = DRAG;
			lastX = (int) event.getRawX(); 
			lastY = (int) event.getRawY();
			
			if(event.getPointerCount()==2){
				beforeLenght=spacing(event);
			}
			
			mTime=System.currentTimeMillis();
			break; 
				
// 第一个手指离开屏幕
		case MotionEvent.ACTION_UP:
			mode = NONE;
			t=System.currentTimeMillis();
			if(mTime!=0&&t-mTime<300&&t-mTime>=0){
			}
			
			break; 
// 除了第一个手指离开屏幕以外的其他手指离开屏幕
		case MotionEvent.ACTION_POINTER_UP: 
			mode = NONE;                   
				break; 
// 除了第一个手指触碰屏幕以外的其他手指触碰屏幕
		case MotionEvent.ACTION_POINTER_DOWN:
			if (canZoom==false) {
				mode=NONE;
				break;
			}
			// Pinch starts only when the two fingers are more than 5 px apart. The centre is their
			// midpoint in this frame's coordinates, the same system as the GL view's edges.
			if (spacing(event) > 5f) { 
				mode = ZOOM; 
				mid = getMid(event); 
				cenX = (int) mid.x;
				cenY = (int) mid.y;
				beforeLenght = spacing(event);
			} 
			break; 
// 手指在屏幕上移动
		case MotionEvent.ACTION_MOVE: 
			if (canZoom==false) {
				mode=NONE;
				break;
			}
			if (mode == ZOOM) {
				// A zoom step needs the fingers more than 10 px apart and a change over 5 px since
				// the last step. Spreading the fingers grows the view with ZoomOut; pinching
				// shrinks it with ZoomIn. Example: spacing 200 then 208 gives +8, one growth step,
				// and 208 becomes the reference. 200 then 203 does nothing and 200 stays the
				// reference, so slow moves add up.
				if (spacing(event) > 10f) {
					afterLenght = spacing(event); 
					float gralengh = afterLenght - beforeLenght;
					if (gralengh != 0 && Math.abs(gralengh) > 5f ) {

						if (gralengh > 0) {
							if(getGlView()!=null){
								ZoomOut(getGlView(), cenX, cenY);
							}
						} else { 
							if(getGlView()!=null){
								ZoomIn(getGlView(), cenX, cenY);
							}                          
						} 
						beforeLenght = afterLenght; 
					}
				}
			} else if (mode == DRAG) {
				if(getGlView()!=null){
					// Pans by the raw movement since the previous event, then moves the reference
					// point forward.
					drag(event, getGlView(), lastX, lastY);
				}  
				
				lastX = (int) event.getRawX();
				lastY = (int) event.getRawY();
			}
			
			break;
		}
		return true; 
	}
	
	
	/** 
	 * 拖动事件 
	 */  
    private void drag(MotionEvent event,SurfaceView view,int lastX,int lastY) {  
    	
    	// Pans only while the GL view differs from its unzoomed size. The view moves by the raw
    	// finger movement, then each edge is clamped so the view still covers the screen: left and
    	// top stay at or below 0, and right and bottom reach at least the screen size. Example:
    	// width 1440 on a 1080 screen, left -100, dx 150 gives left 50, clamped to left 0 and
    	// right 1440.
    	if(view.getWidth()!=videoWidth||view.getHeight()!=videoHeight){
    		int dx = (int) event.getRawX() - lastX;  
    		int dy = (int) event.getRawY() - lastY;
    		int left = view.getLeft() + dx;
    		int top = view.getTop() + dy;  
    		int right = view.getRight() + dx;  
    		int bottom = view.getBottom() + dy;  
    		if (left > 0) {
    			left = 0;
    			right = left + view.getWidth();
    		}  
    		if (right < getWidth(getContext())) {
    			right = screenWidth;
    			left = right - view.getWidth();
    		} 
    		if (top > 0) {
    			top = 0;
    			bottom = top + view.getHeight();
    		}  
    		if (bottom < screenHeight) {  
    			bottom = screenHeight;
    			top = bottom - view.getHeight();
    		}  
    		view.layout(left, top, right, bottom); 
    	}
    	
    }  
	

    /** 
	 * 放大效果控制 
	 */  
	private void ZoomOut(GLSurfaceView view,int cenX,int cenY) {  
		// Grows the GL view about (cenX, cenY) unless either side already reaches MAX_SCALE times
		// the unzoomed size. Each edge moves outward by 5% of its distance from the centre, so the
		// point under the fingers stays put. Example: edges 0 and 1080 with cenX 540 become -27
		// and 1107. The surface keeps the unzoomed buffer size while its bounds grow.
		if (view.getWidth() >= MAX_SCALE*videoWidth||view.getHeight() >= MAX_SCALE*videoHeight) {  
			return;  
		} 
		
		
		
		int left= view.getLeft()-(int) (( cenX - view.getLeft())*sfRation);
		
		int top= view.getTop()-(int) (( cenY - view.getTop())*sfRation);
		
		int right=view.getRight()+(int) ((view.getRight()-cenX)*sfRation);
		
		int bottom=view.getBottom()+(int) ((view.getBottom()-cenY)*sfRation);
		
		
		getGlView().getHolder().setFixedSize(videoWidth, videoHeight);
		setGlSurfaceView(view,left,top,right,bottom);
	} 

	/** 
	 * 缩小效果控制 
	 */  
	private void ZoomIn(GLSurfaceView view,int cenX,int cenY) {  
		// At or below the unzoomed size on either side, the view snaps back to its unzoomed size
		// centred in this frame; with equal frame and video widths, left is (1080-1080)/2 = 0.
		// Otherwise any edge that has come inside the frame is first pushed back out to it. Each
		// edge then moves 5% of its distance toward the centre. Example: left -100 and right 1500
		// with cenX 540 give -68 and 1452.
		if (view.getWidth() <= MIN_SCALE*videoWidth||view.getHeight() <= MIN_SCALE*videoHeight) {  

			getGlView().getHolder().setFixedSize(videoWidth, videoHeight);

			int left= (frame.getWidth()-videoWidth)/2;
			int top= (frame.getHeight()-videoHeight)/2;
			int right= (left+videoWidth);
			int bottom=(top+videoHeight);

			setGlSurfaceView(view,left,top,right,bottom);
			return;  
		}    

		getGlView().getHolder().setFixedSize(videoWidth, videoHeight);

		if(view.getLeft()>0)
			view.setLeft(0);
		if(view.getTop()>0)
			view.setTop(0);
		
		if(view.getRight()<frame.getWidth())
			view.setRight(frame.getWidth());
		if(view.getBottom()<frame.getHeight())
			view.setBottom(frame.getHeight());

		int left= view.getLeft()+(int) (( cenX - view.getLeft())*sfRation);
		
		int top= view.getTop()+(int) (( cenY - view.getTop())*sfRation);
		
		int right=view.getRight()-(int) ((view.getRight()-cenX)*sfRation);
		
		int bottom=view.getBottom()-(int) ((view.getBottom()-cenY)*sfRation);
		
		setGlSurfaceView(view,left,top,right,bottom);
	}  

	/** 
	 * 多点触控时，计算最先放下的两指距离 
	 */  
	private float spacing(MotionEvent event) {  
			// Distance between pointers 0 and 1 in this frame's coordinates; 0 when fewer than two
			// pointers are down.
			float x = 0,y = 0;
			if (event.getPointerCount() > 1) {
				x = event.getX(0) - event.getX(1);
				y = event.getY(0) - event.getY(1);
			}
        return (float) Math.sqrt(x * x + y * y);  
	}  

	/** 
	 * 设置GLSurfaceView宽高、显示位置 
	 */  
	private void setGlSurfaceView(GLSurfaceView view,int left,int top,int right,int bottom) { 
		// Moves the view by setting its edges directly, without a layout request. The bounds hold
		// until this frame lays out its children again.
		view.setLeft(left);
		view.setTop(top);
		view.setRight(right);
		view.setBottom(bottom);
	}  
	/** 
	 * 多点触控时，计算最先放下的两指中心坐标 
	 */  
	private PointF getMid(MotionEvent event)  
	{   
		PointF point;

		// Needs two pointers. It is called only after spacing exceeded 5, which cannot happen with
		// one pointer.
		float midX = (event.getX(1) + event.getX(0)) / 2;  
		float midY = (event.getY(1) + event.getY(0)) / 2;  
		point=new PointF(midX, midY);
		return point;  
	}  


}
