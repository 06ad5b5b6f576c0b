// Stand-in for the RenderScript support library's android.support.v8.renderscript.Element: a
// marker for a data type, with nothing behind it.
package android.support.v8.renderscript;

public class Element {
    public static Element I32(RenderScript rs) {
        return new Element();
    }
}
