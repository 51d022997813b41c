// Stand-in for ultra-ptr (in.srain.cube, load-more variant): pulling the content down at its top refreshes, pulling it up at its end loads more.
package in.srain.cube.views.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class PtrFrameLayout extends ViewGroup {
    View mContent;
    View mHeaderView;
    View mFooterView;
    private PtrHandler mPtrHandler;
    int mOffset;            // > 0: pulled down, header shown; < 0: pulled up, footer shown
    boolean mPullDown;
    boolean mLoading;       // refreshing or loading more until refreshComplete()
    private boolean mDragging;
    private float mDownY;
    private int mTouchSlop;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setPtrHandler(PtrHandler ptrHandler) {
        mPtrHandler = ptrHandler;
    }

    public void refreshComplete() {
        mLoading = false;
        moveTo(0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeaderView && child != mFooterView) mContent = child;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(width, child == mContent ? MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l, height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int top = child == mHeaderView ? mOffset - child.getMeasuredHeight() : child == mFooterView ? height + mOffset : mOffset;
            child.layout(0, top, width, top + child.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mDragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !mDragging) {
            startDrag(ev.getY() - mDownY);
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (!mDragging) startDrag(dy);
                // The drag is halved here, where the library applies a configurable resistance
                // that defaults to 1.7.
                if (mDragging) moveTo(mPullDown ? (int) Math.max(0, dy / 2) : (int) Math.min(0, dy / 2));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) release();
                mDragging = false;
                break;
        }
        return true;
    }

    // a drag starts once it passes the touch slop and the handler allows a refresh (down) or a load-more (up)
    private void startDrag(float dy) {
        if (mLoading || mPtrHandler == null || Math.abs(dy) < mTouchSlop) return;
        mPullDown = dy > 0;
        mDragging = mPullDown ? mPtrHandler.checkCanDoRefresh(this, mContent, mHeaderView)
                : mPtrHandler instanceof PtrDefaultHandler2
                && ((PtrDefaultHandler2) mPtrHandler).checkCanDoLoadMore(this, mContent, mFooterView);
    }

    // released past the header's (or footer's) height: refresh or load more, else spring back
    private void release() {
        int threshold = threshold();
        // The library's default refresh point is 1.2 times the header height; this stub triggers
        // at exactly the header or footer height.
        if (Math.abs(mOffset) < threshold) {
            moveTo(0);
            return;
        }
        mLoading = true;
        moveTo(mPullDown ? threshold : -threshold);
        if (mPullDown) mPtrHandler.onRefreshBegin(this);
        else ((PtrDefaultHandler2) mPtrHandler).onLoadMoreBegin(this);
    }

    int threshold() {
        View view = mPullDown ? mHeaderView : mFooterView;
        return view != null && view.getMeasuredHeight() > 0 ? view.getMeasuredHeight()
                : (int) (60 * getResources().getDisplayMetrics().density);
    }

    /**
     * Unlike the library, which animates the content back with a scroller, this stub jumps
     * straight to the new offset, so release and refreshComplete snap without motion.
     */
    void moveTo(int offset) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).offsetTopAndBottom(offset - mOffset);
        }
        mOffset = offset;
        invalidate();
    }
}
