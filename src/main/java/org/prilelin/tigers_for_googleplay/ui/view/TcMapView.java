/*
 * An osmdroid MapView subclass that adds no behaviour and can be inflated from layout XML through
 * its two-argument constructor.
 */
package org.prilelin.tigers_for_googleplay.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import org.osmdroid.views.MapView;

/**
 * 列車マップの地図ビュー
 */
public class TcMapView extends MapView {

    public TcMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
