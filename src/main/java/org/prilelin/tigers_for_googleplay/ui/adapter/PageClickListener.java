package org.prilelin.tigers_for_googleplay.ui.adapter;

import android.view.View;

/**
 * ページ内画像のクリックリスナ
 */
public interface PageClickListener extends View.OnClickListener {}
