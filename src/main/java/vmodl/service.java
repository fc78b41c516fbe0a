/*
 * Package annotation giving the namespace and released versions, oldest first.
 */
package vmodl;

public @interface service {
    String namespace();
    version[] versions();
}
