/*
 * Generic host activity: launch passes a fragment class name and argument bundle, and onCreate
 * instantiates that fragment by reflection into the page container.
 */
package com.weldemex.kuozhi.ui.base.clean;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.weldemex.kuozhi.R;

/**
 * Hosts one fragment, named by class, with the given arguments.
 */
public class FragmentPageActivity extends BaseActivity {

    private static final String FRAGMENT = "fragment";
    private static final String ARGUMENTS = "arguments";

    public static void launch(Context context, String fragmentName, Bundle bundle) {
        Intent intent = new Intent(context, FragmentPageActivity.class);
        intent.putExtra(FRAGMENT, fragmentName);
        intent.putExtra(ARGUMENTS, bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_page);
        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a duplicate.
        if (savedInstanceState == null) {
            // The named class must be a Fragment with a public no-argument constructor, and the
            // bundle becomes its arguments.
            Fragment fragment = Fragment.instantiate(this, getIntent().getStringExtra(FRAGMENT),
                    getIntent().getBundleExtra(ARGUMENTS));
            getSupportFragmentManager().beginTransaction().add(R.id.fl_fragment_page, fragment).commit();
        }
    }
}
