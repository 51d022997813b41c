/*
 * Subclass of CaseEditActivity that injects services, reads the caseId extra, binds views once the
 * layout is set, and assigns each overridden method a thread. View-facing methods such as
 * bindCase, showTags, onUploadResult and refreshImages are handed to the UI thread through
 * UiThreadExecutor. Loading, image and upload work such as loadCaseById, fetchTags,
 * addImagesFromPaths and submitCase runs through BackgroundExecutor. onCreate installs this
 * instance's notifier, injects, calls the parent onCreate, restores the previous notifier and then
 * sets the layout, which triggers onViewChanged to look up views, attach listeners and call
 * initPage then initViews. The nested CaseEditIntentBuilder starts this screen with an optional
 * caseId extra.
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

import com.sylanex.app.merchant.merchant.MerchantApiProvider;
import com.sylanex.app.merchant.entities.BaseEntity;
import com.sylanex.app.merchant.entities.ImageCacheEntity;
import com.sylanex.app.merchant.entities.merchant.CaseItemEntity;
import com.sylanex.app.merchant.utils.AppDrawableHelper;
import com.sylanex.app.merchant.utils.ApplicationContextHolder;
import com.sylanex.app.merchant.utils.HttpUploadManager;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CaseEditActivity_
    extends CaseEditActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds this activity as its view-change listener; each setContentView overload calls
     * notifyViewChanged on it, so onViewChanged runs after every layout is set.
     */
    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

    /**
     * Copies the int extra keyed "caseId" into caseId only when the intent has extras and that key
     * is present; in every other case caseId keeps its current value.
     */
    private void readCaseIdExtra() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("caseId")) {
                this.caseId = extras_.getInt("caseId");
            }
        }
    }

    /**
     * Entry point for starting this screen; callers chain setCaseId and startForResult on the
     * returned builder.
     */
    public static CaseEditActivity_.CaseEditIntentBuilder intentBuilder(Context context) {
        return new CaseEditActivity_.CaseEditIntentBuilder(context);
    }

    /**
     * Runs before the parent onCreate, so the service fields and caseId are already set when it
     * runs; registration attaches this activity to whichever notifier onCreate has just made
     * current.
     */
    private void injectServices(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        bitmapManager = ApplicationContextHolder.getInstance(this);
        imageLoader = AppDrawableHelper.getInstance(this);
        caseService = MerchantApiProvider.getInstance(this);
        fileUploader = HttpUploadManager.getInstance(this);
        readCaseIdExtra();
    }

    @Override
    void refreshImages() {
        // Hands the parent's work to the UI thread with an empty id and zero delay, so background
        // tasks can call this to touch views.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                CaseEditActivity_.super.refreshImages();
            }
        }, 0);
    }

    @Override
    void onUploadResult(final BaseEntity result) {
        // result is captured as final so the runnable can still pass it to the parent after this
        // method has returned.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                CaseEditActivity_.super.onUploadResult(result);
            }
        }, 0);
    }

    @Override
    void bindCase(final CaseItemEntity item) {
        // Binds the loaded case on the UI thread, so loadCaseById can call it from its background
        // task.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                CaseEditActivity_.super.bindCase(item);
            }
        }, 0);
    }

    @Override
    void showTags(final List<String> tags) {
        // Tags are shown on the UI thread, so fetchTags can deliver them from the background.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                CaseEditActivity_.super.showTags(tags);
            }
        }, 0);
    }

    /**
     * Looks up every view field by id, then attaches listeners only to views that were found, so a
     * layout without one of these ids leaves that field null and skips its listener. initPage and
     * initViews run last, so both see bound fields.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        leftContainer = ((FrameLayout) hasViews.internalFindViewById(com.sylanex.app.merchant.R.id.layout_leftcontainer));
        saveButton = ((FrameLayout) hasViews.internalFindViewById(com.sylanex.app.merchant.R.id.layout_rightcontainer));
        imageContainer = ((FrameLayout) hasViews.internalFindViewById(com.sylanex.app.merchant.R.id.layout_imageheader));
        titleView = ((TextView) hasViews.internalFindViewById(com.sylanex.app.merchant.R.id.tv_title));
        titleInput = ((EditText) hasViews.internalFindViewById(com.sylanex.app.merchant.R.id.edittext_title));
        sceneInput = ((EditText) hasViews.internalFindViewById(com.sylanex.app.merchant.R.id.edittext_secene));
        tagsInput = ((EditText) hasViews.internalFindViewById(com.sylanex.app.merchant.R.id.edittext_tags));
        contentInput = ((EditText) hasViews.internalFindViewById(com.sylanex.app.merchant.R.id.edittext_content));
        priceInput = ((EditText) hasViews.internalFindViewById(com.sylanex.app.merchant.R.id.edittext_price));
        placeInput = ((EditText) hasViews.internalFindViewById(com.sylanex.app.merchant.R.id.edittext_place));
        themeInput = ((EditText) hasViews.internalFindViewById(com.sylanex.app.merchant.R.id.edittext_theme));
        packageContentInput = ((EditText) hasViews.internalFindViewById(com.sylanex.app.merchant.R.id.edittext_packagecontent));
        headerImage = ((ImageView) hasViews.internalFindViewById(com.sylanex.app.merchant.R.id.imageview_header));
        showToggle = ((ImageView) hasViews.internalFindViewById(com.sylanex.app.merchant.R.id.imageview_open));
        extraImage = ((ImageView) hasViews.internalFindViewById(com.sylanex.app.merchant.R.id.imageview_title));
        detailGrid = ((GridView) hasViews.internalFindViewById(com.sylanex.app.merchant.R.id.gridview_images));
        footerLayout = ((LinearLayout) hasViews.internalFindViewById(com.sylanex.app.merchant.R.id.layout_taghotlable));
        tagLayout = ((TagFlowLayout) hasViews.internalFindViewById(com.sylanex.app.merchant.R.id.taglayout_hotlable));
        if (showToggle!= null) {
            showToggle.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CaseEditActivity_.this.toggleShow();
                }

            }


            );
        }
        if (imageContainer!= null) {
            imageContainer.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CaseEditActivity_.this.pickHeaderImage();
                }

            }


            );
        }
        if (sceneInput!= null) {
            sceneInput.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CaseEditActivity_.this.showScenePicker();
                }

            }


            );
        }
        if (detailGrid!= null) {
            detailGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Casts the adapter's item at the tapped position to ImageCacheEntity, so the
                    // grid's adapter must hold those entities or the tap throws
                    // ClassCastException.
                    CaseEditActivity_.this.onImageItemClicked(((ImageCacheEntity) parent.getAdapter().getItem(position)));
                }

            }


            );
        }
        initPage();
        initViews();
    }

    @Override
    void addImagesFromPaths(final List<String> paths) {
        // Runs the parent's image import off the UI thread as a task with id "CaseEditActivity",
        // no delay and an empty serial string.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("CaseEditActivity", 0, "") {


            @Override
            public void execute() {
                try {
                    CaseEditActivity_.super.addImagesFromPaths(paths);
                } catch (Throwable e) {
                    // Any Throwable from the background work is passed to the default
                    // uncaught-exception handler for the current thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    void setHeaderImage(final String path) {
        // The header image is prepared in the background; finishHeaderImage is the UI-thread
        // counterpart.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("CaseEditActivity", 0, "") {


            @Override
            public void execute() {
                try {
                    CaseEditActivity_.super.setHeaderImage(path);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    void addDetailImage(final String path) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("CaseEditActivity", 0, "") {


            @Override
            public void execute() {
                try {
                    CaseEditActivity_.super.addDetailImage(path);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    void showProgressMessage(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                CaseEditActivity_.super.showProgressMessage(message);
            }
        }, 0);
    }

    /**
     * Returns findViewById's result cast to whatever type the caller expects; a wrong type shows
     * up as ClassCastException at the caller's assignment, and an unknown id gives null.
     */
    @SuppressWarnings({
        "unchecked",
        "TypeParameterUnusedInFormals"
    })
    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    void loadCaseById(final int id) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("CaseEditActivity", 0, "") {


            @Override
            public void execute() {
                try {
                    CaseEditActivity_.super.loadCaseById(id);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    /**
     * Order matters: the notifier is swapped in before injectServices so registration reaches
     * viewHelper, and it is restored after the parent onCreate; setContentView comes last, so
     * onViewChanged and initPage already have injected services and caseId.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousViewHelper = OnViewChangedNotifier.replaceNotifier(viewHelper);
        injectServices(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousViewHelper);
        setContentView(com.sylanex.app.merchant.R.layout.layout_act_caseedit);
    }

    @Override
    void showLoadingAndFetch() {
        // Starts the loading view on the UI thread; the fetch work itself goes through the
        // background-routed methods.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                CaseEditActivity_.super.showLoadingAndFetch();
            }
        }, 0);
    }

    /**
     * The parent sets the layout first so the views exist before listeners look them up; calling
     * any overload again rebinds every field and reruns initPage and initViews.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewHelper.notifyViewChanged(this);
    }

    /**
     * Re-reads caseId whenever the intent is replaced; a new intent without the extra leaves the
     * earlier caseId in place.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readCaseIdExtra();
    }

    @Override
    void fetchTags() {
        // Same background pattern as the other tasks, but this one uses an empty task id.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    CaseEditActivity_.super.fetchTags();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    void loadSceneConfigs() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("CaseEditActivity", 0, "") {


            @Override
            public void execute() {
                try {
                    CaseEditActivity_.super.loadSceneConfigs();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    void finishHeaderImage() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                CaseEditActivity_.super.finishHeaderImage();
            }
        }, 0);
    }

    @Override
    void finishImageBatch() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                CaseEditActivity_.super.finishImageBatch();
            }
        }, 0);
    }

    @Override
    void submitCase() {
        // Submission runs in the background, so the parent's network work never blocks the UI
        // thread; its progress and result come back through showProgressMessage and
        // onUploadResult.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("CaseEditActivity", 0, "") {


            @Override
            public void execute() {
                try {
                    CaseEditActivity_.super.submitCase();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    /**
     * Builds the Intent that targets CaseEditActivity_ and records request options in the base
     * builder.
     */
    public static class CaseEditIntentBuilder
        extends ActivityIntentBuilder<CaseEditActivity_.CaseEditIntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment fragmentSupport;

        public CaseEditIntentBuilder(Context context) {
            super(context, CaseEditActivity_.class);
        }

        /**
         * Picks a starter by precedence: support fragment, then platform fragment, then an
         * Activity context through ActivityCompat. The support-fragment path passes no options,
         * and any other context starts the activity plainly, so requestCode has no effect there.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport!= null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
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
         * Writes caseId as an int extra under "caseId", the same key readCaseIdExtra reads.
         */
        public CaseEditActivity_.CaseEditIntentBuilder setCaseId(int caseId) {
            return super.extra("caseId", caseId);
        }

    }

}
