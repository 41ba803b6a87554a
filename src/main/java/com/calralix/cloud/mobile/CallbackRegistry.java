/*
 * Holds callbacks and, when fired, calls done(null) on each one.
 */
package com.calralix.cloud.mobile;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

final class CallbackRegistry
{

	private final List callbacks;

	public CallbackRegistry()
	{
		callbacks = new LinkedList();
	}

	public final void fireCallbacks()
	{
		// The loop walks a copy, so a callback that changes the list does not break the iteration.
		for (Iterator iterator = (new ArrayList(callbacks)).iterator(); iterator.hasNext();)
		{ 
			CallbackBase callback = (CallbackBase)iterator.next();
			callback.done(null);
		}

	}
}
