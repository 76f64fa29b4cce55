/*
 * Keeps up to ten navigation locations: the current one plus earlier ones on a stack.
 */
package com.cyvotia.app203950.history;

import java.util.Stack;

/**
 * UI locations history stack
 */
public final class NavigationHistory {

    private Stack stack;
    private HistoryEntry current;
    private int capacity = 10;
    private final HistoryEntry emptyEntry = new HistoryEntry();

    public NavigationHistory() {
        stack = new Stack();
    }

    public final HistoryEntry push(String key, String label, int index) {
        // The current entry counts toward capacity. With 9 stacked and one current, the oldest
        // stacked entry is dropped; after the push, 9 are stacked and the new entry is current.
        while (stack.size() + (null == current ? 0 : 1) >= capacity) {
            stack.remove(stack.firstElement());
        }
        HistoryEntry e = new HistoryEntry();
        e.label = label;
        e.key = key;
        e.index = index;
        if (null != current) {
            stack.add(current);
        }
        current = e;
        return current;
    }

    /**
     * Makes the previous entry current and discards the old current one. When nothing is stacked
     * it returns null and leaves current unchanged.
     */
    public final HistoryEntry pop() {
        if (stack.size() == 0) {
            return null;
        } else {
            current = (HistoryEntry) stack.pop();
            return current;
        }
    }

}
