/** The demo service: hosts that boot, reboot and shut down. */
@service(namespace = "demo", versions = {
    @version(value = "demo.version.v1", wsdlName = "demo1", id = "1.0"),
    @version(value = "demo.version.v2", wsdlName = "demo2", id = "2.0")})
@featureList({
    // fastBoot's bcpCount of 2 is the count the test reads back through getFeatureProposedCount,
    // and liveResize is the UNSTABLE feature, homed on branch resize.
    @featureSpec(name = "fastBoot", maturity = MaturityLevel.STABLE, homeBranch = "main", bcpCount = 2),
    @featureSpec(name = "liveResize", maturity = MaturityLevel.UNSTABLE, homeBranch = "resize", bcpCount = 0)})
@breakingChangesList({
    // Each entry becomes one AddBreakingChangesInfo line in the stub, with the namespace placed
    // between branch and count, as in ('main', 'demo', 1).
    @breakingChanges(branch = "main", count = 1),
    @breakingChanges(branch = "resize", count = 3)})
package demo;

import vmodl.MaturityLevel;
import vmodl.breakingChanges;
import vmodl.breakingChangesList;
import vmodl.featureList;
import vmodl.featureSpec;
import vmodl.service;
import vmodl.version;
