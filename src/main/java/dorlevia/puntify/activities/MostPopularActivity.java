/*
 * Shows a paged list of popular recipes fetched as JSON from a server, lets the user add or remove
 * favorites in a local SQLite table, and opens a detail screen when an item is tapped, with an
 * optional rewarded video ad offered from the second tap on. onCreate copies the page size and
 * start page from resources into MainActivity's static fields, getPopularList fetches the first
 * page, and UpdateList attaches an adapter whose load-more callback raises the page and calls
 * loadNextPage to append more items. searchList is the shared state: the adapter renders it, and
 * the favorite and click handlers index into it by adapter position, so null ad-slot entries count
 * toward those positions. The static videoAdCount counts taps across instances of this screen, and
 * the dialog, ad request and reward listener reset it.
 */
package dorlevia.puntify.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import dorlevia.puntify.R;
import dorlevia.puntify.adapters.SearchListAdapter;
import dorlevia.puntify.getset.SearchGetSet;
import dorlevia.puntify.interfaces.CustomFavoriteListener;
import dorlevia.puntify.utils.SqliteHelper;
import dorlevia.puntify.utils.UtilHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MostPopularActivity extends AppCompatActivity implements CustomFavoriteListener {

    ImageView img_back;
    /**
     * Loading dialog created in getPopularList and reused by the load-more callback and
     * loadNextPage; UpdateList only runs from getPopularList's response, so the dialog exists
     * before load-more can fire.
     */
    private Dialog dialog_main;
    /**
     * Backing list handed to the adapter; null elements are placeholders for ad slots, and real
     * items sit between them.
     */
    ArrayList<SearchGetSet> searchList;
    private static final String TAG = "SearchActivity";
    RecyclerView popular_recyclerview;
    private SearchListAdapter adapter;
    private SQLiteDatabase db1;
    private SqliteHelper sqliteHelper;
    private ProgressDialog progressDialog;
    private RequestQueue queue;
    RewardedVideoAd mRewardedVideoAd;
    /**
     * Static, so the count outlives a single instance of this activity; each item tap adds one,
     * declining or skipping the ad sets it to 1, and a positive reward sets it to 0.
     */
    private static int videoAdCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        setContentView(R.layout.activity_popular);
        // Overwrites MainActivity's static paging fields, so every visit starts from the
        // configured page rather than from a page a previous screen advanced to.
        MainActivity.numberOfRecord = getResources().getInteger(R.integer.numberOfRecord);
        MainActivity.pageCount = getResources().getInteger(R.integer.pageCount);
        // Only the instance is obtained here; an ad is loaded later, in showRewardAd, after the
        // user agrees to watch.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);


        searchList = new ArrayList<>();
        // The queue belongs to this activity and is cancelled and stopped in onDestroy.
        queue = Volley.newRequestQueue(MostPopularActivity.this);
        // init must run before any response arrives, because UpdateList sets up
        // popular_recyclerview.
        init();
        // Without a connection only a toast is shown; no request is made and no adapter is
        // attached.
        if (UtilHelper.checkInternet(MostPopularActivity.this)) {

            getPopularList();

        } else {

            Toast.makeText(MostPopularActivity.this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        }


    }

    private void getPopularList() {
        dialog_main = new Dialog(MostPopularActivity.this);
        dialog_main.setContentView(R.layout.dialoge);
        dialog_main.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        if (dialog_main.isShowing()) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog_main.show();
        // Endpoint is two string resources plus the page number and page size; for example, page 1
        // with 10 records gives a URL ending in popular.php?pageno=1&records=10.
        String url = getString(R.string.link) + getString(R.string.servicepath) + "popular.php?pageno=" + MainActivity.pageCount + "&records=" + MainActivity.numberOfRecord;
        Log.e(TAG, "getPopularList: "+url );
        StringRequest strreq = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // Dismissing before parsing closes the dialog even when the JSON turns out to be
                // malformed.
                if (dialog_main.isShowing()) {
                    dialog_main.dismiss();
                }
                Log.e(TAG, "onResponse: "+response);
                // Clearing first keeps a repeated first-page fetch from duplicating entries.
                searchList.clear();

                try {
                    // The expected response is an array whose first object holds a status string
                    // and a recipe array.
                    JSONArray mainArray = new JSONArray(response);
                    JSONObject obj = mainArray.getJSONObject(0);

                    if (obj.getString("status").equals("Success")) {

                        JSONArray jsonArrayItems = obj.getJSONArray("recipe");
                        for (int i = 0; i < jsonArrayItems.length(); i++) {

                            JSONObject jsonObject = jsonArrayItems.getJSONObject(i);
                            String rec_id = jsonObject.getString("id");
                            String rec_img = jsonObject.getString("image");
                            String cat_id = jsonObject.getString("cat_id");
                            String rec_name = jsonObject.getString("name");
                            String chef_name = jsonObject.getString("chef_name");
                            String likes = jsonObject.getString("like");
                            String view = jsonObject.getString("view");

                            SearchGetSet item = new SearchGetSet();
                            item.setId(rec_id);
                            item.setRec_name(rec_name);
                            item.setRec_image(rec_img);
                            item.setLikes(likes);
                            item.setCat_id(cat_id);
                            item.setChef_name(chef_name);
                            item.setView(view);

                            // When either ad flag is yes, a null goes in before items 5, 10, 15
                            // and so on; a 12-item page becomes 14 entries, with item 5 at
                            // position 6.
                            if (getString(R.string.show_admmob_ads).equals("yes") || getString(R.string.show_facebook_ads).equals("yes")) {

                                if (i % 5 == 0 && i > 0) {
                                    searchList.add(null);
                                }
                            }
                            searchList.add(item);
                        }
                        // The adapter is built only after the whole page parses; a non-Success
                        // status or a JSON error leaves the screen without an adapter.
                        UpdateList();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e(TAG, "onResponse: "+e.getMessage() );
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // A network failure on the first page only closes the dialog and logs; the user
                // gets no message.
                if (dialog_main.isShowing()) {
                    dialog_main.dismiss();
                }
                Log.e(TAG, "onErrorResponse: "+error.getMessage() );
            }
        });
        queue.add(strreq);


    }

    /**
     * Creates a fresh layout manager and adapter over searchList on each call, then registers the
     * load-more callback and this activity as the click and favorite listener.
     */
    private void UpdateList() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(MostPopularActivity.this);
        popular_recyclerview.setLayoutManager(layoutManager);
        popular_recyclerview.setItemAnimator(new DefaultItemAnimator());
        adapter = new SearchListAdapter(popular_recyclerview, MostPopularActivity.this, searchList);
        popular_recyclerview.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new SearchListAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

                // The page is raised before the request is sent, so a failed request still leaves
                // pageCount advanced and the next load-more asks for the page after it.
                MainActivity.pageCount++;
                dialog_main.show();

                loadNextPage();
            }
        });

        adapter.CustomFavoriteListener(MostPopularActivity.this);
    }

    /**
     * Uses the same endpoint as getPopularList, but parses into a separate list and appends it to
     * the adapter instead of rebuilding it.
     */
    private void loadNextPage() {
        String url = getString(R.string.link) + getString(R.string.servicepath) + "popular.php?pageno=" + MainActivity.pageCount + "&records=" + MainActivity.numberOfRecord;
        Log.e("TrendingActivity:", "loadNextPage: " + url);
        final ArrayList<SearchGetSet> loadMoreList = new ArrayList<>();
        StringRequest strreq = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.e(TAG, "loadNextPage: " + response);
                if (dialog_main.isShowing()) {
                    dialog_main.dismiss();
                }
                try {
                    JSONArray mainArray = new JSONArray(response);
                    JSONObject obj = mainArray.getJSONObject(0);

                    if (obj.getString("status").equals("Success")) {
                        JSONArray jsonArrayItems = obj.getJSONArray("recipe");

                        for (int i = 0; i < jsonArrayItems.length(); i++) {

                            JSONObject jsonObject = jsonArrayItems.getJSONObject(i);
                            String rec_id = jsonObject.getString("id");
                            String rec_img = jsonObject.getString("image");
                            String cat_id = jsonObject.getString("cat_id");
                            String rec_name = jsonObject.getString("name");
                            String chef_name = jsonObject.getString("chef_name");
                            // Unlike the first-page parser, this reads the link field, which
                            // onItemClicked and the reward flow use to choose the video layout.
                            String yt_link = jsonObject.getString("link");
                            String likes = jsonObject.getString("like");
                            String view=jsonObject.getString("view");

                            SearchGetSet item = new SearchGetSet();
                            item.setId(rec_id);
                            item.setRec_name(rec_name);
                            item.setRec_image(rec_img);
                            item.setLikes(likes);
                            item.setCat_id(cat_id);
                            item.setChef_name(chef_name);
                            item.setLink(yt_link);
                            item.setView(view);

                            // With ads enabled, a null is appended directly to searchList when i
                            // is 0, 5, 10 and so on; a 7-item page appends two nulls, at i 0 and
                            // 5.
                            if (getString(R.string.show_admmob_ads).equals("yes") || getString(R.string.show_facebook_ads).equals("yes")) {

                                if (i % 5 == 0) {
                                    searchList.add(null);
                                }
                            }

                            loadMoreList.add(item);
                        }

                        // An empty Success page only shows a toast; setLoaded and addItem run only
                        // for a non-empty page.
                        if (loadMoreList.size() == 0) {
                            Toast.makeText(MostPopularActivity.this, getString(R.string.no_more_data), Toast.LENGTH_SHORT).show();
                        }
                        if (loadMoreList.size() != 0) {

                            Log.e("adapter", "" + loadMoreList.size());
                            adapter.setLoaded();

                            // The insertion start is searchList's current size, taken after any
                            // nulls appended in the loop above.
                            adapter.addItem(loadMoreList, searchList.size());
                        }
                    } else {

                        // A non-Success status on a later page is reported to the user as having
                        // no more data.
                        Toast.makeText(MostPopularActivity.this, getString(R.string.no_more_data), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {

                    e.printStackTrace();
                    Log.e(TAG, "JSONException: "+e.getMessage() );

                    if (dialog_main.isShowing()) {
                        dialog_main.dismiss();
                    }
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if (dialog_main.isShowing()) {
                    dialog_main.dismiss();
                }
                Log.e(TAG, "onErrorResponse: "+error.getMessage() );
                // Unlike the first-page error path, a failed next-page request shows a toast.
                Toast.makeText(MostPopularActivity.this, getString(R.string.no_data), Toast.LENGTH_SHORT).show();
            }
        });
        queue.add(strreq);
    }

    private void init() {
        popular_recyclerview=findViewById(R.id.popular_recyclerview);
        img_back = findViewById(R.id.icon_back);
        // The on-screen back icon goes through the onBackPressed override, so it also reopens
        // MainActivity.
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    @Override
    public void onFavoriteClicked(int position) {
        // A new helper and writable database are opened on each click, and the database is closed
        // right after the insert.
        sqliteHelper = new SqliteHelper(MostPopularActivity.this);
        db1 = sqliteHelper.getWritableDatabase();

        try {
            ContentValues contentValues = new ContentValues();
            // position indexes searchList directly, so it must be the adapter position, which
            // counts the null ad slots too.
            contentValues.put("recipe_id", searchList.get(position).getId());
            contentValues.put("recipe_name", searchList.get(position).getRec_name());
            contentValues.put("chef_name", searchList.get(position).getChef_name());
            contentValues.put("likes", searchList.get(position).getLikes());
            contentValues.put("recipe_image", searchList.get(position).getRec_image());
            contentValues.put("yt_link", searchList.get(position).getLink());


            // SQLiteDatabase.insert reports failure by returning -1 rather than throwing; the
            // return value is not checked here.
            db1.insert("recipe_detail", null, contentValues);
            db1.close();

        } catch (Exception e) {

            e.printStackTrace();
            Log.e("Menudetails", "onMinusClicked: " + e.getMessage());

        }
    }

    @Override
    public void onUnfavoriteClicked(int position) {

        sqliteHelper = new SqliteHelper(MostPopularActivity.this);
        db1 = sqliteHelper.getWritableDatabase();
        // The id is passed as a bound argument, and every row with that recipe_id is removed.
        db1.execSQL("DELETE FROM recipe_detail Where recipe_id = ?;", new Object[]{searchList.get(position).getId()});
        db1.close();
    }

    @Override
    public void onItemClicked(int position) {

        Intent intent = new Intent(MostPopularActivity.this, IngradientsImageActivity.class);

        try {
            // An empty link selects the image layout; a null link throws here, and the catch falls
            // back to the image layout.
            if (searchList.get(position).getLink().isEmpty()) {
                intent.putExtra("layout", "image");

            } else {

                intent.putExtra("layout", "video");
                intent.putExtra("link", searchList.get(position).getLink());
            }
        } catch (Exception e) {
            e.printStackTrace();
            intent.putExtra("layout", "image");
        }
        intent.putExtra("id", searchList.get(position).getId());
        intent.putExtra("recipe_name", searchList.get(position).getRec_name());
        intent.putExtra("recipe_image", searchList.get(position).getRec_image());
        // Trace: the first tap raises the count to 1, opens the detail screen and finishes this
        // one; in the next instance, the next tap raises it to 2 and shows the ad dialog instead.
        videoAdCount++;

        if (videoAdCount >= 2)    // here i want to show the ad
        {
            showDialogs(position);
        } else {

            startActivity(intent);
            // Finishing removes this list from the back stack once the detail screen opens.
            finish();
        }




    }

    /**
     * Asks whether to watch a video. Yes hands off to showRewardAd, No sets the count back to 1 so
     * the next tap asks again, and the dialog cannot be dismissed without choosing.
     */
    private void showDialogs(final int position) {
        final SweetAlertDialog pDialog = new SweetAlertDialog(MostPopularActivity.this, SweetAlertDialog.WARNING_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.setTitleText(getString(R.string.show_video));
        pDialog.setConfirmButton(getString(R.string.yes), new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {

                showRewardAd(position);
                pDialog.dismiss();
            }
        });
        pDialog.setCancelButton(getString(R.string.no), new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                pDialog.dismiss();
                // Setting the count to 1 instead of 0 means the very next tap reaches 2 and asks
                // again.
                videoAdCount = 1;
            }

        });

        pDialog.setCancelable(false);
        pDialog.show();
    }

    /**
     * Does nothing unless three things hold: the AdMob flag is yes, the count equals the
     * VideoadCount resource, and the ad instance exists. Otherwise the dialog closes with no
     * navigation. If the resource held 3, the first Yes (count 2) would do nothing, and the next
     * tap (count 3) followed by Yes would load the ad.
     */
    private void showRewardAd(int position) {
        if ((getString(R.string.show_admmob_ads).equals("yes"))) {
            if (videoAdCount == getResources().getInteger(R.integer.VideoadCount)) {
                if (mRewardedVideoAd != null) {
                    // The listener that shows the ad once it loads is attached by adDialog and
                    // rewardvideo, in the same call chain right after the load starts.
                    mRewardedVideoAd.loadAd(getString(R.string.rewarded_ad_unit_id),
                            new AdRequest.Builder().build());
                    adDialog(position);
                }
            }
        }
    }

    private void adDialog(int position) {
        progressDialog = new ProgressDialog(MostPopularActivity.this);
        progressDialog.setMessage("Wait ! Showing Ad");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Spinner shown for roughly two seconds; it does not wait for the ad.
        progressDialog.show();
        progressDialog.setCancelable(false);
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    // A worker thread sleeps 2000 ms and then dismisses the spinner; the ad
                    // appears whenever onRewardedVideoAdLoaded fires, independent of this delay.
                    Thread.sleep(2000);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                progressDialog.dismiss();

            }
        }).start();

        // Runs at once, not after the two-second wait, so the listener is in place before the load
        // finishes.
        rewardvideo(position);
    }

    private void rewardvideo(final int position) {

        // A one-element array lets the anonymous listener record the reward in onRewarded and read
        // it later in onRewardedVideoAdClosed.
        final RewardItem[] rewardItemHolder = {null};
        mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                Toast.makeText(MostPopularActivity.this, "Ad loaded.", Toast.LENGTH_SHORT).show();
                // The ad is shown as soon as it reports loaded, so loading and showing form one
                // step for the user.
                if (mRewardedVideoAd.isLoaded()) {
                    mRewardedVideoAd.show();
                }
            }

            @Override
            public void onRewardedVideoAdOpened() {
                Toast.makeText(MostPopularActivity.this, "Ad opened.", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onRewardedVideoStarted() {
                Toast.makeText(MostPopularActivity.this, "Ad started.", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onRewardedVideoAdClosed() {
                // The outcome depends on what onRewarded stored: nothing means the ad was skipped
                // and the count returns to 1, while a stored reward opens the tapped item.
                RewardItem rewardItem = rewardItemHolder[0];
                if (rewardItem == null) {
                    // The video wasn't completed and the ad was skipped.
                    videoAdCount = 1;
                } else if (rewardItem.getAmount() == 0) {

                    Intent intent = new Intent(MostPopularActivity.this, MainActivity.class);
                    startActivity(intent);
                    videoAdCount = 1;
                    Log.e("SearchActivity", "onRewardedVideoAdClosed: "+videoAdCount );

                } else {

                    // Builds the same detail intent as onItemClicked, including the image fallback
                    // for an empty or null link, but this screen is not finished afterwards.
                    Intent intent = new Intent(MostPopularActivity.this, IngradientsImageActivity.class);

                    try {
                        if (searchList.get(position).getLink().isEmpty()) {
                            intent.putExtra("layout", "image");

                        } else {

                            intent.putExtra("layout", "video");
                            intent.putExtra("link", searchList.get(position).getLink());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        intent.putExtra("layout", "image");
                    }
                    intent.putExtra("id", searchList.get(position).getId());
                    intent.putExtra("recipe_name", searchList.get(position).getRec_name());
                    intent.putExtra("recipe_image", searchList.get(position).getRec_image());
                    startActivity(intent);

                }
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
                // Leaving the app through the ad counts like a skip, so the next tap asks again.
                videoAdCount = 1;
                Toast.makeText(MostPopularActivity.this, "Ad left application.", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {
                // A load failure only shows a toast; the count stays as it was, and the spinner
                // closes on its timer.
                Toast.makeText(MostPopularActivity.this, "Ad failed to load.", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {

                // Only a positive amount is recorded and resets the count to 0, so the next tap
                // goes straight to a detail screen.
                if (rewardItem.getAmount() > 0) {
                    rewardItemHolder[0] = rewardItem;
                    videoAdCount = 0;

                }
                Log.e("SearchActivity", "onRewarded: "+rewardItem );
            }

            @Override
            public void onRewardedVideoCompleted() {
                Toast.makeText(MostPopularActivity.this, "Ad Complete", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super finishes this activity, and MainActivity is then started explicitly so back always
        // lands there.
        super.onBackPressed();
        startActivity(new Intent(MostPopularActivity.this, MainActivity.class));
        finish();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every pending request first, so no response callback touches the dialog or
        // adapter after destruction, then stops the queue.
        queue.cancelAll(request -> true);
        queue.stop();
    }
}
