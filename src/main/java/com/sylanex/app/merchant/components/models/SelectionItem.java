/*
 * Serializable holder for one selectable option: name, value, enabled flag and icon resource id.
 */
package com.sylanex.app.merchant.components.models;

import java.io.Serializable;

public class SelectionItem implements Serializable {
    public boolean enabled;
    public String value;
    public String name;

    public int iconId;
}
