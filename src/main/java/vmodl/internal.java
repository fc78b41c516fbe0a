/*
 * Marks a declaration as internal, which -Ahide=true leaves out.
 */
package vmodl;

public @interface internal {}
