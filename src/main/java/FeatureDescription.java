/*
 * Immutable record of one feature's maturity level, home branch and BCP count, all fixed by the
 * constructor and read back through getters.
 */
import vmodl.MaturityLevel;

class FeatureDescription {
    /**
     * Stores arguments unchecked, so a null maturity level or home branch passes through to the
     * getters.
     */
    FeatureDescription(MaturityLevel maturityLevel, String homeBranch, int bcpCount) {
        _maturityLevel = maturityLevel;
        _homeBranch = homeBranch;
        _bcpCount = bcpCount;
    }

    public MaturityLevel getMaturityLevel() { return _maturityLevel; }

    public String getHomeBranch() { return _homeBranch; }
    public int getBcpCount() { return _bcpCount; }
    private final MaturityLevel _maturityLevel;
    private final String        _homeBranch;
    private final int           _bcpCount;
}
