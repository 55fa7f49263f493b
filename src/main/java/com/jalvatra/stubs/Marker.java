/*
 * Interface with no members, so implementing it only marks a type.
 */
package com.jalvatra.stubs;

public interface Marker {
}
