/*
 * Collects ImageSelectorEntity paths into one list named Items.
 */
package com.sylanex.app.merchant.entities;

import java.io.Serializable;
import java.util.List;

public class ImageSelectorResultEntity implements Serializable {
    public List<ImageSelectorEntity> Items;
}
