/*
 * Holds the versions of one compilation in static fields: the namespace, the released versions in
 * the order added, an optional meta version and an optional target. reset must run before anything
 * is added, since every reader sees whatever the last compilation left. Name lookups scan the
 * released versions and then the meta version's synthetic ones. inTarget filters by the target's
 * parent chain, and VersionsPack snapshots the four labelled versions from that state when it is
 * built.
 */
import java.util.ArrayList;
import java.util.Iterator;

// The versions of the service being compiled; the processor resets and fills it for each compilation.
class VersionUtil {
    /**
     * Clears every field, so one JVM running several compilations, as the tests do, does not carry
     * versions over.
     */
    static void reset(String namespace) {
        _namespace = namespace;
        _released.clear();
        _metaVersion = null;
        _targetVersion = null;
    }

    static void addVersion(Version version) { _released.add(version); }
    static void setMetaVersion(MetaVersion metaVersion) { _metaVersion = metaVersion; }
    static void setTargetVersion(Version version) { _targetVersion = version; }

    static String getVmodlNamespace() { return _namespace; }
    static Version getTargetVersion() { return _targetVersion; }

    /**
     * A new list: callers can change it without touching _released, and the meta version's
     * synthetic versions follow the released ones.
     */
    static ArrayList<Version> getVersions() {
        ArrayList<Version> versions = new ArrayList<Version>(_released);
        if (_metaVersion != null) versions.addAll(_metaVersion.getSyntheticVersions());
        return versions;
    }

    /**
     * The first match wins, so a released version shadows a synthetic one of the same name; null
     * when nothing matches.
     */
    static Version getVersion(String name) {
        for (Version version : getVersions()) {
            if (version.getName().equals(name)) return version;
        }
        return null;
    }

    /**
     * Null unless namespace equals the one given to reset; the test reads the meta version this
     * way after compiling.
     */
    static MetaVersion getMetaVersion(String namespace) {
        return _namespace != null && _namespace.equals(namespace) ? _metaVersion : null;
    }

    /**
     * The default is the last released version; with none released, get throws
     * IndexOutOfBoundsException.
     */
    static boolean isDefault(Version version) {
        return version == _released.get(_released.size() - 1);
    }

    // Whether ancestor is version itself or on its parent chain.
    static boolean isAncestor(Version version, Version ancestor) {
        for (; version != null; version = version.getParent()) {
            if (version == ancestor) return true;
        }
        return false;
    }

    // Whether a version is kept: there is no target, or it is the target or one of its ancestors.
    static boolean inTarget(Version version) {
        // With target v1, whose chain is just v1, inTarget(v2) is false and inTarget(v1) is true.
        return _targetVersion == null || isAncestor(_targetVersion, version);
    }

    static VersionsPack getVersionsPack() { return new VersionsPack(); }

    // The version that each of the newest, stable, public and oldest lists holds.
    static class VersionsPack implements Iterable<VersionsPack.Pair> {
        static class Pair {
            Pair(String label, Version version) {
                this.label = label;
                this.version = version;
            }

            public final String  label;
            public final Version version;
        }

        /**
         * Public is the last released version the target keeps. Newest prefers the target, then
         * the meta version, then Public. Stable is the proposed version only if the target keeps
         * it. With target v1 the proposed version hangs under v2, so Newest, Stable and Public all
         * become v1.
         */
        VersionsPack() {
            Version publicVersion = null;
            for (Version version : _released) {
                if (inTarget(version)) publicVersion = version;
            }
            Version newest = _targetVersion != null ? _targetVersion
                : _metaVersion != null ? _metaVersion : publicVersion;
            Version stable = _metaVersion != null && inTarget(_metaVersion.getProposedVersion())
                ? _metaVersion.getProposedVersion() : publicVersion;
            _pairs.add(new Pair("Newest", newest));
            _pairs.add(new Pair("Stable", stable));
            _pairs.add(new Pair("Public", publicVersion));
            // Oldest ignores the target and needs at least one released version.
            _pairs.add(new Pair("Oldest", _released.get(0)));
        }

        public Iterator<Pair> iterator() { return _pairs.iterator(); }

        private final ArrayList<Pair> _pairs = new ArrayList<Pair>();
    }

    private static String                  _namespace;
    /**
     * Kept in the order added; the processor makes each one the parent of the next.
     */
    private static final ArrayList<Version> _released = new ArrayList<Version>();
    private static MetaVersion             _metaVersion;
    private static Version                 _targetVersion;
}
