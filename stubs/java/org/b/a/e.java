package org.b.a;

/**
 * Replacement for the obfuscated ksoap2 SOAP client (org.b.*): KvmSerializable, an object with
 * indexed properties.
 */
public interface e {
    /** getPropertyCount() */
    int a();

    /** getProperty(index) */
    Object a(int index);
}
