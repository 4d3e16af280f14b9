/*
 * Loads one chef's recipes from the server with a Volley GET, parses the JSON reply into
 * ChefdetailGetset items and lists them in a RecyclerView. Tapping an item opens
 * IngradientsImageActivity and stores a chef id in the "MyPref" SharedPreferences. The request
 * uses the id read from the host ChefDetailsActivity, while the saved chef id is the one passed to
 * getChefId. A progress dialog covers the request and is dismissed on every response or error
 * path.
 */
package dorlevia.puntify.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import dorlevia.puntify.R;
import dorlevia.puntify.activities.ChefDetailsActivity;
import dorlevia.puntify.activities.IngradientsImageActivity;
import dorlevia.puntify.adapters.ChefRecipeListAdapter;
import dorlevia.puntify.getset.ChefdetailGetset;
import dorlevia.puntify.utils.RecyclerItemClickListener;
import dorlevia.puntify.utils.UtilHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecipesFragment extends Fragment {

    RecyclerView recipe_recyclerview;
    private View view;
    private String id,strtext,idv;
    private ChefRecipeListAdapter adapter;
    ArrayList<ChefdetailGetset> chefRecipeList;
    private ProgressDialog progressDialog;
    private SharedPreferences sharedPreferences;
    private RequestQueue requestQueue;





    public RecipesFragment() {
        // Required empty public constructor
    }

    /**
     * Holds the chef id written to SharedPreferences on item tap. It is not used to build the
     * request URL.
     */
    public void getChefId(String id) {
        this.id = id;


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment


        view = inflater.inflate(R.layout.fragment_recipes, container, false);
        // Chef id for the request URL. The host must be ChefDetailsActivity or the cast throws.
        idv=((ChefDetailsActivity)getActivity()).getMyid();
        sharedPreferences = view.getContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        chefRecipeList = new ArrayList<>();
        init();
        // When offline, only a toast is shown. The RecyclerView then gets no adapter and stays
        // empty.
        if (UtilHelper.checkInternet(view.getContext())) {
            getRecipeList();
        } else
            Toast.makeText(view.getContext(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();

        return view;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the queue's dispatchers once the view is gone, so queued requests are no longer
        // processed for a destroyed view.
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    private void getRecipeList() {
        progressDialog = new ProgressDialog(view.getContext());
        progressDialog.setCancelable(true);
        progressDialog.setMessage("Please Wait");
        progressDialog.show();
        // The URL is the base link plus the service path plus "chef_recipe.php?id=" plus idv,
        // appended as is.
        String link = getString(R.string.link) + getString(R.string.servicepath) + "chef_recipe.php?id=" + idv;
        Log.e("Recipefragment" , "getRecipeList: " + link );
        // A new Volley queue is created on every call; onDestroyView stops it.
        requestQueue = Volley.newRequestQueue(view.getContext());
        StringRequest stringRequest = new StringRequest(Request.Method.GET, link, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Recipefragment" , "getRecipeList: " + response );
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                try {
                    // Expects an array whose first object has "status". On "Success", its "recipe"
                    // array holds objects with id, recipe_name, recipe_image, like, view and
                    // affiliate_link. A missing key throws JSONException, which is caught below;
                    // items parsed before that stay in the list, but setUpList is not called.
                    JSONArray mainArray = new JSONArray(response);
                    JSONObject obj = mainArray.getJSONObject(0);
                    String resp = obj.getString("status");
                    if (resp.equals("Success")) {
                        JSONArray mArr = obj.getJSONArray("recipe");
                        // Items are appended without clearing chefRecipeList, so each successful
                        // response adds to what earlier ones loaded.
                        for (int i = 0; i < mArr.length(); i++) {
                            JSONObject jsonObject = mArr.getJSONObject(i);
                            String id = jsonObject.getString("id");
                            String recipe_name = jsonObject.getString("recipe_name");
                            String recipe_image = jsonObject.getString("recipe_image");
                            String like = jsonObject.getString("like");
                            // This local view shadows the fragment's view field only inside the
                            // loop; the toast after the loop uses the field.
                            String view = jsonObject.getString("view");
                            String link = jsonObject.getString("affiliate_link");
                            ChefdetailGetset item = new ChefdetailGetset();
                            item.setId(id);
                            item.setRecipe_name(recipe_name);
                            item.setRecipe_image(recipe_image);
                            item.setLike(like);
                            item.setView(view);
                            item.setLink(link);
                            chefRecipeList.add(item);
                        }
                        setUpList();
                    } else {
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                        Toast.makeText(view.getContext(), getString(R.string.no_data), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("", "onResponse: " + e.getMessage());
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                Log.e("", "onResponse: " + error.getMessage());

            }
        });
        requestQueue.add(stringRequest);
    }

    /**
     * Runs only after a successful parse. It sets the layout manager, animator and adapter, and
     * adds a touch listener that maps a tap position to chefRecipeList.
     */
    private void setUpList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext());
        recipe_recyclerview.setLayoutManager(layoutManager);
        recipe_recyclerview.setItemAnimator(new DefaultItemAnimator());
        adapter = new ChefRecipeListAdapter(view.getContext(), chefRecipeList);
        recipe_recyclerview.setAdapter(adapter);
        recipe_recyclerview.addOnItemTouchListener(new RecyclerItemClickListener(view.getContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                Intent intent = new Intent(view.getContext(), IngradientsImageActivity.class);
                // An empty affiliate_link opens the "image" layout and any other value opens
                // "video". The link itself is passed in both cases.
                if(chefRecipeList.get(position).getLink().isEmpty())
                    intent.putExtra("layout","image");
                else
                    intent.putExtra("layout","video");

                intent.putExtra("link",chefRecipeList.get(position).getLink());
                intent.putExtra("id", chefRecipeList.get(position).getId());
                intent.putExtra("recipe_name", chefRecipeList.get(position).getRecipe_name());
                intent.putExtra("recipe_image", chefRecipeList.get(position).getRecipe_image());
                intent.putExtra("like", chefRecipeList.get(position).getLike());
                startActivity(intent);
                // Stores the id field set by getChefId, not idv. apply writes the preference in
                // the background after the activity has already been started.
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("chefId", id);
                editor.apply();

            }
        }));

    }

    private void init() {
        recipe_recyclerview = view.findViewById(R.id.recipe_recyclerview);

    }


}
