package dorlevia.puntify.getset;

/**
 * Nutrition facts of a recipe; the detail screen keeps an (empty) list of them.
 */
public class NutritionGetSet {
}
