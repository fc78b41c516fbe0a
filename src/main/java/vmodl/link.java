/*
 * Marker copied into VmodlType.isLink; the stub prints it as F_LINK.
 */
package vmodl;

public @interface link {}
