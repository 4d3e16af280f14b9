/*
 * Shows one recipe's details, in either an image header or a YouTube video header. The layout is
 * chosen by the "layout" intent extra. onCreate reads the intent extras and inflates the chosen
 * layout. It then fetches the recipe from the server with Volley and binds the header views in
 * init(). When the response arrives, it fills those views, stores some fields in the shared
 * MyApplication instance and attaches the tab pager. Like and unlike taps each show a short
 * animated dialog. Only liking sends a request, and its reply updates the like count. Back
 * navigation always ends on MainActivity.
 */
package dorlevia.puntify.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.androidkun.xtablayout.XTabLayout;
import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerFragment;

import dorlevia.puntify.MyApplication;
import dorlevia.puntify.R;
import dorlevia.puntify.adapters.ViewPager_IngradintAdapter;
import dorlevia.puntify.getset.NutritionGetSet;
import dorlevia.puntify.getset.RecipeGetSet;
import dorlevia.puntify.utils.SqliteHelper;
import dorlevia.puntify.utils.UtilHelper;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IngradientsImageActivity extends AppCompatActivity implements YouTubePlayer.OnInitializedListener, ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Gets its adapter only after the detail request succeeds, so it has no pages before then.
     */
    public ViewPager viewPager;
    private ImageView back,back_video;
    public FloatingActionButton btn_add;
    /**
     * These views are static, so each init() call overwrites them with the views of the most
     * recently created instance.
     */
    public static TextView txt_name,txt_likes,txt_kcls;
    private ArrayList<RecipeGetSet> ingradientList;
    private ArrayList<RecipeGetSet> ingradientListUpdate;
    private ArrayList<RecipeGetSet> ingradientListforMultiply,directionList;
    ArrayList<RecipeGetSet> recipeDetails;
    private ArrayList<NutritionGetSet> nutricianList;
    private ProgressDialog progressDialog;
    private YouTubePlayer mPlayer;
    private YouTubePlayerFragment playerFragment;
    XTabLayout tabLayout;
    private ImageView icon_unlike, icon_like;
    /**
     * Set from the launching intent's extras in getIntents(); any of them may be null when the
     * extra is missing. nutritionId is never assigned in this class.
     */
    private String recipe_id,nutritionId,appearence_layout,recipe_name,image,time,link;
    RelativeLayout ingradient_image,rele_video;
    private TextView txt_views,txt_ratting,txt_location,txt_chefname;
    private SqliteHelper sqliteHelper;
    private static final String TAG = "IngradientImageActivity";
    /**
     * like and league_name are filled from the detail response. key comes from the intent, and
     * servings is never assigned here.
     */
    private String like,likes,key,servings,league_name;
    private MyApplication mApp;
    private AppBarLayout appbar;
    /**
     * Shared by getLike() and unlike(); each call replaces it with a new dialog.
     */
    private Dialog dialog_main;
    /**
     * One queue per activity. onDestroy cancels and stops it.
     */
    private RequestQueue queue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the layout choice below, because appearence_layout comes from the
        // intent.
        getIntents();
        mApp = MyApplication.getInstance();
        ingradientList = new ArrayList<>();
        ingradientListforMultiply = new ArrayList<>();
        ingradientListUpdate = new ArrayList<>();
        directionList = new ArrayList<>();
        nutricianList = new ArrayList<>();
        queue = Volley.newRequestQueue(this);
        // A null layout extra falls through to the image layout but sets up no toolbar or back
        // button. Any value other than "image" selects the video layout.
        if(appearence_layout!=null)
        {
            if(appearence_layout.equals("image"))
            {
                setContentView(R.layout.activity_ingradients);

                Toolbar toolbar = findViewById(R.id.toolbar);
                toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.leftarrow, null));
                toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        onBackPressed();
                    }
                });
                icon_unlike = findViewById(R.id.icon_unlike);
                icon_like = findViewById(R.id.icon_like);
                back = findViewById(R.id.back);
                icon_unlike.setOnClickListener(this);
                icon_like.setOnClickListener(this);
                back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        onBackPressed();
                    }
                });

            }
            else
            {
                setContentView(R.layout.ingradient_video);
                // Setting retain-instance keeps the player fragment across configuration changes.
                // onInitializationSuccess then gets wasRestored true and resumes instead of
                // reloading.
                playerFragment= (YouTubePlayerFragment)getFragmentManager().findFragmentById(R.id.youtube_player_fragment);
                playerFragment.initialize(getString(R.string.youtube_key), this);
                playerFragment.setRetainInstance(true);

                Toolbar toolbar = findViewById(R.id.toolbar);
                toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.icon_back3, null));
                toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        onBackPressed();
                    }
                });
            }
        }
        else
        {
            // The like icons are bound only in the image layouts. They are the only views wired to
            // onClick, so the video layout never reaches like() or unlike().
            setContentView(R.layout.activity_ingradients);
            icon_unlike = findViewById(R.id.icon_unlike);
            icon_like = findViewById(R.id.icon_like);
            icon_unlike.setOnClickListener(this);
            icon_like.setOnClickListener(this);
        }
        recipeDetails=new ArrayList<>();
        // With no connection, nothing is fetched. The screen stays empty and the pager gets no
        // adapter.
        if (UtilHelper.checkInternet(this)) {
            getRecipedetails();
        } else {
            Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        }
        // Runs after the request is queued but still before any response. Volley delivers its
        // callbacks on the main thread, only after onCreate returns, so the views are bound by
        // then.
        init();
    }

    /**
     * Sends the like to add_like.php and shows an animation dialog while waiting. On a "Success"
     * reply, the server's is_like value becomes the displayed count. Then the icons swap so the
     * unlike icon shows.
     */
    private void getLike() {
        dialog_main = new Dialog(this);
        dialog_main.setContentView(R.layout.likedialoge);
        LottieAnimationView content_load = dialog_main.findViewById(R.id.content_load);
        content_load.animate().setDuration(2000);
        dialog_main.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The dialog was just created and not yet shown, so this check is false here.
        if (dialog_main.isShowing()) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog_main.show();
        String PATH = getString(R.string.link) + getString(R.string.servicepath) + "add_like.php?id=" + recipe_id;
        Log.e(TAG, "getLike: "+PATH);
        StringRequest jsonObjectRequest = new StringRequest(Request.Method.GET, PATH, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Closes the dialog one second after any reply arrives, whether or not the status
                // is "Success".
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    public void run() {
                        dialog_main.dismiss();
                        timer.cancel();
                    }
                }, 1000);
                Log.e(TAG, "onResponse: "+response );
                try {
                    // Expects a JSON array whose first element holds "status" and, on success, a
                    // "like" object. A reply with another shape throws, and the catch closes the
                    // dialog.
                    JSONArray incomingJsonArray = new JSONArray(response);
                    JSONObject jsonObject = incomingJsonArray.getJSONObject(0);
                    String status = jsonObject.getString("status");
                    if (status.equals("Success")) {
                        JSONObject jo = jsonObject.getJSONObject("like");
                        String like = jo.getString("is_like");
                        // With is_like "12" and a likes string of "Likes", this shows "12 Likes".
                        txt_likes.setText(like + " "+getString(R.string.likes));
                        txt_likes.setTypeface(UtilHelper.Quicksand_Bold(IngradientsImageActivity.this));
                        icon_unlike.setVisibility(View.VISIBLE);
                        icon_like.setVisibility(View.GONE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e(TAG, "onResponseError: "+e.getMessage() );
                    if (dialog_main.isShowing()) {
                        dialog_main.dismiss();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failure or timeout: the dialog closes and the icons stay as they were.
                Log.e(TAG, "onErrorResponse: "+error.getMessage());
                if (dialog_main.isShowing()) {
                    dialog_main.dismiss();
                }
            }
        });
        queue.add(jsonObjectRequest);
    }


    /**
     * Cancels every queued request, so no response callback touches the views of a destroyed
     * activity. The player is released only if initialization succeeded.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Release ressources
        if (mPlayer != null) {
            mPlayer.release();
        }
        queue.cancelAll(request -> true);
        queue.stop();
    }


    /**
     * Loads recipe_detail_all.php for recipe_id and fills the header views. It also attaches the
     * tabs. The request has a 3-second timeout and no retries, so one slow reply ends in the error
     * listener.
     */
    private void getRecipedetails() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(true);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        // With recipe_id "42", the URL ends in "recipe_detail_all.php?id=42".
        String PATH = getString(R.string.link) + getString(R.string.servicepath) + "recipe_detail_all.php?id=" + recipe_id;

        Log.e("Recipefragment", "getRecipeList: " + PATH);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, PATH,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Recipefragment", "getRecipeList: " + response);
                        // Dismissed before parsing, so a parse failure still leaves the dialog
                        // closed.
                        progressDialog.dismiss();
                        try {
                            JSONArray incomingJsonArray = new JSONArray(response);
                            JSONObject jsonObject = incomingJsonArray.getJSONObject(0);
                            String status = jsonObject.getString("status");
                            if (status.equals("Success")) {
                                JSONObject object = jsonObject.getJSONObject("recipe");
                                String id = object.getString("id");
                                String name = object.getString("name");
                                time = object.getString("time");
                                String affiliate_link = object.getString("affiliate_link");
                                String image = object.getString("image");
                                String view = object.getString("view");
                                like = object.getString("like");
                                String date = object.getString("date");
                                String prediction = object.getString("prediction");
                                String chef_name = object.getString("chef_name");
                                league_name = object.getString("league_name");
                                String description = object.getString("description");

                                // These values go into the app-wide MyApplication object rather
                                // than this activity. Any code reading them there sees null until
                                // this response arrives.
                                mApp.setDescription(description);
                                mApp.setAffiliate_link(affiliate_link);
                                mApp.setPrediction(prediction);
                                mApp.setTime(time);

                                RecipeGetSet recipeGetSet = new RecipeGetSet();
                                recipeGetSet.setId(id);
                                recipeGetSet.setShoping_name(name);
                                recipeGetSet.setTime(time);
                                recipeGetSet.setServings(servings);
                                recipeGetSet.setView(view);
                                recipeGetSet.setLike(like);
                                // The list gains one entry per successful response.
                                recipeDetails.add(recipeGetSet);

                                txt_ratting.setText(date);
                                // The header image is loaded only when the extra was exactly
                                // "image". The null-layout case uses the same layout but skips the
                                // picture.
                                if (appearence_layout != null && appearence_layout.equals("image")) {
                                    ImageView recipe_image = findViewById(R.id.recipe_image);
                                    final String imageBaseUrl = getString(R.string.link) + "image/recipe/";
                                    Glide.with(IngradientsImageActivity.this)
                                            .load(imageBaseUrl + image)
                                            .into(recipe_image);
                                }

                                txt_name.setText(name);

                                txt_likes.setText(like + " "+getString(R.string.likes));
                                txt_likes.setTypeface(UtilHelper.Quicksand_Bold(IngradientsImageActivity.this));
                                txt_views.setText(view + " "+getString(R.string.views));
                                txt_views.setTypeface(UtilHelper.Quicksand_Medium(IngradientsImageActivity.this));
                                txt_chefname.setText(chef_name);
                                // A non-null "key" extra opens the pager on page 2, the page where
                                // onPageScrolled shows the review button.
                                if (key != null) {
                                    setupViewPager(viewPager);
                                    tabLayout.setupWithViewPager(viewPager);
                                    viewPager.setCurrentItem(2);
                                } else {
                                    setupViewPager(viewPager);
                                    tabLayout.setupWithViewPager(viewPager);
                                }
                            } else {
                                Toast.makeText(IngradientsImageActivity.this, getString(R.string.no_data), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Dismissed only if still showing, because the cancelable dialog may
                            // already have been closed by the user.
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            Log.e("", "onResponse: " + e.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Log.e("", "onResponse: " + error.getMessage());
            }
        });
        // Timeout in milliseconds, then the retry count, then the backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                3000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(stringRequest);
    }

    /**
     * These public getters expose intent and response values to code that holds this activity.
     * getTime and getleague_name return null until the detail response has been parsed.
     */
    public String getlayout() {
        return appearence_layout;

    }

    /**
     * Only reads the extras; every field stays null when its extra is absent.
     */
    private void getIntents() {
        Intent i = getIntent();
        recipe_id = i.getStringExtra("id");
        recipe_name = i.getStringExtra("recipe_name");
        image = i.getStringExtra("recipe_image");
        appearence_layout = i.getStringExtra("layout");
        link = i.getStringExtra("link");
        key= i.getStringExtra("key");
    }

    public String getRecipeid() {

        return recipe_id;
    }

    public String getleague_name() {

        return league_name;
    }


    public String getNutriid() {
        return nutritionId;
    }

    public String getTime() {
        return time;
    }

    public String getLink() {
        return link;
    }

    /**
     * Both layouts are expected to contain these ids, because the detail response writes to them
     * in either mode.
     */
    private void init() {
        ingradient_image = findViewById(R.id.ingradient_image);
        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tabs);
        txt_name = findViewById(R.id.txt_name);
        btn_add = findViewById(R.id.btn_review);
        txt_likes = findViewById(R.id.txt_likes);
        txt_kcls = findViewById(R.id.txt_kcls);
        txt_views = findViewById(R.id.txt_views);
        txt_ratting = findViewById(R.id.txt_ratting);
        txt_location = findViewById(R.id.txt_location);
        txt_chefname = findViewById(R.id.txt_chefname);
    }

    /**
     * If a fake drag is in progress, it only ends the drag and leaves the pager without an
     * adapter. It is called once per successful response, so the page listener is added once.
     */
    private void setupViewPager(ViewPager viewPager) {
        if (!viewPager.isFakeDragging()) {
            ViewPager_IngradintAdapter adapter = new ViewPager_IngradintAdapter(getSupportFragmentManager(), this);
            viewPager.setAdapter(adapter);
            viewPager.addOnPageChangeListener(this);
        } else {
            viewPager.endFakeDrag();
        }
    }

    /**
     * The flags rotate to landscape for fullscreen and enter fullscreen whenever the device is in
     * landscape.
     */
    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {
        mPlayer = youTubePlayer;
        mPlayer.setFullscreenControlFlags(YouTubePlayer.FULLSCREEN_FLAG_CONTROL_ORIENTATION);
        mPlayer.addFullscreenControlFlag(YouTubePlayer.FULLSCREEN_FLAG_ALWAYS_FULLSCREEN_IN_LANDSCAPE);
        mPlayer.addFullscreenControlFlag(YouTubePlayer.FULLSCREEN_FLAG_CONTROL_SYSTEM_UI);
        if (!wasRestored) {
            try {
                // The video id is everything after the first "=" in link, so "watch?v=abc123"
                // gives "abc123". Without "=", indexOf gives -1 and the whole link is used. A null
                // link throws and is caught here.
                String id = link.substring(link.indexOf("=") + 1);
                mPlayer.loadVideo(id);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("IngradientActivity", "onInitializationSuccess: " + e.getMessage());
            }
        } else {
            // A restored player, such as one kept by setRetainInstance, resumes the video it
            // already has.
            mPlayer.play();
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
        // Leaving mPlayer null makes onDestroy skip release().
        mPlayer = null;
    }

    /**
     * Runs on every scroll step and first hides the keyboard. The position is the leftmost visible
     * page, so the button stays hidden while dragging from page 1 toward 2. It shows once page 2
     * is settled. Positions above 2 leave the button as it was.
     */
    @Override
    public void onPageScrolled(int i, float v, int i1) {
        InputMethodManager inputManager = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(viewPager.getWindowToken(), 0);
        switch (i) {
            case 0:
                btn_add.setVisibility(View.GONE);
                break;
            case 1:
                btn_add.setVisibility(View.GONE);
                break;
            case 2:
                btn_add.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public String getServings() {
        return servings;
    }

    /**
     * Only the two like icons use this listener; other ids are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_unlike:
                unlike();
                break;
            case R.id.icon_like:
                getLike();
                break;

        }
    }

    /**
     * Only swaps the icons and plays the unlike animation for one second. No request is sent, so
     * txt_likes keeps its current count.
     */
    private void unlike() {
        icon_like.setVisibility(View.VISIBLE);
        icon_unlike.setVisibility(View.GONE);
        dialog_main = new Dialog(this);
        dialog_main.setContentView(R.layout.unlikedialoge);
        LottieAnimationView content_load = dialog_main.findViewById(R.id.content_load);
        content_load.animate().setDuration(2500);
        dialog_main.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (dialog_main.isShowing()) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog_main.show();
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                dialog_main.dismiss();
                timer.cancel();
            }
        }, 1000);
    }


    /**
     * The super call finishes this activity, and a new MainActivity is started. Both the toolbar
     * arrow and the back icon route here.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(IngradientsImageActivity.this, MainActivity.class));
        finish();
    }
}
