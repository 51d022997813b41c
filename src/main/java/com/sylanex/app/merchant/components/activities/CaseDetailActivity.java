/*
 * Shows one case record: a header image, tags, title, price, description, place, theme, package
 * content and a column of body images. initActivity names the page and builds the toolbar, with a
 * back tap plus edit and share icons. initViews calls loadCase, which opens a loading dialog and
 * calls fetchCase; fetchCase reads the record for caseId from caseRepository and passes it to
 * showCase, which closes the dialog and fills the views. CaseDetailActivity_ injects the fields
 * and runs fetchCase off the UI thread. resultCode starts as RESULT_CANCELED, becomes RESULT_OK
 * after a successful edit, and is returned when the screen closes.
 */
package com.sylanex.app.merchant.components.activities;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.Transformation;
import com.sylanex.app.merchant.R;
import com.sylanex.app.merchant.components.BaseActivity;
import com.sylanex.app.merchant.entities.merchant.CaseImageEntity;
import com.sylanex.app.merchant.entities.merchant.CaseItemEntity;
import com.sylanex.app.merchant.merchant.MerchantApi;
import com.sylanex.app.merchant.utils.AppUtils;
import com.sylanex.app.merchant.utils.DrawableHelper;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class CaseDetailActivity extends BaseActivity {
	/**
	 * View fields below are bound by CaseDetailActivity_.onViewChanged before initActivity runs,
	 * so setupViews can use them.
	 */
	FrameLayout leftContainer;
	FrameLayout rightContainer;
	LinearLayout contentLayout;
	LinearLayout imageContainer;
	LinearLayout placeLayout;
	LinearLayout themeLayout;
	LinearLayout packageContentLayout;
	ImageView headerImage;
	TextView titleView;
	TextView titleText;
	TextView priceText;
	TextView contentText;
	TextView placeText;
	TextView themeText;
	TextView packageContentText;
	TagFlowLayout tagFlowLayout;

	MerchantApi caseRepository;

	DrawableHelper imageLoader;

	/**
	 * Read from the "caseId" extra; stays 0 when the extra is absent.
	 */
	int caseId;

	CaseItemEntity caseItem;
	/**
	 * Field, not the onActivityResult parameter of the same name; returned by both the back tap
	 * and onBackPressed.
	 */
	int resultCode = RESULT_CANCELED;

	void initActivity() {
		this.pageName = "案例详情";
		this.requestTag = "CaseDetailActivity";
		setupViews();
	}

	void setupViews() {
		this.leftContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(resultCode);
				finish();
			}
		});

		setTextFromRes(titleView, R.string.casedetail);
		// Header height comes from the screen width through AppUtils.scaleValue, so the header
		// keeps one shape on every screen width.
		ViewGroup.LayoutParams headerLayoutParams = this.headerImage
				.getLayoutParams();
		headerLayoutParams.height = AppUtils.scaleValue(800, 600,
				this.screenWidth);
		this.headerImage.setLayoutParams(headerLayoutParams);

		// Horizontal row in the right container that holds the edit and share icons side by side.
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		FrameLayout.LayoutParams containerLayoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		this.rightContainer.addView(layout, containerLayoutParams);

		ImageView editView = new ImageView(this);
		editView.setImageResource(R.mipmap.edit_white);
		editView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Request code 2000 is the one onActivityResult checks to decide whether to
				// reload.
				CaseEditActivity_.intentBuilder(CaseDetailActivity.this)
						.setCaseId(CaseDetailActivity.this.caseId).startForResult(2000);
			}
		});

		ImageView shareView = new ImageView(this);
		shareView.setImageResource(R.mipmap.share_white);
		shareView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing to share until a case has loaded.
				if (CaseDetailActivity.this.caseItem == null) return;
				ShareActivity_.intentBuilder(CaseDetailActivity.this)
						.withShareEntity(CaseDetailActivity.this.caseItem.ShareInfo).start();
				CaseDetailActivity.this.overridePendingTransition(-1, -1);
			}
		});

		// Both icons share one params object: 19dp squares, centred, with 5dp on each side.
		int size = ((int) AppUtils.dpToPx(this, 19.0F));
		int padding = (int) AppUtils.dpToPx(this, 5.0F);
		LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(
				size, size);
		imageLayoutParams.gravity = Gravity.CENTER;
		imageLayoutParams.setMargins(padding, 0, padding, 0);
		layout.addView(editView, imageLayoutParams);
		layout.addView(shareView, imageLayoutParams);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Only an edit that returns RESULT_OK reloads the case and changes what this screen
		// reports; cancelled edits change nothing.
		if ((requestCode == 2000) && (resultCode == RESULT_OK)) {
			this.resultCode = RESULT_OK;
			loadCase();
		}
	}

	@Override
	public void initViews() {
		loadCase();
	}

	void loadCase() {
		// The dialog opened here is closed in showCase, whether or not a record came back.
		showLoadingDialog(getString(R.string.loading), null).show();
		fetchCase();
	}

	void fetchCase() {
		// A null result makes showCase only close the dialog and leave the views as they were.
		CaseItemEntity item = this.caseRepository.getCaseItem(this.caseId);
		showCase(item);
	}

	void showCase(CaseItemEntity item) {
		dismissLoadingDialog();

		if (item != null) {
			// These sections are made visible again on every load, because an earlier load may
			// have hidden them; the checks below hide them again when their text is empty.
			placeLayout.setVisibility(View.VISIBLE);
			themeLayout.setVisibility(View.VISIBLE);
			packageContentLayout.setVisibility(View.VISIBLE);
			this.caseItem = item;
			// the first image of type 1 is shown as the header
			CaseImageEntity headerCaseImage = null;
			if (item.Imgs != null)
				for (CaseImageEntity imgItem : item.Imgs)
					if (imgItem.ImgType == 1) {
						headerCaseImage = imgItem;
						break;
					}
			if ((headerCaseImage != null)
					&& (!TextUtils.isEmpty(headerCaseImage.ImgPath)))
				this.imageLoader.loadImage(this.headerImage,
						headerCaseImage.ImgPath);

			// Tags are normalised before the split. For "a b", the space becomes "," to give
			// "a,b"; the comma becomes " , " to give "a , b"; splitting on "," then yields "a "
			// and " b". For "a：b", only the full-width colon step applies, giving "a,b", so the
			// tags are "a" and "b". A separator at index 0 is never replaced, because each check
			// requires an index greater than 0.
			if (!TextUtils.isEmpty(item.Tags)) {
				tagFlowLayout.setVisibility(View.VISIBLE);
				// normalize the tag separators before splitting on commas
				if (!TextUtils.isEmpty(item.Tags)) {
					if (item.Tags.indexOf(" ") > 0)
						item.Tags = item.Tags.replace(" ", ",");

					if (item.Tags.indexOf(",") > 0)
						item.Tags = item.Tags.replace(",", " , ");

					if (item.Tags.indexOf("：") > 0)
						item.Tags = item.Tags.replace("：", ",");
				}
				String[] split = item.Tags.split(",");
				List arrayList = new ArrayList();
				for (String string : split) {
					arrayList.add(string);
				}
				TagAdapter<String> tagAdapter = new TagAdapter<String>(
						arrayList) {
					@Override
					public View getView(FlowLayout parent, int position,
							String t) {
						// Each tag is a TextView inflated from item_casedetailtag.
						TextView tv = (TextView) layoutInflater.inflate(
								R.layout.item_casedetailtag, null);
						tv.setText(t);
						return tv;
					}
				};
				this.tagFlowLayout.setAdapter(tagAdapter);
			} else {
				tagFlowLayout.setVisibility(View.GONE);
			}
			this.titleText.setText(item.Title);
			// The price row appears only for prices above zero; zero or a negative price hides it.
			this.priceText.setVisibility((item.Price > 0.0F) ? View.VISIBLE
					: View.GONE);

			if (item.Price > 0.0F) {
				this.priceText.setText(AppUtils.formatPrice(item.Price, true));
				this.priceText.setVisibility(View.VISIBLE);

				String priceWithSymbol = getString(R.string.currency_symbol)
						+ AppUtils.formatPrice(item.Price, false);

				// The span over index 0 to 1 makes only the first character, the currency symbol,
				// 12dp; the rest of the text is 18dp.
				SpannableString priceSpan = new SpannableString(priceWithSymbol);
				priceSpan.setSpan(new AbsoluteSizeSpan(
						(int) AppUtils.dpToPx(this, 12.0F)), 0, 1,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				priceSpan.setSpan(new AbsoluteSizeSpan(
						(int) AppUtils.dpToPx(this, 18.0F)), 1,
						priceSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				this.priceText.setText(priceSpan);
			}

			contentLayout.setVisibility((TextUtils.isEmpty(item.Content)) ? View.GONE
					: View.VISIBLE);
			this.contentText.setText(item.Content);
			if (!TextUtils.isEmpty(item.Place)) {
				this.placeText.setText(item.Place);
			} else {
				this.placeLayout.setVisibility(View.GONE);
			}

			if (!TextUtils.isEmpty(item.Theme)) {
				this.themeText.setText(item.Theme);
			} else {
				this.themeLayout.setVisibility(View.GONE);
			}

			if (!TextUtils.isEmpty(item.PackageContent)) {
				this.packageContentText.setText(item.PackageContent);
			} else {
				this.packageContentLayout.setVisibility(View.GONE);
			}

			// Cleared first so that a reload after an edit does not add the body images twice.
			this.imageContainer.removeAllViews();
			if (item.Imgs != null) {
				LinearLayout.LayoutParams bodyImageParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				// These margins are raw pixels, not dp.
				bodyImageParams.setMargins(0, 10, 0, 10);

				for (CaseImageEntity imgItem : item.Imgs) {
					// Only type-2 images that have a path go into the body; the header uses type
					// 1.
					if ((imgItem.ImgType != 2)
							|| (TextUtils.isEmpty(imgItem.ImgPath)))
						continue;
					ImageView imgView = new ImageView(this);
					imgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
					imgView.setAdjustViewBounds(true);
					this.imageContainer.addView(imgView, bodyImageParams);
					this.imageLoader.loadImageWithOptions(imgView,
							imgItem.ImgPath, R.mipmap.backgroundholder_rect,
							new Transformation[0]);
				}
			}
		}
	}

	/**
	 * Returns the same result as a tap on the left container.
	 */
	@Override
	public void onBackPressed() {
		setResult(this.resultCode);
		finish();
	}
}
