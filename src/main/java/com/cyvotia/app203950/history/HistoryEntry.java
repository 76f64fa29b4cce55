/*
 * Holds one navigation location as a key, a label and an index.
 */
package com.cyvotia.app203950.history;

public final class HistoryEntry {
    public String key;

    public String label;

    public int index;

    /**
     * Equality and hash use only the key, so two entries with the same key but different labels or
     * indexes are equal. A null key hashes to 31.
     */
    @Override
    public final int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((key == null) ? 0 : key.hashCode());
        return result;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        HistoryEntry other = (HistoryEntry) obj;
        if (key == null) {
            if (other.key != null) {
                return false;
            }
        } else if (!key.equals(other.key)) {
            return false;
        }
        return true;
    }
}
