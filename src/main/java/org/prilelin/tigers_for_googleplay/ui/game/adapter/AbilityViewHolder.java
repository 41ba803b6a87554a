package org.prilelin.tigers_for_googleplay.ui.game.adapter;

import android.widget.TextView;

/**
 * 所有能力リスト表示用ViewHolderクラス
 */
final class AbilityViewHolder {

    /** 能力名 */
    TextView nameView;
    /** 能力解説 */
    TextView descriptionView;

}
