package dorlevia.puntify.adapters;

/**
 * Adapter type of the recipe tab's ingredient list; that tab shows the description only.
 */
public class IngradientRecipeAdapter {
}
