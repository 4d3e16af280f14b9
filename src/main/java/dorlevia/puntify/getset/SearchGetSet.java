/*
 * Mutable holder for one popular-list recipe with eight string fields. SearchListAdapter reads the
 * id for its favourites lookup, and the name, chef, image, likes and view values for display.
 * cat_id has a setter only, so it cannot be read back through this class.
 */
package dorlevia.puntify.getset;

/**
 * One recipe of the popular list.
 */
public class SearchGetSet {
    private String id, rec_name, rec_image, likes, cat_id, chef_name, link, view;

    /**
     * This id is matched against recipe_detail.recipe_id when the list decides which favourite
     * button to show.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRec_name() {
        return rec_name;
    }

    public void setRec_name(String rec_name) {
        this.rec_name = rec_name;
    }

    public String getRec_image() {
        return rec_image;
    }

    public void setRec_image(String rec_image) {
        this.rec_image = rec_image;
    }

    public String getLikes() {
        return likes;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public String getChef_name() {
        return chef_name;
    }

    public void setChef_name(String chef_name) {
        this.chef_name = chef_name;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getView() {
        return view;
    }

    public void setView(String view) {
        this.view = view;
    }
}
