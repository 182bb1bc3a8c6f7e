/*
 * Pager adapter that creates one fragment per enum entry from the class name the entry supplies.
 * Each fragment gets the project under a key the fragment itself provides, and the module list
 * only when it is an ItemBankExerciseGammaFragment. Because getItemPosition always returns
 * POSITION_NONE, notifyDataSetChanged rebuilds every page after showMarketingDataSetChanged trims
 * the list.
 */
package com.weldemex.kuozhi.ui.study.itembank.exercises.unjoin;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.weldemex.kuozhi.bean.study.itembank.exercises.ExerciseModule;
import com.weldemex.kuozhi.bean.study.itembank.exercises.ItemBankExercisesProject;
import com.weldemex.kuozhi.ui.study.itembank.exercises.unjoin.catalog.ItemBankExerciseGammaFragment;

import java.io.Serializable;
import java.util.List;

public class ItemBankExerciseViewPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Holds the caller's list reference itself, not a copy; showMarketingDataSetChanged changes it
     * in place.
     */
    private List<ItemBankExerciseEnum> mFragmentModule;
    private Context mContext;
    private List<ExerciseModule> mExerciseModules;
    private ItemBankExercisesProject mExercisesProject;


    public ItemBankExerciseViewPagerAdapter(Context context,
                                            FragmentManager fm,
                                            List<ItemBankExerciseEnum> fragmentModule,
                                            List<ExerciseModule> exerciseModules,
                                            ItemBankExercisesProject project) {
        super(fm);
        mContext = context;
        mFragmentModule = fragmentModule;
        mExerciseModules = exerciseModules;
        mExercisesProject = project;
    }

    @Override
    public Fragment getItem(int position) {
        ItemBankExerciseEnum itemBankExercisesEnum = mFragmentModule.get(position);
        // Each entry's module name must be a Fragment class that implements
        // ItemBankExerciseFragmentListener, or the cast below throws ClassCastException.
        Fragment fragment = Fragment.instantiate(mContext, itemBankExercisesEnum.getModuleName());
        Bundle bundle = new Bundle();
        ItemBankExerciseFragmentListener listener = (ItemBankExerciseFragmentListener) fragment;
        bundle.putSerializable(listener.getBundleKey(), mExercisesProject);

        if (fragment instanceof ItemBankExerciseGammaFragment) {
            // The runtime list must itself be Serializable, or this cast fails.
            bundle.putSerializable("modules", (Serializable) mExerciseModules);
        }

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return mFragmentModule.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mFragmentModule.get(position).getModuleTitle();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Forces the pager to drop and recreate existing pages on every data change, which is
        // needed because trimming shifts the positions.
        return POSITION_NONE;
    }

    /**
     * With more than two entries, removes index 2 before index 1 so the first removal does not
     * shift the second: [INFO, TASKS_GAMMA, RATE] becomes [INFO]. Lists of two or fewer entries
     * are left as they are.
     */
    public void showMarketingDataSetChanged() {
        if (mFragmentModule.size() > 2) {
            mFragmentModule.remove(2);
            mFragmentModule.remove(1);
            notifyDataSetChanged();
        }
    }
}
