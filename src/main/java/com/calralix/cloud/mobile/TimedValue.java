package com.calralix.cloud.mobile;

/**
 * タイムスタンプとトークンを持つデータ
 * 
 */
abstract class TimedValue {

    /**
     * トークンの取得
     * @return トークン
     */
    abstract public String getToken();

    /**
     * タイムスタンプの取得
     * @return タイムスタンプ
     */
    abstract public long getTimestamp();
}
