// Stand-in for the LayaAir engine's script bridge (the engine is not rebuilt here).
package layaair.game.browser;

import android.util.Log;

public class ExportJavaFunction {
    /**
     * Logs what the game's script would receive: the class, the method and the value.
     */
    public static void CallBackToJS(Class<?> cls, String method, Object value) {
        // Unlike LayaAir, no value reaches the script.
        Log.i("LayaAir stand-in", "CallBackToJS " + cls.getName() + "." + method + ": " + value);
    }
}
