/*
 * Popup for map markers that also drives CheckinMapFragment's header. a(Object) takes the marker's
 * PlaceModel, puts its name and detail in the status text and hides help. It shows the check-in
 * and ad buttons only when the place allows them, and a() puts the header back. Check-in taps send
 * a CheckinRequest for the current place, and ad taps show the place's ad text in an
 * AdDialogFragment.
 */
package org.prilelin.tigers_for_googleplay.ui.checkin;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.prilelin.tigers_for_googleplay.R;
import org.prilelin.tigers_for_googleplay.api.CheckinRequest;
import org.prilelin.tigers_for_googleplay.db.model.PlaceModel;
import org.prilelin.tigers_for_googleplay.ui.dialog.AdDialogFragment;

/**
 * スポットのポップアップに表示するウィンドウ
 */
final class PlaceInfoWindow extends org.osmdroid.bonuspack.a.a_2 implements
        View.OnClickListener {
    /**
     * Assigned in a(Object) and nulled for markers whose b() is null. onClick reads it, so a click
     * handler assumes a(Object) ran for the current marker.
     */
    private PlaceModel place;
    final CheckinMapFragment fragment;
    /**
     * Field initializers run after super(mapView) returns, so this lookup relies on the inherited
     * field a being set by that constructor.
     */
    private ImageButton checkInButton = (ImageButton) a
            .findViewById(R.id.check_in_button);

    public PlaceInfoWindow(CheckinMapFragment fragment, MapView mapView) {
        super(mapView);
        this.fragment = fragment;
    }

    @Override
    public final void a() {
        // Restores the title and help button that opening the window replaced, and hides its ad
        // button.
        fragment.statusText.setText(fragment.getString(R.string.mapTitle));
        fragment.helpButton.setVisibility(View.VISIBLE);
        fragment.adInfoButton.setVisibility(View.GONE);
        fragment.adInfoButton.setOnClickListener(null);
        super.a();
    }

    @Override
    public final void a(Object object) {
        super.a(object);
        // A marker whose b() value is not a PlaceModel throws ClassCastException here.
        place = (PlaceModel) ((org.osmdroid.bonuspack.a.c) object).b();
        fragment.helpButton.setVisibility(View.INVISIBLE);
        if (place.canCheckIn()) {
            checkInButton.setVisibility(View.VISIBLE);
            checkInButton.setOnClickListener(this);
        } else {
            checkInButton.setVisibility(View.GONE);
            checkInButton.setOnClickListener(null);
        }
        fragment.statusText.setText(place.getPlace() + "\n" + place.getDetail());
        if (TextUtils.isEmpty(place.getAdText())) {
            fragment.adInfoButton.setVisibility(View.GONE);
            fragment.adInfoButton.setOnClickListener(null);
        } else {
           fragment.adInfoButton.setVisibility(View.VISIBLE);
            fragment.adInfoButton.setOnClickListener(this);
        }
    }

    @Override
    public final void a(Object item, GeoPoint pEventPos,
                                              int pX, int pY) {
        // Markers with no payload clear place and call b() instead of going through the superclass
        // handler.
        if (((org.osmdroid.bonuspack.a.c) item).b() == null) {
            place = null;
            b();
        } else {
            super.a(item, pEventPos, pX, pY);
        }
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.check_in_button: {
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(fragment
                        .getActivity());
                // If no user id has been stored, -1 is sent as the user id.
                long userId = pref.getLong(fragment.getString(R.string.Ui)
                        , -1);
                CheckinRequest request = new CheckinRequest(fragment.getActivity(),
                        userId, place.getId());
                // The listener receives this window, the preferences and the place so it can act
                // on the check-in response.
                CheckinResultListener l = new CheckinResultListener(this, pref, place);
                fragment.requestModel(request, l);
                break;
            }
            case R.id.ad_info_button:
                AdDialogFragment dialog = new AdDialogFragment();
                Bundle args = new Bundle();
                // Non-empty here, because a(Object) attaches this listener to the ad button only
                // when the ad text is non-empty.
                args.putString("bkey_ad_text", place.getAdText());
                dialog.setArguments(args);
                dialog.show(fragment.getActivity().getSupportFragmentManager(), "dialog");
                break;
            default:
                // do nothing
        }
    }
}
