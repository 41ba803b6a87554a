/*
 * Closes the dialog, then starts the activity class named by the dialog intent's STARTACTIVITY
 * extra, passing on the extras from its com.calralix.OriginalData bundle. Afterwards it cancels
 * this app's notifications.
 */
package com.calralix.cloud.mobile;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * 指定したアクティビティを開くリスナー
 *
 */
final class OpenActivityClickListener implements View.OnClickListener
{
    private NCMBDialogActivity activity;

    /**
     * コンストラクタ
     * @param activity NCMBDialogActivity
     */
    OpenActivityClickListener(final NCMBDialogActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v)
    {
        //ダイアログを終了
        this.activity.finish();

        //遷移先のActivityを取得
        String activityName = this.activity.getIntent().getExtras().getString("STARTACTIVITY");

        //Intentを作成
        Intent intent = new Intent();
        // finish() only asks the activity to close, so its intent can still be read after the
        // call.
        intent.putExtras(this.activity.getIntent().getBundleExtra("com.calralix.OriginalData"));

        //遷移先のアクティビティをセット
        intent.setClassName(this.activity.getApplicationContext(), activityName);

        //新しいタスクで起動
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Android requires FLAG_ACTIVITY_NEW_TASK, set above, when an activity is started from the
        // application context as here.
        this.activity.getApplicationContext().startActivity(intent);

        //すべてのnotificationを削除
        NotificationManager notificationManager = (NotificationManager) v.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // cancelAll removes only notifications posted by this app.
        notificationManager.cancelAll();
    }

}
