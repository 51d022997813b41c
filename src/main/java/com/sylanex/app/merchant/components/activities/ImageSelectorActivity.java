/*
 * Shows device images in a four-column grid, optionally led by a camera tile, and lets the user
 * pick up to selectingCount of them. The pick is returned as an ImageSelectorResultEntity under
 * "Images" with RESULT_OK. Once the views are bound, initTitle runs and then initViews. Adapter
 * callbacks keep the complete-button counter current, launch the camera with request code 4000 or
 * ask for permission, and show a limit dialog. Each limit dialog is kept in dialogs so onDestroy
 * can close them. A successful photo is returned at once as a one-item selection.
 */
package com.sylanex.app.merchant.components.activities;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sylanex.app.merchant.R;
import com.sylanex.app.merchant.components.BaseActivity;
import com.sylanex.app.merchant.components.adapters.ImageSelectorAdapter;
import com.sylanex.app.merchant.components.dialogs.ResultDialog;
import com.sylanex.app.merchant.entities.ImageSelectorEntity;
import com.sylanex.app.merchant.entities.ImageSelectorResultEntity;
import com.sylanex.app.merchant.utils.AppUtils;
import com.sylanex.app.merchant.utils.BaseManager;

import java.util.ArrayList;
import java.util.List;

public class ImageSelectorActivity extends BaseActivity
{
    FrameLayout leftContainer;
    FrameLayout rightContainer;
    TextView titleView;
    RecyclerView recyclerView;

    /**
     * Maximum number of images to pick. clampSelectingCount keeps it within 1..9.
     */
    int selectingCount;

    boolean showCamera;

    BaseManager imageLoader;

    /**
     * Each limit dialog is appended and never removed. The dialog buttons only dismiss it, and
     * onDestroy dismisses every entry.
     */
    List<ResultDialog> dialogs = new ArrayList<>();

    /**
     * Kept so onActivityResult can read "FilePath" from the same intent that was launched; the
     * returned data intent is not consulted.
     */
    Intent cameraIntent;

    TextView completeButton;

    void clampSelectingCount()
    {
        // Out-of-range values fall back to 9, for example 0 or 12 becomes 9. A value such as 5 is
        // kept.
        if (selectingCount < 1 || selectingCount > 9)
        {
            // 不指定默认最多选择9张
            selectingCount = 9;
        }
    }

    /**
     * Before initViews creates completeButton this does nothing. With 3 selected and a limit of 9,
     * the text is the complete string followed by "(3/9)".
     */
    void updateCount(int selected)
    {
        // 更新完成按钮
        if (completeButton != null)
        {
            completeButton.setText(String.format("%s(%d/%d)",
                    getString(R.string.complete),
                    selected,
                    selectingCount));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only a successful camera request (4000) is handled. Cancels and other request codes go
        // straight to super.
        if (resultCode == RESULT_OK && requestCode == 4000)
        {
            // 拍照成功处理
            if (cameraIntent != null)
            {
                // 可以获得拍照图片
                String path = cameraIntent.getStringExtra("FilePath");
                // With an empty or missing path the activity stays open and no result is set.
                if (!TextUtils.isEmpty(path))
                {
                    List<ImageSelectorEntity> items = new ArrayList<>();
                    ImageSelectorEntity entity = new ImageSelectorEntity();
                    entity.path = path;
                    items.add(entity);

                    Intent intent = new Intent();
                    ImageSelectorResultEntity resultEntity = new ImageSelectorResultEntity();
                    resultEntity.Items = items;
                    intent.putExtra("Images", resultEntity);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        }
        // super runs in every case, including after finish has been called.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy()
    {
        // 这里关闭弹框
        if (dialogs != null && dialogs.size() > 0)
        {
            for (ResultDialog dialog :
                    dialogs)
            {
                dialog.dismiss();
            }
        }
        super.onDestroy();
    }

    void initTitle()
    {
        pageName = "图片选择器";
        requestTag = "ImageSelectorActivity";
        initViews();
    }

    public void initViews()
    {
        bindBackClick(leftContainer);
        setTextFromRes(titleView,R.string.photoalbum);


        // 完成按钮
        completeButton = new TextView(this);
        completeButton.setTextColor(getColorCompat(R.color.white));
        completeButton.setTextSize(15);
        // Shows "(0/limit)" before anything is selected.
        updateCount(0);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        rightContainer.addView(completeButton, layoutParams);

        // The returned list is modified in place when the camera placeholder is inserted.
        List<ImageSelectorEntity> items = imageLoader.loadImages(this);

        if (showCamera)
        {
            // 需要显示照相机，在最前面插入一项伪图片
            ImageSelectorEntity cameraItem = new ImageSelectorEntity();
            // The placeholder path "-1" marks the camera entry. Inserting it at index 0 makes it
            // the first grid cell.
            cameraItem.path = "-1";
            items.add(0, cameraItem);
        }

        // The cell size matches the four grid columns. For example, a screenWidth of 1080 gives
        // 270 per cell.
        final ImageSelectorAdapter adapter = new ImageSelectorAdapter(this, items, screenWidth / 4, selectingCount);

        GridLayoutManager layoutManager = new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        adapter.setListener(new ImageSelectorAdapter.ImageSelectListener()
        {
            @Override
            public void onAddClick()
            {
                // 添加图片
                if (AppUtils.hasPermission(ImageSelectorActivity.this, Manifest.permission.CAMERA))
                {
                    cameraIntent = AppUtils.createCaptureIntent(ImageSelectorActivity.this);
                    // cameraIntent is stored before launch so the result handler can read its
                    // "FilePath" extra.
                    startActivityForResult(cameraIntent, 4000);
                } else
                {
                    // 请求照相机权限
                    AppUtils.requestPermission(ImageSelectorActivity.this, Manifest.permission.CAMERA, 11000);
                }
            }

            @Override
            public void onSelectionChanged(List<ImageSelectorEntity> items)
            {
                // A null selection counts as zero.
                updateCount(items == null ? 0 : items.size());
            }

            @Override
            public void onMaxReached()
            {
                ResultDialog.ResultDialogBuilder b = new ResultDialog.ResultDialogBuilder();
                b.setShowYes(false)
                        .setShowNo(true)
                        .setContext(ImageSelectorActivity.this)
                        .setContent(String.format(getString(R.string.selectedimage),""+selectingCount))
                        .setNoText(getString(R.string.getit))
                        .setHeight(screenHeight/5)
                        .setWidth(screenWidth*2/3)
                        .setListener(new ResultDialog.ResultDialogListener()
                        {
                            @Override
                            public void onYesClick(ResultDialog dialog)
                            {
                                // Both buttons dismiss only the dialog that fired. It stays in
                                // dialogs.
                                if (dialogs != null && dialogs.size() > 0)
                                {
                                    for (ResultDialog d :
                                            dialogs)
                                    {
                                        if (d.equals(dialog))
                                        {
                                            d.dismiss();
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onNoClick(ResultDialog dialog)
                            {
                                if (dialogs != null && dialogs.size() > 0)
                                {
                                    for (ResultDialog d :
                                            dialogs)
                                    {
                                        if (d.equals(dialog))
                                        {
                                            d.dismiss();
                                        }
                                    }
                                }
                            }
                        });
                ResultDialog dialog = b.build();

                // The dialog is recorded before it is shown so onDestroy can close it even if the
                // user never does.
                dialogs.add(dialog);

                dialog.show();
            }
        });

        // 完成按钮
        completeButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                List<ImageSelectorEntity> selected = adapter.getSelectedList();
                // A null list does nothing. An empty list still returns RESULT_OK with empty
                // Items.
                if (selected != null)
                {
                    Intent intent = new Intent();
                    ImageSelectorResultEntity resultEntity = new ImageSelectorResultEntity();
                    resultEntity.Items = selected;
                    intent.putExtra("Images", resultEntity);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

}
