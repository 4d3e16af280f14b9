package dorlevia.puntify;

import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import dorlevia.puntify.utils.SqliteHelper;

import stubs.RecipeService;

/**
 * Runs the stand-in service at the app's R.string.link with fresh data, and waits for replies.
 */
public final class TestService {
    private static RecipeService service;
    private static HttpServer broken;

    private TestService() {
    }

    /** Starts the service, with fresh data, unless it runs already; stop() ends it. */
    public static void start() throws Exception {
        if (broken != null) {
            stop();
        }
        if (service == null) {
            service = RecipeService.start(port(), Paths.get("stubs", "service"));
        }
    }

    /** Replaces the service, until stop(), by one that answers every request with this text. */
    public static void answerWith(String text) throws Exception {
        answerWith(text, new CountDownLatch(0));
    }

    /** As answerWith(text), but each answer waits until gate opens, for ten seconds at most. */
    public static void answerWith(String text, CountDownLatch gate) throws Exception {
        stop();
        broken = HttpServer.create(new InetSocketAddress("127.0.0.1", port()), 0);
        broken.createContext("/", exchange -> {
            try {
                gate.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            byte[] body = text.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        broken.start();
    }

    public static void stop() {
        if (service != null) {
            service.stop();
            service = null;
        }
        if (broken != null) {
            broken.stop(0);
            broken = null;
        }
    }

    /** The text of the TextView id inside view. */
    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** How many favourite rows recipe_detail holds for recipeId. */
    public static int favourites(String recipeId) {
        Cursor cursor = new SqliteHelper(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("SELECT * FROM recipe_detail WHERE recipe_id = ?", new String[]{recipeId});
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    private static int port() {
        return Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.link)).getPort();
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
