/*
 * Plain holder for one photo row: the raw image bytes, a comment, and a date kept as a string of
 * epoch milliseconds, which PhotoAdapter parses when it draws the row.
 */
package org.prilelin.tigers_for_googleplay.ui.adapter;

/**
 * フォトオブジェクト
 */

public final class PhotoEntry {
    /** 日時 */
    private String date;
    /** 画像 */
    private byte[] image;
    /** テキスト */
    private String text;

    public final void setDate(String date) {
        this.date = date;
    }
    public final void setImage(byte[] image) {
        this.image = image;
    }
    public final byte[] getImage() {
        return image;
    }
    public final String getDate() {
        return date;
    }
    public final void setText(String text) { this.text = text; }
    public final String getText() { return text; }
}
