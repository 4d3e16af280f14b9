/*
 * Shows one recipe card with its title, owner, date, description and a remote image, and keeps a
 * favourite flag for it in the local SQLite table recipe_detail, keyed by recipe_id. Tapping the
 * card or its view button goes through openRecipe. That method counts taps in a static counter
 * that every instance shares. From the second tap on, it asks whether to watch a rewarded video
 * before opening IngradientsImageActivity. The ad path runs showDialog, then showRewardAd, which
 * starts the load and calls adDialog. adDialog calls rewardvideo, which attaches the listener that
 * shows the ad and, on close, picks the next screen. init must run before onCreateView, because
 * the view and the favourite row are built from the fields init sets.
 */
package dorlevia.puntify.fragments;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import dorlevia.puntify.R;
import dorlevia.puntify.activities.IngradientsImageActivity;
import dorlevia.puntify.activities.MainActivity;
import dorlevia.puntify.utils.SqliteHelper;

public class Menufragment extends Fragment implements View.OnClickListener {

    /**
     * Recipe values copied in by init and read by onCreateView, getFavoriteData, openRecipe and
     * the ad listener.
     */
    String menuid, image, title, description, rec_id, ownerName, minutes, hours, minut, link,date;
    private ProgressDialog progressDialog;
    RewardedVideoAd mRewardedVideoAd;
    private LottieAnimationView content_load;

    /**
     * Static, so one count is shared by every Menufragment and lasts for the process. Opening card
     * A makes it 1, and then tapping card B makes it 2 and shows the dialog.
     */
    private static int videoAdCount = 0;

    private View view;
    private Button btn_like, btn_unfavorite;
    String TAG = "Menufragment+";
    private SqliteHelper sqliteHelper;
    private SQLiteDatabase db1;
    private String like;

    /**
     * Assigns each argument to the field of the same name. The parameter order (hours before
     * minutes) differs from the field declaration order, so callers must follow this signature.
     */
    public void init(String menuid, String image, String title, String hours, String minutes, String ownerName, String description, String rec_id,String link,String like, String date) {
        this.menuid = menuid;
        this.image = image;
        this.title = title;
        this.minutes = minutes;
        this.hours = hours;
        this.ownerName = ownerName;
        this.description = description;
        this.rec_id = rec_id;
        this.link = link;
        this.like = like;
        this.date = date;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {


        view = inflater.inflate(R.layout.menu_fragment, container, false);
        // Rewarded-video singleton for this context; showRewardAd loads into it and rewardvideo
        // attaches its listener.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(view.getContext());
        TextView txt_RecipeTitle = view.findViewById(R.id.txt_RecipeTitle);
        TextView txtOwnerName = view.findViewById(R.id.txtOwnerName);
        TextView txt_time = view.findViewById(R.id.txt_time);
        TextView txt_recipe_description = view.findViewById(R.id.txt_recipe_description);
        txt_RecipeTitle.setText(title);
        txtOwnerName.setText(ownerName);
        txt_time.setText(date);
        txt_recipe_description.setText(description);

        TextView txt_btn = view.findViewById(R.id.btn_viewRecipe);

        content_load = view.findViewById(R.id.content_load);

        txt_btn.setOnClickListener(this);
        RelativeLayout card_main = view.findViewById(R.id.card_main);
        card_main.setOnClickListener(this);
        ImageView imageView = view.findViewById(R.id.img_recipeImage);
        Log.e(TAG, "onCreateView: " + image);
        // The URL is the server base from R.string.link plus "image/recipe/" plus the image name,
        // decoded at 1600x1200. A failed load leaves the content_load animation visible, and a
        // successful one hides it. Both callbacks return false, so Glide still applies its own
        // result or error handling to imageView.
        Glide.with(view.getContext())
                .load(getString(R.string.link)+"image/recipe/" + image)
                .override(1600,1200)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        content_load.setVisibility(View.VISIBLE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        content_load.setVisibility(View.GONE);
                        return false;
                    }
                }).into(imageView);
        btn_like = view.findViewById(R.id.btn_like);
        btn_like.setOnClickListener(this);
        btn_unfavorite = view.findViewById(R.id.btn_unfavorite);
        btn_unfavorite.setOnClickListener(this);

        // Any row for rec_id means the recipe is already a favourite, so only the unfavourite
        // button is made visible; otherwise only the like button is. The other button keeps its
        // layout visibility. The cursor and database are closed on both branches.
        sqliteHelper = new SqliteHelper(view.getContext());
        db1 = sqliteHelper.getWritableDatabase();
        Cursor cursor = db1.rawQuery("SELECT * FROM recipe_detail Where recipe_id = ?;", new String[]{String.valueOf(rec_id)});
        if (cursor.moveToFirst()) {
            btn_unfavorite.setVisibility(View.VISIBLE);
            cursor.close();
            db1.close();
        } else {
            btn_like.setVisibility(View.VISIBLE);
            cursor.close();
            db1.close();
        }

        return view;
    }

    @Override
    public void onClick(View view) {
        // Card and view button both go to openRecipe. Like inserts the favourite row. Unfavourite
        // deletes every row with this recipe_id and then swaps the two buttons back.
        switch (view.getId()) {

            case R.id.card_main:
                openRecipe();
                break;
            case R.id.btn_viewRecipe:

                openRecipe();
                break;

            case R.id.btn_like:
                getFavoriteData();
                break;
            case R.id.btn_unfavorite:
                // Uses the clicked view's context; the parameter shadows the fragment's view field
                // here.
                sqliteHelper = new SqliteHelper(view.getContext());
                db1 = sqliteHelper.getWritableDatabase();
                db1.execSQL("DELETE FROM recipe_detail Where recipe_id = ?;", new Object[]{String.valueOf(rec_id)});
                db1.close();
                btn_like.setVisibility(View.VISIBLE);
                btn_unfavorite.setVisibility(View.GONE);

                break;
        }
    }


    /**
     * Saves the card's recipe_id, name, chef, likes, image and link as a new recipe_detail row,
     * which onCreateView later detects. The buttons are swapped before the insert runs. Any
     * exception is logged and swallowed.
     */
    private void getFavoriteData() {
        sqliteHelper = new SqliteHelper(view.getContext());
        db1 = sqliteHelper.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("recipe_id", rec_id);
            values.put("recipe_name", title);
            values.put("chef_name", ownerName);
            values.put("likes", like);
            values.put("recipe_image", image);
            values.put("yt_link", link);


            btn_like.setVisibility(View.GONE);
            btn_unfavorite.setVisibility(View.VISIBLE);
            db1.insert("recipe_detail", null, values);
            db1.close();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Menudetails", "onMinusClicked: " + e.getMessage());
        }

    }

    /**
     * The first tap takes videoAdCount from 0 to 1 and opens the recipe. The second
     * makes it 2 and shows the dialog. Choosing "no" sets it back to 1, so each later tap asks
     * again until a positive reward sets it to 0.
     */
    private void openRecipe() {
        // The intent is built on every tap but started only on the direct path; a rewarded close
        // builds an identical one in the listener.
        Intent it = new Intent(view.getContext(), IngradientsImageActivity.class);
        it.putExtra("layout", "image");
        it.putExtra("id", rec_id);
        it.putExtra("recipe_name", title);
        it.putExtra("recipe_image", image);
        it.putExtra("time", minut);

        videoAdCount++;
        if (videoAdCount >= 2) {
            showDialog();
        } else {
            startActivity(it);
        }
    }

    private void showDialog() {
        // A warning dialog that cannot be dismissed by back or outside touch, so the user must
        // pick yes or no. Yes runs showRewardAd and then closes the dialog.
        final SweetAlertDialog pDialog = new SweetAlertDialog(view.getContext(), SweetAlertDialog.WARNING_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.setTitleText(getString(R.string.show_video));
        pDialog.setConfirmButton(getString(R.string.yes), new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                showRewardAd();
                pDialog.dismiss();
            }
        });
        pDialog.setCancelButton(getString(R.string.no), new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                pDialog.dismiss();
                videoAdCount = 1;
            }
        });
        pDialog.setCancelable(false);

        pDialog.show();
    }

    /**
     * Shows a spinner that a background thread dismisses after 2000 ms. rewardvideo is called at
     * once and does not wait for that thread.
     */
    private void adDialog() {
        progressDialog = new ProgressDialog(view.getContext());
        progressDialog.setMessage("Wait ! Showing Ad");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
        progressDialog.setCancelable(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                progressDialog.dismiss();
            }
        }).start();
        rewardvideo();
    }

    private void showRewardAd() {

        // Acts only when the show_admmob_ads string is exactly "yes" and videoAdCount equals the
        // VideoadCount integer resource. Otherwise tapping yes only closes the dialog, and the
        // counter keeps its value, so the next tap increments it and asks again.
        if (getString(R.string.show_admmob_ads).equals("yes")) {
            if (videoAdCount == getResources().getInteger(R.integer.VideoadCount)) {
                if (mRewardedVideoAd != null) {
                    // loadAd is asynchronous. adDialog then attaches the listener, whose
                    // onRewardedVideoAdLoaded shows the ad.
                    mRewardedVideoAd.loadAd(getString(R.string.rewarded_ad_unit_id), new AdRequest.Builder().build());
                    adDialog();
                }
            }
        }
    }

    private void rewardvideo() {

        // A one-element array, because the anonymous listener can only capture effectively final
        // locals. It carries a positive reward from onRewarded to onRewardedVideoAdClosed.
        final RewardItem[] rewardItemHolder = {null};
        mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewarded(RewardItem rewardItem) {
                // A positive amount records the reward and resets the counter to 0, so the next
                // openRecipe tap (0 to 1) opens directly.
                if (rewardItem.getAmount() > 0) {
                    rewardItemHolder[0] = rewardItem;
                    videoAdCount = 0;
                }
                Log.e(TAG, "onRewarded: " + rewardItem);

            }

            @Override
            public void onRewardedVideoAdLoaded() {
                Toast.makeText(view.getContext(), "Ad loaded.",
                        Toast.LENGTH_SHORT).show();
                // Shows the ad as soon as it reports loaded, so the user sees no separate step.
                if (mRewardedVideoAd.isLoaded()) {
                    mRewardedVideoAd.show();
                }
            }

            @Override
            public void onRewardedVideoAdOpened() {
                Toast.makeText(view.getContext(), "Ad opened.",
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onRewardedVideoStarted() {
                Toast.makeText(view.getContext(), "Ad started.",
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onRewardedVideoAdClosed() {
                // No positive reward was recorded, so the recipe stays closed and the counter goes
                // back to 1, which makes the next tap ask again.
                if (rewardItemHolder[0] == null) {
                    videoAdCount = 1;
                } else if (rewardItemHolder[0].getAmount() == 0) {
                    Intent intent = new Intent(view.getContext(), MainActivity.class);
                    startActivity(intent);
                    videoAdCount = 1;
                    Log.e(TAG, "onRewardedVideoAdClosed: " + videoAdCount);
                } else {
                    // A rewarded close opens the same screen with the same extras that openRecipe
                    // builds.
                    Intent it = new Intent(view.getContext(), IngradientsImageActivity.class);
                    it.putExtra("layout", "image");
                    it.putExtra("id", rec_id);
                    it.putExtra("recipe_name", title);
                    it.putExtra("recipe_image", image);
                    it.putExtra("time", minut);
                    startActivity(it);
                }
            }


            @Override
            public void onRewardedVideoAdLeftApplication() {
                // Leaving the app through the ad counts as no reward, and the counter goes back to
                // 1.
                videoAdCount = 1;
                Toast.makeText(view.getContext(), "Ad left application.",
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int errorCode) {
                // Only a toast is shown, and videoAdCount is not changed here.
                Toast.makeText(view.getContext(), "Ad failed to load.",
                        Toast.LENGTH_SHORT).show();
            }


            @Override
            public void onRewardedVideoCompleted() {
                Toast.makeText(view.getContext(), "Ad Complete",
                        Toast.LENGTH_SHORT).show();
            }
        });

    }

}
