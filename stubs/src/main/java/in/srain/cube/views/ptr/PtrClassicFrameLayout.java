// Stand-in for ultra-ptr (in.srain.cube, load-more variant): a PtrFrameLayout with a text header and footer telling the pull state and the last update time.
package in.srain.cube.views.ptr;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class PtrClassicFrameLayout extends PtrFrameLayout {
    private String mLastUpdateTimeKey;
    private String mLastUpdateTimeFooterKey;

    public PtrClassicFrameLayout(Context context) {
        this(context, null);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mHeaderView = createText(context);
        mFooterView = createText(context);
        addView(mHeaderView);
        addView(mFooterView);
    }

    private static TextView createText(Context context) {
        TextView view = new TextView(context);
        int padding = (int) (15 * context.getResources().getDisplayMetrics().density);
        view.setPadding(0, padding, 0, padding);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    public void setLastUpdateTimeKey(String key) {
        mLastUpdateTimeKey = key;
        mLastUpdateTimeFooterKey = key;
    }

    public void setLastUpdateTimeFooterKey(String key) {
        mLastUpdateTimeFooterKey = key;
    }

    private SharedPreferences prefs() {
        return getContext().getSharedPreferences("cube_ptr_classic_last_update", Context.MODE_PRIVATE);
    }

    @Override
    public void refreshComplete() {
        String key = mPullDown ? mLastUpdateTimeKey : mLastUpdateTimeFooterKey;
        if (mLoading && key != null) prefs().edit().putLong(key, System.currentTimeMillis()).apply();
        super.refreshComplete();
    }

    @Override
    void moveTo(int offset) {
        super.moveTo(offset);
        String text = mLoading ? (mPullDown ? "正在刷新..." : "正在加载...")
                : Math.abs(offset) >= threshold() ? (mPullDown ? "松开刷新" : "松开加载更多")
                : (mPullDown ? "下拉刷新" : "上拉加载更多");
        String key = mPullDown ? mLastUpdateTimeKey : mLastUpdateTimeFooterKey;
        long time = key == null ? -1 : prefs().getLong(key, -1);
        // The library's classic header shows the last update as a relative time, such as minutes
        // ago; this stub prints the absolute date and time instead.
        if (time > 0) text += "\n上次更新: " + DateFormat.format("yyyy-MM-dd HH:mm", time);
        ((TextView) (mPullDown ? mHeaderView : mFooterView)).setText(text);
    }
}
