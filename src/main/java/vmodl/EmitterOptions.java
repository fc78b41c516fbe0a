/*
 * Empty options holder; the processor hands a new one to MetaVersion.
 */
package vmodl;

public class EmitterOptions {}
