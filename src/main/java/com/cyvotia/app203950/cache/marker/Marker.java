/*
 * Declares an interface with no members; implementing it adds no behaviour.
 */
package com.cyvotia.app203950.cache.marker;

public interface Marker {
}
