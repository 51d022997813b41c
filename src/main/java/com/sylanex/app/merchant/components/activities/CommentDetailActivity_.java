/*
 * Subclass that carries out setup and threading for CommentDetailActivity using AndroidAnnotations
 * helpers. onCreate injects the image loader and CommentService and reads the commentId extra.
 * setContentView then notifies onViewChanged, which finds every view, attaches the click handlers
 * and calls initTitle to start the first load. The request methods are moved onto
 * BackgroundExecutor threads, while the starters and result handlers are posted to the main thread
 * through UiThreadExecutor. As a result, service calls stay off the main thread and views are only
 * touched on it. CommentDetailIntentBuilder opens this screen for a given comment id.
 */
package com.sylanex.app.merchant.components.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylanex.app.merchant.R;
import com.sylanex.app.merchant.service.remote.CommentDataProvider;
import com.sylanex.app.merchant.entities.BaseEntity;
import com.sylanex.app.merchant.entities.account.CommentDetailEntity;
import com.sylanex.app.merchant.entities.account.CommentManageListEntity;
import com.sylanex.app.merchant.utils.AppDrawableHelper;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CommentDetailActivity_
    extends CommentDetailActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this activity. Each setContentView fires it, so onViewChanged runs after
     * every new layout.
     */
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    /**
     * Entry point for callers. It returns a builder whose intent targets this class.
     */
    public static CommentDetailActivity_.CommentDetailIntentBuilder intentBuilder(Context context) {
        return new CommentDetailActivity_.CommentDetailIntentBuilder(context);
    }

    /**
     * Must run before super.onCreate and before the layout is set. The layout leads to
     * onViewChanged and then loadComment, which needs commentService and commentId.
     */
    private void injectDependencies(Bundle savedInstanceState) {
        // Registers this activity with whichever notifier is current. onCreate swaps in
        // viewNotifier first, so the registration lands on it.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        imageLoader = AppDrawableHelper.getInstance(this);
        commentService = CommentDataProvider.getInstance(this);
        readIntentExtras();
    }

    private void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // Without this extra, commentId keeps its current value, which is 0 on first creation.
            if (extras_.containsKey("commentId")) {
                commentId = extras_.getInt("commentId");
            }
        }
    }

    @Override
    void onDeleteResult(final BaseEntity entity) {
        // Posts the base handler to the main thread with no delay, because the delete response
        // arrives on the background thread used by requestDelete.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                CommentDetailActivity_.super.onDeleteResult(entity);
            }
        }
        , 0);
    }

    @Override
    void showComment(final CommentDetailEntity entity) {
        // Posted to the main thread because requestComment calls this from its background thread.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                CommentDetailActivity_.super.showComment(entity);
            }
        }
        , 0);
    }

    @Override
    void sendReply(final CommentManageListEntity entity) {
        // Posted to the main thread like the other starters, so the dialog is shown there before
        // requestReply leaves the main thread.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                CommentDetailActivity_.super.sendReply(entity);
            }
        }
        , 0);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is looked up by id in the new layout. A view missing from the layout leaves
        // its field null.
        layout_rightcontainer = ((FrameLayout) hasViews.internalFindViewById(R.id.layout_rightcontainer));
        layout_leftcontainer = ((FrameLayout) hasViews.internalFindViewById(R.id.layout_leftcontainer));
        tv_title = ((TextView) hasViews.internalFindViewById(R.id.tv_title));
        textview_nickname = ((TextView) hasViews.internalFindViewById(R.id.textview_nickname));
        textview_date = ((TextView) hasViews.internalFindViewById(R.id.textview_date));
        textview_commentcontent = ((TextView) hasViews.internalFindViewById(R.id.textview_commentcontent));
        textview_replycontent = ((TextView) hasViews.internalFindViewById(R.id.textview_replycontent));
        textview_sendcontent = ((TextView) hasViews.internalFindViewById(R.id.textview_sendcontent));
        textview_deletecomment = ((TextView) hasViews.internalFindViewById(R.id.textview_deletecomment));
        imageview_userheadimage = ((ImageView) hasViews.internalFindViewById(R.id.imageview_userheadimage));
        imageview_stars_1 = ((ImageView) hasViews.internalFindViewById(R.id.imageview_stars_1));
        imageview_stars_2 = ((ImageView) hasViews.internalFindViewById(R.id.imageview_stars_2));
        imageview_stars_3 = ((ImageView) hasViews.internalFindViewById(R.id.imageview_stars_3));
        imageview_stars_4 = ((ImageView) hasViews.internalFindViewById(R.id.imageview_stars_4));
        imageview_stars_5 = ((ImageView) hasViews.internalFindViewById(R.id.imageview_stars_5));
        gridview_image = ((GridView) hasViews.internalFindViewById(R.id.gridview_image));
        layout_merchantreply = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_merchantreply));
        layout_sendcomment = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_sendcomment));
        view_send = ((View) hasViews.internalFindViewById(R.id.view_send));
        editetext_sendcontent = ((EditText) hasViews.internalFindViewById(R.id.editetext_sendcontent));
        // Listeners are attached only when the view exists, so a layout without one of these views
        // does not fail here.
        if (textview_deletecomment!= null) {
            textview_deletecomment.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    CommentDetailActivity_.this.textview_deletecomment();
                }
            }
            );
        }
        if (textview_sendcontent!= null) {
            textview_sendcontent.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    CommentDetailActivity_.this.textview_sendcontent();
                }
            }
            );
        }
        if (gridview_image!= null) {
            // The grid item position is passed directly to previewImage as the start index.
            gridview_image.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    CommentDetailActivity_.this.previewImage(position);
                }
            }
            );
        }
        // Runs last, after all fields and listeners are set, because initTitle goes on to
        // initViews and the first load.
        CommentDetailActivity_.this.initTitle();
    }

    @Override
    void onReplyResult(final BaseEntity entity) {
        // Posted to the main thread because the reply response arrives on the background thread
        // used by requestReply.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                CommentDetailActivity_.super.onReplyResult(entity);
            }
        }
        , 0);
    }

    @Override
    void requestReply(final CommentManageListEntity entity) {
        // Background task with id "CommentDetailActivity", no delay and an empty serial. Any
        // Throwable from the service call is passed to the default uncaught exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("CommentDetailActivity", 0, "") {

            @Override
            public void execute() {
                try {
                    CommentDetailActivity_.super.requestReply(entity);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast to the type the caller expects. A mismatched id shows up as a
        // ClassCastException at the assignment.
        return ((T) findViewById(id));
    }

    @Override
    void deleteReply(final int replyId) {
        // Posted to the main thread so the loading dialog is shown there before requestDelete
        // moves off it.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                CommentDetailActivity_.super.deleteReply(replyId);
            }
        }
        , 0);
    }

    @Override
    void requestDelete(final int replyId) {
        // Same pattern as requestReply, except this task is queued with an empty id.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    CommentDetailActivity_.super.requestDelete(replyId);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    void loadComment(final int id) {
        // Posted to the main thread because loadComment is also called from result handlers that
        // follow background work.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                CommentDetailActivity_.super.loadComment(id);
            }
        }
        , 0);
    }

    @Override
    void requestComment(final int id) {
        // Runs the comment fetch in the background under the same task id as requestReply.
        // showComment then posts the result back to the main thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("CommentDetailActivity", 0, "") {

            @Override
            public void execute() {
                try {
                    CommentDetailActivity_.super.requestComment(id);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes viewNotifier current while dependencies are injected, then restores the previous
        // notifier so other activities are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers onViewChanged and, through it, the first loadComment.
        setContentView(R.layout.layout_act_comment_detail);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A new intent re-reads commentId but does not reload. The next load uses the new id.
        readIntentExtras();
    }

    public static class CommentDetailIntentBuilder
        extends ActivityIntentBuilder<CommentDetailActivity_.CommentDetailIntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public CommentDetailIntentBuilder(Context context) {
            super(context, CommentDetailActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Chooses how to start the screen: the support fragment first, then the platform
            // fragment with lastOptions, then the context as an Activity. A non-Activity context
            // falls back to startActivity, which returns no result.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Stores the id under "commentId", the same key that readIntentExtras reads, and returns
         * the builder for chaining.
         */
        public CommentDetailActivity_.CommentDetailIntentBuilder setCommentId(int commentId) {
            return super.extra("commentId", commentId);
        }

    }

}
