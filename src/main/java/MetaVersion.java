import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import vmodl.EmitterOptions;
import vmodl.MaturityLevel;
import vmodl.breakingChanges;
import vmodl.breakingChangesList;
import vmodl.featureList;
import vmodl.featureSpec;
import vmodl.service;

//
// Represents a meta version.  A meta version is an unreleased version that
// can expand into real versions.
//
class MetaVersion extends SyntheticVersion {

    public MetaVersion(Version baseVersion, service svc, 
                       EmitterOptions emitterOptions) {
        // This meta version itself plays the changing role under the name "unstable"; the stable
        // and legacy versions derive from it.
        super(baseVersion, "unstable");
        _service = svc;
        _emitterOptions = emitterOptions;
        _proposedVersion = new DerivedVersion(this, "stable", Kind.PROPOSED);
        _legacyVersion = new DerivedVersion(this, "legacy", Kind.LEGACY);
        _syntheticVersions.add(_proposedVersion);
        // The list order is proposed, this version, then legacy; getSyntheticVersions hands out
        // this same list.
        _syntheticVersions.add(this); // derived version of self
        _syntheticVersions.add(_legacyVersion);
    }

    public Kind getKind() { return Kind.CHANGING; }
    
    public service getService() { return _service; }

    public EmitterOptions getEmitterOptions() { return _emitterOptions; }
    
    /// Set the features for the versioned built from VMODL file
    /// 
    /// @param[in] validFeatures list of features supported by the VMODL file
    /// 
    public void setFeatures(featureList validFeatures) {
        // Entries are added without clearing, so repeated calls merge, and a duplicate name keeps
        // the last description.
        for (featureSpec feature : validFeatures.value()) {
            FeatureDescription desc = new FeatureDescription(feature.maturity(),
                    feature.homeBranch(), feature.bcpCount());
            _features.put(feature.name(), desc);
        }
    }
    
    /// Set the breaking changes for the versioned recorded in the VMODL file
    ///
    /// @param[in] breakingChanges list of breaking changes
    ///
    public void setBreakingChanges(breakingChangesList breakingChanges) {
        // A branch listed twice keeps its last count; entries from earlier calls stay unless
        // overwritten.
        for (breakingChanges branchToBcp : breakingChanges.value()) {
            _breakingChanges.put(branchToBcp.branch(), branchToBcp.count());
        }
    }

    /// Returns the recorded breaking changes
    ///
    /// @return set of branch to breaking change count entries
    public Set<Map.Entry<String, Integer>> getBreakingChanges() {
        // This is a live view of the map, iterated in unspecified HashMap order.
        return _breakingChanges.entrySet();
    }

    /// Returns maturity of specified feature
    /// 
    /// @param[in] feature feature name
    /// @return maturity of the feature
    /// 
    public MaturityLevel getFeatureMaturity(String feature) {
        // An unknown feature name makes get return null, so this throws NullPointerException; the
        // two accessors below behave the same.
        return _features.get(feature).getMaturityLevel();
    }

    /// Returns home branch of specified feature
    /// 
    /// @param[in] feature feature name
    /// @return home branch of the feature
    ///
    public String getFeatureHomeBranch(String feature) {
        return _features.get(feature).getHomeBranch();
    }

    /// Returns the count of BCPs made against a feature proposed
    ///
    /// @return Number of BCPs against the feature that must be proposed
    public int getFeatureProposedCount(String feature) {
        return _features.get(feature).getBcpCount();
    }

    // Return an array list of synthetic versions derived from this
    // meta version.  Each derived version will have a Kind indicating its
    // role.  A derived version can be queried for its kind and a meta version
    // can also return the derived version for specified kinds.
    public ArrayList<Version> getSyntheticVersions() {

        // This is the internal list itself, so changes made by the caller alter this meta version.
        return _syntheticVersions;
    }
    
    private final ArrayList<Version>    _syntheticVersions = new ArrayList<Version>();
    private DerivedVersion              _proposedVersion;
    private DerivedVersion              _legacyVersion;

    // Returns the proposed version that is derived from this meta version.
    public Version getProposedVersion() {
        return _proposedVersion; 
    }

    // Returns the legacy version that is derived from this meta version.
    public Version getLegacyVersion() {
        return _legacyVersion;
    }
    
    private final service               _service;
    private final EmitterOptions        _emitterOptions;
    private Map<String, FeatureDescription>   _features = new HashMap<String, FeatureDescription>();
    private Map<String, Integer>        _breakingChanges = new HashMap<>();

}
