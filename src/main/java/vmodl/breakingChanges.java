/*
 * The breaking-change count of one branch, listed in breakingChangesList.
 */
package vmodl;

public @interface breakingChanges {
    String branch();
    int count();
}
