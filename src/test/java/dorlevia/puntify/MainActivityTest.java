/*
 * Robolectric tests of MainActivity, launched with the package's launcher intent against
 * TestService. Before each test, Menufragment's static videoAdCount is reset by reflection. Each
 * test builds the activity, waits for the pager to fill and expects ten cards. The tests cover the
 * first card's texts and image, the popular button, favouriting through the recipe_detail table,
 * and the view-recipe button's intents and video prompt.
 */
package dorlevia.puntify;

import static dorlevia.puntify.TestService.favourites;
import static dorlevia.puntify.TestService.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import dorlevia.puntify.activities.IngradientsImageActivity;
import dorlevia.puntify.activities.MainActivity;
import dorlevia.puntify.activities.MostPopularActivity;
import dorlevia.puntify.fragments.Menufragment;
import dorlevia.puntify.utils.SqliteHelper;

import java.lang.reflect.Field;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        TestService.start();
        // videoAdCount is static and outlives each test in the same process, so it is set back to
        // 0. The view-recipe test relies on the first click opening the detail and the second
        // showing a prompt.
        Field count = Menufragment.class.getDeclaredField("videoAdCount");
        count.setAccessible(true);
        count.setInt(null, 0);
    }

    @AfterClass
    public static void tearDown() {
        TestService.stop();
    }

    /** Starts the app as the launcher does and returns the view of card position. */
    private View card(int position) throws Exception {
        // The launcher intent starts the activity with the same intent a home-screen launch would
        // give.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        ViewPager pager = activity.findViewById(R.id.menu_viewpager);
        TestService.waitFor(() -> pager.getChildCount() > 0);
        // The first page the service returns must produce exactly ten cards.
        assertEquals(10, pager.getAdapter().getCount());
        // getItem returns the stored Menufragment itself, so its view is the one the pager shows.
        return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(position).getView();
    }

    @Test
    public void launcherShowsFirstPageAsCardsAndOpensPopularList() throws Exception {
        View card = card(0);

        assertEquals("Athletic v United Risotto", text(card, R.id.txt_RecipeTitle));
        assertEquals("Anna Ladle", text(card, R.id.txtOwnerName));
        assertEquals("2026-12-24", text(card, R.id.txt_time));
        assertEquals("A slow-cooked risotto for the Athletic match.\n\nTip: under 2.5 goals.", text(card, R.id.txt_recipe_description));
        ImageView image = card.findViewById(R.id.img_recipeImage);
        // Glide loads asynchronously, so the test polls for the drawable.
        TestService.waitFor(() -> image.getDrawable() != null);
        assertNotNull(image.getDrawable());

        activity.findViewById(R.id.btn_popular).performClick();
        assertEquals(MostPopularActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cardLikeAndUnfavouriteFollowTheFavouritesTable() throws Exception {
        View card = card(1);
        // Liking card 1, which is recipe 5, must insert exactly one recipe_detail row and swap the
        // buttons.
        card.findViewById(R.id.btn_like).performClick();
        assertEquals(1, favourites("5"));
        assertEquals(View.VISIBLE, card.findViewById(R.id.btn_unfavorite).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.btn_like).getVisibility());

        card.findViewById(R.id.btn_unfavorite).performClick();
        // Unfavouriting must delete that row again and restore the like button.
        assertEquals(0, favourites("5"));
        assertEquals(View.VISIBLE, card.findViewById(R.id.btn_like).getVisibility());

        // This row has only recipe_id set. It is enough to make card 0, recipe 23, start with the
        // unfavorite button, because the favourite test only checks whether a row exists.
        ContentValues favourite = new ContentValues();
        favourite.put("recipe_id", "23");
        new SqliteHelper(app).getWritableDatabase().insert("recipe_detail", null, favourite);
        // card() relaunches the activity, so the new cards read the table afresh.
        View liked = card(0);
        assertEquals(View.VISIBLE, liked.findViewById(R.id.btn_unfavorite).getVisibility());
        assertEquals(View.GONE, liked.findViewById(R.id.btn_like).getVisibility());
    }

    @Test
    public void viewRecipeOpensDetailThenAsksForVideo() throws Exception {
        View card = card(0);
        // The first click must open the detail in image layout, with id, name and image extras
        // taken from card 0.
        card.findViewById(R.id.btn_viewRecipe).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(IngradientsImageActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("image", opened.getStringExtra("layout"));
        assertEquals("23", opened.getStringExtra("id"));
        assertEquals("Athletic v United Risotto", opened.getStringExtra("recipe_name"));
        assertEquals("soup.png", opened.getStringExtra("recipe_image"));

        // A second click shows a confirm prompt instead of opening the detail. Confirming it must
        // start another activity with the same recipe id.
        card.findViewById(R.id.btn_viewRecipe).performClick();
        SweetAlertDialog prompt = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.show_video), prompt.getTitleText());
        prompt.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        // That start comes asynchronously, so the test polls with peek, and get then consumes the
        // intent.
        TestService.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("23", shadowOf(activity).getNextStartedActivity().getStringExtra("id"));
    }
}
