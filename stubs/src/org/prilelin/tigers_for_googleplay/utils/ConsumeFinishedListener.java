/*
 * Stand-in for the Play in-app billing helper's consume-finished callback.
 */
package org.prilelin.tigers_for_googleplay.utils;

public interface ConsumeFinishedListener {
	void onConsumeFinished(Purchase purchase, ActionResult result);
}
