/*
 * Marker for secret values; the stub prints it as F_SECRET.
 */
package vmodl;

public @interface secret {}
