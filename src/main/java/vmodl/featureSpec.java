/*
 * One feature: its name, maturity, home branch and bcpCount.
 */
package vmodl;

public @interface featureSpec {
    String name();
    MaturityLevel maturity();
    String homeBranch();
    int bcpCount();
}
