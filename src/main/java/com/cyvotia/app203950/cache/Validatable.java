package com.cyvotia.app203950.cache;

/**
 * Lets an object report whether its contents are usable.
 */
public interface Validatable {
    // determine if object is valid 
    public boolean isValid();
}
