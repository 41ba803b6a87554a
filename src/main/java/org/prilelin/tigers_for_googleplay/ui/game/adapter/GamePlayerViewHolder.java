package org.prilelin.tigers_for_googleplay.ui.game.adapter;

import android.widget.ImageButton;
import android.widget.TextView;

/**
 * プレイヤー情報ViewHolderクラス
 */
final class GamePlayerViewHolder {

    /** プレイヤー名欄View */
    TextView nameView;
    /** 選手のポジション欄View */
    TextView positionView;
    /** 選手の称号欄View */
    TextView appellationView;
    /** 日付欄View */
    TextView dayView;
    /** 操作用ImageButton */
    ImageButton actionButton;

}
