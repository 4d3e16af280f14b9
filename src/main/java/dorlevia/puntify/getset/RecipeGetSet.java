/*
 * Write-only holder for recipe detail values: six string fields with setters and no getters, so
 * the values cannot be read back through this class.
 */
package dorlevia.puntify.getset;

/**
 * One recipe's details as read from recipe_detail_all.php.
 */
public class RecipeGetSet {
    /**
     * Each field stays null until its setter runs.
     */
    private String id, shoping_name, time, servings, view, like;

    public void setId(String id) {
        this.id = id;
    }

    public void setShoping_name(String shoping_name) {
        this.shoping_name = shoping_name;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setServings(String servings) {
        this.servings = servings;
    }

    public void setView(String view) {
        this.view = view;
    }

    public void setLike(String like) {
        this.like = like;
    }
}
