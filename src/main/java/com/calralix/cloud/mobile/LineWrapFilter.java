/*
 * Input filter that hard-wraps text by inserting a newline wherever the next character would make
 * a line wider than the TextView's layout width minus its compound paddings. The width is measured
 * with the view's own paint.
 */
package com.calralix.cloud.mobile;

import android.text.InputFilter;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.widget.TextView;

final class LineWrapFilter implements InputFilter {

    private final TextView textView;

    public LineWrapFilter(TextView textView) {
        this.textView = textView;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
            int dend) {
        TextPaint paint = textView.getPaint();
        int lineWidth = textView.getLayoutParams().width - textView.getCompoundPaddingLeft()
                - textView.getCompoundPaddingRight();

        SpannableStringBuilder sb = new SpannableStringBuilder();
        int lineStart = start;

        for (int i = start; i < end; i++) {
            // Measures from lineStart through character i. On overflow, the text up to but not
            // including i is emitted with a newline, and i starts the next line.
            float width = Layout.getDesiredWidth(source, lineStart, i + 1, paint);
            if (width > lineWidth) {
                sb.append(source.subSequence(lineStart, i));
                sb.append("\n");
                lineStart = i;
            } else if (source.charAt(i) == '\n') {
                sb.append(source.subSequence(lineStart, i));
                lineStart = i;
            }
        }

        if (lineStart < end) {
            sb.append(source.subSequence(lineStart, end));
        }

        return sb;
    }
}
