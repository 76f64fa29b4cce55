package com.cyvotia.app203950.util;

/**
 * A callback interface.
 */
public interface Callback {

}
