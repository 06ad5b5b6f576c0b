// Stand-in for the RenderScript support library's android.support.v8.renderscript.RenderScript
// (ships only with the Android SDK, with native code). Here scripts are plain Java, so there is
// no context to create and nothing to wait for.
package android.support.v8.renderscript;

import android.content.Context;

public class RenderScript {
    private final Context context;

    private RenderScript(Context context) {
        this.context = context;
    }

    public static RenderScript create(Context context) {
        return new RenderScript(context);
    }

    public void finish() {
    }

    public final Context getApplicationContext() {
        return context.getApplicationContext();
    }
}
