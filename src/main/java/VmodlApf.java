/*
 * Runs as a javac annotation processor. In each round with root elements it finds the package
 * carrying @service, rebuilds the version state in VersionUtil, turns every root type into the
 * VmodlType model, and, if the pyStub option is given and no error was reported, hands the
 * top-level objects to PythonStubEmitter. The model is built recursively through object, create,
 * method and type, with _objects memoising each TypeElement so that a type is created once. A
 * member with no @version takes its owner's version, and a top-level type takes the first released
 * version.
 */
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.annotation.processing.SupportedOptions;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.Element;
import javax.lang.model.element.ElementKind;
import javax.lang.model.element.ExecutableElement;
import javax.lang.model.element.PackageElement;
import javax.lang.model.element.TypeElement;
import javax.lang.model.element.VariableElement;
import javax.lang.model.type.ArrayType;
import javax.lang.model.type.TypeKind;
import javax.lang.model.type.TypeMirror;
import javax.tools.Diagnostic;

import vmodl.EmitterOptions;
import vmodl.breakingChangesList;
import vmodl.featureList;
import vmodl.internal;
import vmodl.privilege;
import vmodl.service;
import vmodl.task;
import vmodl.version;

// The VMODL compiler: javac runs it on a package of definitions, and it writes their Python stub.
@SupportedAnnotationTypes("*")
@SupportedOptions({"pyStub", "hide", "target"})
public class VmodlApf extends AbstractProcessor {

    @Override
    public SourceVersion getSupportedSourceVersion() { return SourceVersion.latestSupported(); }

    @Override
    public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnv) {
        // A round with no root elements, such as javac's final round, leaves the previous state
        // untouched.
        if (roundEnv.getRootElements().isEmpty()) return false;
        PackageElement pkg = null;
        service svc = null;
        // The first root element whose package has @service decides pkg; if none has it, svc stays
        // null.
        for (Element e : roundEnv.getRootElements()) {
            pkg = processingEnv.getElementUtils().getPackageOf(e);
            svc = pkg.getAnnotation(service.class);
            if (svc != null) break;
        }
        // Resetting before the early return means a compilation with no service still clears the
        // versions and task type left from an earlier one.
        VersionUtil.reset(svc == null ? null : svc.namespace());
        VmodlType.Method.setTaskReturnType(null);
        if (svc == null) return false;

        // Each released version is the parent of the next.
        Version newest = null;
        // Each version's parent is the one declared before it, so v2's parent is v1 and v1 has
        // none.
        for (version v : svc.versions()) {
            newest = new Version(v.value(), v.wsdlName(), v.id(), newest);
            VersionUtil.addVersion(newest);
        }
        featureList features = pkg.getAnnotation(featureList.class);
        if (features != null) {
            // The meta version stands on the newest released version, so the released versions
            // must be added first.
            MetaVersion mv = new MetaVersion(newest, svc, new EmitterOptions());
            mv.setFeatures(features);
            breakingChangesList breakingChanges = pkg.getAnnotation(breakingChangesList.class);
            if (breakingChanges != null) mv.setBreakingChanges(breakingChanges);
            VersionUtil.setMetaVersion(mv);
        }

        // Only root types start the walk; nested, base, property and fault types are reached from
        // them.
        for (Element e : roundEnv.getRootElements()) {
            if (e instanceof TypeElement) object((TypeElement) e);
        }
        Map<String, String> options = processingEnv.getOptions();
        // An unknown target reports an error on no element and sets _failed; without the option
        // every version is kept.
        if (options.get("target") != null) {
            VersionUtil.setTargetVersion(lookUp(options.get("target"), null));
        }
        // A failed lookUp anywhere stops the stub from being written, which the test checks by the
        // stub file not existing.
        if (options.get("pyStub") != null && !_failed) {
            new PythonStubEmitter(this, options.get("pyStub"), Boolean.parseBoolean(options.get("hide")))
                .emitObjects(_topLevelObjects);
        }
        // Returning false leaves the annotations unclaimed for other processors.
        return false;
    }

    // On a miss it reports on e, which may be null, and returns null; callers store that null as
    // the version.
    private Version lookUp(String name, Element e) {
        Version v = VersionUtil.getVersion(name);
        if (v == null) {
            _failed = true;
            processingEnv.getMessager().printMessage(Diagnostic.Kind.ERROR, "unknown version " + name, e);
        }
        return v;
    }

    // The @version of e if present, else owners, the version of the enclosing declaration.
    private Version version(Element e, Version owners) {
        version v = e.getAnnotation(version.class);
        return v == null ? owners : lookUp(v.value(), e);
    }

    // The object of a type, made on first use; a member type is made once its owner is.
    private VmodlType.Object object(TypeElement e) {
        VmodlType.Object obj = _objects.get(e);
        if (obj == null) {
            Element enclosing = e.getEnclosingElement();
            VmodlType.Object owner = enclosing instanceof TypeElement ? object((TypeElement) enclosing) : null;
            // Building the owner walks its members and may already have created e, so the map is
            // checked again before create.
            obj = _objects.get(e);
            if (obj == null) obj = create(e, owner);
        }
        return obj;
    }

    private VmodlType.Object create(TypeElement e, VmodlType.Object owner) {
        String name = e.getQualifiedName().toString();
        // A nested type prefixes its owner's wsdl name, so HostSystem.Runtime becomes
        // HostSystemRuntime.
        String wsdlName = (owner == null ? "" : owner.getWsdlName()) + e.getSimpleName();
        // A top-level type defaults to the first entry of getVersions, the oldest released
        // version.
        Version v = version(e, owner == null ? VersionUtil.getVersions().get(0) : owner.getVersion());
        VmodlType.Object obj = e.getKind() == ElementKind.ENUM ? new VmodlType.Enum(name, wsdlName, v)
            : e.getKind() == ElementKind.INTERFACE ? new VmodlType.ManagedObject(name, wsdlName, v)
            : new VmodlType.DataObject(name, wsdlName, v);
        // The object is registered before its base, members and nested types are built, so a
        // reference back to it finds the map entry instead of recursing again.
        declare(obj, e);
        _objects.put(e, obj);
        // The built-in types of package vmodl are neither emitted nor read.
        if (name.startsWith("vmodl.")) return obj;
        (owner == null ? _topLevelObjects : owner.getNestedList()).add(obj);
        // Task methods report this type as their return type; a later @task type replaces an
        // earlier one.
        if (e.getAnnotation(task.class) != null) {
            VmodlType.Method.setTaskReturnType(new VmodlType(VmodlType.TypeId.MANAGED, obj, false, e));
        }
        // A class's base is its superclass and an interface's base is its first extended
        // interface, so every interface must extend one; vmodl bases are registered but not
        // walked.
        if (e.getKind() == ElementKind.CLASS) obj.setBaseObject(object(element(e.getSuperclass())));
        if (e.getKind() == ElementKind.INTERFACE) obj.setBaseObject(object(element(e.getInterfaces().get(0))));

        for (Element m : e.getEnclosedElements()) {
            switch (m.getKind()) {
            case ENUM_CONSTANT:
                ((VmodlType.Enum) obj).getValueList().add(m.getSimpleName().toString());
                break;
            // Fields become properties; an interface field's null initialiser is ignored.
            case FIELD:
                obj.getPropertyList().add(declare(new VmodlType.Property(m.getSimpleName().toString(),
                    version(m, v), type(m.asType(), m)), m));
                break;
            // Methods are kept only on managed objects and skipped on other kinds.
            case METHOD:
                if (obj instanceof VmodlType.ManagedObject) {
                    ((VmodlType.ManagedObject) obj).getMethodList().add(method((ExecutableElement) m, v));
                }
                break;
            // A nested type is built through object, which finds this owner already registered and
            // adds the type to its nested list.
            case CLASS: case INTERFACE: case ENUM:
                object((TypeElement) m);
            }
        }
        return obj;
    }

    // Parameters inherit the method's version, and each thrown type must be a class because it is
    // cast to DataObject.
    private VmodlType.Method method(ExecutableElement e, Version owners) {
        Version v = version(e, owners);
        VmodlType.Method method = declare(new VmodlType.Method(e.getSimpleName().toString(), v,
            type(e.getReturnType(), e), e.getAnnotation(task.class) != null), e);
        for (VariableElement p : e.getParameters()) {
            method.getParameterList().add(declare(new VmodlType.Parameter(p.getSimpleName().toString(),
                version(p, v), type(p.asType(), p)), p));
        }
        for (TypeMirror fault : e.getThrownTypes()) {
            method.getFaultList().add((VmodlType.DataObject) object(element(fault)));
        }
        return method;
    }

    // A type as the field, parameter or method user declares it; byte[] is binary, not an array.
    private VmodlType type(TypeMirror t, Element user) {
        // byte[] stays whole and matches BINARY; any other array is unwrapped once, so String[]
        // becomes STRING with array set.
        boolean array = t.getKind() == TypeKind.ARRAY && !t.toString().equals("byte[]");
        if (array) t = ((ArrayType) t).getComponentType();
        // Primitive and library types match by their type text; ids whose javaType is null never
        // match.
        for (VmodlType.TypeId id : VmodlType.TypeId.values()) {
            if (t.toString().equals(id.javaType)) return new VmodlType(id, null, array, user);
        }
        // Any other type is a definition type, built on demand, and its id follows the object's
        // kind.
        VmodlType.Object obj = object(element(t));
        VmodlType.TypeId id = obj.getKind() == VmodlType.Kind.Enum ? VmodlType.TypeId.ENUM
            : obj.getKind() == VmodlType.Kind.DataObject ? VmodlType.TypeId.DATA : VmodlType.TypeId.MANAGED;
        return new VmodlType(id, obj, array, user);
    }

    private TypeElement element(TypeMirror t) {
        return (TypeElement) processingEnv.getTypeUtils().asElement(t);
    }

    // A parameter counts as documented.
    private <T extends VmodlType.Declaration> T declare(T decl, Element e) {
        privilege p = e.getAnnotation(privilege.class);
        decl.setFlags(p == null ? null : p.value(), e.getAnnotation(internal.class) != null,
            e.getKind() == ElementKind.PARAMETER || processingEnv.getElementUtils().getDocComment(e) != null);
        return decl;
    }

    // Keyed by TypeElement so that every path to a type reuses one object.
    private final Map<TypeElement, VmodlType.Object> _objects = new HashMap<TypeElement, VmodlType.Object>();
    // Top-level objects in creation order; nested ones go on their owners.
    private final ArrayList<VmodlType.Object>        _topLevelObjects = new ArrayList<VmodlType.Object>();
    private boolean                                  _failed;
}
