/*
 * Orders Map.Entry objects by their Integer values, largest first. The fragment passed to the
 * constructor is not stored.
 */
package org.prilelin.tigers_for_googleplay.ui.game;

import java.util.Comparator;
import java.util.Map;

class ScoreDescendingComparator implements Comparator {
   ScoreDescendingComparator(BaseGameFragment fragment){}
	@Override
	public int compare(Object first, Object second) {
		return compare((Map.Entry) first, (Map.Entry) second);
	}

	// 値の降順で比較する
	public int compare(Map.Entry first, Map.Entry second) {
		// Comparing second against first reverses the natural order: values 3 and 7 give a
		// positive result, so 7 sorts first. Both values must be non-null Integers.
		return ((Integer) second.getValue()).compareTo((Integer) first.getValue());
	}
}
