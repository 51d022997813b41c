/*
 * Lets a merchant create or edit a case: a header image, a grid of detail images, a title, a scene
 * and free-text fields, all submitted through MerchantApi. When caseId is positive, the existing
 * case is fetched in the background and bound into the views on the UI thread. Picked images are
 * rotated, compressed, saved as JPEGs under AppPaths.tempDir and shown as thumbnails, with work
 * split between @Background processing and @UiThread refreshes. On save, any image whose imageId
 * is still 0 is uploaded first, the returned resource ids are gathered into a CaseRequestEntity,
 * and the result closes the screen or shows the server message.
 */
package com.sylanex.app.merchant.components.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.Transformation;
import com.sylanex.app.merchant.R;
import com.sylanex.app.merchant.merchant.MerchantApi;
import com.sylanex.app.merchant.appsys.AppPaths;
import com.sylanex.app.merchant.components.BaseActivity;
import com.sylanex.app.merchant.components.adapters.CaseDetailImageAdapter;
import com.sylanex.app.merchant.components.dialogs.LoadingDialog;
import com.sylanex.app.merchant.components.dialogs.MessageDialog;
import com.sylanex.app.merchant.entities.BaseEntity;
import com.sylanex.app.merchant.entities.BaseModel;
import com.sylanex.app.merchant.entities.FileUploadResultEntity;
import com.sylanex.app.merchant.entities.ImageCacheEntity;
import com.sylanex.app.merchant.entities.ImageSelectorEntity;
import com.sylanex.app.merchant.entities.ImageSelectorResultEntity;
import com.sylanex.app.merchant.entities.merchant.CaseImageEntity;
import com.sylanex.app.merchant.entities.merchant.CaseItemEntity;
import com.sylanex.app.merchant.entities.merchant.CaseRequestEntity;
import com.sylanex.app.merchant.entities.merchant.SeceneConfigEntity;
import com.sylanex.app.merchant.utils.AppUtils;
import com.sylanex.app.merchant.utils.BaseManager;
import com.sylanex.app.merchant.utils.DrawableHelper;
import com.sylanex.app.merchant.utils.HttpUploader;
import com.bigkoo.pickerview.OptionsPickerView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * imageId on each ImageCacheEntity marks its state: -1 is the trailing "add" placeholder, 0 is a
 * local file not yet uploaded, and a positive value is a server resource id whose uriPath is
 * loaded remotely.
 */
@EActivity
public class CaseEditActivity extends BaseActivity {

    @ViewById TextView titleView;
    @ViewById FrameLayout leftContainer;
    @ViewById FrameLayout saveButton;
    @ViewById FrameLayout imageContainer;
    @ViewById ImageView headerImage;
    @ViewById GridView detailGrid;
    @ViewById EditText titleInput;
    @ViewById EditText sceneInput;
    @ViewById TagFlowLayout tagLayout;
    @ViewById LinearLayout footerLayout;
    @ViewById EditText tagsInput;
    @ViewById EditText contentInput;
    @ViewById EditText priceInput;
    @ViewById EditText placeInput;
    @ViewById EditText themeInput;
    @ViewById EditText packageContentInput;
    @ViewById ImageView showToggle;
    @ViewById ImageView extraImage;

    /**
     * Created without items; refreshImages pushes imageEntities into it after every change.
     */
    CaseDetailImageAdapter detailAdapter;
    @Bean DrawableHelper imageLoader;
    @Bean BaseManager bitmapManager;
	@Bean HttpUploader fileUploader;
	
	@Bean MerchantApi caseService;
	
	/**
	 * 0 or less means a new case; the value is still sent as the request Id on submit.
	 */
	@Extra int caseId;
	
	ImageCacheEntity headerImageEntity;
	/**
	 * Detail images in display order, with the imageId -1 placeholder kept as the last element by
	 * setupViews, bindCase and addImageFromPath.
	 */
	List<ImageCacheEntity> imageEntities;
	List<SeceneConfigEntity> sceneConfigs;

	/**
	 * Both flags are always assigned together and from the same value, so the request carries
	 * identical IsShow and IsEnabled.
	 */
	boolean showCase;
	boolean enableCase;
	
	LoadingDialog progressDialog;
	
	@Override
	public void initViews() 
	{
		super.initViews();
		// The scene list is read before the case is loaded, so that bindCase can match the case's
		// SeceneId against it.
		loadSceneConfigs();
	}
	
	void loadSceneConfigs()
	{
		sceneConfigs = caseService.getSceneConfigs();
		// The existing case is fetched only for a positive caseId; otherwise the form keeps the
		// defaults from setupViews.
		if(caseId > 0)
		{
			loadCaseById(caseId);
		}
	}
	
	@UiThread
	void bindCase(CaseItemEntity caseEntity)
	{
		if(caseEntity != null)
		{
			// When Imgs is null, the header entity and image list from setupViews are left
			// unchanged.
			if( caseEntity.Imgs != null)
			{
				headerImageEntity = new ImageCacheEntity();
				imageEntities = new ArrayList<ImageCacheEntity>();
				for(CaseImageEntity imageEntity : caseEntity.Imgs)
				{
					//header
					if(imageEntity.ImgType == 1)
					{
						headerImageEntity.imageId = imageEntity.ResourceId;
						headerImageEntity.uriPath = imageEntity.ImgPath;
					}
					//detail
					if(imageEntity.ImgType == 2)
					{
						ImageCacheEntity item = new ImageCacheEntity();
						item.imageId = imageEntity.ResourceId;
						item.uriPath = imageEntity.ImgPath;
						imageEntities.add(item);
					}
				}
				// The placeholder is appended after all type 2 images so it stays last, as the
				// upload loop and addImageFromPath require.
				ImageCacheEntity addItem = new ImageCacheEntity();
				addItem.imageId = -1;
				addItem.drawable = getResources().getDrawable(R.mipmap.case_adddetailtip);
				imageEntities.add(addItem);
			}
			titleInput.setText(caseEntity.Title);
			sceneInput.setText(caseEntity.SeceneName);
			
			if(sceneConfigs != null)
			{
				// The tag is what validateAndSubmit and submitCase read. If no config Id matches,
				// the field shows the name but has no tag, and saving is refused with the scene
				// tip.
				for(SeceneConfigEntity configEntity : sceneConfigs)
				{
					if(configEntity.Id == caseEntity.SeceneId)
					{
						sceneInput.setTag(configEntity);
						break;
					}
				}
			}
			
			// The case counts as shown only when it is both enabled and visible. For example,
			// IsEnabled true and IsShow false gives unselected, and both flags are then sent back
			// as false.
			boolean selected = caseEntity.IsEnabled && caseEntity.IsShow;
			if(selected){
				showToggle.setImageResource(R.mipmap.case_select);
			}else{
				showToggle.setImageResource(R.mipmap.case_unselect);
			}
			// The tag holds the opposite of the current state: true means the next toggleShow will
			// select.
			showToggle.setTag(!selected);
			showCase = selected;
			enableCase = selected;
			
			tagsInput.setText(caseEntity.Tags);
			contentInput.setText(caseEntity.Content);
			priceInput.setText(""+caseEntity.Price);
			placeInput.setText(caseEntity.Place);
			themeInput.setText(caseEntity.Theme);
			packageContentInput.setText(caseEntity.PackageContent);
			
			refreshImages();
		}
	}

	@UiThread
    void showTags(final List<String> tags)
	{
		// Closes the dialog opened by showLoadingAndFetch whether or not any tags came back.
		dismissLoadingDialog();
		if(tags != null && tags.size() > 0){
			tagLayout.setVisibility(View.VISIBLE);
			TagAdapter<String> tagAdapter = new TagAdapter<String>(tags) {

				@Override
				public View getView(FlowLayout parent, int position, String o) {
					TextView tv= (TextView) layoutInflater.inflate(R.layout.item_hotlabletag,
							null);
					tv.setText(o);
					tv.setPadding(10,10,10,10);
					return tv;
				}
			};
			tagLayout.setAdapter(tagAdapter);
			tagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
				@Override
				public boolean onTagClick(View view, int position, FlowLayout parent) {
					// Appends the tapped tag with a comma separator. For example, "a,b" plus "c"
					// gives "a,b,c" because the last comma is not at the end; "a," plus "c" gives
					// "a,c"; an empty field plus "c" gives "c,".
					StringBuilder sb=new StringBuilder();
					if(!TextUtils.isEmpty(tagsInput.getText().toString())){
						sb.append(tagsInput.getText().toString())
								.append(tagsInput.getText().toString().lastIndexOf(",")==tagsInput.getText().toString().length()-1?"":",")
								.append(tags.get(position).toString());
					}else{
						sb.append(tags.get(position).toString())
								.append(",");
					}
					tagsInput.setText(sb);
					return true;
				}
			});
		}else{
			tagLayout.setVisibility(View.GONE);
		}
	}

	@Background
    void setHeaderImage(String filePath)
	{
		// A missing file skips processing, but finishHeaderImage still runs so the progress dialog
		// is dismissed.
		if(AppUtils.fileExists(filePath)){
			int degree = bitmapManager.readDegree(filePath);
			Bitmap targetBitmap = bitmapManager.decodeBitmap(filePath, 1);
			Bitmap rotateBitmap = bitmapManager.rotateBitmap(degree, targetBitmap);
			// Each helper may return the same bitmap it was given, so the old one is recycled only
			// when a new one was produced.
			if(!rotateBitmap.equals(targetBitmap)){
				targetBitmap.recycle();
			}
			Bitmap newBitmap = bitmapManager.compressBitmap(rotateBitmap);
			if(!newBitmap.equals(rotateBitmap)){
				rotateBitmap.recycle();
			}
			float ratioTargetX = 800;
			float ratioTargetY = 600;
			int bitmapWidth = newBitmap.getWidth();
			int bitmapHeight = newBitmap.getHeight();
			// crop to the 800:600 ratio
			if (bitmapWidth * 1.0f / ratioTargetX >= bitmapHeight * 1.0f / ratioTargetY) {
				bitmapWidth = AppUtils.scaleInverse(800, 600, bitmapHeight);
			} else {
				bitmapHeight = AppUtils.scaleValue(800, 600, bitmapWidth);
			}
			targetBitmap = bitmapManager.scaleBitmap(newBitmap, bitmapWidth, bitmapHeight);
			if(!newBitmap.equals(targetBitmap)){
				newBitmap.recycle();
			}
			// A random file name means each pick gets its own file and does not overwrite an
			// earlier one.
			String outputFile = UUID.randomUUID().toString() + ".jpg";
			String newPath = AppPaths.tempDir + outputFile;
			bitmapManager.saveBitmap(targetBitmap, newPath);
			if(!targetBitmap.isRecycled()){
				targetBitmap.recycle();
			}
			// The preview is decoded at a sample size fitted to the header view's current size,
			// not at full resolution.
			int sampleSize = bitmapManager.calculateSampleSize(newPath, headerImage.getWidth(), headerImage.getHeight());
			Bitmap smallBitmap = bitmapManager.decodeBitmap(newPath, sampleSize);
			if(headerImageEntity == null){
			    headerImageEntity = new ImageCacheEntity();
			}
			// 0 marks the header as a local file, so submitCase uploads it and refreshImages shows
			// the drawable instead of loading by URL.
			headerImageEntity.imageId = 0;
			headerImageEntity.uriPath = newPath;
			headerImageEntity.drawable = new BitmapDrawable(null, smallBitmap);
		}
		finishHeaderImage();
	}

	@Background
    void addDetailImage(String filePath)
	{
		addImageFromPath(filePath);
		finishImageBatch();
	}

	@Background
    void addImagesFromPaths(List<String> filePaths)
	{
		if(filePaths != null){
			// For each file, shows progress as item i+1 of the total, e.g. "1" then "2" of "3",
			// before processing it.
			String messageFormat = getString(R.string.system_processing_item);
			for(int i =0;i<filePaths.size();i++){
				String path = filePaths.get(i);
				showProgressMessage(String.format(messageFormat, i+1, filePaths.size()));
				addImageFromPath(path);
			}
		}
		finishImageBatch();
	}

	/**
	 * Same rotate and compress steps as setHeaderImage without the crop. The result is saved to
	 * tempDir with a thumbnail sampled for 70dp.
	 */
	private void addImageFromPath(String filePath)
	{
		if(AppUtils.fileExists(filePath)){
			int degree = bitmapManager.readDegree(filePath);
			Bitmap targetBitmap = bitmapManager.decodeBitmap(filePath, 1);
			Bitmap rotateBitmap = bitmapManager.rotateBitmap(degree, targetBitmap);
			if(!rotateBitmap.equals(targetBitmap)){
				targetBitmap.recycle();
			}
			Bitmap newBitmap = bitmapManager.compressBitmap(rotateBitmap);
			if(!newBitmap.equals(rotateBitmap)){
				rotateBitmap.recycle();
			}
			String outputFile = UUID.randomUUID().toString() + ".jpg";
			String newPath = AppPaths.tempDir + outputFile;
			bitmapManager.saveBitmap(newBitmap, newPath);
			if(!newBitmap.isRecycled()){
				newBitmap.recycle();
			}
			int targetSize = (int) AppUtils.dpToPx(this,70);
			int sampleSize = bitmapManager.calculateSampleSize(newPath, targetSize, targetSize);
			Bitmap smallBitmap = bitmapManager.decodeBitmap(newPath, sampleSize);
			ImageCacheEntity itemEntity = new ImageCacheEntity();
			itemEntity.uriPath = newPath;
			itemEntity.drawable = new BitmapDrawable(null, smallBitmap);
			itemEntity.imageId = 0;
			// keep the "add" placeholder as the last item
			imageEntities.add(imageEntities.size() -1, itemEntity);
		}
	}
	
	/**
	 * Creates the dialog once through showLoadingDialog and returns the same instance afterwards.
	 * Callers in onActivityResult and validateAndSubmit call this before show().
	 */
	synchronized LoadingDialog getProgressDialog()
    {
        if(progressDialog == null)
			progressDialog = showLoadingDialog();
        return progressDialog;
    }

	@UiThread
	void finishHeaderImage()
	{
		progressDialog.dismiss();
		refreshImages();
	}

	@UiThread
	void finishImageBatch()
	{
		progressDialog.dismiss();
		refreshImages();
	}

	@UiThread
	void showProgressMessage(String message)
	{
		if(progressDialog != null)
			progressDialog.setContentText(message);
	}

    @UiThread
    void onUploadResult(BaseEntity entity)
    {
        // A null entity only closes the dialog and leaves the screen open.
        if (progressDialog != null)
            progressDialog.dismiss();
        if (entity != null) {
            if (entity.Result) {
				// On success, RESULT_OK tells the caller to refresh before this activity closes.
				// On failure, the server message is shown and editing can continue.
				setResult(Activity.RESULT_OK);
                showLongToast(R.string.uploadfinish);
                finish();
            } else
                showToast(entity.Message);
        }
    }

	@Background
	void loadCaseById(int caseId)
	{
		CaseItemEntity caseEntity = caseService.getCaseItem(caseId);
		bindCase(caseEntity);
	}

	@UiThread
    void onImageItemClicked(ImageCacheEntity itemEntity)
	{
		if (itemEntity != null)
        {
            // Tapping the placeholder opens the selector for up to 9 images. Tapping any other
            // item removes it from the list.
            if (itemEntity.imageId == -1)
			{
				// Without storage permission, asks again when a rationale should be shown;
				// otherwise it only shows an explanation dialog.
				if(AppUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
				{
					ImageSelectorActivity_.intentBuilder(this).setSelectingCount(9).setShowCamera(true).startForResult(3002);
				}
				else
				{
					if (AppUtils.shouldShowRationale(this,Manifest.permission.WRITE_EXTERNAL_STORAGE))
						AppUtils.requestPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE,10000);
					else {
						new MessageDialog.MessageDialogBuilder().setCanceledOnTouchOutside(true)
								.setContext(this).setContent(getString(R.string.jurisdictionstatement))
								.setTitle(getString(R.string.explian))
								.setWidth(screenWidth * 2 / 3).setHeight(screenHeight / 5).setOkText(getString(R.string.dialog_ok))
								.setListener(new MessageDialog.OnOkListener() {
									@Override
									public void onOkClick(MessageDialog dialog) {
										dialog.dismiss();
									}
								}).build().show();
					}
				}
            } else {
                if (imageEntities.contains(itemEntity)) {
                    imageEntities.remove(itemEntity);
                }
                refreshImages();
            }

        }
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// header image picked from the gallery
		if (requestCode == 3000 && resultCode == RESULT_OK && data != null)
		{
			Uri uri = data.getData();
			String[] filePathColumn = { android.provider.MediaStore.Images.Media.DATA };
			Cursor cursor = getContentResolver().query(uri,
					filePathColumn, null, null, null);
			if (cursor != null && cursor.getCount() > 0)
			{
				String filePath;
				cursor.moveToFirst();
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				filePath = cursor.getString(columnIndex);
				cursor.close();
				// The temp directory must exist before the background task writes its JPEG there.
				// The dialog is created and shown here, and the background step's finish method
				// dismisses it.
				AppUtils.ensureDirectory(AppPaths.tempDir);
				getProgressDialog();
				progressDialog.setContentText(getString(R.string.system_processing));
                progressDialog.show();
				setHeaderImage(filePath);
			}
		}

		// single detail image picked from the gallery
		if (requestCode == 3001 && resultCode == RESULT_OK && data != null)
		{
			Uri uri = data.getData();
			String[] filePathColumn = { android.provider.MediaStore.Images.Media.DATA };
			Cursor cursor = getContentResolver().query(uri,
					filePathColumn, null, null, null);
			if (cursor != null && cursor.getCount() > 0)
			{
				String filePath;
				cursor.moveToFirst();
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				filePath = cursor.getString(columnIndex);
				cursor.close();
				AppUtils.ensureDirectory(AppPaths.tempDir);
				getProgressDialog();
				progressDialog.setContentText(getString(R.string.system_processing));
                progressDialog.show();
				addDetailImage(filePath);
			}
		}

		// detail images from the image selector
		if (requestCode == 3002 && resultCode == RESULT_OK && data != null)
		{
			// The selector returns an ImageSelectorResultEntity under "Images"; every selected
			// path is processed in order by addImagesFromPaths.
			ImageSelectorResultEntity result = (ImageSelectorResultEntity) data.getSerializableExtra("Images");
			if(result != null && result.Items != null)
			{
				List<String> filePaths = new ArrayList<String>();
				for(ImageSelectorEntity e : result.Items){
					filePaths.add(e.path);
				}
				AppUtils.ensureDirectory(AppPaths.tempDir);
				getProgressDialog();
				progressDialog.setContentText(getString(R.string.system_processing));
                progressDialog.show();
				addImagesFromPaths(filePaths);
			}
		}

		// header image from the image selector
		if (requestCode == 3003 && resultCode == RESULT_OK && data != null)
		{
			ImageSelectorResultEntity result = (ImageSelectorResultEntity) data.getSerializableExtra("Images");
			// Only the first selected image is used, since pickHeaderImage asks for a single
			// image.
			if(result != null && result.Items != null && result.Items.size() > 0)
			{
				AppUtils.ensureDirectory(AppPaths.tempDir);
				getProgressDialog();
				progressDialog.setContentText(getString(R.string.system_processing));
                progressDialog.show();
				setHeaderImage(result.Items.get(0).path);
			}
		}
	}

    @Override
	public void onBackPressed() {
		// Leaving by back also reports RESULT_OK, the same result as a successful save.
		setResult(Activity.RESULT_OK);
		finish();
	}

	@AfterViews
	void initPage()
	{
		pageName = "案例编辑";
		requestTag = "CaseEditActivity";
		setupViews();
		// Starts the hot-tag fetch under a loading dialog, which showTags closes.
		showLoadingAndFetch();
	}

	void setupViews()
	{
		//初始化顶部
		bindBackClick(leftContainer);
		setTextFromRes(titleView, R.string.caseedit);
        TextView saveText = new TextView(this);
        saveText.setText(R.string.casesave);
        saveText.setTextColor(getColorCompat(R.color.white));
		saveText.setTextSize(15f);
		FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		textParams.gravity = Gravity.CENTER;
		saveButton.addView(saveText,textParams);
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				validateAndSubmit();
			}
		});

		//计算图片容器高度为4:3
		LinearLayout.LayoutParams imageParams = (LinearLayout.LayoutParams) imageContainer.getLayoutParams();
		// Sizes the header container to screen width at 4:3 through AppUtils.scaleValue.
		imageParams.height = AppUtils.scaleValue(800, 600, screenWidth);
		imageContainer.setLayoutParams(imageParams);

		//初始化图片集
		imageEntities = new ArrayList<>();
		// Seeds the list with only the placeholder so the grid shows the add tile for a new case.
		ImageCacheEntity addItem = new ImageCacheEntity();
		addItem.imageId = -1;
		addItem.drawable = getResources().getDrawable(R.mipmap.case_adddetailtip);
		imageEntities.add(addItem);
		detailAdapter = new CaseDetailImageAdapter(null, this);
		detailGrid.setAdapter(detailAdapter);

		//默认显示
		showToggle.setImageResource(R.mipmap.withdraw_select);
		showToggle.setTag(false);
		showCase = true;
		enableCase = true;

		//刷新界面
		refreshImages();
	}

    void toggleShow()
    {
        // Flips the tag, the icon and both flags together so they stay in step.
        if(showToggle.getTag().equals(true))
        {
            showToggle.setTag(false);
            showToggle.setImageResource(R.mipmap.case_select);
			showCase = true;
			enableCase = true;
        }
        else
        {
            showToggle.setImageResource(R.mipmap.case_unselect);
            showToggle.setTag(true);
			showCase = false;
			enableCase = false;
        }
    }

	@UiThread
	void refreshImages()
	{
		if(headerImageEntity != null)
		{
			// A positive id means the header came from the server and is loaded from its path. Ids
			// 0 and below use the decoded local drawable.
			if(headerImageEntity.imageId > 0){
                imageLoader.loadImageWithOptions(headerImage, headerImageEntity.uriPath, R.mipmap.backgroundholder_rect, new Transformation[0]);
			}
			else{
				headerImage.setImageDrawable(headerImageEntity.drawable);
			}
		}
		if(imageEntities != null && imageEntities.size() > 0){
			// Four images fit in a row. For example, 5 items gives 5 / 4 = 1 plus 1 for the
			// remainder, so 2 rows and a height of 2 × 80dp + 10dp.
			int odd = imageEntities.size() % 4 > 0 ? 1:0;
			int rowCount = imageEntities.size() / 4 + odd;
			int itemHeight = (int) AppUtils.dpToPx(this, 80);
			LinearLayout.LayoutParams gridParams = (LinearLayout.LayoutParams) detailGrid.getLayoutParams();
			gridParams.height = rowCount * itemHeight + (int) AppUtils.dpToPx(this, 10);
			detailGrid.setLayoutParams(gridParams);
			detailAdapter.setItems(imageEntities);
		}
		else{
			detailAdapter.clear();
		}
	}

	@UiThread
	void showLoadingAndFetch()
	{
		showLoadingDialog(getString(R.string.loading), null).show();
		fetchTags();
	}

	/**
	 * Runs the network call off the UI thread, then hands the result to showTags, which handles
	 * null or empty lists by hiding the tag layout.
	 */
	@Background
	void fetchTags()
    {
        showTags(caseService.getHotKeys());
    }

	@UiThread
    void pickHeaderImage()
    {
		if(AppUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
		{
			// Requests a single image with request code 3003, which onActivityResult routes to
			// setHeaderImage.
			ImageSelectorActivity_.intentBuilder(this).setSelectingCount(1).setShowCamera(true).startForResult(3003);
		}
		else
		{
			if (AppUtils.shouldShowRationale(this,Manifest.permission.WRITE_EXTERNAL_STORAGE))
				AppUtils.requestPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE,10000);
			else {
				new MessageDialog.MessageDialogBuilder().setCanceledOnTouchOutside(true)
						.setContext(this).setContent(getString(R.string.permission))
						.setTitle(getString(R.string.explian))
						.setWidth(screenWidth * 2 / 3).setHeight(screenHeight / 5).setOkText(getString(R.string.dialog_ok))
						.setListener(new MessageDialog.OnOkListener() {
							@Override
							public void onOkClick(MessageDialog dialog) {
								dialog.dismiss();
							}
						}).build().show();
			}
		}
    }

	@UiThread
	void showScenePicker()
	{
		if(sceneConfigs != null)
		{
			 OptionsPickerView pickerView = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    //返回的分别是三个级别的选中位置
					SeceneConfigEntity tag = sceneConfigs.get(options1);
					if(tag != null)
					{
                        sceneInput.setText(tag.Name);
						sceneInput.setTag(tag);
					}
                }
            }).build();
            pickerView.setPicker(sceneConfigs);
            pickerView.show();
		}
	}

	/**
	 * Checks the header, the title (after trimming) and the scene, in that order. It stops at the
	 * first failure with a tip; only after all three pass does it show progress and start the
	 * background submit.
	 */
	private void validateAndSubmit()
	{
		//validate header
		if(headerImageEntity == null)
		{
			showLongToast(R.string.case_tip_headerimage);
            return;
		}

		//validate title
        if(titleInput.getText().toString().trim().length() == 0){
            showLongToast(R.string.case_tip_title);
            return;
        }

		//validate scene
        SeceneConfigEntity scene = (SeceneConfigEntity)sceneInput.getTag();
        if(scene == null){
            showLongToast(R.string.case_tip_secene);
            return;
        }

		progressDialog = getProgressDialog();
        progressDialog.show();
		submitCase();
	}

	@Background
	void submitCase()
	{
		BaseEntity result;
		Type uploadResultType = new com.google.gson.reflect.TypeToken<BaseModel<FileUploadResultEntity>>() {}.getType();
		//upload header image
		if(headerImageEntity != null && headerImageEntity.imageId == 0){
			try
			{
				showProgressMessage(getString(R.string.case_upload_headerimage));
				BaseModel<FileUploadResultEntity> uploadResult = fileUploader.upload(AppPaths.mediaHost() + "/resource/upload?IsAddWatermark=true",headerImageEntity.uriPath,uploadResultType);
				if(uploadResult != null && uploadResult.Result)
				{
					headerImageEntity.imageId = uploadResult.Data.SourceId;
				}
			}catch (Exception e){
				e.printStackTrace();
			}
		}

		// When the upload throws or returns no result, imageId stays 0 and the save is aborted
		// with an error result, without touching the detail images.
		if(headerImageEntity.imageId == 0)
		{
			result = new BaseEntity();
			result.Result = false;
			result.Message = getString(R.string.case_upload_headerimage_error);
		}
		else
		{
			//upload detail image
			if(imageEntities != null && imageEntities.size() > 0)
			{
				// One try wraps the whole loop, so an exception ends it; images not reached keep
				// imageId 0 and are left out of the request below.
				try
				{
					String uploadingFile = getString(R.string.uploadfile);
					// the last item is the "add" placeholder
					for(int i=0;i < imageEntities.size() - 1; i++)
					{
						showProgressMessage(String.format(uploadingFile, i+1,imageEntities.size() -1));
						ImageCacheEntity imageEntity = imageEntities.get(i);
						if(imageEntity.imageId == 0)
						{
							BaseModel<FileUploadResultEntity> uploadResult = fileUploader.upload(AppPaths.mediaHost() + "/resource/upload?IsAddWatermark=true",imageEntity.uriPath,uploadResultType);
							if(uploadResult != null && uploadResult.Result)
							{
								imageEntity.imageId = uploadResult.Data.SourceId;
							}
						}
					}
				}
				catch (Exception e){
					e.printStackTrace();
				}
			}
			showProgressMessage(getString(R.string.uploadcommit));


			//submit case
			CaseRequestEntity requestEntity = new CaseRequestEntity();
			requestEntity.Id = caseId;
			requestEntity.IsShow = showCase;
			requestEntity.IsEnabled = enableCase;
            requestEntity.Title = titleInput.getText().toString();
            requestEntity.SeceneId = ((SeceneConfigEntity)sceneInput.getTag()).Id;
            // Full-width commas typed in the tags field are converted to ASCII commas.
            requestEntity.Tags = tagsInput.getText().toString().replace('，',',');
            requestEntity.Content = contentInput.getText().toString();
            String price = priceInput.getText().toString();
            // An empty price leaves Price at its default. Text that cannot be parsed sends 0.
            if(!TextUtils.isEmpty(price)){
                try {
                    requestEntity.Price = Float.parseFloat(price);
                } catch (Exception e){
                    requestEntity.Price = 0;
                }
            }
            requestEntity.Place = placeInput.getText().toString();
            requestEntity.Theme = themeInput.getText().toString();
            requestEntity.PackageContent = packageContentInput.getText().toString();
			requestEntity.Imgs = new ArrayList<>();
			CaseImageEntity headerCaseImage = new CaseImageEntity();
			headerCaseImage.ImgType = 1;
			headerCaseImage.ResourceId = headerImageEntity.imageId;
			headerCaseImage.ImgSort = 0;
			requestEntity.Imgs.add(headerCaseImage);
			// Only images with a positive id are sent, which leaves out the placeholder and any
			// failed uploads. ImgSort is the list index, so gaps can occur: with items [ok,
			// failed, ok, placeholder], the sorts are 0 and 2.
			for(int i=0; i<imageEntities.size();i++)
			{
				ImageCacheEntity imageEntity = imageEntities.get(i);
				if(imageEntity.imageId > 0)
				{
					CaseImageEntity detailImage = new CaseImageEntity();
					detailImage.ImgType = 2;
					detailImage.ImgSort = i;
					detailImage.ResourceId = imageEntity.imageId;
					requestEntity.Imgs.add(detailImage);
				}
			}
			result = caseService.saveCase(requestEntity);

		}
        // Runs on the UI thread with either the save response or the header-failure entity built
        // above.
        onUploadResult(result);
	}
}
