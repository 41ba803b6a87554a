/*
 * Shows one full card image per ViewPager page, finding each image by indexing the card_2015
 * string array with the page position and decoding it from app resources. Page 0 decodes resource
 * id 0 and so gets a null bitmap instead of a named image. The caller's count sets the page count
 * and must not exceed the array length, since instantiateItem indexes the array directly.
 */
package org.prilelin.tigers_for_googleplay.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.prilelin.tigers_for_googleplay.R;

/**
 * カード詳細画面画像ページコンテナ
 */

public final class ImagePagerAdapter extends PagerAdapter {
    /** インフレータ */
    private LayoutInflater inflater;
    /** アウトプットリスト数 */
    private int count;
    /** 画像名 */
    private String[] imageNames;
    private Activity activity;

    /**
     * コンストラクタ
     * @param context コンテキスト
     * @param count ページ数
     */
    public ImagePagerAdapter(Activity context, int count) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.count = count;
        imageNames = context.getResources().getStringArray(R.array.card_2015);
        this.activity = context;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager)container).removeView((View) object);
    }

    @Override
    public final int getCount() {
        return count;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        // 画像をバインドするビューを生成
        final View view = inflater.inflate(R.layout.page_image, null);
        // 画像をセット
        final ImageView imageView = (ImageView) view.findViewById(R.id.zoom_page_base);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;

        final Bitmap img;
        // No offset is applied here, unlike in GridPagerAdapter, so page n uses name n directly.
        if (position == 0) {
            img = BitmapFactory.decodeResource(activity.getResources(), 0, options);
        } else {
            img = BitmapFactory.decodeResource(activity.getResources(),
                    activity.getResources().getIdentifier(imageNames[position], null, activity.getPackageName()), options);
        }
        imageView.setImageBitmap(img);
        // Each page is added when it is created and removed in destroyItem, which expects the
        // container to be a ViewPager.
        container.addView(view);
        // 画像がバインドされたビューを返す
        return view;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }
}
