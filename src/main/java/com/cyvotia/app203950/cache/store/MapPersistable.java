/*
 * Declares the two-way conversion between an object and a map of its properties.
 */
package com.cyvotia.app203950.cache.store;

import java.util.Map;

public interface MapPersistable {
    void populate(Map data);

    Map toMap();
}
