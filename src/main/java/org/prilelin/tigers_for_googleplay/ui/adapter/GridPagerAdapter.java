/*
 * Pages a card grid four images at a time. Page p fills its four ImageViews with image indices 4p
 * to 4p+3, looked up by name in the card_2015 string array and decoded from app resources. The
 * offset shifts where names start being read. Each image carries its index as its tag and sends
 * taps to the PageClickListener, so the listener can tell which card was tapped. The page count
 * comes from the caller, not from the array.
 */
package org.prilelin.tigers_for_googleplay.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.prilelin.tigers_for_googleplay.R;

/**
 * カード一覧画面ページコンテナ
 */

public final class GridPagerAdapter extends PagerAdapter implements View.OnClickListener {
    /** インフレータ */
    private LayoutInflater inflater;
    /** アウトプットリスト数 */
    private int count;
    /** 画像名 */
    private String[] imageNames;
    /** 画像名の読み出し開始位置 */
    private int offset;
    /** 参照アクティビティ */
    private Activity activity;
    /** クリックリスナ */
    private PageClickListener clickListener;

    /**
     * コンストラクタ
     * @param context コンテキスト
     * @param count ページ数
     * @param offset 0のとき画像名の先頭20件を飛ばす
     */
    public GridPagerAdapter(Activity context, int count, int offset) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.count = count;
        imageNames = context.getResources().getStringArray(R.array.card_2015);
        this.activity = context;
        // The argument is inverted: 0 skips the first 20 names, and any other value starts at the
        // first name.
        this.offset = (offset == 0) ? 20 : 0;
    }

    /**
     * 画像ロード
     * @param position 画像位置
     * @return result Bitmap
     */
    private Bitmap loadImage(int position) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;

        final Bitmap result;
        // Indices past the names left after the offset decode resource id 0, which gives a null
        // bitmap; with 60 names and offset 20, for example, indices 0 to 39 load and 40 and up
        // come back null.
        if (position < imageNames.length - offset) {
            result = BitmapFactory.decodeResource(activity.getResources(),
                    activity.getResources().getIdentifier(imageNames[offset+position], null, activity.getPackageName()), options);
        } else {
            result = BitmapFactory.decodeResource(activity.getResources(), 0);
        }
        return result;
    }

    /**
     * クリックリスナセット
     * @param clickListener クリックリスナ
     */
    public final void setClickListener(PageClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager)container).removeView((View) object);
    }

    /**
     * ページ数取得
     * @return count ページ数
     */
    @Override
    public final int getCount() {
        return count;
    }

    /**
     * 画像セット
     * @param container ViewGroup型
     * @param position ページ位置
     * @return view Object型
     */
    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        final View view = inflater.inflate(R.layout.page_holder, null);

        final ImageView img1 = (ImageView) view.findViewById(R.id.img01);
        // Listeners are taken from the field when the page is built, so setClickListener must be
        // called before pages are instantiated for these images to report taps.
        img1.setOnClickListener(clickListener);
        final ImageView img2 = (ImageView) view.findViewById(R.id.img02);
        img2.setOnClickListener(clickListener);
        final ImageView img3 = (ImageView) view.findViewById(R.id.img03);
        img3.setOnClickListener(clickListener);
        final ImageView img4 = (ImageView) view.findViewById(R.id.img04);
        img4.setOnClickListener(clickListener);

        // Shifting left by 2 multiplies the page by four, so page 3 shows indices 12, 13, 14 and
        // 15.
        img1.setImageBitmap(loadImage(position << 2));
        img1.setTag((position << 2));

        img2.setImageBitmap(loadImage((position << 2)+1));
        img2.setTag((position << 2) + 1);
        // A slot whose bitmap came back null is hidden, so a short last page shows only the images
        // that exist.
        if (((BitmapDrawable) img2.getDrawable()).getBitmap() == null) img2.setVisibility(View.INVISIBLE);

        img3.setImageBitmap(loadImage((position << 2)+2));
        img3.setTag((position << 2) + 2);
        if (((BitmapDrawable) img3.getDrawable()).getBitmap() == null) img3.setVisibility(View.INVISIBLE);

        img4.setImageBitmap(loadImage((position << 2)+3));
        img4.setTag((position << 2) + 3);
        if (((BitmapDrawable) img4.getDrawable()).getBitmap() == null) img4.setVisibility(View.INVISIBLE);

        // The page is added to the container here and removed in destroyItem; isViewFromObject
        // matches the returned view by equality.
        container.addView(view);
        return view;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public final void onClick(View view) {
        if (clickListener != null) clickListener.onClick(view);
    }
}
