/*
 * Stand-in for the Play in-app billing helper's purchase-finished callback.
 */
package org.prilelin.tigers_for_googleplay.utils;

public interface ActionListener {
	void onAction(ActionResult result, Purchase info);
}
