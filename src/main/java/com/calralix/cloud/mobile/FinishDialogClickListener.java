/*
 * Any click calls finish() on the NCMBDialogActivity given at construction; the clicked view is
 * ignored, so one instance can serve several buttons.
 */
package com.calralix.cloud.mobile;

import android.view.View;

/**
 * ダイアログを閉じるだけのリスナー
 *
 */
final class FinishDialogClickListener implements View.OnClickListener
{
    private NCMBDialogActivity activity;

    /**
     * コンストラクタ
     * @param activity NCMBDialogActivityクラス
     */
    FinishDialogClickListener(final NCMBDialogActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v)
    {
        this.activity.finish();
    }

}
