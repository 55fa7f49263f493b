package com.jalvatra.stubs;

/**
 * Has no members; it only implements the Marker2 interface.
 */
public final class Placeholder implements Marker2 {
}
