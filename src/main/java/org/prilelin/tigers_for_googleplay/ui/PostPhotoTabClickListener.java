/*
 * Moves the post-photo pager to the page index stored as the clicked view's tag.
 */
package org.prilelin.tigers_for_googleplay.ui;

import android.view.View;

import org.prilelin.tigers_for_googleplay.ui.adapter.PageClickListener;

public final class PostPhotoTabClickListener implements PageClickListener
{
	private PostPhotoFragment fragment;

	public PostPhotoTabClickListener(PostPhotoFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v)
	{
		// The tag must be an Integer: another type throws ClassCastException, and a null tag
		// throws NullPointerException on unboxing.
		fragment.photoPager.setCurrentItem((Integer) v.getTag());
	}
}
