/*
 * Holds one path string and carries no Jackson annotation.
 */
package com.sylanex.app.merchant.entities;

import java.io.Serializable;

public class ImageSelectorEntity implements Serializable {
    public String path;
}
