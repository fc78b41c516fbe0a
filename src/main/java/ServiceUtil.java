class ServiceUtil {
    // An unreleased version takes the id of its nearest released ancestor.
    String schemaNamespaceId(Version version) {
        while (version.getVersionId() == null) version = version.getParent();
        return VersionUtil.getVmodlNamespace() + "/" + version.getVersionId();
    }
}
