/*
 * Orders cache keys by timestamp, oldest first, and breaks ties with the wrapped key. Equality and
 * hashing use only the owning cache and the key. Callers build instances through the
 * package-visible constructor.
 */
package com.cyvotia.app203950.cache;

final class TimedKey implements Comparable {
    final Cache owner;
    private long timestamp;
    Comparable key;

    /**
     * The byte argument is ignored; this constructor only forwards to the private one.
     */
    TimedKey(Cache owner, Comparable key, long timestamp, byte unused) {
        this(owner, key, timestamp);
    }

    private TimedKey(Cache owner, Comparable key, long timestamp) {
        super();
        this.owner = owner;
        this.timestamp = timestamp;
        this.key = key;
    }

    @Override
    public final int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + owner.hashCode();
        result = prime * result + ((key == null) ? 0 : key.hashCode());
        return result;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        TimedKey other = (TimedKey) obj;
        if (!owner.equals(other.owner))
            return false;
        if (key == null) {
            if (other.key != null)
                return false;
        } else if (!key.equals(other.key))
            return false;
        return true;
    }

    @Override
    public final String toString() {
        return key.toString();
    }

    @Override
    public final int compareTo(Object o) {
        TimedKey entry = (TimedKey) o;
        // A smaller timestamp sorts first: with this at 100 and the other at 200, the result is
        // -1.
        if (entry.timestamp > this.timestamp) {
            return -1;
        }
        if (entry.timestamp < this.timestamp) {
            return 1;
        }
        // Equal timestamps fall back to comparing the keys in reverse order, entry.key against
        // this.key, so at the same time key "b" sorts before key "a".
        return entry.key.compareTo(this.key);
    }
}
