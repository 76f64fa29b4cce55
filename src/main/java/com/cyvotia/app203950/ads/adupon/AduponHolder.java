/*
 * Final class with no members; it holds no state.
 */
package com.cyvotia.app203950.ads.adupon;

public final class AduponHolder
{
}
