/*
 * Stores a list of strings as one comma-joined encrypted preference and reads it back as a list.
 */
package com.sylanex.app.merchant.service.config;

import android.text.TextUtils;

import com.sylanex.app.merchant.service.ApiBase;
import com.sylanex.app.merchant.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class StringListSettings extends ApiBase {

    public List<String> getList(String key) {
        String value = AppUtils.getEncryptedPref(appContext, key);
        // Empty pieces are discarded, so "a,,b" reads as [a, b] and an empty stored string reads
        // as an empty list.
        String[] items = value.split(",");
        List<String> list = new ArrayList<>();
        for (String item : items) {
            if (!TextUtils.isEmpty(item)) {
                list.add(item);
            }
        }
        return list;
    }

    public void saveList(String key, List<String> list) {
        // A null list leaves the stored value untouched. An item that contains a comma reads back
        // as two items.
        if (list != null) {
            String value = TextUtils.join(",", list);
            AppUtils.putEncryptedPref(appContext, key, value);
        }
    }

}
