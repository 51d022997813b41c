/*
 * Wraps a list of CaseItemEntity records under Items and inherits whatever fields BaseEntity
 * declares.
 */
package com.sylanex.app.merchant.entities.merchant;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.sylanex.app.merchant.entities.BaseEntity;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CaseItemCollectionEntity extends BaseEntity implements Serializable {
    public List<CaseItemEntity> Items;
}
