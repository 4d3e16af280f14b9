/*
 * Shows a RecyclerView with two row kinds: a null entry inflates row_ad, and any other entry a
 * recipe row with name, chef, counts, image and two favourite buttons. A scroll listener attached
 * in the constructor calls OnLoadMoreListener once the last row is visible. isLoading blocks
 * further calls until the owner calls setLoaded(). Each bind queries the local recipe_detail table
 * to choose which favourite button to show. Clicks go to a CustomFavoriteListener by adapter
 * position.
 */
package dorlevia.puntify.adapters;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import dorlevia.puntify.R;
import dorlevia.puntify.getset.SearchGetSet;
import dorlevia.puntify.interfaces.CustomFavoriteListener;
import dorlevia.puntify.utils.SqliteHelper;

import java.util.ArrayList;

/**
 * Rows of the popular list; a null entry is an ad slot. Scrolling to the last row asks the
 * OnLoadMoreListener for more once, until setLoaded() is called.
 */
public class SearchListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_AD = 1;

    private final Context context;
    private final ArrayList<SearchGetSet> list;
    private OnLoadMoreListener onLoadMoreListener;
    private CustomFavoriteListener favoriteListener;
    private boolean isLoading;

    public SearchListAdapter(RecyclerView recyclerView, Context context, ArrayList<SearchGetSet> list) {
        this.context = context;
        this.list = list;
        // The RecyclerView must already have a LinearLayoutManager; both the cast and the later
        // findLastVisibleItemPosition call depend on it.
        final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // With 10 rows, reaching position 9 triggers one load. Later scroll events do
                // nothing until setLoaded clears isLoading. With no listener set, the flag is
                // never raised.
                if (!isLoading && onLoadMoreListener != null
                        && layoutManager.findLastVisibleItemPosition() == getItemCount() - 1) {
                    isLoading = true;
                    onLoadMoreListener.onLoadMore();
                }
            }
        });
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Stores the listener that ItemHolder.onClick calls; while it is null, every click is ignored.
     */
    public void CustomFavoriteListener(CustomFavoriteListener listener) {
        this.favoriteListener = listener;
    }

    /**
     * Must be called after each load finishes, or onLoadMore is never called again.
     */
    public void setLoaded() {
        isLoading = false;
    }

    /**
     * Inserts items at position and shifts later rows down. position must lie between 0 and the
     * list size. The whole list is then redrawn.
     */
    public void addItem(ArrayList<SearchGetSet> items, int position) {
        list.addAll(position, items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // null marks an ad row. onBindViewHolder repeats this null check before it casts to
        // ItemHolder, so the two must stay in step.
        return list.get(position) == null ? TYPE_AD : TYPE_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_AD) {
            // An ad row needs no binding, so an empty anonymous holder is enough.
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.row_ad, parent, false)) {
            };
        }
        return new ItemHolder(inflater.inflate(R.layout.row_search, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SearchGetSet item = list.get(position);
        // Returning here for ad rows keeps the ItemHolder cast below from ever seeing an ad
        // holder.
        if (item == null) {
            return;
        }
        ItemHolder row = (ItemHolder) holder;
        row.txt_recipe_name.setText(item.getRec_name());
        row.txt_chef_name.setText(item.getChef_name());
        row.txt_likes.setText(item.getLikes() + " " + context.getString(R.string.likes));
        row.txt_views.setText(item.getView() + " " + context.getString(R.string.views));
        Glide.with(context).load(context.getString(R.string.link) + "image/recipe/" + item.getRec_image()).into(row.img_recipe);

        // A helper and database are opened for every bind and closed right after. The row counts
        // as a favourite if any recipe_detail row has this recipe_id.
        SQLiteDatabase db = new SqliteHelper(context).getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM recipe_detail Where recipe_id = ?;", new String[]{item.getId()});
        boolean favorite = cursor.moveToFirst();
        cursor.close();
        db.close();
        // Exactly one of the two buttons is visible for each recipe row.
        row.btn_like.setVisibility(favorite ? View.GONE : View.VISIBLE);
        row.btn_unfavorite.setVisibility(favorite ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView img_recipe;
        final TextView txt_recipe_name, txt_chef_name, txt_likes, txt_views;
        final Button btn_like, btn_unfavorite;

        ItemHolder(View itemView) {
            super(itemView);
            img_recipe = itemView.findViewById(R.id.img_recipe);
            txt_recipe_name = itemView.findViewById(R.id.txt_recipe_name);
            txt_chef_name = itemView.findViewById(R.id.txt_chef_name);
            txt_likes = itemView.findViewById(R.id.txt_likes);
            txt_views = itemView.findViewById(R.id.txt_views);
            btn_like = itemView.findViewById(R.id.btn_like);
            btn_unfavorite = itemView.findViewById(R.id.btn_unfavorite);
            itemView.setOnClickListener(this);
            btn_like.setOnClickListener(this);
            btn_unfavorite.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives NO_POSITION while the row is being removed or rebound, and
            // such clicks are dropped.
            int position = getAdapterPosition();
            if (favoriteListener == null || position == RecyclerView.NO_POSITION) {
                return;
            }
            if (v == btn_like) {
                favoriteListener.onFavoriteClicked(position);
                // Rebinding reruns the table query, so the buttons show the table as it stands
                // after the listener has run.
                notifyItemChanged(position);
            } else if (v == btn_unfavorite) {
                favoriteListener.onUnfavoriteClicked(position);
                notifyItemChanged(position);
            } else {
                // Any click on the row outside the two buttons counts as opening the item.
                favoriteListener.onItemClicked(position);
            }
        }
    }
}
