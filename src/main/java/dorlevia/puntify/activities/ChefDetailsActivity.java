/*
 * Reads a chef id from the launching intent, hands it to a new RecipesFragment and places that
 * fragment in the chef_container view.
 */
package dorlevia.puntify.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import dorlevia.puntify.R;
import dorlevia.puntify.fragments.RecipesFragment;

/**
 * A chef's recipes; the chef's id comes in the intent extra "id".
 */
public class ChefDetailsActivity extends AppCompatActivity {

    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chef_details);
        id = getIntent().getStringExtra("id");
        RecipesFragment fragment = new RecipesFragment();
        // The id is passed before the transaction commits, so the fragment already holds it when
        // attached. A missing extra passes null.
        fragment.getChefId(id);
        getSupportFragmentManager().beginTransaction().replace(R.id.chef_container, fragment).commit();
    }

    public String getMyid() {
        return id;
    }
}
