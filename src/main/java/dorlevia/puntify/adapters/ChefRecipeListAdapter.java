/*
 * Binds a list of ChefdetailGetset items to row_chef_recipe rows in a RecyclerView. Each row shows
 * the recipe name, the like and view counts with localized suffixes, and an image that Glide loads
 * from the server's image/recipe folder. The adapter holds the caller's list by reference, so
 * changes to it show after a notify call.
 */
package dorlevia.puntify.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import dorlevia.puntify.R;
import dorlevia.puntify.getset.ChefdetailGetset;

import java.util.ArrayList;

/**
 * Rows of a chef's recipe list: image, name, likes and views.
 */
public class ChefRecipeListAdapter extends RecyclerView.Adapter<ChefRecipeListAdapter.ViewHolder> {

    private final Context context;
    private final ArrayList<ChefdetailGetset> list;

    public ChefRecipeListAdapter(Context context, ArrayList<ChefdetailGetset> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_chef_recipe, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ChefdetailGetset item = list.get(position);
        holder.txt_recipe_name.setText(item.getRecipe_name());
        // Counts stay server strings; "15" plus the likes string gives "15 Likes".
        holder.txt_likes.setText(item.getLike() + " " + context.getString(R.string.likes));
        holder.txt_views.setText(item.getView() + " " + context.getString(R.string.views));
        // The image URL is the base link, then image/recipe/, then the stored file name, such as
        // soup.png.
        Glide.with(context).load(context.getString(R.string.link) + "image/recipe/" + item.getRecipe_image()).into(holder.img_recipe);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up each row's views once per holder, so binding does not search the view tree again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView img_recipe;
        final TextView txt_recipe_name, txt_likes, txt_views;

        ViewHolder(View itemView) {
            super(itemView);
            img_recipe = itemView.findViewById(R.id.img_recipe);
            txt_recipe_name = itemView.findViewById(R.id.txt_recipe_name);
            txt_likes = itemView.findViewById(R.id.txt_likes);
            txt_views = itemView.findViewById(R.id.txt_views);
        }
    }
}
