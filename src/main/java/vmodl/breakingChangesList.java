/*
 * Package annotation holding each branch's breaking-change count.
 */
package vmodl;

public @interface breakingChangesList {
    breakingChanges[] value();
}
