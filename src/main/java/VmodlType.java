/*
 * Models the definitions for the emitters. A VmodlType is one use of a type: its TypeId, the
 * object it names if any, an array flag, and the link, linkable, optional and secret markers read
 * from the declaring element. Declaration carries the name, version and the privilege, internal
 * and documented flags, which the processor sets after construction. Object and its three kinds
 * hold the nested types, properties, methods, enum values and faults that the processor appends in
 * declaration order.
 */
import java.util.ArrayList;
import java.util.List;

import javax.lang.model.element.Element;

import vmodl.link;
import vmodl.linkable;
import vmodl.optional;
import vmodl.secret;

// A type as a property, parameter or method result uses it; the nested classes are the model.
class VmodlType {
    // The Java type that maps to each id (none for the last six) and the VMODL name it has.
    enum TypeId {
        /**
         * javaType is compared with TypeMirror text, so declared types use qualified names.
         * vmodlName is printed by EmitterUtils and is null for ENUM, MANAGED and DATA, which print
         * the object's name instead.
         */
        BOOLEAN("boolean", "boolean"), BYTE("byte", "byte"), SHORT("short", "short"),
        INT("int", "int"), LONG("long", "long"), FLOAT("float", "float"), DOUBLE("double", "double"),
        STRING("java.lang.String", "string"), DATETIME("java.util.Calendar", "dateTime"),
        /**
         * byte[] is matched whole because the processor does not unwrap byte arrays.
         */
        URI("java.net.URI", "vmodl.URI"), BINARY("byte[]", "vmodl.Binary"),
        ANY("java.lang.Object", "anyType"), VOID("void", "void"), TYPENAME(null, "vmodl.TypeName"),
        METHODNAME(null, "vmodl.MethodName"), PROPPATH(null, "vmodl.PropertyPath"),
        /**
         * The processor picks one of these three from the object's Kind.
         */
        ENUM(null, null), MANAGED(null, null), DATA(null, null);

        TypeId(String javaType, String vmodlName) {
            this.javaType = javaType;
            this.vmodlName = vmodlName;
        }

        public final String javaType;
        public final String vmodlName;
    }

    /**
     * The processor maps Enum to ENUM, DataObject to DATA and ManagedObject to MANAGED.
     */
    enum Kind { DataObject, Enum, ManagedObject }

    // The flags are the markers of the field, parameter or method that uses the type.
    VmodlType(TypeId typeId, Object object, boolean array, Element user) {
        _typeId = typeId;
        _object = object;
        _array = array;
        // The markers come from the user, not the type, so one type can be optional in one field
        // and required in another; Demo's currentTask carries both link and optional.
        _link = user.getAnnotation(link.class) != null;
        _linkable = user.getAnnotation(linkable.class) != null;
        _optional = user.getAnnotation(optional.class) != null;
        _secret = user.getAnnotation(secret.class) != null;
    }

    public TypeId getTypeId() { return _typeId; }
    public Object getObject() { return _object; }
    public boolean isArray() { return _array; }
    /**
     * True only for DATA, whether or not the type is an array.
     */
    public boolean isData() { return _typeId == TypeId.DATA; }
    public boolean isLink() { return _link; }
    public boolean isLinkable() { return _linkable; }
    public boolean isOptional() { return _optional; }
    public boolean isSecret() { return _secret; }

    private final TypeId  _typeId;
    private final Object  _object;
    private final boolean _array;
    private final boolean _link;
    private final boolean _linkable;
    private final boolean _optional;
    private final boolean _secret;

    /**
     * Until setFlags runs, the privilege is null and both flags are false.
     */
    static class Declaration {
        Declaration(String name, Version version) {
            _name = name;
            _version = version;
        }

        /**
         * Each call replaces all three values.
         */
        void setFlags(String privilegeId, boolean internal, boolean documented) {
            _privilegeId = privilegeId;
            _internal = internal;
            _documented = documented;
        }

        public String getName() { return _name; }
        public Version getVersion() { return _version; }
        public String getPrivilegeId() { return _privilegeId; }
        public boolean isInternal() { return _internal; }
        public boolean isDocumented() { return _documented; }

        private final String  _name;
        private final Version _version;
        private String        _privilegeId;
        private boolean       _internal;
        private boolean       _documented;
    }

    // A type of the definitions; its name is the qualified VMODL type.
    static class Object extends Declaration {
        Object(Kind kind, String name, String wsdlName, Version version) {
            super(name, version);
            _kind = kind;
            _wsdlName = wsdlName;
        }

        /**
         * Set after the object is registered; the vmodl built-in types never get a base.
         */
        void setBaseObject(Object baseObject) { _baseObject = baseObject; }

        public Kind getKind() { return _kind; }
        /**
         * The name is the Java qualified name, such as demo.HostSystem.Runtime.
         */
        public String getQualifiedVmodlType() { return getName(); }
        public String getWsdlName() { return _wsdlName; }
        public Object getBaseObject() { return _baseObject; }
        /**
         * A live list that the processor appends to.
         */
        public List<Object> getNestedList() { return _nestedList; }
        public List<Property> getPropertyList() { return _propertyList; }

        private final Kind                _kind;
        private final String              _wsdlName;
        private Object                    _baseObject;
        private final ArrayList<Object>   _nestedList = new ArrayList<Object>();
        private final ArrayList<Property> _propertyList = new ArrayList<Property>();
    }

    static class DataObject extends Object {
        DataObject(String name, String wsdlName, Version version) {
            super(Kind.DataObject, name, wsdlName, version);
        }
    }

    /**
     * The only kind with methods.
     */
    static class ManagedObject extends Object {
        ManagedObject(String name, String wsdlName, Version version) {
            super(Kind.ManagedObject, name, wsdlName, version);
        }

        public List<Method> getMethodList() { return _methodList; }

        private final ArrayList<Method> _methodList = new ArrayList<Method>();
    }

    /**
     * Its values are the enum constant names in declaration order.
     */
    static class Enum extends Object {
        Enum(String name, String wsdlName, Version version) {
            super(Kind.Enum, name, wsdlName, version);
        }

        public List<String> getValueList() { return _valueList; }

        private final ArrayList<String> _valueList = new ArrayList<String>();
    }

    static class Property extends Declaration {
        Property(String name, Version version, VmodlType type) {
            super(name, version);
            _type = type;
        }

        public VmodlType getType() { return _type; }

        private final VmodlType _type;
    }

    static class Parameter extends Property {
        Parameter(String name, Version version, VmodlType type) { super(name, version, type); }
    }

    static class Method extends Declaration {
        Method(String name, Version version, VmodlType returnType, boolean task) {
            super(name, version);
            _returnType = returnType;
            _task = task;
        }

        // The type of the @task interface, which a task method returns in its stead.
        static VmodlType taskReturnType() { return _taskReturnType; }
        static void setTaskReturnType(VmodlType type) { _taskReturnType = type; }

        /**
         * reboot becomes Reboot.
         */
        public String getWsdlName() { return VmodlEmitter.capitalize(getName()); }
        public List<Parameter> getParameterList() { return _parameterList; }
        public VmodlType getReturnType() { return _returnType; }
        public boolean isTask() { return _task; }
        /**
         * Faults in throws-clause order.
         */
        public List<DataObject> getFaultList() { return _faultList; }

        private static VmodlType             _taskReturnType;
        private final VmodlType              _returnType;
        private final boolean                _task;
        private final ArrayList<Parameter>   _parameterList = new ArrayList<Parameter>();
        private final ArrayList<DataObject>  _faultList = new ArrayList<DataObject>();
    }
}
