/*
 * Renders PhotoEntry items as list rows, each showing a downsampled photo decoded from the entry's
 * bytes, its formatted date and its comment text.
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

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.prilelin.tigers_for_googleplay.R;

/**
 * フォトアダプタ
 */

public final class PhotoAdapter extends ArrayAdapter {
    /** インフレータ */
    private LayoutInflater inflater = null;

    /**
     * コンストラクタ
     * @param context コンテキスト
     * @param list アウトプットリスト
     */
    public PhotoAdapter(Context context, List list) {
        super(context, 0, list);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    };

    /**
     * フォトオブジェクト描画
     * @param position 描画オブジェクトのポジション
     * @param convertView 表示View
     * @param parent 表示ViewGroup
     * @return 表示View
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        final PhotoEntry item = (PhotoEntry) getItem(position);
        final View view;
        // A given convertView is reused, and every field is overwritten, so nothing from an
        // earlier row carries over.
        if (convertView == null) {
            view = inflater.inflate(R.layout.item_photo, null);
        } else {
            view = convertView;
        }

        final byte[] byteData = item.getImage();
        final ImageView imageView = (ImageView) view.findViewById(R.id.photo_img);
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        // Decodes at a quarter of each side in RGB_565, so a 1600 by 1200 photo becomes 400 by
        // 300; the entry's image bytes must be non-null.
        options.inSampleSize = 4;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPreferQualityOverSpeed = false;
        imageView.setImageBitmap(BitmapFactory.decodeByteArray(byteData, 0, byteData.length, options));

        final TextView dateView = (TextView) view.findViewById(R.id.photo_date);
        // The date string must be a decimal count of milliseconds since the epoch, or
        // Long.parseLong throws NumberFormatException; it is shown as a four-digit year, month and
        // day joined by dots.
        final Date date = new Date(Long.parseLong(item.getDate()));
        final SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd", Locale.JAPAN);
        dateView.setText(String.valueOf(formatter.format(date)));

        ((TextView) view.findViewById(R.id.photo_comment)).setText(item.getText());
        return view;
    }
}
