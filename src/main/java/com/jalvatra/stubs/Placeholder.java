package com.jalvatra.stubs;

/**
 * Has no members; it only implements the Marker interface.
 */
public final class Placeholder implements Marker {
}
