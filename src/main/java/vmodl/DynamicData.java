/*
 * Base class for data objects in definitions; it has no members.
 */
package vmodl;

public class DynamicData {}
