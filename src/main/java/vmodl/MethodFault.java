/*
 * Checked exception that fault classes in definitions extend; it adds nothing.
 */
package vmodl;

public class MethodFault extends Exception {}
