/*
 * Receives push broadcasts and forwards them to the library receiver only when the push setting is
 * on. That setting lives in its own preferences file and defaults to on.
 * PushReceiver.checkDialogExtra is called for every intent either way.
 */
package org.prilelin.tigers_for_googleplay.app;

import android.content.Context;
import android.content.Intent;

import com.calralix.cloud.mobile.L;
import com.calralix.cloud.mobile.NCMBGCMBroadcastReceiver;
import com.calralix.cloud.mobile.PushReceiver;

public class NCMBReceiver extends NCMBGCMBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        boolean pushEnabled = context.getSharedPreferences("ikey_push_preference", Context.MODE_PRIVATE).getBoolean("ikey_push_preference", true);

        if(pushEnabled) {
            super.onReceive(context, intent);
        }

        new L();
        PushReceiver.checkDialogExtra(intent);

    }
}
