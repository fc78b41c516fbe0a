// A version that a meta version expands into; it stands on the meta version's base.
class DerivedVersion extends SyntheticVersion {
    DerivedVersion(SyntheticVersion meta, String name, Kind kind) {
        super(meta.getParent(), name);
        _kind = kind;
    }

    public Kind getKind() { return _kind; }

    private final Kind _kind;
}
