// Stands in for the pull-to-refresh library's layout (a small working replacement): a drag down while the
// content cannot scroll up refreshes, a drag up while it cannot scroll down loads more. The header and
// footer lie over the content while their action runs.
package com.scwang.smart.refresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int touchSlop;
    private final float triggerDistance;
    private View header, footer;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean busy;
    private float downY;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = 48 * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Only a ClassicsHeader is accepted here, while the real layout takes any refresh header.
     */
    public SmartRefreshLayout setRefreshHeader(ClassicsHeader header) {
        this.header = place(this.header, header, Gravity.TOP);
        return this;
    }

    public SmartRefreshLayout setRefreshFooter(ClassicsFooter footer) {
        this.footer = place(this.footer, footer, Gravity.BOTTOM);
        return this;
    }

    private View place(View old, View view, int gravity) {
        removeView(old);
        view.setVisibility(GONE);
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
        return view;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        }
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && canPull(event.getY() - downY, touchSlop);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            // Nothing moves while the finger is down: the whole drag is judged once, on release.
            // The real layout pulls the header and content along with the finger as the drag goes
            // on.
            onDragged(event.getY() - downY);
        }
        return true;
    }

    /** A finished drag of dy pixels (down is positive): far enough starts a refresh or a load-more. */
    void onDragged(float dy) {
        if (!canPull(dy, triggerDistance)) {
            return;
        }
        busy = true;
        if (dy > 0) {
            setShown(header, true);
            refreshListener.onRefresh(this);
        } else {
            setShown(footer, true);
            loadMoreListener.onLoadMore(this);
        }
    }

    private boolean canPull(float dy, float minDistance) {
        if (busy || Math.abs(dy) < minDistance) {
            return false;
        }
        View content = null;
        for (int i = 0; i < getChildCount() && content == null; i++) {
            View child = getChildAt(i);
            content = child == header || child == footer ? null : child;
        }
        int direction = dy > 0 ? -1 : 1;
        boolean atEdge = content == null || !content.canScrollVertically(direction);
        return atEdge && (dy > 0 ? refreshListener != null : loadMoreListener != null);
    }

    private void setShown(View view, boolean shown) {
        if (view != null) {
            view.setVisibility(shown ? VISIBLE : GONE);
        }
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        handler.postDelayed(() -> {
            setShown(header, false);
            busy = false;
        }, delayed);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed) {
        handler.postDelayed(() -> {
            setShown(footer, false);
            busy = false;
        }, delayed);
        return this;
    }
}
