/*
 * Marks a task method, or the interface that task methods return.
 */
package vmodl;

public @interface task {}
