package dorlevia.puntify;

import static dorlevia.puntify.TestService.favourites;
import static dorlevia.puntify.TestService.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import dorlevia.puntify.activities.IngradientsImageActivity;
import dorlevia.puntify.activities.MainActivity;
import dorlevia.puntify.activities.MostPopularActivity;

import java.lang.reflect.Field;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MostPopularActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestService.start();
        Field count = MostPopularActivity.class.getDeclaredField("videoAdCount");
        count.setAccessible(true);
        count.setInt(null, 0);
    }

    @AfterClass
    public static void tearDown() {
        TestService.stop();
    }

    private static RecyclerView open(MostPopularActivity activity) throws Exception {
        RecyclerView list = activity.findViewById(R.id.popular_recyclerview);
        TestService.waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        return list;
    }

    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void listsFirstPageMostViewedFirstWithAdSlots() throws Exception {
        RecyclerView list = open(Robolectric.setupActivity(MostPopularActivity.class));

        assertEquals(11, list.getAdapter().getItemCount());
        View first = row(list, 0);
        assertEquals("Athletic v United Risotto", text(first, R.id.txt_recipe_name));
        assertEquals("Anna Ladle", text(first, R.id.txt_chef_name));
        assertEquals("46 Likes", text(first, R.id.txt_likes));
        assertEquals("1971 Views", text(first, R.id.txt_views));
        assertEquals("Eagles v Harbour Curry", text(row(list, 1), R.id.txt_recipe_name));
        list.scrollToPosition(6);
        TestService.waitFor(() -> list.findViewHolderForAdapterPosition(6) != null);
        assertEquals(app.getString(R.string.ad), ((TextView) row(list, 5)).getText().toString());
        assertEquals("Pilots v Falcons Salad", text(row(list, 6), R.id.txt_recipe_name));
    }

    @Test
    public void scrollingToTheEndAppendsPagesUntilNoMoreData() throws Exception {
        RecyclerView list = open(Robolectric.setupActivity(MostPopularActivity.class));

        list.scrollToPosition(10);
        TestService.waitFor(() -> list.getAdapter().getItemCount() > 11);
        assertEquals(23, list.getAdapter().getItemCount());
        list.scrollToPosition(22);
        TestService.waitFor(() -> list.getAdapter().getItemCount() > 23);
        assertEquals(28, list.getAdapter().getItemCount());

        list.scrollToPosition(27);
        TestService.waitFor(() -> app.getString(R.string.no_more_data).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(app.getString(R.string.no_more_data), ShadowToast.getTextOfLatestToast());
        assertEquals(28, list.getAdapter().getItemCount());
    }

    @Test
    public void likeAndUnfavouriteFollowTheFavouritesTable() throws Exception {
        RecyclerView list = open(Robolectric.setupActivity(MostPopularActivity.class));

        row(list, 0).findViewById(R.id.btn_like).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, favourites("23"));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.btn_unfavorite).getVisibility());
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.btn_like).getVisibility());

        row(list, 0).findViewById(R.id.btn_unfavorite).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, favourites("23"));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.btn_like).getVisibility());
    }

    @Test
    public void firstTapOpensRecipeLaterTapsAskForVideo() throws Exception {
        MostPopularActivity first = Robolectric.setupActivity(MostPopularActivity.class);
        row(open(first), 1).performClick();
        Intent opened = shadowOf(first).getNextStartedActivity();
        assertEquals(IngradientsImageActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("5", opened.getStringExtra("id"));
        assertEquals("Eagles v Harbour Curry", opened.getStringExtra("recipe_name"));
        assertEquals("pasta.png", opened.getStringExtra("recipe_image"));
        assertEquals("image", opened.getStringExtra("layout"));
        assertTrue(first.isFinishing());

        MostPopularActivity again = Robolectric.setupActivity(MostPopularActivity.class);
        RecyclerView list = open(again);
        row(list, 1).performClick();
        SweetAlertDialog prompt = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.show_video), prompt.getTitleText());
        prompt.findViewById(cn.pedant.SweetAlert.R.id.cancel_button).performClick();
        assertNull(shadowOf(again).getNextStartedActivity());

        row(list, 1).performClick();
        SweetAlertDialog secondPrompt = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(secondPrompt != prompt && secondPrompt.isShowing());
        secondPrompt.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        TestService.waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        Intent afterAd = shadowOf(again).getNextStartedActivity();
        assertEquals(IngradientsImageActivity.class.getName(), afterAd.getComponent().getClassName());
        assertEquals("5", afterAd.getStringExtra("id"));
    }

    @Test
    public void backReturnsToMainActivity() throws Exception {
        MostPopularActivity activity = Robolectric.setupActivity(MostPopularActivity.class);
        activity.findViewById(R.id.icon_back).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noNetworkSendsNothingAndBadReplyClosesDialog() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Robolectric.setupActivity(MostPopularActivity.class);
        assertEquals(app.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        TestService.answerWith("<html>Server error</html>");
        MostPopularActivity activity = Robolectric.setupActivity(MostPopularActivity.class);
        Dialog loading = ShadowDialog.getLatestDialog();
        TestService.waitFor(() -> !loading.isShowing());
        assertFalse(loading.isShowing());
        assertFalse(activity.isFinishing());
    }
}
