/*
 * Package annotation listing features; its presence makes the meta version.
 */
package vmodl;

public @interface featureList {
    featureSpec[] value();
}
