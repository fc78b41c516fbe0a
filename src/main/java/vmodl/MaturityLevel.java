/*
 * A feature's maturity in featureSpec: UNSTABLE or STABLE.
 */
package vmodl;

public enum MaturityLevel { UNSTABLE, STABLE }
