/*
 * Final class with no members; it carries no state or behaviour.
 */
package com.cyvotia.app203950;

public final class EmptyHolder {
}
