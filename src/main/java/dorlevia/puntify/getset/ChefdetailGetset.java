/*
 * Plain mutable holder for one recipe of a chef's list, with every value kept as a string exactly
 * as received, counts included. ChefRecipeListAdapter reads the name, image, like and view values;
 * id and link are only stored.
 */
package dorlevia.puntify.getset;

/**
 * One recipe of a chef's list, as read from chef_recipe.php.
 */
public class ChefdetailGetset {
    /**
     * like and view stay strings, so no numeric parsing happens here. Each field is null until its
     * setter runs.
     */
    private String id, recipe_name, recipe_image, like, view, link;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRecipe_name() {
        return recipe_name;
    }

    public void setRecipe_name(String recipe_name) {
        this.recipe_name = recipe_name;
    }

    public String getRecipe_image() {
        return recipe_image;
    }

    public void setRecipe_image(String recipe_image) {
        this.recipe_image = recipe_image;
    }

    public String getLike() {
        return like;
    }

    public void setLike(String like) {
        this.like = like;
    }

    public String getView() {
        return view;
    }

    public void setView(String view) {
        this.view = view;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
