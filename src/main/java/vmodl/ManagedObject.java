/*
 * Base interface for managed-object interfaces in definitions; it is empty.
 */
package vmodl;

public interface ManagedObject {}
