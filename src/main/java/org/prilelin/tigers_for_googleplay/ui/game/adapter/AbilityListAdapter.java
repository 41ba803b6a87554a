/*
 * Lists abilities from two string-array resources, one row per name, pairing each name with the
 * description at the same index. Rows reuse recycled views through AbilityViewHolder.
 */
package org.prilelin.tigers_for_googleplay.ui.game.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.prilelin.tigers_for_googleplay.R;

public final class AbilityListAdapter extends BaseAdapter {

	/** レイアウトインフレータ */
	private LayoutInflater inflater = null;
	
	/** 能力名 */
	private String[] abilityNames;
	/** 能力詳細 */
	private String[] abilityDescriptions;

	public AbilityListAdapter(Context context) {
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		Resources resources = context.getResources();
		abilityNames = resources.getStringArray(R.array.ability_names);
		// Descriptions are read at the same position as the names, so this array must have at
		// least as many entries.
		abilityDescriptions = resources.getStringArray(R.array.ability_description);	
	}

	/* (非 Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		// Row count follows the name array only; an empty array gives an empty list.
		return this.abilityNames.length;
	}

	/* (非 Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		// Rows are built from the arrays by position, so getView never calls this.
		return null;
	}

	/* (非 Javadoc)
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/* (非 Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AbilityViewHolder abilityHolder;

		// 効率化のためViewHolderパターンを使用する
		if (convertView == null) {
			abilityHolder = new AbilityViewHolder();
			// リストの表示レイアウトを取得
			convertView = inflater.inflate(R.layout.abilitylistview, null);
			// リスト表示レイアウト内のパーツのIDを取得
			abilityHolder.nameView = (TextView) convertView.findViewById(R.id.ability_name);
			abilityHolder.descriptionView = (TextView) convertView.findViewById(R.id.ability_description);
			
			convertView.setTag(abilityHolder);
		} else {
			// A recycled row carries as its tag the holder set when it was first inflated, so the
			// id lookups are not repeated.
			abilityHolder = (AbilityViewHolder) convertView.getTag();
		}
		
		// 能力名の設定
		abilityHolder.nameView.setText(this.abilityNames[position]);
		// 能力詳細の設定
		abilityHolder.descriptionView.setText(this.abilityDescriptions[position]);

		return convertView;
	}
}
