/*
 * Base FrameLayout for one member's video view. It turns a short touch into a click through
 * dispatchOnClickListener, and asks ConferenceService to start, cancel or reset that member's
 * stream on the view that getGlView returns. Request and cancel share one retry counter, capped at
 * three attempts. obtainVideoFrameChange re-issues the same operation on a failed result. On
 * success it records whether the frame is active and clears the counter. mEmployee must be set
 * before any frame call; until then they all return at once.
 */
package com.dalrivia.phonelive.plugin_conference.view.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.dalrivia.phonelive.plugin_conference.bean.NetMeetingMember;
import com.dalrivia.phonelive.plugin_conference.conf.ConferenceService;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECMeetingManager;

/**
 * 1.可控制停止视频帧显示处理
 * <p>
 * 2.提供视频帧显示轮询机制
 */
public abstract class AbstractFrame extends FrameLayout implements IVidyoFrame {    
    
    /**
     * Time of the last ACTION_DOWN in milliseconds; it stays zero until the first press, so an UP
     * with no recorded DOWN is never a click.
     */
    protected long mTime;                                               
  
    /**
     * Member whose stream this view shows; while null, request, cancel and reset return without
     * calling the service.
     */
    protected NetMeetingMember mEmployee;                                            
    
    protected boolean isVisible = true;                               
    
    /**
     * Shared by requestFrame and cancelFrame: each counted call adds one, a success or a
     * non-adapter call resets it, and at 3 the next call resets it to 0 and gives up.
     */
    public int mRetryCounts = 0;                    
    
    public String selftag;
    
    private static final String TAG = "LaiDian.AbstractFrame";
    
    public AbstractFrame(Context context) {                           
        super(context);                                                 
    }                                                                   
                                                                        
    public AbstractFrame(Context context, AttributeSet attrs) { 
        super(context, attrs);                                         
    }                                                             
                                                                        
    public AbstractFrame(Context context, AttributeSet attrs,   
            int defStyleAttr) {                                         
        super(context, attrs, defStyleAttr);                  
    }                                                                   
                                                                        
    protected abstract void dispatchOnClickListener();             
    
    public abstract View getGlView();
    
    public boolean isVisible() {
    
        return isVisible;
    }

    public void setVisible(boolean visible) {
        this.isVisible = visible;
    }

    /**
     * 按下后300ms内抬起视为一次点击
     */                                        
    @Override                                                           
    public boolean onTouchEvent(MotionEvent event) {                    
        boolean result;                                                 
        Log.d(TAG, "event: " + event.getAction());
        // DOWN and UP are always consumed so this view keeps getting the gesture; other actions
        // fall back to FrameLayout handling.
        switch (event.getAction()) {                                    
        case MotionEvent.ACTION_DOWN: {                                
            mTime = System.currentTimeMillis();                         
            result = true;                                              
            break;                                                      
        }                                                               
        case MotionEvent.ACTION_UP: {               
            long upTime = System.currentTimeMillis();                   
            // Click only when a DOWN was recorded and the gap is 0 to 299 ms: down at 1000 and up
            // at 1250 gives 250, a click, while up at 1300 gives 300, none; a negative gap is
            // rejected.
            if (mTime != 0 && (upTime - mTime) < 300 
                    && (upTime - mTime) >= 0) {                          
                dispatchOnClickListener();                              
            }   
            result = true;                   
            break;                                                      
        }                                                               
        default:                                                         
            result = super.onTouchEvent(event);                         
        }                                                               
        return result;                                                  
    }                                                                   
    
    @Override
    public void requestFrame() {
        // Defaults to adapter mode without share frame, the path retries take.
        requestFrame(true, false);
    }
    
    public void requestFrame(boolean isAdapter) {
        requestFrame(isAdapter, false);
    }
    
    /**
     * At a count of 3 it logs, resets to 0 and returns, so the following call starts a fresh
     * cycle; the count is raised before the manager and enableFrame checks, so those failures also
     * use an attempt.
     */
    public void requestFrame(boolean isAdapter, boolean isShareFrame) {
        if(null == mEmployee) {
            return;
        }
        if(mRetryCounts >= 3) {
            Log.e(TAG, "requestFrame retryCounts " + mRetryCounts);
            mRetryCounts = 0;
            return;
        } 
        mRetryCounts++;
        ECMeetingManager mgr = ECDevice.getECMeetingManager();
        if(null == mgr) {
            Log.e(TAG, "requestFrame fail mgr null");
            return;
        }
        // A member whose enableFrame is false gets no service call.
        if(null == mEmployee || !mEmployee.enableFrame()) {
            Log.e(TAG, "requestFrame fail ");
            return;
        } 
        // A non-adapter request clears the counter and marks the frame active at once, before any
        // result; adapter requests leave mFrameActivate to obtainVideoFrameChange.
        if(!isAdapter) {
            mRetryCounts = 0;
            this.mFrameActivate = true;
        } 
        ConferenceService.startRequestFrame(mEmployee, getGlView(),  isAdapter, isShareFrame);
    }
    
    @Override
    public void resetFrame() {
        if(null == mEmployee) {
            Log.e(TAG, "resetFrame fail ");
            return;
        } 
        // Unlike request and cancel, this neither reads nor changes the retry counter.
        ConferenceService.resetMemberVideoSSRC(mEmployee, getGlView());
    }
    
    /**
     * True after a non-adapter request, false after a non-adapter cancel, and set to isRequest by
     * a successful callback.
     */
    public boolean mFrameActivate;
    @Override
    public boolean isFrameActivate() {
        return this.mFrameActivate;
    }
    
    @Override
    public void cancelFrame() {
        cancelFrame(true);
    }
    
    public void cancelFrame(boolean isAdapter) {
        cancelFrame(isAdapter, false);
    }
    
    /**
     * Uses the same counter as requestFrame, so failed requests and cancels add up toward one cap;
     * no manager or enableFrame check comes before the service call.
     */
    public void cancelFrame(boolean isAdapter, boolean isShareFrame) {
        if(null == mEmployee) {
            return;
        }
        if(mRetryCounts >= 3) {
            Log.e(TAG, "cancelFrame retryCounts " + mRetryCounts);
            mRetryCounts = 0;
            return;
        } 
        mRetryCounts++;
        // A non-adapter cancel clears the counter and marks the frame inactive right away.
        if(!isAdapter) {
            mRetryCounts = 0;
            this.mFrameActivate = false;
        } 
        ConferenceService.cancelRequestFrame(mEmployee, isAdapter, isShareFrame);
    }
    
    /**
     * @param result 取流回调通知
     * */
    @Override
    public void obtainVideoFrameChange(boolean isRequest, boolean result, String workNumber) {
        Log.i(TAG, " obtainVideoFrameChange account " + workNumber + " , Result " + result);
        // On failure the no-arg overload retries in adapter mode, raising the counter each time:
        // from 0, three failed retries bring it to 3, and the fourth call is dropped with the
        // counter back at 0.
        if(!result) {
            if(isRequest) {
                Log.e(TAG, " retryRequestFrame account " + workNumber);
                requestFrame();
            } else {
                Log.e(TAG, " retryCancelFrame account " + workNumber);
                cancelFrame();
            }
            return;
        }
        
        // Success stores the state the operation reached and clears the counter for the next
        // cycle.
        this.mFrameActivate = isRequest;
        mRetryCounts = 0;
    }                                     
                                                                        
}
