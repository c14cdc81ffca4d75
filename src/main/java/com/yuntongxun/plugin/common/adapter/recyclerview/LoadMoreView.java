/*
 * Footer view that inflates a layout holding a loading panel, an empty panel and a click-to-load
 * panel inside a root layout, and shows one of them according to the mode passed to switchMode. A
 * tap on the click-to-load panel is passed on to the registered OnClickLoadMoreListener, if there
 * is one. Mode constants start at 1, and MODE_NONE hides the whole root.
 */
package com.yuntongxun.plugin.common.adapter.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.yuntongxun.plugin.common.R;

public class LoadMoreView extends RelativeLayout {

    /**
     * 不显示此View
     */
    public static final int MODE_NONE = 1;

    /**
     * 显示加载动画
     */
    public static final int MODE_LOAD = 2;

    /**
     * 显示空View
     */
    public static final int MODE_EMPTY = 3;

    /**
     * 手动点击加载数据
     */
    public static final int MODE_CLICK_LOAD = 4;
    private Context mContext;

    public RelativeLayout rootLayout;
    private LinearLayout loadingLayout;
    private RelativeLayout emptyLayout;
    private LinearLayout clickLoadingLayout;

    private OnClickLoadMoreListener clickLoadMoreListener;

    public LoadMoreView(Context context) {
        this(context, null);
    }

    public LoadMoreView(Context context, AttributeSet attrs) {
        // Passes -1 as the default style attribute to the three-argument constructor.
        this(context, attrs, -1);
    }

    public LoadMoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView(){
        // Inflating with this view as the attached parent is what lets the findViewById calls
        // below find the panels, so those calls must come after inflation.
        LayoutInflater.from(mContext).inflate(R.layout.load_more_view, this, true);

        rootLayout = findViewById(R.id.rootLayout);
        loadingLayout = findViewById(R.id.loading_layout);
        emptyLayout = findViewById(R.id.empty_layout);
        clickLoadingLayout = findViewById(R.id.click_loading_layout);
        clickLoadingLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so it can be set after the view is built,
                // and a tap with no listener set does nothing.
                if (clickLoadMoreListener != null){
                    clickLoadMoreListener.onClickLoadMore();
                }
            }
        });
    }

    /**
     * Each visible mode sets all three panels so that exactly one shows; for example, MODE_EMPTY
     * after MODE_LOAD hides loading and shows empty. Unknown values leave every visibility
     * unchanged.
     */
    public void switchMode(int mode){
        switch (mode){
            case MODE_NONE:
                // Only the root is hidden and the panels keep their last state, which has no
                // effect later because every visible mode sets all three panels again.
                rootLayout.setVisibility(GONE);
                break;
            case MODE_LOAD:
                rootLayout.setVisibility(VISIBLE);
                loadingLayout.setVisibility(VISIBLE);
                emptyLayout.setVisibility(GONE);
                clickLoadingLayout.setVisibility(GONE);
                break;
            case MODE_EMPTY:
                rootLayout.setVisibility(VISIBLE);
                loadingLayout.setVisibility(GONE);
                emptyLayout.setVisibility(VISIBLE);
                clickLoadingLayout.setVisibility(GONE);
                break;
            case MODE_CLICK_LOAD:
                rootLayout.setVisibility(VISIBLE);
                loadingLayout.setVisibility(GONE);
                emptyLayout.setVisibility(GONE);
                clickLoadingLayout.setVisibility(VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * 设置点击加载更多监听
     * @param clickLoadMoreListener
     */
    public void setClickLoadMoreListener(OnClickLoadMoreListener clickLoadMoreListener) {
        this.clickLoadMoreListener = clickLoadMoreListener;
    }

    /**
     * 点击加载监听回调
     */
    public interface OnClickLoadMoreListener{
        void onClickLoadMore();
    }
}
