/*
 * Sets the stored button's label to the same escaped text plus 1 when focus is gained and plus 2
 * when it is lost; the view passed in is ignored.
 */
package com.calralix.cloud.mobile;

import android.view.View;
import android.widget.Button;

/**
 * フォーカスに応じて閉じるボタンのテキストを切り替えるリスナー
 *
 */
final class CloseButtonFocusListener implements View.OnFocusChangeListener
{
    private final Button button;

    CloseButtonFocusListener(final Button button)
    {
        this.button = button;
    }

    @Override
    public final void onFocusChange(final View v, final boolean hasFocus)
    {
        if(hasFocus)
        {
            this.button.setText("\u9589\u3058\u308b" + "1");
        }
        else
        {
            this.button.setText("\u9589\u3058\u308b" + "2");
        }
    }

}
