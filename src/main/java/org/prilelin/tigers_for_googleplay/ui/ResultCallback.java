package org.prilelin.tigers_for_googleplay.ui;

import org.prilelin.tigers_for_googleplay.model.CommonResultModel;

public interface ResultCallback {
    /**
     * プログレスをスキップするかどうか
     *
     * @return true:スキップ false:スキップしない
     */
    boolean shouldSkipProgress();

    /**
     * 各サービス毎に結果を出す処理
     *
     * @param result 返ってきた結果モデル
     */
    void onResult(CommonResultModel result);

    void onFinished();
}
