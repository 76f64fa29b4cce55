/*
 * Abstract base implementing MapPersistable without adding members; subclasses supply populate and
 * toMap.
 */
package com.cyvotia.app203950.cache.store;

public abstract class AbstractPersistable implements MapPersistable {
}
