/*
 * Shows one customer comment by id and lets the merchant post or delete the merchant reply to it.
 * Loading, replying and deleting each follow the same chain: a starter shows the loading dialog, a
 * request method calls CommentService, and a result method dismisses the dialog and updates the
 * screen. In CommentDetailActivity_ the request methods run on a background thread and the
 * starters and result methods run on the main thread. The last comment shown is kept in comment,
 * which the delete and image preview handlers read. After a reply or a delete succeeds, the page
 * reloads itself and sets RESULT_OK so the screen that opened it can refresh.
 */
package com.sylanex.app.merchant.components.activities;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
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
import com.sylanex.app.merchant.components.BaseActivity;
import com.sylanex.app.merchant.components.adapters.ProductImageAdapter;
import com.sylanex.app.merchant.service.remote.CommentService;
import com.sylanex.app.merchant.entities.BaseEntity;
import com.sylanex.app.merchant.entities.ImageModel;
import com.sylanex.app.merchant.entities.ImagesModel;
import com.sylanex.app.merchant.entities.account.CommentDetailEntity;
import com.sylanex.app.merchant.entities.account.CommentManageListEntity;
import com.sylanex.app.merchant.utils.AppUtils;
import com.sylanex.app.merchant.utils.DrawableHelper;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 评论详情页面
 */

public class CommentDetailActivity extends BaseActivity {


    FrameLayout layout_rightcontainer ;

    FrameLayout layout_leftcontainer ;

    TextView tv_title ;

    TextView textview_nickname ;

    TextView textview_date ;

    TextView textview_commentcontent ;

    TextView textview_replycontent ;

    TextView textview_sendcontent ;

    TextView textview_deletecomment ;

    ImageView imageview_userheadimage ;

    ImageView imageview_stars_1 ;

    ImageView imageview_stars_2 ;

    ImageView imageview_stars_3 ;

    ImageView imageview_stars_4 ;

    ImageView imageview_stars_5 ;

    GridView gridview_image ;

    LinearLayout layout_merchantreply ;

    LinearLayout layout_sendcomment ;

    View view_send ;

    EditText editetext_sendcontent ;

    DrawableHelper imageLoader ;

    CommentService commentService ;


    /**
     * Id of the comment shown. It is set from the "commentId" intent extra and reused for every
     * reload and every new reply.
     */
    int commentId;

    /**
     * Star views in order, so index i is star i+1. Built in initViews and indexed by score in
     * showComment.
     */
    List<ImageView> starImages ;

    /**
     * Last comment shown, or null until the first load returns one. Delete and image preview do
     * nothing while it is null.
     */
    CommentDetailEntity comment ;




    /**
     * Click handler for the delete link. It only acts once a comment is loaded and its
     * MerchantReplyId is positive.
     */
    void textview_deletecomment(){
        if(comment != null && comment.MerchantReplyId > 0) {
            deleteReply(comment.MerchantReplyId);
        }
    }

    void textview_sendcontent(){
        // TextUtils.isEmpty only checks the length, so text made only of spaces is still sent.
        // Empty text shows a toast instead of calling the service.
        if(!TextUtils.isEmpty(editetext_sendcontent.getText().toString())){
            CommentManageListEntity entity = new CommentManageListEntity();

            entity.CommentId = commentId ;
            entity.Content = editetext_sendcontent.getText().toString();
            sendReply(entity);
        } else {
            showToast(getString(R.string.repledcommentcontentnull));
        }
    }

    /**
     * Runs with the delete response. On success it sets RESULT_OK for the list screen and reloads,
     * so the screen shows what the service now returns.
     */
    void onDeleteResult(BaseEntity entity) {
        dismissLoadingDialog();
        if(entity.Result) {
            showToast(getString(R.string.deleteyes));
            setResult(RESULT_OK);
            loadComment(commentId);
        }
    }

    void showComment(CommentDetailEntity entity) {
        dismissLoadingDialog();
        int cornerRadiusDp = 20 ;
        // The send views are hidden first and shown again below only when the comment has no
        // merchant reply. This way the reply box and an existing reply never appear together.
        view_send.setVisibility(View.GONE);
        layout_sendcomment.setVisibility(View.GONE);
        if(entity != null) {
            comment = entity ;

            // Avatar corner radius: 20 dp converted to pixels for this screen's density.
            int size = (int)AppUtils.dpToPx(this,cornerRadiusDp);

            if(!TextUtils.isEmpty(entity.CreatedAt)){
                textview_date.setText(AppUtils.formatDateString(entity.CreatedAt,"yyyy-MM-dd"));
            }

            if(!TextUtils.isEmpty(entity.Content)) {
                textview_commentcontent.setText(entity.Content);
            }

            if(entity.Score > 0) {
                // Only the first Score stars are switched to the filled icon; for example, Score 3
                // sets indexes 0 to 2. The remaining stars keep whatever image they already had.
                for(int i = 0 ;i < entity.Score ;i ++) {
                    starImages.get(i).setImageResource(R.mipmap.icon_score_one);
                }
            }

            if(entity.CommentImagesUrl != null && entity.CommentImagesUrl.size() > 0) {
                int columnCount = 3 ;

                ProductImageAdapter adapter =  new ProductImageAdapter(entity.CommentImagesUrl,this,columnCount);

                gridview_image.setAdapter(adapter);

                // Rows are images divided by columns, rounded up: 7 images give 7/3 + 1 = 3 rows,
                // and 6 images give exactly 2. The grid height becomes rows times the adapter's
                // item size, so all rows fit in the grid's height.
                int rowCount = entity.CommentImagesUrl.size() % columnCount > 0 ? (entity.CommentImagesUrl.size() / columnCount + 1) : entity.CommentImagesUrl.size() / columnCount ;

                int itemHeight = adapter.getItemSize()   ;

             ViewGroup.LayoutParams imageGridLayout =  gridview_image.getLayoutParams();
                imageGridLayout.height = rowCount * itemHeight ;


            }

            // Builds the label and the reply text as one string. The label part is coloured with
            // blue_12BAB4 and the reply text with gray_666666.
            if(!TextUtils.isEmpty(entity.MerchantReplyContent) && entity.MerchantReplyContent.length() > 0) {
                layout_merchantreply.setVisibility(View.VISIBLE);
                StringBuilder sb = new StringBuilder() ;
                sb.append(getString(R.string.merchantreply));
                sb.append(entity.MerchantReplyContent);

                view_send.setVisibility(View.GONE);
                layout_sendcomment.setVisibility(View.GONE);

                SpannableString ss = new SpannableString(sb);

                ForegroundColorSpan title = new ForegroundColorSpan(getColorCompat(R.color.blue_12BAB4));
                ForegroundColorSpan value = new ForegroundColorSpan(getColorCompat(R.color.gray_666666));

               // The split point is the total length minus the reply length, which equals the
               // label length. A 5-character label and a 10-character reply give spans 0–5 and
               // 5–15.
               ss.setSpan(title, 0, sb.length() - entity.MerchantReplyContent.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

               ss.setSpan(value, sb.length() - entity.MerchantReplyContent.length() , sb.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                textview_replycontent.setText(ss);
            } else {
                layout_merchantreply.setVisibility(View.GONE);
                view_send.setVisibility(View.VISIBLE);
                layout_sendcomment.setVisibility(View.VISIBLE);
            }


            if(!TextUtils.isEmpty(entity.CustomerNickName)) {
                textview_nickname.setText(entity.CustomerNickName);
            }

            // Both branches apply the same rounded-corner transformation, so the default head
            // image is rounded just like a loaded photo.
            if(!TextUtils.isEmpty(entity.CustomerProfilePhotoUrl)) {
                imageLoader.loadImageWithOptions(imageview_userheadimage, entity.CustomerProfilePhotoUrl, R.mipmap.head_default, new Transformation[]{new jp.wasabeef.glide.transformations.RoundedCornersTransformation(size, 0)});
            } else {
                imageLoader.loadResource(imageview_userheadimage, R.mipmap.head_default, -1, new Transformation[]{new jp.wasabeef.glide.transformations.RoundedCornersTransformation(size, 0)});
            }
        }
    }

    /**
     * Shows the loading dialog before handing off to requestDelete. onDeleteResult dismisses the
     * dialog.
     */
    void deleteReply(int replyId) {
        showLoadingDialog(getString(R.string.loading),null).show();
        requestDelete(replyId);
    }

    /**
     * On success it clears the input and reloads the comment, then sets RESULT_OK so the list
     * screen reloads as well.
     */
    void onReplyResult(BaseEntity entity) {
        dismissLoadingDialog();
        if(entity.Result) {
            showToast(getString(R.string.repledcommentcontent));
            editetext_sendcontent.setText("");
            loadComment(commentId);
            setResult(RESULT_OK);
        }
    }


    void sendReply(CommentManageListEntity entity) {
        showLoadingDialog(getString(R.string.loading), null).show();
        requestReply(entity);
    }

    /**
     * Blocking service call. CommentDetailActivity_ runs it off the main thread, and its result
     * reaches onDeleteResult back on the main thread.
     */
    void requestDelete(int replyId) {
        BaseEntity entity = commentService.deleteReply(replyId);
        onDeleteResult(entity);
    }

    /**
     * Blocking service call that sends the new reply text for commentId, then hands the response
     * to onReplyResult.
     */
    void requestReply(CommentManageListEntity entity) {
        BaseEntity baseEntity = commentService.updateComment(entity);

        onReplyResult(baseEntity);
    }

    void loadComment(int id) {
        showLoadingDialog(getString(R.string.loading),null).show();
        requestComment(id);
    }

    /**
     * Blocking fetch of the comment. The result, possibly null, goes straight to showComment.
     */
    void requestComment(int id) {
        CommentDetailEntity entity = commentService.getCommentDetail(id);
        showComment(entity);
    }

    /**
     * Turns the loaded image URLs into an ImagesModel in the same order as the grid. The clicked
     * grid position is therefore also the start index in the preview.
     */
    void previewImage(int position) {
        if(comment != null){
            ImagesModel imagesModel = new ImagesModel();
            imagesModel.Images = new ArrayList<>();

            for(String url : comment.CommentImagesUrl){
                ImageModel imageModel = new ImageModel();
                imageModel.ImageUrl = url ;
                imagesModel.Images.add(imageModel);
            }

            ImagePreviewActivity_.intentBuilder(this).setImages(imagesModel).setStartPosition(position).start();
            overridePendingTransition(R.anim.zoom_in,-1);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Sets the page name and request tag fields inherited from BaseActivity before building the
     * views. CommentDetailActivity_ calls this only after every view field is bound.
     */
    void initTitle() {
        pageName = "评论详情";
        requestTag = "CommentDetailActivity";
        initViews();
    }

    public void initViews() {
        setText(tv_title,getString(R.string.commentdetail));
        bindBackClick(layout_leftcontainer);

        starImages = new ArrayList<>();
        starImages.add(imageview_stars_1);
        starImages.add(imageview_stars_2);
        starImages.add(imageview_stars_3);
        starImages.add(imageview_stars_4);
        starImages.add(imageview_stars_5);

        // The reply block stays hidden until showComment finds a reply.
        layout_merchantreply.setVisibility(View.GONE);

        // First load. commentId is read from the intent before the layout is set, so it is already
        // in place here.
        loadComment(commentId);
    }
}
