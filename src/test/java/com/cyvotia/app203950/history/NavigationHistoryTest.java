/*
 * Checks that the history keeps only the ten latest pushes: after twelve, pops walk back from s11
 * to s3 and then give null, just as a pop does after a single push.
 */
package com.cyvotia.app203950.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class NavigationHistoryTest {
	@Test
	public void popReturnsEarlierEntriesOfTheLastTenAndNothingAtTheFirst() {
		NavigationHistory history = new NavigationHistory();
		history.push("s1", "S1", 1);
		assertNull(history.pop());
		for (int i = 2; i <= 12; i++) {
			history.push("s" + i, "S" + i, i);
		}
		// s12 is current; s11 back to s3 are kept, s1 and s2 dropped
		for (int i = 11; i >= 3; i--) {
			HistoryEntry entry = history.pop();
			assertEquals("s" + i + " S" + i + " " + i, entry.key + " " + entry.label + " " + entry.index);
		}
		assertNull(history.pop());
	}
}
