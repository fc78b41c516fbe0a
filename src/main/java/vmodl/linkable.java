/*
 * Marker copied from the declaring element into VmodlType.isLinkable.
 */
package vmodl;

public @interface linkable {}
