/*
 * Mutable name and value pair for one parsed header line.
 */
package com.jalvatra.sip;

final class MessageHeader
{
    String name;
    String value;
}
