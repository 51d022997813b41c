/*
 * Shows earlier search keywords for one of four search modes as tappable tags, and hands the
 * chosen keyword back to the caller. The history is a string list kept in `historyStore` under a
 * key chosen by `searchMode`. Pressing Enter in the input, or tapping a tag, moves that keyword to
 * the front of the list, saves it, returns it as the `"Keywords"` extra with `RESULT_OK` and
 * closes the screen. `init` expects the views, `historyStore`, `searchMode` and `keywords` to be
 * set already, because `setupListeners` picks the key that `loadHistory` then reads.
 */
package com.sylanex.app.merchant.components.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sylanex.app.merchant.R;
import com.sylanex.app.merchant.service.config.StringListSettings;
import com.sylanex.app.merchant.components.BaseActivity;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class CommonSearchActivity extends BaseActivity {
	/**
	 * Valid values are 0 to 3; any other value leaves `historyKey` null.
	 */
	int searchMode;
	String keywords;

	StringListSettings historyStore;

	EditText searchInput;
	TextView textview_nohistory;
	TagFlowLayout tagflowlayout_tags;

	String historyKey;
	List<String> history;

	/**
	 * `setupListeners` must run before `loadHistory`, since it assigns the `historyKey` that
	 * `loadHistory` reads from the store.
	 */
	void init() {

		pageName = "查询";

		requestTag = "CommonSearchActivity";

		setupListeners();
		loadHistory();
	}

	void close() {
		finish();
	}

	/**
	 * Saves an empty list under the current key, then reloads, so the "no history" text replaces
	 * the tags.
	 */
	void clearHistory() {
		if (history == null) {
			history = new ArrayList<String>();
		}

		history.clear();
		historyStore.saveList(historyKey, history);

		loadHistory();
	}

	private void loadHistory() {

		// Replaces the in-memory list with the stored one. A null or empty result shows only the
		// no-history text and sets no adapter.
		history = historyStore.getList(historyKey);

		if (history == null || history.size() == 0) {
			textview_nohistory.setVisibility(View.VISIBLE);
			tagflowlayout_tags.setVisibility(View.GONE);
			return;
		}

		textview_nohistory.setVisibility(View.GONE);
		tagflowlayout_tags.setVisibility(View.VISIBLE);

		TagAdapter<String> adapter = new TagAdapter<String>(history) {
			@Override
			public View getView(FlowLayout parent, int position, String t) {
				// Each tag is inflated from the same item layout and shows the keyword string as
				// its text.
				TextView tv = (TextView) layoutInflater.inflate(
						R.layout.item_casesearchhistorytag, null);

				tv.setText(t);

				return tv;
			}
		};
		tagflowlayout_tags.setAdapter(adapter);
	}

	void setupListeners() {
		// Each search mode keeps its own history list
		if (searchMode == 0) {
			historyKey = "SP_CaseSearchHistory";
		} else if (searchMode == 1) {
			historyKey = "SP_CommentSearchHistory";
		} else if (searchMode == 2) {
			historyKey = "SP_OrderListHistory";
		} else if (searchMode == 3) {
			historyKey = "SP_CustomerManagerHistory";
		}
		
		searchInput.setText(keywords);
		searchInput.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Reacts only to the key-down of Enter, so one press submits once rather than
				// again on key-up.
				if ((KeyEvent.KEYCODE_ENTER == keyCode)
						&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
					Intent intent = new Intent();
					String keywords = searchInput.getText().toString();

					// Empty input is still returned to the caller but never saved. A repeated
					// keyword moves to the front instead of being added twice: history `[a, b, c]`
					// plus input `"b"` becomes `[b, a, c]`.
					if (!TextUtils.isEmpty(keywords)) {
						if (history == null) {
							history = new ArrayList<String>();
						}

						if (history.contains(keywords)) {
							history.remove(keywords);
						}

						history.add(0, keywords);
						historyStore.saveList(historyKey, history);
					}

					intent.putExtra("Keywords", keywords);
					setResult(RESULT_OK, intent);
					finish();
					return true;
				}

				return false;
			}
		});

		tagflowlayout_tags.setOnTagClickListener(
				new TagFlowLayout.OnTagClickListener() {
					 @Override
					 public boolean onTagClick(View view, int position, FlowLayout parent) {
						// Guards against a tap on a tag whose position is no longer in the list.
						if(history != null && history.size() > position) {
							Intent intent = new Intent();

							String keywords = history.get(position);

							// `remove(Object)` drops the first equal string, then the keyword is
							// re-added at the front: tapping position 2 of `[a, b, c]` gives `[c,
							// a, b]`.
							history.remove(keywords);
							history.add(0, keywords);
							historyStore.saveList(historyKey, history);

							intent.putExtra("Keywords", keywords);
							setResult(RESULT_OK, intent);
							finish();
							return true;
						}

						return false;
					 }
				});
	}
}
