/*
 * Static helpers: one reports whether the active network is connected, and the others load
 * Quicksand fonts from assets.
 */
package dorlevia.puntify.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network check and the app's fonts, which ship in assets/fonts.
 */
public class UtilHelper {

    public static boolean checkInternet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network returns null, which counts as offline; so does an active network that
        // is not connected.
        return info != null && info.isConnected();
    }

    public static Typeface Quicksand_Bold(Context context) {
        // Each call builds a new Typeface from the asset file, and a missing file throws.
        return Typeface.createFromAsset(context.getAssets(), "fonts/Quicksand_Bold.ttf");
    }

    public static Typeface Quicksand_Medium(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/Quicksand_Medium.ttf");
    }
}
