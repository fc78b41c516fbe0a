/*
 * Gives emitters a buffered output file, quoting and the rule for which declarations are written.
 * A subclass calls beginFile, then emitLine any number of times, then endFile, which writes the
 * whole buffer at once and turns an IOException into UncheckedIOException. shouldGenerateFor
 * combines the two hide switches with VersionUtil.inTarget, so it depends on the current
 * compilation's version state.
 */
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

// The base of the emitters: the file written, quoting, and which declarations are written.
abstract class VmodlEmitter {
    VmodlEmitter(VmodlApf vmodlApf) {}

    void setHideInternalDecls(boolean hide) { _hideInternalDecls = hide; }
    void setHideUndocumentedDecls(boolean hide) { _hideUndocumentedDecls = hide; }

    public boolean isBindingEmitter() { return false; }

    public abstract void emitObjects(ArrayList<VmodlType.Object> objects);

    void beginFile(String filename) {
        _filename = filename;
        _text = new StringBuilder();
    }

    void emitLine(String s) { _text.append(s).append('\n'); }
    void emitLine() { emitLine(""); }

    void endFile() {
        try {
            Files.writeString(Path.of(_filename), _text);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Backslashes are doubled before quotes are escaped, so the added backslashes are not doubled
     * again: a"b\c becomes "a\"b\\c".
     */
    String qq(String s) { return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"") + '"'; }
    String join(List<String> list, String sep) { return String.join(sep, list); }
    /**
     * An empty string throws StringIndexOutOfBoundsException.
     */
    static String capitalize(String s) { return Character.toUpperCase(s.charAt(0)) + s.substring(1); }

    boolean shouldGenerateFor(VmodlType.Declaration decl) {
        return !(_hideInternalDecls && decl.isInternal())
            && !(_hideUndocumentedDecls && !decl.isDocumented())
            && VersionUtil.inTarget(decl.getVersion());
    }

    // Callers have already checked the owner.
    boolean shouldGenerateFor(VmodlType.Object owner, VmodlType.Declaration member) {
        return shouldGenerateFor(member);
    }

    protected final ServiceUtil _serviceUtil = new ServiceUtil();
    private boolean             _hideInternalDecls;
    private boolean             _hideUndocumentedDecls;
    private String              _filename;
    private StringBuilder       _text;
}
