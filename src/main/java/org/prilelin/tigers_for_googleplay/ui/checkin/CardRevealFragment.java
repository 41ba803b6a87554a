/*
 * Runs the animated card reveal and then hands over to CardDetailFragment. onCreateView starts
 * background track 1 and shakes the top and bottom card halves. The top half's listener begins a
 * chain in which each listener starts the next animation: sparkles, flash burst, front flip and
 * star, then the wobble, glow, pulse and shake loops, ending with the ring burst. The listeners
 * read and write the package-private views and the three loop flags directly. An ADG banner is
 * built in a hidden container and is stopped and restarted with the fragment's pause and resume.
 */
package org.prilelin.tigers_for_googleplay.ui.checkin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.socdm.d.adgeneration.ADG;

import org.prilelin.tigers_for_googleplay.R;
import org.prilelin.tigers_for_googleplay.utils.BgmPlayer;

public final class CardRevealFragment extends TabChildFragment {

    private ImageView cardTop;
    private ImageView cardBottom;

    ImageView sparkleImage;
    View flashView;
    FrameLayout frameBack;
    FrameLayout frameFront;
    ImageView starImage;
    FrameLayout frameCenter;
    FrameLayout frameRight;

    ImageView glowImage;
    ImageView ringImage;

    /**
     * Loop flags. Each is set by the listener that starts its loop and cleared to stop it. A loop
     * ends only after the step already running finishes.
     */
    boolean wobbling;
    boolean shaking;
    boolean pulsing;

    /**
     * Kept so OpenCardDetailListener can pass the same card arguments on to CardDetailFragment.
     */
    Bundle arguments;

    LinearLayout adContainer;
    ADG adView;

    /**
     * Builds one step of the wobble, pulse and shake loops. Offsets are fractions of the view's
     * own size. With zero duration and a 200 ms start offset, the view waits 200 ms and then
     * jumps, so a chain of steps jitters about five times a second. For example, an offset of
     * 0.025 on a 400 px wide view is a 10 px move.
     */
    static Animation createTranslateAnimation(float fromX, float toX, float fromY, float toY) {
        Animation anim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, fromX, Animation.RELATIVE_TO_SELF, toX,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY
        );
        anim.setDuration(0);
        anim.setStartOffset(200);

        return anim;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View contentView = inflater.inflate(R.layout.fragment_card_reveal, null);

        // Track 1 is loaded on the shared player; CardDetailFragment.onPause later stops and
        // releases it.
        BgmPlayer.getInstance().load(getActivity(), 1);
        BgmPlayer.getInstance().start();

        this.arguments = getArguments();

        this.cardTop = (ImageView) contentView.findViewById(R.id.revealCardTop);
        this.cardBottom = (ImageView) contentView.findViewById(R.id.revealCardBottom);
        this.sparkleImage = (ImageView) contentView.findViewById(R.id.revealSparkle);
        this.flashView = contentView.findViewById(R.id.revealFlash);

        this.frameBack = (FrameLayout) contentView.findViewById(R.id.reveal_frame_flash);
        this.frameFront = (FrameLayout) contentView.findViewById(R.id.reveal_frame_front);

        this.frameRight = (FrameLayout) contentView.findViewById(R.id.reveal_frame_right);
        this.frameCenter = (FrameLayout) contentView.findViewById(R.id.reveal_frame_center);
        this.starImage = (ImageView) contentView.findViewById(R.id.reveal_star);

        this.glowImage = (ImageView) contentView.findViewById(R.id.reveal_glow);
        this.ringImage = (ImageView) contentView.findViewById(R.id.reveal_ring);

        Animation shakeTopAnim = AnimationUtils.loadAnimation(
                getActivity(), R.anim.reveal_card_shake_top);
        // Only the top half carries a listener, so the end of its shake alone starts the rest of
        // the sequence.
        shakeTopAnim.setAnimationListener(new ShowFirstCardListener(this));
        this.cardTop.startAnimation(shakeTopAnim);

        Animation shakeBottomAnim = AnimationUtils.loadAnimation(
                getActivity(), R.anim.reveal_card_shake_bottom);
        this.cardBottom.startAnimation(shakeBottomAnim);

        this.adContainer = (LinearLayout) contentView.findViewById(R.id.reveal_ad_container);
        // The container stays hidden until RevealAdListener reports that an ad was received.
        this.adContainer.setVisibility(View.GONE);
        this.adView = new ADG(getActivity());
        this.adView.setLocationId("YOUR_ADG_LOCATION_ID");
        this.adView.setAdFrameSize(ADG.AdFrameSize.SP);
        this.adView.setAdListener(new RevealAdListener(this));
        this.adView.setReloadWithVisibilityChanged(false);
        this.adView.setFillerRetry(false);
        this.adContainer.addView(this.adView);
        this.adView.start();

        return contentView;
    }

    @Override
    public final void onPause() {
        super.onPause();

        if (this.adView != null) {
            this.adView.stop();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        if (this.adView != null) {
            this.adView.start();
        }
    }
}
