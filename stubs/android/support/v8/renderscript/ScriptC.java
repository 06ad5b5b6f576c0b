// Stand-in for the RenderScript support library's android.support.v8.renderscript.ScriptC (and
// the Script members it inherits). No compiled script can run here, so loading, globals, bindings
// and invokes do nothing.
package android.support.v8.renderscript;

import android.content.res.Resources;

public class ScriptC {
    protected ScriptC(RenderScript rs, Resources resources, int resourceID) {
    }

    protected void invoke(int slot) {
    }

    public void setVar(int index, int v) {
    }

    public void bindAllocation(Allocation va, int slot) {
    }
}
