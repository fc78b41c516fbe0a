// An unreleased version standing on a released base: the base's wsdl name, no version id, and the
// base as its parent.
abstract class SyntheticVersion extends Version {
    enum Kind { CHANGING, PROPOSED, LEGACY }

    SyntheticVersion(Version base, String name) {
        super(base.getName().substring(0, base.getName().lastIndexOf('.') + 1) + name,
              base.getWsdlName(), null, base);
    }

    public abstract Kind getKind();
}
