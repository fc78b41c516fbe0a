/**
 * Names a type in VMODL: the object's qualified name or the id's name, plus [] for arrays.
 */
class EmitterUtils {
    static String vmodlTypeName(VmodlType type) {
        VmodlType.Object obj = type.getObject();
        return (obj != null ? obj.getQualifiedVmodlType() : type.getTypeId().vmodlName)
            + (type.isArray() ? "[]" : "");
    }
}
