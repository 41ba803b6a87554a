/*
 * Stand-in for the Play in-app billing helper's result type: a response code, 0 for success.
 */
package org.prilelin.tigers_for_googleplay.utils;

public final class ActionResult {
	static final int OK = 0;
	static final int UNPAID = 1;

	private final int response;

	ActionResult(int response) {
		this.response = response;
	}

	public boolean isSuccess() {
		return response == OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}
}
