/*
 * Shows a retirement screen whose two images are chosen by the type argument, then moves on to the
 * transition result screen after 2.5 seconds. Types above 0 also switch the music to track 6,
 * while type 0 keeps whatever is already playing. The type is read in onCreate, so the fragment
 * needs its arguments set before it is created.
 */
package org.prilelin.tigers_for_googleplay.ui.game;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.prilelin.tigers_for_googleplay.R;
import org.prilelin.tigers_for_googleplay.utils.BgmPlayer;

public final class RetirementFragment extends BaseGameFragment {

    private int retirementType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Bundle.getInt returns 0 for a missing key, which gives type 0.
        retirementType = args.getInt(
                "ARGUMENTS_KEY_RETIREMENT_TYPE");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_retirement, null);

        ImageView primaryImage = (ImageView) v.findViewById(R.id.result_body);
        ImageView secondaryImage = (ImageView) v.findViewById(R.id.result_background);

        // Negative types neither change the music nor match any case below.
        if (retirementType > 0) {
            BgmPlayer.getInstance().stop();
            BgmPlayer.getInstance().load(getActivity(), 6);
            BgmPlayer.getInstance().start();
        }
        
        // Types 0 to 3 each set a body and background image pair; any other value leaves the
        // images the layout already has.
        switch (retirementType) {
            case 0:
                primaryImage.setImageBitmap(BitmapFactory.decodeResource(
                        getActivity().getResources(), R.drawable.image03));
                secondaryImage.setImageBitmap(BitmapFactory.decodeResource(
                        getActivity().getResources(), R.drawable.image22));
                break;
            case 1:
                primaryImage.setImageBitmap(BitmapFactory.decodeResource(
                        getActivity().getResources(), R.drawable.image11));
                secondaryImage.setImageBitmap(BitmapFactory.decodeResource(
                        getActivity().getResources(), R.drawable.image14));
                break;

            case 2:
                primaryImage.setImageBitmap(BitmapFactory.decodeResource(
                        getActivity().getResources(), R.drawable.image13));
                secondaryImage.setImageBitmap(BitmapFactory.decodeResource(
                        getActivity().getResources(), R.drawable.image26));
                break;
            case 3:
                primaryImage.setImageBitmap(BitmapFactory.decodeResource(
                        getActivity().getResources(), R.drawable.image12));
                secondaryImage.setImageBitmap(BitmapFactory.decodeResource(
                        getActivity().getResources(), R.drawable.image15));
                break;

        }
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A task is posted on every resume, so a fragment resumed twice before the delay ends
        // schedules the transition twice.
        new Handler().postDelayed(
                new RetirementDelayTask(this), 2500);
    }
}
