package org.prilelin.tigers_for_googleplay.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * カードGridViewホルダー
 */

final class CardViewHolder {
    /** カード画像 */
    ImageView image;
    /** 所持履歴 */
    ImageView stamp;
    /** ナンバー */
    TextView numberLabel;
}
