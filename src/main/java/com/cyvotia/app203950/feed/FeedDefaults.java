/*
 * Empty final class with no members or behaviour.
 */
package com.cyvotia.app203950.feed;

public final class FeedDefaults {}
