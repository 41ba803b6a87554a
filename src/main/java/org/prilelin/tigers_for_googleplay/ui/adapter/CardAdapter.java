/*
 * Builds each grid cell of the card list from a CardModel. The picture is either the saved card
 * file or one of several card-back drawables. Below it sits a padded card number or a stamp
 * showing how many times the card was obtained. For invalidated cards, the year passed to the
 * constructor decides whether the pass image or the plain back is shown. Card files are decoded,
 * downsampled, from app-private storage on every getView call.
 */
package org.prilelin.tigers_for_googleplay.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

import org.prilelin.tigers_for_googleplay.R;
import org.prilelin.tigers_for_googleplay.db.model.CardModel;

/**
 * カード一覧画面のGridViewアダプタ
 */

public final class CardAdapter extends ArrayAdapter {
    /** 所持履歴のアイコンリソースID */
    private static final int[] POSSESSION_ICONS = {0, 0, R.drawable.icon_possession_2, R.drawable.icon_possession_3,
            R.drawable.icon_possession_4, R.drawable.icon_possession_5, R.drawable.icon_possession_6,
            R.drawable.icon_possession_7, R.drawable.icon_possession_8, R.drawable.icon_possession_9,
            R.drawable.icon_possession_10};

    /** インフレーター */
    private LayoutInflater inflater = null;
    /** カードアダプタ実行コンテキスト */
    private Context context;
    /** 表示項目年度 */
    private int year;

    /**
     * コンストラクタ
     * @param context コンテキスト
     * @param list アウトプットリスト
     * @param year 表示項目年度
     */
    public CardAdapter(Context context, List list, int year){
        // Resource id 0 is passed because getView inflates item_cardlist itself and never uses a
        // default layout.
        super(context, 0, list);
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.year = year;
    };

    /**
     * カード画像ロード
     * @param fileName ファイル名
     * @return result Bitmap
     */
    private Bitmap loadBitmap(String fileName) {
        Bitmap result = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        // Decodes at one sixth of each side, so a 600 by 840 file becomes 100 by 140, and RGB_565
        // stores two bytes per pixel.
        options.inSampleSize = 6;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPreferQualityOverSpeed = false;
        try {
            // Reads from the app's private files directory; a missing or unreadable file ends in
            // IOException and a null result, and the caller then shows the default card back.
            FileInputStream stream = context.openFileInput(fileName);
            result = BitmapFactory.decodeStream(stream, null, options);
            stream.close();
        } catch (IOException ignored) {}
        return result;
    }

    /**
     * 所持カード描画
     * @param position 描画項目毎のポジション
     * @param convertView 表示View
     * @param parent 表示ViewGroup
     * @return 表示View
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A new holder is made on every call and is not kept as a tag, so the views are looked up
        // again even when convertView is reused.
        final CardViewHolder holder = new CardViewHolder();

        if (convertView == null) convertView = inflater.inflate(R.layout.item_cardlist, parent, false);

        final CardModel model = (CardModel) getItem(position);

        holder.image = (ImageView) convertView.findViewById(R.id.card_picture);
        holder.stamp = (ImageView) convertView.findViewById(R.id.possession_icon);
        holder.numberLabel = (TextView)convertView.findViewById(R.id.number_text);

        // The picture is chosen in order: an owned card shows its saved image; otherwise an
        // invalidated card shows the pass image only when its year matches this adapter's year;
        // otherwise rare level 3 gets the SR back; anything else gets the default back.
        if (model.getPossession() > 0) {
            // カード所持時
            final Bitmap card = loadBitmap(model.getFileName());
            if(card != null) {
                holder.image.setImageBitmap(card);
            } else {
                holder.image.setImageResource(R.drawable.card_back2015);
            }
        } else if (model.getInvalidFlag() == 1){
            // カードデータ破棄時
            if (model.getCardYear() == year) {
                holder.image.setImageResource(R.drawable.pass_card01);
            } else {
                holder.image.setImageResource(R.drawable.card_back2015);
            }
        } else if (model.getRareLevelId() == 3) {
            // レアリティSR時
            holder.image.setImageResource(R.drawable.card_back_sr);
        } else {
            // 上記以外
            holder.image.setImageResource(R.drawable.card_back2015);
        }

        if (model.getPossession() == 0) {
            // カードNo表示
            holder.numberLabel.setText(String.format("No.%1$03d", (position+1)));
            holder.numberLabel.setVisibility(View.VISIBLE);
            holder.stamp.setVisibility(View.INVISIBLE);
        } else if (model.getPossession() == 1) {
            // 初回取得
            holder.numberLabel.setVisibility(View.INVISIBLE);
            // A card obtained once shows neither the number label nor a stamp.
            holder.stamp.setVisibility(View.INVISIBLE);
        } else {
            // 二回目以降取得
            holder.numberLabel.setVisibility(View.INVISIBLE);
            holder.stamp.setVisibility(View.VISIBLE);
            // The icon index is the possession count, so entries 0 and 1 are never read. Counts
            // above 9 all use the last icon, index 10.
            if (model.getPossession() > 9) {
                holder.stamp.setImageResource(POSSESSION_ICONS[10]);
            } else {
                holder.stamp.setImageResource(POSSESSION_ICONS[model.getPossession()]);
            }
        }
        return convertView;
    }
}
