/*
 * Supplies a fixed two-page FragmentPagerAdapter: page 0 is a Recipe_IngradientFragment, page 1 a
 * PredictionFragment, and tab titles come from string resources.
 */
package dorlevia.puntify.adapters;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import dorlevia.puntify.R;
import dorlevia.puntify.fragments.PredictionFragment;
import dorlevia.puntify.fragments.Recipe_IngradientFragment;

/**
 * The recipe detail's two tabs: the description, then the prediction.
 */
public class ViewPager_IngradintAdapter extends FragmentPagerAdapter {

    private final Context context;

    public ViewPager_IngradintAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Every position other than 0 gives the prediction page. The pager asks only for 0 and 1,
        // since getCount returns 2. A fragment is built here only when the manager has none cached
        // for that page.
        return position == 0 ? new Recipe_IngradientFragment() : new PredictionFragment();
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getString(position == 0 ? R.string.tab_recipe : R.string.tab_prediction);
    }
}
