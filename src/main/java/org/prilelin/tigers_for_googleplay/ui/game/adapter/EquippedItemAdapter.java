/*
 * Displays a player's items and highlights each row whose item is the one the player has equipped
 * in that category. getView reuses rows through EquippedItemViewHolder and casts each entry to
 * EquippedItemModel. It then chooses the background by comparing the item id with the player's
 * equipped id for that category. Finally it loads the icon through a resource name taken from
 * item_names at the item id.
 */
package org.prilelin.tigers_for_googleplay.ui.game.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import org.prilelin.tigers_for_googleplay.R;
import org.prilelin.tigers_for_googleplay.ui.game.db.model.EquippedItemModel;
import org.prilelin.tigers_for_googleplay.ui.game.db.model.GamePlayersModel;

/**
 * 装備リスト表示用Adapterクラス
 */
public final class EquippedItemAdapter extends ArrayAdapter {

    /** レイアウトインフレータ */
	private LayoutInflater inflater = null;
	/** リソースファイルまでアクセスするためのコンテキスト */
	private Context context;

	/** 装備名配列 */
	private String[] itemNames;
    /** プレイヤーデータ */
    private GamePlayersModel player;

    /**
     * 特定のリストを指定して装備リスト Adapterクラスのインスタンスを初期化する.
     * @param context コンテキスト
     * @param items アイテムリスト
     * @param player その装備をつけている選手
     */
    public EquippedItemAdapter(Context context, List items, GamePlayersModel player) {
        // Resource id 0 is passed because getView inflates its own layout and never uses
        // ArrayAdapter's default row.
        super(context, 0, items);
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		Resources resources = context.getResources();
		// Indexed by item id, not list position, so every item id must be a valid index into this
		// array.
		itemNames = resources.getStringArray(R.array.item_names);

        // The reference is kept, so changes to the equipped ids on this same object show the next
        // time rows are drawn.
        this.player = player;
	}

    /* (非 Javadoc)
     * @see android.widget.ArrayAdapter#getView(int, android.view.View, android.view.ViewGroup)
     */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        EquippedItemViewHolder itemHolder;

        // 効率化のためViewHolderパターンを使用する
        if (convertView == null) {
            itemHolder = new EquippedItemViewHolder();
            // リストの表示レイアウトを取得
            convertView = this.inflater.inflate(R.layout.equippeditemlistview, null);
            // リスト表示レイアウト内のパーツのIDを取得
            itemHolder.rowLayout = (LinearLayout) convertView.findViewById(R.id.equippedlist_linearlayout);
            itemHolder.iconView = (ImageView) convertView.findViewById(R.id.equippedlist_image);
            itemHolder.nameView = (TextView) convertView.findViewById(R.id.equippedlist_itemname);
            itemHolder.possessionView = (TextView) convertView.findViewById(R.id.equippedlist_possession);
            itemHolder.priceView = (TextView) convertView.findViewById(R.id.equippedlist_price);
            itemHolder.descriptionView = (TextView) convertView.findViewById(R.id.equippedlist_description);

            convertView.setTag(itemHolder);
        } else {
            itemHolder = (EquippedItemViewHolder) convertView.getTag();
        }

        // The list given to the constructor must hold EquippedItemModel objects; any other type
        // fails this cast.
        EquippedItemModel data = (EquippedItemModel)this.getItem(position);
		
        // 装備の場合分け
        switch(data.getItemCategory()){
        // Categories 1 to 5 are compared with the bat, globe, helmet, spike and other equipment
        // getters in turn. For example, a category 3 item whose id equals getEquipmentHelmet()
        // gets listview_selected_40. Any other category hits default and sets no background, so a
        // recycled row keeps the one from its previous item.
        case 1 :
            if(data.getItemId() == player.getEquipmentBat()){
                itemHolder.rowLayout.setBackgroundResource(R.drawable.listview_selected_40);
            }else{
                itemHolder.rowLayout.setBackgroundResource(R.drawable.listview_40);
            }
            break;
        case 2 :
            if(data.getItemId() == player.getEquipmentGlobe()){
                itemHolder.rowLayout.setBackgroundResource(R.drawable.listview_selected_40);
            }else{
                itemHolder.rowLayout.setBackgroundResource(R.drawable.listview_40);
            }
            break;
        case 3 :
            if(data.getItemId() == player.getEquipmentHelmet()){
                itemHolder.rowLayout.setBackgroundResource(R.drawable.listview_selected_40);
            }else{
                itemHolder.rowLayout.setBackgroundResource(R.drawable.listview_40);
            }
            break;
        case 4 :
            if(data.getItemId() == player.getEquipmentSpike()){
                itemHolder.rowLayout.setBackgroundResource(R.drawable.listview_selected_40);
            }else{
                itemHolder.rowLayout.setBackgroundResource(R.drawable.listview_40);
            }
            break;
        case 5 :
            if(data.getItemId() == player.getEquipmentOther()){
                itemHolder.rowLayout.setBackgroundResource(R.drawable.listview_selected_40);
            }else{
                itemHolder.rowLayout.setBackgroundResource(R.drawable.listview_40);
            }
            break;
        default :
            break;
        }
		
		// 装備画像の設定
        itemHolder.iconView.setImageBitmap(BitmapFactory.decodeResource(this.context.getResources(), this.context.getResources().getIdentifier(this.itemNames[data.getItemId()], null, this.context.getPackageName())));
		// 装備名の設定
        itemHolder.nameView.setText(data.getItemName());
		// 装備数量の設定
        itemHolder.possessionView.setText(this.context.getString(R.string.message_possession, data.getItemPossession()));
		// 価格の設定
        itemHolder.priceView.setText(this.context.getString(R.string.message_price,data.getItemPrice()));
		// 解説の設定
        itemHolder.descriptionView.setText(data.getItemDescription());

		return convertView;
	}
}
