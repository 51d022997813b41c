/*
 * Wraps the comment calls of apiClient for paging, detail, update and reply deletion. Every method
 * catches any exception, prints its stack trace and returns null; the two queries also return null
 * unless the response exists and its Result flag is true, and otherwise unwrap Data.
 */
package com.sylanex.app.merchant.service.remote;

import com.sylanex.app.merchant.entities.BaseEntity;
import com.sylanex.app.merchant.entities.BaseModel;
import com.sylanex.app.merchant.entities.BasePagingModel;
import com.sylanex.app.merchant.entities.account.CommentDetailEntity;
import com.sylanex.app.merchant.entities.account.CommentManageListEntity;
import com.sylanex.app.merchant.service.ApiBase;

public class CommentService extends ApiBase {
    public BaseEntity updateComment(CommentManageListEntity request)
    {
        try {
            return apiClient.submitComment(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Asks for pageSize items, 10 unless changed, so getCommentList(3, "x") calls
     * getCommentPage(3, 10, "x"); a null return covers an exception, a missing response and a
     * false Result alike.
     */
    public BasePagingModel<CommentManageListEntity> getCommentList(int index, String filter) {
        try {
            BaseModel<BasePagingModel<CommentManageListEntity>> response = apiClient.getCommentPage(index, pageSize, filter);
            if(response != null && response.Result) {
                return response.Data;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public CommentDetailEntity getCommentDetail(int commentId) {
        try {
            BaseModel<CommentDetailEntity> response = apiClient.getCommentDetail(commentId);
            if(response != null && response.Result) {
                return response.Data;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public BaseEntity deleteReply(int replyId) {
        try {
            return apiClient.deleteReply(replyId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
