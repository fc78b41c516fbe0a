/*
 * Compiles the demo definitions with a new javac task on each call, running annotation processing
 * only with VmodlApf as the processor, then checks substrings of the Python stub it writes.
 * compile always passes package-info together with the given file and a new temporary stub path,
 * so a stub file exists only if the processor wrote one. has swaps each ' for " before searching,
 * so the expected Python text needs no escapes.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.tools.Diagnostic;
import javax.tools.DiagnosticCollector;
import javax.tools.JavaCompiler;
import javax.tools.JavaFileObject;
import javax.tools.StandardJavaFileManager;
import javax.tools.ToolProvider;

import org.junit.Test;

import vmodl.MaturityLevel;

// Runs javac with VmodlApf as the README does; expected stub text is written with ' for ".
public class VmodlApfTest {
    private static final String INFO = "example/demo/package-info.java";
    /**
     * Shared by every compile in one test; JUnit makes a new instance for each test method.
     */
    private final DiagnosticCollector<JavaFileObject> _diagnostics = new DiagnosticCollector<JavaFileObject>();
    private Path _stub;

    private boolean compile(String file, String... options) throws Exception {
        _stub = Files.createTempDirectory("vmodl").resolve("stub.py");
        // -proc:only skips code generation, and target/classes supplies the vmodl annotations and
        // the processor's classes.
        List<String> args = new ArrayList<String>(List.of("-proc:only", "-cp", "target/classes", "-ApyStub=" + _stub));
        args.addAll(List.of(options));
        JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
        StandardJavaFileManager files = javac.getStandardFileManager(null, null, null);
        JavaCompiler.CompilationTask task = javac.getTask(null, files, _diagnostics, args, null,
            files.getJavaFileObjects(INFO, file));
        task.setProcessors(List.of(new VmodlApf()));
        // False when any error was reported.
        return task.call();
    }

    private String stub(String... options) throws Exception {
        assertTrue(compile("example/demo/Demo.java", options));
        return Files.readString(_stub);
    }

    /**
     * With expected true every part must occur; with false, none may.
     */
    private static void has(boolean expected, String stub, String... parts) {
        for (String part : parts) assertEquals(part, expected, stub.contains(part.replace('\'', '"')));
    }

    @Test
    public void writesTheStub() throws Exception {
        // Properties with no @version take the owner's version, so HostAccess's properties show
        // demo.version.v1. @secret shows as F_SECRET and @privilege as its id, and PowerState
        // shows demo.version.v2 from its own annotation.
        has(true, stub(), "AddVersion('demo.version.v2', 'demo2', '2.0', 1, 'demo/2.0')\n",
            "AddVersionParent('demo.version.v2', 'demo.version.v1')\n", "publicVersions.Add('demo.version.v2')\n",
            "oldestVersions.Add('demo.version.v1')\n", "'demo.version.v2', ['poweredOn', 'poweredOff', 'standBy'])\n",
            "('note', 'string', 'demo.version.v1', F_OPTIONAL), ('password', 'string', 'demo.version.v1', F_SECRET), "
                + "('dnsServers', 'string[]', 'demo.version.v1', 0)])\n",
            "CreateManagedType('demo.HostSystem', 'HostSystem', 'vmodl.ManagedObject', 'demo.version.v1', "
                + "[('runtime', 'demo.HostSystem.Runtime', 'demo.version.v1', 0, 'System.Read'), "
                + "('currentTask', 'demo.Task', 'demo.version.v1', F_LINK | F_OPTIONAL, None), ",
            "('reboot', 'Reboot', 'demo.version.v1', (('force', 'boolean', 'demo.version.v1', 0, None),), "
                + "(0, 'demo.Task', 'void'), 'Host.Reboot', ['demo.HostBusy', ])",
            "])\nCreateDataType('demo.HostSystem.Runtime', 'HostSystemRuntime', 'vmodl.DynamicData', ");
    }

    @Test
    public void hideLeavesOutInternalAndUndocumentedDeclarations() throws Exception {
        // vendor has no javadoc and dumpState is @internal, so both appear without hide and vanish
        // with it, while the documented access and reboot stay.
        has(true, stub(), "('vendor', ", "('dumpState', ");
        String stub = stub("-Ahide=true");
        has(false, stub, "('vendor', ", "('dumpState', ");
        has(true, stub, "('access', ", "('reboot', ");
    }

    @Test
    public void targetKeepsToItsAncestry() throws Exception {
        // With target v1 all four lists hold v1, as VersionsPack yields, and anything versioned
        // after v1 is dropped.
        String stub = stub("-Atarget=demo.version.v1");
        has(true, stub, "\nnewestVersions.Add('demo.version.v1')\nstableVersions.Add('demo.version.v1')\n"
            + "publicVersions.Add('demo.version.v1')\noldestVersions.Add('demo.version.v1')\n", "('reboot', ");
        has(false, stub, "demo.version.v2", "demo.version.stable", "demo.version.unstable", "demo.version.legacy");
    }

    @Test
    public void expandsTheUnreleasedRelease() throws Exception {
        // The unreleased release expands into stable, unstable and legacy versions with an empty
        // id and the wsdl name demo2; stable hangs under v2 and legacy under v1.
        has(true, stub(), "AddBreakingChangesInfo('main', 'demo', 1)\n", "AddBreakingChangesInfo('resize', 'demo', 3)\n",
            "AddVersion('demo.version.stable', 'demo2', '', 0, 'demo/2.0')\n",
            "AddVersion('demo.version.unstable', 'demo2', '', 0, 'demo/2.0')\n",
            "AddVersion('demo.version.legacy', 'demo2', '', 0, 'demo/2.0')\n",
            "AddVersionParent('demo.version.stable', 'demo.version.v2')\n",
            "AddVersionParent('demo.version.legacy', 'demo.version.v1')\n",
            "newestVersions.Add('demo.version.unstable')\nstableVersions.Add('demo.version.stable')\n");
        // VersionUtil still holds this compilation's state after javac returns, so the meta
        // version can be read directly.
        MetaVersion meta = VersionUtil.getMetaVersion("demo");
        assertEquals(MaturityLevel.UNSTABLE, meta.getFeatureMaturity("liveResize"));
        assertEquals("resize", meta.getFeatureHomeBranch("liveResize"));
        // fastBoot's proposed count is its bcpCount of 2.
        assertEquals(2, meta.getFeatureProposedCount("fastBoot"));
        assertEquals(SyntheticVersion.Kind.PROPOSED, ((SyntheticVersion) meta.getProposedVersion()).getKind());
        assertEquals(SyntheticVersion.Kind.LEGACY, ((SyntheticVersion) meta.getLegacyVersion()).getKind());
    }

    @Test
    public void unknownVersionIsAnError() throws Exception {
        // Both an unknown @version on a type and an unknown target must fail the compile.
        Path bad = Files.createTempDirectory("vmodl").resolve("Bad.java");
        Files.writeString(bad, "package demo;\n@vmodl.version(\"nosuch\") class Bad extends vmodl.DynamicData {}\n");
        assertFalse(compile(bad.toString()));
        assertFalse(compile("example/demo/Demo.java", "-Atarget=nosuch"));
        // _stub is the path from the second compile, and its failure kept the stub from being
        // written.
        assertTrue(Files.notExists(_stub));
        // One diagnostic per compile, because _diagnostics gathers across both calls.
        assertEquals(2, _diagnostics.getDiagnostics().size());
        for (Diagnostic<?> d : _diagnostics.getDiagnostics()) assertEquals("unknown version nosuch", d.getMessage(null));
    }
}
