/*
 * A fragment that adds nothing of its own; all behavior comes from BaseFragment.
 */
package com.sylanex.app.merchant.components.fragments;

import com.sylanex.app.merchant.components.BaseFragment;

public class CalendarFragment extends BaseFragment {
}
