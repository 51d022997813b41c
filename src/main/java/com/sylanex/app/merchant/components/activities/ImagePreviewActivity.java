/*
 * Shows a full-screen pager over the non-empty image URLs in images, opening at initialPosition
 * and showing a one-based n/m counter. A tap on an image or on the back area finishes with the
 * zoom-out animation, as does the system back key. images and initialPosition must be set and the
 * views bound before initialize runs setupViews.
 */
package com.sylanex.app.merchant.components.activities;

import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylanex.app.merchant.R;
import com.sylanex.app.merchant.components.BaseActivity;
import com.sylanex.app.merchant.components.adapters.ImageRollViewPagerAdapter;
import com.sylanex.app.merchant.entities.ImageModel;
import com.sylanex.app.merchant.entities.ImagesModel;
import com.jude.rollviewpager.OnItemClickListener;
import com.jude.rollviewpager.RollPagerView;

import java.util.ArrayList;
import java.util.List;

public class ImagePreviewActivity extends BaseActivity{
	ImageView backImage;

	RelativeLayout container;

	TextView pageIndicator;

	FrameLayout backContainer;

	RollPagerView rollPager;

	ImagesModel images;

	int initialPosition;

	private void updatePageIndicator(int index, int count) {
		// Index is zero-based, so index 2 of 5 reads 3/5.
		setText(this.pageIndicator, String.format("%d/%d", index + 1, count));
	}

	private void finishWithAnimation() {
		finish();
		overridePendingTransition(-1, R.anim.zoom_out);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(-1, R.anim.zoom_out);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(this.rollPager != null){
			// Removes the counter listener added in setupViews; the null check covers a destroy
			// before the pager was bound.
			this.rollPager.getViewPager().clearOnPageChangeListeners();
		}
	}

	void initialize() {
		this.pageName = "图片预览";
		this.requestTag = "ImagePreviewActivity";

		this.setupViews();
	}

	void setupViews() {
		this.backImage.setImageResource(R.mipmap.back);

		this.backContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ImagePreviewActivity.this.finishWithAnimation();
			}
		});

		this.container.setBackgroundColor(this.getColorCompat(R.color.black_b1b1b1));
		this.pageIndicator.setTextColor(this.getColorCompat(R.color.white));

		// Without images nothing is set up and the pager stays empty; entries with an empty
		// ImageUrl are skipped, so counts and positions refer to the filtered list.
		if (this.images != null) {
			final List<String> imagePaths = new ArrayList<String>();
			for (ImageModel image : this.images.Images) {
				if(!TextUtils.isEmpty(image.ImageUrl)) {
					imagePaths.add(image.ImageUrl);
				}
			}

			// An initial position beyond the list wraps; position 7 with 5 images opens image 3.
			int startPosition = this.initialPosition > 0 && imagePaths.size() > 0 ? this.initialPosition % imagePaths.size() : 0;
			// The counter is written before the listener is attached, so the starting page shows
			// its number before any page-selected event arrives.
			updatePageIndicator(startPosition, imagePaths.size());

			ImageRollViewPagerAdapter adapter = new ImageRollViewPagerAdapter(this, imagePaths);
			adapter.setScaleType(ImageView.ScaleType.FIT_CENTER);
			this.rollPager.setAdapter(adapter);
			this.rollPager.setHintView(null);
			this.rollPager.getViewPager().setCurrentItem(startPosition);
			
			this.rollPager.getViewPager().addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					updatePageIndicator(position, imagePaths.size());
				}

				@Override
				public void onPageScrolled(int position, float posOffset, int posOffsetPx) {
				}

				@Override
				public void onPageScrollStateChanged(int state) {
				}
			});

			// Any tap closes the preview, whatever the position.
			this.rollPager.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(int position) {
					ImagePreviewActivity.this.finishWithAnimation();
				}
			});
		}
	}
}
