/*
 * Marker for optional values; the stub prints it as F_OPTIONAL.
 */
package vmodl;

public @interface optional {}
