// Stand-in for ultra-ptr (in.srain.cube, load-more variant): what a PtrFrameLayout asks before and tells on a pull-down refresh.
package in.srain.cube.views.ptr;

import android.view.View;

public interface PtrHandler {
    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    void onRefreshBegin(PtrFrameLayout frame);
}
