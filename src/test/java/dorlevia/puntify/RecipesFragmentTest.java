package dorlevia.puntify;

import static dorlevia.puntify.TestService.text;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import dorlevia.puntify.activities.ChefDetailsActivity;
import dorlevia.puntify.activities.IngradientsImageActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RecipesFragmentTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestService.start();
    }

    @AfterClass
    public static void tearDown() {
        TestService.stop();
    }

    private static ChefDetailsActivity open(String chefId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChefDetailsActivity.class).putExtra("id", chefId);
        return Robolectric.buildActivity(ChefDetailsActivity.class, intent).setup().get();
    }

    /** A finger's tap on the row at position. */
    private static void tap(RecyclerView list, int position) {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void listsChefRecipesAndOpensThem() throws Exception {
        ChefDetailsActivity activity = open("3");
        RecyclerView list = activity.findViewById(R.id.recipe_recyclerview);
        TestService.waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);

        assertEquals(8, list.getAdapter().getItemCount());
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Rovers v Lions Soup", text(first, R.id.txt_recipe_name));
        assertEquals("26 Likes", text(first, R.id.txt_likes));
        assertEquals("1170 Views", text(first, R.id.txt_views));

        tap(list, 0);
        Intent image = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(IngradientsImageActivity.class.getName(), image.getComponent().getClassName());
        assertEquals("image", image.getStringExtra("layout"));
        assertEquals("3", image.getStringExtra("id"));
        tap(list, 1);
        Intent video = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("video", video.getStringExtra("layout"));
        assertEquals("6", video.getStringExtra("id"));
        assertEquals("3", app.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("chefId", null));
    }

    @Test
    public void chefWithoutRecipesShowsNoData() throws Exception {
        open("9");
        TestService.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.no_data), ShadowToast.getTextOfLatestToast());
    }
}
