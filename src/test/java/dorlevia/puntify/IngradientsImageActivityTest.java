/*
 * Robolectric tests of IngradientsImageActivity against TestService, which is started before each
 * test and stopped once after the class. Each test opens the activity with an intent carrying id,
 * layout and an optional link, then waits until the pager is populated. The tests check header
 * texts, tab contents, the affiliate-link click, the video id given to the player, like and unlike
 * toggling, the back button, and replies with no data, late replies or replies that are not JSON.
 * TestService.answerWith supplies a chosen reply to drive the failure and late-reply paths.
 */
package dorlevia.puntify;

import static dorlevia.puntify.TestService.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;

import dorlevia.puntify.activities.IngradientsImageActivity;
import dorlevia.puntify.activities.MainActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IngradientsImageActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each test sees a running service; stop runs only once, after
        // all tests.
        TestService.start();
    }

    @AfterClass
    public static void tearDown() {
        TestService.stop();
    }

    /** Opens the detail as the lists do; with a link, in the video layout. */
    private IngradientsImageActivity open(String id, String link) throws Exception {
        // layout is "video" only when a link is given. A null link is still put, so getStringExtra
        // returns null for it.
        Intent intent = new Intent(app, IngradientsImageActivity.class).putExtra("id", id)
                .putExtra("layout", link == null ? "image" : "video").putExtra("link", link);
        IngradientsImageActivity activity = Robolectric.buildActivity(IngradientsImageActivity.class, intent).setup().get();
        // Waiting for two pager children means both tabs have views, so the text lookups inside
        // viewPager can find the description and prediction fields.
        TestService.waitFor(() -> activity.viewPager.getAdapter() != null && activity.viewPager.getChildCount() == 2);
        return activity;
    }

    @Test
    public void imageLayoutShowsDetailsDescriptionAndPrediction() throws Exception {
        IngradientsImageActivity activity = open("10", null);

        // These values come from the service record for id 10, and the likes and views texts carry
        // their localized suffixes.
        assertEquals("Harbour v Eagles Salad", text(activity.getWindow().getDecorView(), R.id.txt_name));
        assertEquals("15 Likes", text(activity.getWindow().getDecorView(), R.id.txt_likes));
        assertEquals("1899 Views", text(activity.getWindow().getDecorView(), R.id.txt_views));
        assertEquals("2026-12-11", text(activity.getWindow().getDecorView(), R.id.txt_ratting));
        assertEquals("Marco Stove", text(activity.getWindow().getDecorView(), R.id.txt_chefname));
        ImageView header = activity.findViewById(R.id.recipe_image);
        // Glide loads asynchronously, so the test polls for the drawable instead of checking it at
        // once.
        TestService.waitFor(() -> header.getDrawable() != null);
        assertNotNull(header.getDrawable());
        assertEquals(2, activity.viewPager.getAdapter().getCount());
        // trim drops surrounding whitespace before the comparison, so only the inner text and its
        // blank line must match.
        assertEquals("A slow-cooked salad for the Harbour match.\n\nTip: both teams to score.",
                text(activity.viewPager, R.id.txt_description).trim());
        assertEquals("Coastal League", text(activity.viewPager, R.id.txt_time));
        assertEquals("22:30", text(activity.viewPager, R.id.preparation));
        assertEquals("Both teams to score", text(activity.viewPager, R.id.txt_prediction));

        // With a link, the click must start an ACTION_VIEW intent whose data is the recipe's
        // affiliate URL. Id 23 has no link, so the same click shows a toast instead.
        activity.viewPager.findViewById(R.id.txt_link).performClick();
        Intent offer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, offer.getAction());
        assertEquals("http://example.com/offer?tip=10", offer.getDataString());

        IngradientsImageActivity noOffer = open("23", null);
        noOffer.viewPager.findViewById(R.id.txt_link).performClick();
        assertEquals("Not Affiniti link", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void videoLayoutHandsTheVideoIdToThePlayer() throws Exception {
        // The player must receive the v query value, tip003. The test reads the player fragment's
        // view as a TextView to see which id it was given.
        IngradientsImageActivity activity = open("3", "https://www.youtube.com/watch?v=tip003");

        assertEquals("Rovers v Lions Soup", text(activity.getWindow().getDecorView(), R.id.txt_name));
        assertEquals("26 Likes", text(activity.getWindow().getDecorView(), R.id.txt_likes));
        assertEquals("Jules Whisk", text(activity.getWindow().getDecorView(), R.id.txt_chefname));
        assertEquals("15:45", text(activity.viewPager, R.id.preparation));
        View player = activity.getFragmentManager().findFragmentById(R.id.youtube_player_fragment).getView();
        assertEquals("tip003", ((TextView) player).getText().toString());
    }

    @Test
    public void likeShowsTheServiceCountAndUnlikeSwapsBack() throws Exception {
        IngradientsImageActivity activity = open("7", null);
        View like = activity.findViewById(R.id.icon_like);
        View unlike = activity.findViewById(R.id.icon_unlike);

        // Liking sends a request and shows the count the service returns, 85 for id 7, then swaps
        // the icons.
        like.performClick();
        TestService.waitFor(() -> text(activity.getWindow().getDecorView(), R.id.txt_likes).equals("85 Likes"));
        assertEquals("85 Likes", text(activity.getWindow().getDecorView(), R.id.txt_likes));
        assertEquals(View.VISIBLE, unlike.getVisibility());
        assertEquals(View.GONE, like.getVisibility());

        // Unliking swaps the icons at once, with no new count, and leaves a dialog showing.
        unlike.performClick();
        assertEquals(View.VISIBLE, like.getVisibility());
        assertEquals(View.GONE, unlike.getVisibility());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // A second like must show 86, so the service's count rose by one between the two likes.
        like.performClick();
        TestService.waitFor(() -> text(activity.getWindow().getDecorView(), R.id.txt_likes).equals("86 Likes"));
        assertEquals("86 Likes", text(activity.getWindow().getDecorView(), R.id.txt_likes));
    }

    @Test
    public void backReturnsToMainActivity() throws Exception {
        IngradientsImageActivity activity = open("10", null);
        activity.findViewById(R.id.back).performClick();
        // Back must start MainActivity explicitly and finish this activity.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // Back before the details arrive: the late reply must not reach the destroyed screen.
        String reply = new String(new URL(app.getString(R.string.link) + app.getString(R.string.servicepath)
                + "recipe_detail_all.php?id=10").openStream().readAllBytes(), StandardCharsets.UTF_8);
        // The id 10 reply is fetched directly first, so the gated answer is a valid success body.
        // The latch holds that answer back until the gate is opened.
        CountDownLatch gate = new CountDownLatch(1);
        TestService.answerWith(reply, gate);
        Intent intent = new Intent(app, IngradientsImageActivity.class).putExtra("id", "10").putExtra("layout", "image");
        ActivityController<IngradientsImageActivity> early = Robolectric.buildActivity(IngradientsImageActivity.class, intent).setup();
        early.get().findViewById(R.id.back).performClick();
        // The activity runs through to destroy before the gate opens, so the reply can only arrive
        // after onDestroy.
        early.pause().stop().destroy();
        gate.countDown();
        // Waiting a fixed second gives the late reply time to be delivered if anything still
        // listens for it.
        long end = System.currentTimeMillis() + 1000;
        TestService.waitFor(() -> System.currentTimeMillis() > end);
        // An empty name shows the late reply was never bound into the views.
        assertEquals("", text(early.get().getWindow().getDecorView(), R.id.txt_name));
    }

    @Test
    public void unknownIdShowsNoDataAndBadReplyClosesDialog() throws Exception {
        Intent intent = new Intent(app, IngradientsImageActivity.class).putExtra("id", "999").putExtra("layout", "image");
        Robolectric.buildActivity(IngradientsImageActivity.class, intent).setup();
        // Id 999 has no record, so the reply lacks a Success status and the activity must show the
        // no_data toast.
        TestService.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.no_data), ShadowToast.getTextOfLatestToast());

        // A body that is not JSON drives the parse-failure path: the progress dialog must still
        // close and the activity must stay open.
        TestService.answerWith("Fatal error: database unavailable");
        IngradientsImageActivity activity = Robolectric.buildActivity(IngradientsImageActivity.class, intent).setup().get();
        // The latest dialog right after setup is taken to be the progress dialog shown while the
        // request runs.
        Dialog progress = ShadowDialog.getLatestDialog();
        TestService.waitFor(() -> !progress.isShowing());
        assertFalse(progress.isShowing());
        assertFalse(activity.isFinishing());
    }
}
