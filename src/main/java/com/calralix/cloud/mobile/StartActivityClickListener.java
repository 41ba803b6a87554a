/*
 * Does the same steps as OpenActivityClickListener. It finishes the dialog, builds an intent for
 * the class named in STARTACTIVITY that carries the OriginalData bundle, starts it, and cancels
 * this app's notifications.
 */
package com.calralix.cloud.mobile;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * アクティビティ開始リスナー
 *
 */
final class StartActivityClickListener implements View.OnClickListener
{
    private NCMBDialogActivity activity;

    /**
     * コンストラクタ
     * @param activity NCMBDialogActivityクラス
     */
    StartActivityClickListener(final NCMBDialogActivity activity)
    {
        this.activity = activity;
    }

    /**
     * クリックリスナー
     */
    @Override
    public final void onClick(final View v)
    {
        //ダイアログを閉じる
        this.activity.finish();

        //遷移先のActivityを取得
        String activityName = this.activity.getIntent().getExtras().getString("STARTACTIVITY");

        //デフォルトのIntentを作成
        Intent intent = new Intent();

        //元のIntentからOriginalDataを取り出してセット
        intent.putExtras(this.activity.getIntent().getBundleExtra("com.calralix.OriginalData"));
        // setClassName pairs the name with the application context's package, so the STARTACTIVITY
        // value must name an activity declared in this app.
        intent.setClassName(this.activity.getApplicationContext(), activityName);
        // NEW_TASK is required because the start below goes through the application context rather
        // than an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        this.activity.getApplicationContext().startActivity(intent);

        //すべてのnotificationを削除
        NotificationManager notificationManager = (NotificationManager) v.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();

    }

}
