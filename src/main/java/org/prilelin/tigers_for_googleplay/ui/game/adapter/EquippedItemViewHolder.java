package org.prilelin.tigers_for_googleplay.ui.game.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 装備情報ViewHolderクラス
 */
final class EquippedItemViewHolder {

    /** アイテムリスト項目欄 */
    LinearLayout rowLayout;
    /** 画像欄 */
    ImageView iconView;
    /** アイテム名欄 */
    TextView nameView;
    /** アイテム所持数欄 */
    TextView possessionView;
    /** 所持品値段欄 */
    TextView priceView;
    /** アイテム説明欄 */
    TextView descriptionView;

}
