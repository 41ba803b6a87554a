/*
 * On ACTION_DOWN the button gets a newly built cyan, rounded background whose stroke width comes
 * from NCMBDialogActivity.getStrokeWidth. Every other action, including the first ACTION_MOVE,
 * puts back the drawable passed to the constructor.
 */
package com.calralix.cloud.mobile;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

final class ButtonHighlightTouchListener implements View.OnTouchListener
{
    private NCMBDialogActivity activity;
    private final Button button;

    private final GradientDrawable defaultBackground;

    ButtonHighlightTouchListener(final NCMBDialogActivity activity, final Button button, GradientDrawable background)
    {
        this.activity = activity;
        this.button = button;
        this.defaultBackground = background;
    }

    @Override
    public final boolean onTouch(final View v, final MotionEvent event)
    {
        if(event.getAction() == MotionEvent.ACTION_DOWN)
        {
            GradientDrawable pressedBackground = new GradientDrawable();
            pressedBackground.setColor(Color.CYAN);
            pressedBackground.setStroke(NCMBDialogActivity.getStrokeWidth(activity), Color.parseColor("#9F9F9F"));
            pressedBackground.setCornerRadius(8F);

            this.button.setBackgroundDrawable(pressedBackground);
        }
        else
        {
            this.button.setBackgroundDrawable(this.defaultBackground);
        }

        // Returning false leaves the touch unconsumed, so the button's normal press and click
        // handling still runs after the background swap.
        return false;
    }

}
