// A version of the service: a released one, or one made from the unreleased release.
class Version {
    Version(String name, String wsdlName, String versionId, Version parent) {
        _name = name;
        _wsdlName = wsdlName;
        _versionId = versionId;
        _parent = parent;
    }

    public String getName() { return _name; }
    public String getWsdlName() { return _wsdlName; }
    public String getVersionId() { return _versionId; }
    public Version getParent() { return _parent; }

    private final String  _name;
    private final String  _wsdlName;
    private final String  _versionId;
    private final Version _parent;
}
