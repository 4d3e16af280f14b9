/*
 * Builds the start screen. It loads paging values from integer resources into static fields. If a
 * network is available, it requests popular.php once through a Volley queue, turns each returned
 * recipe into a Menufragment card and shows the cards in a ViewPager. A reply is parsed into cards
 * only when its status is Success; other statuses show a toast, and errors are logged. The queue
 * lives as long as the activity and is emptied and stopped in onDestroy.
 */
package dorlevia.puntify.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import dorlevia.puntify.R;
import dorlevia.puntify.fragments.Menufragment;
import dorlevia.puntify.utils.UtilHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Start screen: the first page of popular.php as swipeable recipe cards, and a button to the
 * whole popular list.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Paging state of popular.php, shared with MostPopularActivity.
     */
    public static int pageCount, numberOfRecord;
    private static final String TAG = "MainActivity";
    private ViewPager menu_viewpager;
    private final ArrayList<Menufragment> cards = new ArrayList<>();
    private RequestQueue queue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // These statics are overwritten from resources on every onCreate, so whatever value they
        // held is reset each time this screen is created.
        pageCount = getResources().getInteger(R.integer.pageCount);
        numberOfRecord = getResources().getInteger(R.integer.numberOfRecord);
        menu_viewpager = findViewById(R.id.menu_viewpager);
        queue = Volley.newRequestQueue(this);
        findViewById(R.id.btn_popular).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, MostPopularActivity.class));
            }
        });
        // Without a network no request is sent and the pager never gets an adapter, so no cards
        // appear.
        if (UtilHelper.checkInternet(this)) {
            getMenuList();
        } else {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        }
    }

    private void getMenuList() {
        // With pageCount 1 and numberOfRecord 10, the URL ends in popular.php?pageno=1&records=10,
        // after the link and servicepath strings.
        String url = getString(R.string.link) + getString(R.string.servicepath) + "popular.php?pageno=" + pageCount + "&records=" + numberOfRecord;
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The reply must be a JSON array whose first object holds status and the
                    // recipe array. Any other shape throws JSONException, which is only logged.
                    JSONObject obj = new JSONArray(response).getJSONObject(0);
                    if (!obj.getString("status").equals("Success")) {
                        Toast.makeText(MainActivity.this, getString(R.string.no_data), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    JSONArray items = obj.getJSONArray("recipe");
                    for (int i = 0; i < items.length(); i++) {
                        JSONObject item = items.getJSONObject(i);
                        // time is split on its colon, so "22:30" gives "22" and "30", which init
                        // receives as two separate arguments.
                        String[] time = item.getString("time").split(":");
                        Menufragment card = new Menufragment();
                        // The description arrives as HTML. fromHtml removes the markup, and trim
                        // drops the surrounding whitespace that block tags leave.
                        card.init(item.getString("cat_id"), item.getString("image"), item.getString("name"), time[0], time[1],
                                item.getString("chef_name"), Html.fromHtml(item.getString("description")).toString().trim(),
                                item.getString("id"), item.getString("link"), item.getString("like"), item.getString("date"));
                        cards.add(card);
                    }
                    // The adapter is set only after every card is in the list, because getCount
                    // reads cards.size().
                    menu_viewpager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
                        @NonNull
                        @Override
                        public Fragment getItem(int position) {
                            return cards.get(position);
                        }

                        @Override
                        public int getCount() {
                            return cards.size();
                        }
                    });
                } catch (JSONException e) {
                    Log.e(TAG, "onResponse: " + e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "onErrorResponse: " + error.getMessage());
            }
        });
        queue.add(request);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending requests are cancelled before the queue stops, so no listener runs against the
        // destroyed activity.
        queue.cancelAll(request -> true);
        queue.stop();
    }
}
