package dorlevia.puntify;

import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import stubs.RecipeService;

/**
 * Runs the stand-in service at the app's R.string.link with fresh data, and waits for replies.
 */
public final class TestService {
    private static RecipeService service;

    private TestService() {
    }

    /** Starts the service once for the running test class; stop() ends it. */
    public static void start() throws Exception {
        if (service == null) {
            int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.link)).getPort();
            service = RecipeService.start(port, Paths.get("stubs", "service"));
        }
    }

    public static void stop() {
        if (service != null) {
            service.stop();
            service = null;
        }
    }

    /** Runs the main looper until condition holds, for ten seconds at most. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
