/*
 * Describes one comment with its score, content, author nickname and photo, creation time, image
 * URLs and a merchant reply, plus a list of ReplaiesEntity items.
 */
package com.sylanex.app.merchant.entities.account;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CommentDetailEntity implements Serializable {
    public int Id;
    public int Score;
    public String Content;
    public boolean IsUploadedImages;
    public String CustomerNickName;
    public String CreatedAt;
    public List<String> CommentImagesUrl;
    /**
     * The merchant reply id and content are single fields kept apart from the Replaies list.
     */
    public int MerchantReplyId;
    public String MerchantReplyContent;
    public String CustomerProfilePhotoUrl;
    public List<ReplaiesEntity> Replaies;
}
