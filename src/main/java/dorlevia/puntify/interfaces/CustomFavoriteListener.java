package dorlevia.puntify.interfaces;

/**
 * Row callbacks of a recipe list; each position indexes the list that the adapter shows.
 */
public interface CustomFavoriteListener {
    void onFavoriteClicked(int position);

    void onUnfavoriteClicked(int position);

    void onItemClicked(int position);
}
