/*
 * Holds one reply's content with the nicknames of its replier and target; CommentDetailEntity
 * lists these under Replaies.
 */
package com.sylanex.app.merchant.entities.account;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ReplaiesEntity implements Serializable {
    public String ReplierNickName;
    public String TargetReplierNickName;
    public String Content;
}
