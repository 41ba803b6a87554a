/*
 * Handles the result of push registration by saving the current installation to the backend. When
 * that save fails, it recovers from two error codes. E409001 means a duplicate: it finds the
 * stored record with the same deviceToken, adopts its objectId and saves again. E404001 means the
 * record is gone: it clears the objectId and saves again. Any other failure is only logged.
 */
package org.prilelin.tigers_for_googleplay.app;

import android.util.Log;

import com.calralix.cloud.mobile.ErrorCallback;
import com.calralix.cloud.mobile.NCMBException;
import com.calralix.cloud.mobile.NCMBInstallation;
import com.calralix.cloud.mobile.NCMBQuery;

/**
 * mBaaS接続確認用コールバック
 */
final class ConnectionCheckCallback extends ErrorCallback {

    //~ mBaaS接続
    private NCMBInstallation installation;

    /**
     * コンストラクタ
     *
     * @param installation mBaaSインストール
     */
    ConnectionCheckCallback(final NCMBInstallation installation) {
        this.installation = installation;
    }

    @Override
    public void onComplete(final NCMBException error) {

        if (error == null) {

            try {
                installation.save();

            } catch (NCMBException e) {
                if ("E409001".equals(e.getCode())) {

                    // 同じdeviceTokenを持つ登録を検索する
                    final NCMBQuery query = NCMBInstallation.query();
                    // Matches on the deviceToken already held by this installation after
                    // registration.
                    query.whereEqualTo("deviceToken", installation.getString("deviceToken"));

                    try {

                        final NCMBInstallation found = (NCMBInstallation) query.find();
                        // Copying the found record's objectId makes the next save target that
                        // record rather than adding another one.
                        installation.setObjectId(found.getObjectId());

                        installation.save();
                        Log.v("mBaaS", "niftyクラウド接続重複書き換え成功");

                    } catch (NCMBException exception) {
                        Log.e("mBaaSError", "重複書き換え時", exception);
                    }

                } else if ("E404001".equals(e.getCode())) {
                    // 管理画面で削除された場合
                    installation.setObjectId(null);
                    // With objectId cleared, the save is sent without a reference to the removed
                    // record.
                    try {
                        installation.save();

                    } catch (NCMBException exception) {
                        Log.e("mBaaSError", "管理画面で削除処理等を行った時", exception);
                    }

                } else {
                    Log.e("mBaaSError", "その他のエラー", e);
                }
            }
            // Reached whether or not the save above succeeded, because every exception in the try
            // is caught.
            Log.v("mBaaS", "niftyクラウド認証成功");

        } else {
            Log.e("mBaaSError", "接続確認時", error);
        }
    }
}
