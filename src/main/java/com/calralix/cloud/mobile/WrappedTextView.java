/*
 * TextView that installs LineWrapFilter as its only input filter and remembers the last raw text
 * and buffer type it was given. On every layout pass it sets that text again, so the filter
 * rewraps it against the current width. getText and length report the raw text, not the wrapped
 * copy with inserted newlines.
 */
package com.calralix.cloud.mobile;

import android.content.Context;
import android.text.InputFilter;
import android.widget.TextView;

final class WrappedTextView extends TextView {

    private CharSequence text = "";
    private BufferType bufferType = BufferType.NORMAL;

    public WrappedTextView(Context context) {
        super(context);

        InputFilter[] filters = new InputFilter[1];
        filters[0] = new LineWrapFilter(this);
        setFilters(filters);
    }

    @Override
    public CharSequence getText() {
        return text;
    }

    @Override
    public int length() {
        return text.length();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Passing the stored raw text back through super.setText runs the filter again on each
        // layout.
        super.setText(text, bufferType);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        this.text = text;
        this.bufferType = type;
        super.setText(text, type);
    }
}
