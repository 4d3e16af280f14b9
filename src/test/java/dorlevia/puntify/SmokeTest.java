package dorlevia.puntify;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import dorlevia.puntify.activities.IngradientsImageActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Before
    public void setUp() throws Exception {
        TestService.start();
    }

    @AfterClass
    public static void tearDown() {
        TestService.stop();
    }

    @Test
    public void detailImage() throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), IngradientsImageActivity.class).putExtra("layout", "image").putExtra("id", "3");
        IngradientsImageActivity a = Robolectric.buildActivity(IngradientsImageActivity.class, i).setup().get();
        TestService.waitFor(() -> a.viewPager.getAdapter() != null);
        assertEquals("Rovers v Lions Soup", IngradientsImageActivity.txt_name.getText().toString());
    }

    @Test
    public void detailVideo() throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), IngradientsImageActivity.class).putExtra("layout", "video").putExtra("id", "3").putExtra("link", "https://www.youtube.com/watch?v=tip003");
        IngradientsImageActivity a = Robolectric.buildActivity(IngradientsImageActivity.class, i).setup().get();
        TestService.waitFor(() -> a.viewPager.getAdapter() != null);
        assertEquals("Rovers v Lions Soup", IngradientsImageActivity.txt_name.getText().toString());
    }
}
