import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PythonStubEmitter extends VmodlEmitter {

    private String _filename;

    PythonStubEmitter(VmodlApf vmodlApf, String filename, boolean hide) {
        super(vmodlApf);
        _filename = filename;
        setHideInternalDecls(hide);
        setHideUndocumentedDecls(hide);
    }

    @Override
    public boolean isBindingEmitter() { return true; }

    private String privqq(String privilegeId) {
        if ( privilegeId == null ) return "None";
        return qq(privilegeId);
    }
    
    @Override
    public void emitObjects(ArrayList<VmodlType.Object> objects) {
        beginFile(_filename);
        emitLine("# ******* WARNING - AUTO GENERATED CODE - DO NOT EDIT *******");

        // import utility functions from VmomiSupport
        emitLine("from .VmomiSupport import CreateDataType, CreateManagedType");
        emitLine("from .VmomiSupport import CreateEnumType");
        emitLine("from .VmomiSupport import AddVersion, AddVersionParent");
        emitLine("from .VmomiSupport import AddBreakingChangesInfo");
        emitLine("from .VmomiSupport import F_LINK, F_LINKABLE");
        emitLine("from .VmomiSupport import F_OPTIONAL, F_SECRET");
        // import Versions
        emitLine("from .VmomiSupport import newestVersions, stableVersions");
        emitLine("from .VmomiSupport import publicVersions, oldestVersions");
        emitLine();

        // emit breaking changes info
        MetaVersion mv = VersionUtil.getMetaVersion(VersionUtil.getVmodlNamespace());
        if (mv != null) {
            for (Map.Entry<String, Integer> e : mv.getBreakingChanges()) {
                emitLine("AddBreakingChangesInfo(" + qq(e.getKey()) + ", " +
                        qq(VersionUtil.getVmodlNamespace()) + ", " + e.getValue() + ")");
            }
        }

        // emit version descriptions 
        for (Version version : VersionUtil.getVersions()) {
            if ( ! shouldEmitVersion(version) ) continue; // skip versions not in our ancestry
            String versionId = version.getVersionId();
            emitLine("AddVersion(" 
                + qq(version.getName())         + ", "  
                + qq(version.getWsdlName())     + ", "  
                + qq(versionId == null ? "" : versionId)+ ", "  
                + (VersionUtil.isDefault(version) ? "1" : "0") + ", "
                + qq(_serviceUtil.schemaNamespaceId(version))  
                + ")");
        }
        for (Version version : VersionUtil.getVersions()) {
            if ( ! shouldEmitVersion(version) ) continue;
            for (Version parent : VersionUtil.getVersions()) {
                if (VersionUtil.isAncestor(version, parent)) {
                    emitLine("AddVersionParent(" 
                        + qq(version.getName()) + ", "  
                        + qq(parent.getName())  + ")");
                }
            }
        }
        
        // emit version arrays for newest, oldest, stable, public, etc.
        VersionUtil.VersionsPack versionsPack = VersionUtil.getVersionsPack();
        emitLine();
        for (VersionUtil.VersionsPack.Pair pair : versionsPack) {
            emitLine(pair.label.toLowerCase() + "Versions.Add(" 
                + qq(pair.version.getName()) + ")");
        }
        
        // emit types
        emitLine();
        for (VmodlType.Object obj : objects) {
            emitObject(obj);
        }
        endFile();
    }
    
    private void emitObject(VmodlType.Object obj) {
        switch (obj.getKind()) {
        case DataObject:
            emitDataObject((VmodlType.DataObject) obj);
            break;
        case Enum:
            emitEnum((VmodlType.Enum) obj);
            break;
        case ManagedObject:
            emitManagedObject((VmodlType.ManagedObject) obj);
            break;
        default:
            throw new RuntimeException("Unexpected object type");
        }
        // emit nested types 
        for (VmodlType.Object nestedObj : obj.getNestedList()) {
            emitObject(nestedObj);
        }
    }
    
    private void emitManagedObject(VmodlType.ManagedObject obj) {
        if ( ! shouldGenerateFor(obj) ) return;
        // emit managed type
        String text = "CreateManagedType(";
        text += qq(obj.getQualifiedVmodlType()) + ", ";
        text += qq(obj.getWsdlName())           + ", ";
        text += qq(obj.getBaseObject().getQualifiedVmodlType()) + ", ";
        text += qq(obj.getVersion().getName())  + ", ";

        // emit props for managed type
        ArrayList<String> properties = new ArrayList<String>();
        for (VmodlType.Property property : obj.getPropertyList()) {
            if ( ! shouldGenerateFor(obj, property) ) continue;
            properties.add("("+
                qq(property.getName())                  + ", " + 
                qq(EmitterUtils.vmodlTypeName(property.getType()))   + ", "  + 
                qq(property.getVersion().getName())     + ", "  + 
                fieldFlags(property.getType())          + ", "  +
                privqq(property.getPrivilegeId())       +
            ")");
        }

        // emit type methods
        ArrayList<String> methods = new ArrayList<String>();
        for (VmodlType.Method m : obj.getMethodList()) {
            if ( ! shouldGenerateFor(obj, m) ) continue;
            String signature = "(" + qq(m.getName()) + ", ";
            signature += qq(m.getWsdlName()) + ", ";
            signature += qq(m.getVersion().getName()) + ", (";
            // method params
            for (VmodlType.Parameter p : m.getParameterList()) {
                if ( ! shouldGenerateFor(p) ) continue;
                signature += "(" + qq(p.getName()) + ", " + 
                    qq(EmitterUtils.vmodlTypeName(p.getType())) + ", " + 
                    qq(p.getVersion().getName())   + ", " + 
                    fieldFlags(p.getType())        + ", " + 
                    privqq(p.getPrivilegeId())     +
                    "),";
            }
            signature += "), ";

            VmodlType methodReturnType = m.getReturnType();
            VmodlType adjReturnType = (m.isTask() && VmodlType.Method.taskReturnType() != null ? 
                VmodlType.Method.taskReturnType() : methodReturnType);
            signature += "(" + fieldFlags(methodReturnType) + ", " +
                qq(EmitterUtils.vmodlTypeName(adjReturnType)) + ", " +
                qq(EmitterUtils.vmodlTypeName(methodReturnType)) + "), ";
            signature += privqq(m.getPrivilegeId()) + ", ";
            List<VmodlType.DataObject> faults = m.getFaultList();
            // faults
            if (faults != null && faults.size() > 0) {
                signature += "[";
                for (VmodlType.DataObject f : faults) {
                    signature += qq(f.getQualifiedVmodlType()) + ", ";
                }
                signature += "]";
            } else {
                signature += "None";
            }
            signature += ")";
            methods.add(signature);
        }

        // add properties+methods to the type
        if (properties.size() > 0) text += "[" + join(properties, ", ") + "]";
        else text += "None";
        text += ", ";
        if (methods.size() > 0) text += "[" + join(methods, ", ") + "]";
        else text += "None";
        text += ")";
        emitLine(text);
    }
    
    private void emitDataObject(VmodlType.DataObject obj) {
        if ( ! shouldGenerateFor(obj) ) return;
        String text = "CreateDataType(";
        text += qq(obj.getQualifiedVmodlType())     + ", ";
        text += qq(obj.getWsdlName())               + ", ";
        text += qq(obj.getBaseObject().getQualifiedVmodlType()) + ", ";
        text += qq(obj.getVersion().getName())      + ", ";
        // emit props for data object
        ArrayList<String> properties = new ArrayList<String>();
        for (VmodlType.Property property : obj.getPropertyList()) {
            if ( ! shouldGenerateFor(obj, property) ) continue;
            VmodlType propType = property.getType();
            properties.add("("+
                qq(property.getName())          + ", " +
                qq(EmitterUtils.vmodlTypeName(propType))     + ", " +
                qq(property.getVersion().getName()) + ", " +
                fieldFlags(propType)            +
            ")");
        }
        if (properties.size() > 0) text += "[" + join(properties, ", ") + "]";
        else text += "None";
        text += ")";
        emitLine(text);
    }
    
    private String fieldFlags(VmodlType type) {
        ArrayList<String> flags = new ArrayList<String>();
        if (type.isLink())      flags.add("F_LINK");
        if (type.isLinkable())  flags.add("F_LINKABLE");
        if (type.isOptional())  flags.add("F_OPTIONAL");
        if (type.isSecret())    flags.add("F_SECRET");
        String result = join(flags, " | ");
        return result.isEmpty() ? "0" : result;
    }
    
    private void emitEnum(VmodlType.Enum obj) {
        if ( ! shouldGenerateFor(obj) ) return;
        String text = "CreateEnumType(";
        text += qq(obj.getQualifiedVmodlType()) + ", ";
        text += qq(obj.getWsdlName())           + ", ";
        text += qq(obj.getVersion().getName())  + ", ";
        // emit enum values
        ArrayList<String> values = new ArrayList<String>();
        for (String value : obj.getValueList()) {
            values.add(qq(value));
        }
        text += "[" + join(values, ", ") + "])";
        emitLine(text);
    }

    private String wsdlName(VmodlType type) {
        String name = null;
        switch (type.getTypeId()) {
        case BOOLEAN:
            name = "boolean";
            break;
        case BYTE:
            name = "byte";
            break;
        case SHORT:
            name = "short";
            break;
        case INT:
            name = "int";
            break;
        case LONG:
            name = "long";
            break;
        case FLOAT:
            name = "float";
            break;
        case DOUBLE:
            name = "double";
            break;
        case STRING:
            name = "string";
            break;
        case DATETIME:
            name = "dateTime";
            break;
        case TYPENAME:
            name = "TypeName";
            break;
        case METHODNAME:
            name = "MethodName";
            break;
        case PROPPATH:
            name = "PropertyPath";
            break;
        case URI:
            name = "anyURI";
            break;
        case BINARY:
            name = "binary";
            break;
        case ANY:
            name = "anyType";
            break;
        case VOID:
            name = "void";
            break;
        case ENUM:
        case MANAGED:
        case DATA: {
            VmodlType.Object obj = type.getObject();
            if (obj != null) {
                name = obj.getWsdlName();
            } else if (type.isData()) {
                name = "DataObject";
            } else {
                name = "ManagedObject";
            }
            break;
        }
        default: 
            throw new RuntimeException("Unexpected object type");
        }
        if (type.isArray()) {
            name = "ArrayOf" + capitalize(name);
        }
        return name;
    }
    
    // Determine whether a particular version should be emitted.
    private boolean shouldEmitVersion(Version version) {
        Version targetVersion = VersionUtil.getTargetVersion();
        if (targetVersion == null) {
            return true;
        }
        return VersionUtil.isAncestor(targetVersion, version);
    }

}
