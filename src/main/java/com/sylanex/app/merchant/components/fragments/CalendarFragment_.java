/*
 * Concrete CalendarFragment that joins the AndroidAnnotations view-notification flow. It keeps the
 * root view returned by the base onCreateView, answers view lookups against that root, and fires
 * the notifier once the view exists. It binds no fields or views of its own.
 */
package com.sylanex.app.merchant.components.fragments;

import android.view.View;

public final class CalendarFragment_ extends CalendarFragment
        implements org.androidannotations.api.view.HasViews {

    private View rootView;

    /**
     * Collects listeners registered during onCreate and fires them in onViewCreated.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier hooks_ = new org.androidannotations.api.view.OnViewChangedNotifier();

    private void restoreState(android.os.Bundle savedInstanceState_) {
    }

    @Override
    public android.view.View onCreateView(
            android.view.LayoutInflater inflater_, android.view.ViewGroup container_,
            android.os.Bundle savedInstanceState_) {
        rootView = super.onCreateView(inflater_, container_, savedInstanceState_);
        return rootView;
    }

    @Override
    public void onCreate(android.os.Bundle savedInstanceState_) {
        // This fragment's notifier is active only for the span of onCreate, so listeners
        // registered then attach to it; the previous notifier is put back afterwards.
        org.androidannotations.api.view.OnViewChangedNotifier previousHooks_ = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(hooks_);
        restoreState(savedInstanceState_);
        super.onCreate(savedInstanceState_);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousHooks_);
    }

    @Override
    public void onViewCreated(android.view.View view, android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        hooks_.notifyViewChanged(this);
    }

    @Override
    public <T extends android.view.View> T internalFindViewById(int id) {
        // Before onCreateView and after onDestroyView the root is null, so lookups return null
        // instead of throwing.
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the root lets the destroyed view hierarchy be freed while the fragment object
        // lives on.
        rootView = null;
    }
}
