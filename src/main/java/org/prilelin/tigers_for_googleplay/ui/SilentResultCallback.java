package org.prilelin.tigers_for_googleplay.ui;

/**
 * エラーの場合にダイアログを出さないリザルトコールバック
 * 
 */
public interface SilentResultCallback extends ResultCallback {

}
