/*
 * Wires up the comment-management screen around its parent class: it creates the comment data
 * provider, binds the layout's views once content is set, and sends each list call to the right
 * thread. `onCreate` installs this instance's notifier before `initDependencies`, so the listener
 * registration lands there, and restores the previous notifier before `setContentView`.
 * `setContentView` then fires `onViewChanged`, which binds the fields and calls `initTitle`.
 * `requestList` runs off the main thread, while `showList` and `loadList` go back through the UI
 * thread executor so they can touch views. `IntentBuilder` launches the screen from a support
 * fragment, a framework fragment, an activity or a plain context.
 */
package com.sylanex.app.merchant.components.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sylanex.app.merchant.R;
import com.sylanex.app.merchant.service.remote.CommentDataProvider;
import com.sylanex.app.merchant.entities.BasePagingModel;
import com.sylanex.app.merchant.entities.account.CommentManageListEntity;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CommentManageActivity_ extends CommentManageActivity implements HasViews, OnViewChangedListener {

    /**
     * Holds this activity's view listener and is notified by every `setContentView` overload,
     * which is what triggers view binding.
     */
    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

    public static CommentManageActivity_.IntentBuilder intentBuilder(Context context) {
        return new CommentManageActivity_.IntentBuilder(context);
    }

    /**
     * Runs before `super.onCreate`, so `commentService` already exists when the parent's creation
     * code runs. While `onCreate` has `viewInjector` installed as the current notifier, the
     * registration goes to this instance.
     */
    private void initDependencies(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        commentService = CommentDataProvider.getInstance(this);
    }

    @Override
    void showList(final BasePagingModel<CommentManageListEntity> model) {
        // Hands the parent's `showList` to the UI thread executor with no delay, so the list views
        // are updated on the main thread even when the call comes from the background
        // `requestList`.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CommentManageActivity_.super.showList(model);
            }
        }, 0);

    }

    // Binds the layout's views once the content view has been set
    @Override
    public void onViewChanged(HasViews finder) {
        this.layout_leftcontainer = ((FrameLayout) finder.internalFindViewById(R.id.layout_leftcontainer));
        this.layout_rightcontainer = ((FrameLayout) finder.internalFindViewById(R.id.layout_rightcontainer));
        this.ptrclassicframelayout_refresh = ((PtrClassicFrameLayout) finder.internalFindViewById(R.id.ptrclassicframelayout_refresh));
        this.tv_title = ((TextView) finder.internalFindViewById(R.id.tv_title));
        this.textview_text = ((TextView) finder.internalFindViewById(R.id.textview_text));
        this.list_comment = ((ListView) finder.internalFindViewById(R.id.list_comment));
        this.noorderImage = ((ImageView) finder.internalFindViewById(R.id.imageview_backgroud));
        // Called only after every field above is bound, so the title setup can rely on the bound
        // views.
        initTitle();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // `replaceNotifier` returns the notifier that was current before. It is put back once
        // `super.onCreate` returns, so only registrations made during this window go to
        // `viewInjector`.
        OnViewChangedNotifier lastViewInjector = OnViewChangedNotifier.replaceNotifier(viewInjector);
        initDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(lastViewInjector);
        // Set after the notifier has been restored; this call notifies `viewInjector`, which runs
        // `onViewChanged` and binds the views.
        setContentView(R.layout.layout_act_comment_manage);
    }

    @Override
    void loadList() {
        // As with `showList`, the parent's `loadList` is posted to the UI thread executor with no
        // delay.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CommentManageActivity_.super.loadList();
            }
        }, 0);

    }

    @Override
    void requestList() {
        // Runs the parent's network request as a `BackgroundExecutor` task so the main thread is
        // not blocked; results come back through the UI-thread overrides.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    CommentManageActivity_.super.requestList();
                } catch (Throwable e) {
                    // Any throwable from the request is passed to the process-wide default
                    // handler, the same path an uncaught crash on that thread would take.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies after the base call, so views are bound however the content is
        // supplied.
        viewInjector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewInjector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewInjector.notifyViewChanged(this);
    }

    public static class IntentBuilder extends ActivityIntentBuilder<CommentManageActivity_.IntentBuilder> {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, CommentManageActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent, lastOptions);
                }

            }

            return new PostActivityStarter(context);
        }

    }

}
