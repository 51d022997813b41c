/*
 * Routes the download-complete broadcast sent by the update service to installApk, passing its
 * "File" extra as the path.
 */
package com.sylanex.app.merchant.components.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public final class UpdateReceiver_
    extends UpdateReceiver
{


    @Override
    public void onReceive(android.content.Context context, Intent intent) {
        injectDependencies(context); // generated code
        super.onReceive(context, intent);
        if ("com.sylanex.app.merchant.downloadcomplete".equals(intent.getAction())) {
            // A missing extras bundle is swapped for an empty one, so the lookup yields null
            // instead of throwing, and installApk deals with the null path.
            Bundle args = ((intent.getExtras() == null)?new Bundle(): intent.getExtras());
            installApk(args.getString("File"), context);
        }
    }

    private void injectDependencies(Context context) {
    }

}
