package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.sylanex.app.merchant.utils.GlideRequestManager;

/**
 * What Glide's annotation processor would generate: every RequestManager Glide hands out is a
 * GlideRequestManager.
 */
final class GeneratedRequestManagerFactory implements RequestManagerRetriever.RequestManagerFactory {
    @Override
    public RequestManager build(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        // Every request manager is built as a GlideRequestManager, from the same four arguments
        // Glide passes in.
        return new GlideRequestManager(glide, lifecycle, treeNode, context);
    }
}
