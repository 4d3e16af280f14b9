/*
 * Shows the current recipe's description, held in the MyApplication singleton, rendered from HTML.
 * The recipe id is read from the host activity, which must be IngradientsImageActivity or the cast
 * fails.
 */
package dorlevia.puntify.fragments;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import dorlevia.puntify.MyApplication;
import dorlevia.puntify.R;
import dorlevia.puntify.activities.IngradientsImageActivity;
import dorlevia.puntify.adapters.IngradientRecipeAdapter;
import dorlevia.puntify.getset.RecipeGetSet;

import java.util.ArrayList;

public class Recipe_IngradientFragment extends Fragment {
    TextView txt_description;
    RecyclerView recipe_recycle;
    private String description,id;
    private MyApplication mApp;
    private View view;
    private IngradientRecipeAdapter adapter;
    ArrayList<RecipeGetSet> recipeList;
    public Recipe_IngradientFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_recipe__ingradient, container, false);
        mApp = MyApplication.getInstance();
        recipeList = new ArrayList<>();
        id = ((IngradientsImageActivity)getActivity()).getRecipeid();
        description = mApp.getDescription();
        init();


        return view;
    }

    private void init() {

        txt_description = view.findViewById(R.id.txt_description);
        // A null description leaves the layout's own text. Otherwise Html.fromHtml turns the
        // markup into styled text.
        if (description != null)
            txt_description.setText(Html.fromHtml(description));
    }


}
