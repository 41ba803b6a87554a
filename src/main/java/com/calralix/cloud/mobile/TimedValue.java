package com.calralix.cloud.mobile;

import java.io.IOException;
import java.io.OutputStream;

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

    /**
     * 送信内容の書き込み
     * @param out 出力先
     * @throws IOException 書き込みエラー
     */
    abstract public void writeTo(OutputStream out) throws IOException;
}
