/*
 * Sets up the search screen's dependencies, intent values and views around its parent class.
 * During `onCreate`, `initDependencies` runs before `super.onCreate`. It obtains `AppSettings` as
 * the history store and copies the `"searchMode"` and `"keywords"` extras into fields.
 * `setContentView` then notifies `onViewChanged`, which binds the input and tag views and attaches
 * the cancel and delete handlers. `onViewChanged` calls `init` last, so extras, store and views
 * are all in place when `init` reads them. `IntentBuilder` writes extras under the same names
 * `injectExtras` reads.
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
import android.widget.EditText;
import android.widget.TextView;

import com.sylanex.app.merchant.R;
import com.sylanex.app.merchant.service.config.AppSettings;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CommonSearchActivity_ extends CommonSearchActivity implements HasViews, OnViewChangedListener {

    /**
     * Receives this activity's registration during `onCreate` and is notified by each
     * `setContentView` overload.
     */
    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

    public static CommonSearchActivity_.IntentBuilder intentBuilder(Context context) {
        return new CommonSearchActivity_.IntentBuilder(context);
    }

    private void initDependencies(Bundle savedInstanceState) {
        // Registration reaches `viewInjector` because `onCreate` installs it as the current
        // notifier around this call.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        historyStore = AppSettings.getInstance(this);
        injectExtras();
    }

    // Reads the values put into the intent by IntentBuilder
    private void injectExtras() {
        // A missing extra leaves the field at its default. With no `"searchMode"` it stays 0,
        // which selects the case-search history key, and with no `"keywords"` the input is filled
        // with null.
        Bundle args_ = getIntent().getExtras();

        if (args_ != null) {
            if (args_.containsKey("searchMode")) {
                searchMode = args_.getInt("searchMode");
            }
            if (args_.containsKey("keywords")) {
                keywords = args_.getString("keywords");
            }
        }
    }

    @Override
    public void onViewChanged(HasViews finder) {
        this.searchInput = ((EditText) finder.internalFindViewById(R.id.edittext_keywords));
        this.textview_nohistory = ((TextView) finder.internalFindViewById(R.id.textview_nohistory));
        this.tagflowlayout_tags = ((TagFlowLayout) finder.internalFindViewById(R.id.tagflowlayout_tags));
        // The cancel and delete views are looked up without a cast and null-checked, so handlers
        // are attached only when the layout contains them.
        View view_cancel = finder.internalFindViewById(R.id.button_cancel);
        View view_delete = finder.internalFindViewById(R.id.imageview_delete);
        if (view_cancel != null) {
            view_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    close();
                }
            });
        }

        if (view_delete != null) {
            view_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clearHistory();
                }
            });
        }
        // Runs after the three fields above are bound, because `init` sets text, visibility and
        // listeners on them.
        init();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Puts `viewInjector` in place as the current notifier for the creation window; the
        // notifier it replaces is restored right after `super.onCreate`.
        OnViewChangedNotifier lastViewInjector = OnViewChangedNotifier.replaceNotifier(viewInjector);
        initDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(lastViewInjector);
        // Content is set after the notifier is restored. The resulting notification runs
        // `onViewChanged`, which ends by calling `init`.
        setContentView(R.layout.layout_act_commonsearch);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads the extras from the new intent, so `searchMode` and `keywords` follow whatever
        // intent is set later.
        super.setIntent(newIntent);
        injectExtras();
    }

    public static class IntentBuilder extends ActivityIntentBuilder<CommonSearchActivity_.IntentBuilder> {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, CommonSearchActivity_.class);
        }

        public CommonSearchActivity_.IntentBuilder setKeywords(String keywords) {
            // Stored under `"keywords"`, the name `injectExtras` looks for; `setSearchMode`
            // likewise uses `"searchMode"`.
            return super.extra("keywords", keywords);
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

        public CommonSearchActivity_.IntentBuilder setSearchMode(int searchMode) {
            return super.extra("searchMode", searchMode);
        }

    }

}
