/*
 * Builds a three-card swipe view inside a FrameLayout. The main layout holds the current card
 * between two arrows, and separate layouts hold the previous and next cards, which stay hidden
 * until a touch. Every size is a design pixel value multiplied by widthScale or heightScale. Touch
 * handling is delegated to CardTouchListener, which shares this class's package-private fields as
 * its state. loadImages sets the static bitmaps, and loadImage fills one card position from a URL
 * through the image callbacks.
 */
package com.igaworks.adpopcorn.pluslock.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.igaworks.adpopcorn.pluslock.image.ImageLoader;
import com.igaworks.adpopcorn.pluslock.resource.BitmapUtils;
import com.igaworks.adpopcorn.pluslock.resource.ResourceIds;
import com.igaworks.adpopcorn.pluslock.ui.ImageUtils;
import com.igaworks.adpopcorn.pluslock.ui.RoundedImageView;

public class ContentCardView extends FrameLayout {
	/**
	 * Vertical factor from design pixels to screen pixels, used here and by CardTouchListener for
	 * every offset; for example, 80 * 1.5 gives a 120 px swipe threshold.
	 */
	double heightScale;
	
	private double widthScale;
	
	private Context context = null;
	
	RoundedImageView currentImage;
	RoundedImageView nextImage;
	RoundedImageView prevImage;
	
	LinearLayout nextLayout;
	LinearLayout prevLayout;
	LinearLayout mainLayout;
	
	int cardWidth = 0;
	int cardHeight = 0;
	
	private ImageView topArrow;
	private ImageView bottomArrow;
	
	/**
	 * cardWidth, cardHeight and swipeThreshold must be set before initViews, which sizes the cards
	 * from them. Example: scales of 0.5 give a 300 x 512 card, because (int) truncates 512.5.
	 */
	public ContentCardView(Context context, double widthScale, double heightScale) {
		super(context);
		
		this.context = context;
		this.widthScale = widthScale;
		this.heightScale = heightScale;
		
		cardWidth = (int)(600 * widthScale);
		cardHeight = (int)(1025 * heightScale);
		
		swipeThreshold = (int)(80 * heightScale);
		
		initViews();
	}
	
	
	/**
	 * A zero-length RotateAnimation with fillAfter keeps the rotated drawing after it ends, which
	 * gives an instant, lasting turn about the view's centre; the layout bounds do not rotate.
	 */
	private void rotateView(float angle, ImageView imageView) {
		RotateAnimation rotate = new RotateAnimation(0, angle, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(0);
		rotate.setFillAfter(true);
		
		imageView.startAnimation(rotate);
	}
	
	private void initViews() {
		mainLayout = new LinearLayout(context);
		mainLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		mainLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		mainLayout.setOrientation(LinearLayout.VERTICAL);

		topArrow = new ImageView(context);
		
		LinearLayout.LayoutParams topArrowParams = new LinearLayout.LayoutParams((int)(36 * widthScale),(int)(20 * heightScale));
		topArrowParams.topMargin = (int)(130 * heightScale);
		topArrow.setLayoutParams(topArrowParams);
		// The 180-degree turn lets the top arrow use the same bitmap as the bottom arrow while
		// pointing the other way.
		rotateView(180,topArrow);
		
		currentImage = new RoundedImageView(context,10f);
		LinearLayout.LayoutParams currentImageParams = new LinearLayout.LayoutParams(cardWidth, cardHeight);
		// This 10 * heightScale top margin is the offset that CardTouchListener stores as
		// startOffset and restores on release on older platforms.
		currentImageParams.topMargin = (int)(10 * heightScale);
		currentImageParams.bottomMargin = (int)(16 * heightScale);
		currentImage.setLayoutParams(currentImageParams);
		currentImage.setScaleType(ImageView.ScaleType.FIT_XY);
		currentImage.setPadding((int)(5 * widthScale), (int)(5 * heightScale), (int)(5 * widthScale), (int)(5 * heightScale));
		
		bottomArrow = new ImageView(context);
		LinearLayout.LayoutParams bottomArrowParams = new LinearLayout.LayoutParams((int)(36 * widthScale),(int)(20 * heightScale));
		bottomArrow.setLayoutParams(bottomArrowParams);
		
		mainLayout.addView(topArrow);
		mainLayout.addView(currentImage);
		mainLayout.addView(bottomArrow);
		
		
		nextLayout = new LinearLayout(context);
		nextLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		nextLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		nextImage = new RoundedImageView(context,10f);
		LinearLayout.LayoutParams nextImageParams = new LinearLayout.LayoutParams(cardWidth, cardHeight);
		nextImageParams.topMargin = (int)(160 * heightScale);
		nextImage.setLayoutParams(nextImageParams);
		nextImage.setScaleType(ImageView.ScaleType.FIT_XY);
		nextImage.setPadding((int)(5 * widthScale), (int)(5 * heightScale), (int)(5 * widthScale), (int)(5 * heightScale));
		
		
		prevLayout = new LinearLayout(context);
		prevLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		prevLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		prevImage = new RoundedImageView(context,10f);
		// prevImage shares nextImage's LayoutParams instance, so editing that instance in place,
		// rather than replacing it, would move both cards.
		prevImage.setLayoutParams(nextImageParams);
		prevImage.setScaleType(ImageView.ScaleType.FIT_XY);
		prevImage.setPadding((int)(5 * widthScale), (int)(5 * heightScale), (int)(5 * widthScale), (int)(5 * heightScale));

		prevLayout.addView(prevImage);
		nextLayout.addView(nextImage);
		
		// The order of adding sets the drawing order: the main layout is drawn last, on top, until
		// a downward swipe brings prevLayout to the front.
		addView(prevLayout);
		addView(nextLayout);
		addView(mainLayout);
		
		initTouchListener();
		// Both side layouts stay invisible until a touch DOWN shows the next card.
		nextLayout.setVisibility(View.INVISIBLE);
		prevLayout.setVisibility(View.INVISIBLE);
	}
	
	
	private void initTouchListener() {
		this.setOnTouchListener(new CardTouchListener(this));
	}
	
	
	/**
	 * Sets the background, both arrow bitmaps and a nine-patch frame on all three cards. A null
	 * bitmap leaves that view unchanged, and any exception while building the frame leaves the
	 * cards without it.
	 */
	public void loadImages() {
		Bitmap backgroundBitmap = BitmapUtils.loadBitmap(context,ResourceIds.lockBackground,0,0,false);
		if(backgroundBitmap != null) {
			this.setBackgroundDrawable(new BitmapDrawable(backgroundBitmap));
		}
		
		Bitmap arrowBitmap = BitmapUtils.loadBitmap(context,ResourceIds.arrowIcon,(int)(36 * widthScale),(int)(20 * heightScale),false);
		if(arrowBitmap != null) {
			topArrow.setImageBitmap(arrowBitmap);
		}
		
		if(arrowBitmap != null) {
			bottomArrow.setImageBitmap(arrowBitmap);
		}
		
		try{
			// the density name is checked but the result is not used
			ImageUtils.getDensityName(getResources()).contains("xxhdpi");
			
			Bitmap frameBitmap = BitmapUtils.loadBitmap(context, ResourceIds.cardFrame, 0, 0, false);
			
			// One NinePatchDrawable instance serves all three cards, so a change to its density or
			// bounds affects every card.
			NinePatchDrawable dPatch = ImageUtils.createNinePatchDrawable(getResources(), frameBitmap);
			dPatch.setTargetDensity(getResources().getDisplayMetrics());
			
			prevImage.setBackgroundDrawable(dPatch);
			currentImage.setBackgroundDrawable(dPatch);
			nextImage.setBackgroundDrawable(dPatch);
			
		} catch(Exception ex){}
		
	}
	
	// position: -1 = previous card, 0 = current card, 1 = next card
	public void loadImage(String imageURL, int position) {
		// Positions other than -1, 0 and 1 load nothing. The callbacks set a bitmap only when it
		// is non-null, so a failed load keeps the card's earlier image.
		if(position == -1) {
			ImageLoader.load(imageURL,prevImage,cardWidth,cardHeight,
					new PreviousImageCallback(this));
		} else if(position == 0) {
			ImageLoader.load(imageURL,currentImage,cardWidth,cardHeight,
					new CurrentImageCallback(this));
		} else if(position == 1) {
			ImageLoader.load(imageURL,nextImage,cardWidth,cardHeight,
					new NextImageCallback(this));
		}
	}
	
	
	float lastTouchY;
	float dragDistance;
	int swipeDone = 0;
	int swipePending = 1;
	
	int swipeThreshold;
	
	/**
	 * Direction states with the values 0, 1 and 2. CardTouchListener chooses up or down from the
	 * sign of the first nonzero drag.
	 */
	public int stateIdle = 0;
	public int stateSwipeUp = stateIdle + 1;
	public int stateSwipeDown = stateSwipeUp + 1;
	
	int currentState = stateIdle;
	/**
	 * Starts as swipeDone, so a MOVE with no preceding DOWN can never start a swipe animation;
	 * DOWN sets it to pending and the first animation sets it back.
	 */
	int swipeState = swipeDone;
	/**
	 * Set by CardTouchListener when a swipe animation starts; while it is true, touches are
	 * ignored. SwipeResetListener clears it when the next card's scale animation ends.
	 */
	boolean animating = false;
	
	/**
	 * Captured on DOWN on API 12 and later, and used both to snap the card back and as the target
	 * of the downward slide.
	 */
	float originalY = 0;
	/**
	 * Set on DOWN only on older platforms, where cards are positioned by margins.
	 */
	int startOffset = 0;
	boolean dragFlag = false;
	
}
