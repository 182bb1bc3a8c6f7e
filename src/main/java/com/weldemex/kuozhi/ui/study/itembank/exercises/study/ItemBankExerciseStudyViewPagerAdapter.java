/*
 * Supplies the pages of a ViewPager, one fragment per entry in the module list, built by class
 * name and given the exercise project as an argument. The list's size sets the page count, and
 * each entry's title labels its page. Only the catalog fragment also receives the exercise module
 * list. Because every existing page is reported as gone, calling notifyDataSetChanged makes the
 * pager rebuild all pages through getItem.
 */
package com.weldemex.kuozhi.ui.study.itembank.exercises.study;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import com.weldemex.kuozhi.bean.study.itembank.exercises.ExerciseModule;
import com.weldemex.kuozhi.bean.study.itembank.exercises.ItemBankExercisesProject;
import com.weldemex.kuozhi.ui.study.itembank.exercises.study.catalog.ItemBankExerciseStudyGammaFragment;

import java.io.Serializable;
import java.util.List;

public class ItemBankExerciseStudyViewPagerAdapter extends FragmentStatePagerAdapter {
    private Context mContext;
    private List<ItemBankExerciseStudyEnum> mFragmentModule;
    private ItemBankExercisesProject mExercisesProject;
    private List<ExerciseModule> mExerciseModules;

    public ItemBankExerciseStudyViewPagerAdapter(Context context, FragmentManager fm, List<ItemBankExerciseStudyEnum> module, List<ExerciseModule> exerciseModules, ItemBankExercisesProject exercisesProject) {
        super(fm);
        mContext = context;
        mFragmentModule = module;
        mExerciseModules = exerciseModules;
        mExercisesProject = exercisesProject;
    }

    @Override
    public Fragment getItem(int position) {
        // getModuleName must give a fully qualified Fragment class name with a public no-arg
        // constructor, otherwise instantiate throws.
        Fragment fragment = Fragment.instantiate(mContext, mFragmentModule.get(position).getModuleName());
        Bundle bundle = new Bundle();
        // Every module fragment must implement ItemBankExerciseStudyFragmentListener or this cast
        // throws ClassCastException; the project is stored under the key the fragment itself
        // supplies.
        bundle.putSerializable(((ItemBankExerciseStudyFragmentListener) fragment).getBundleKey(), mExercisesProject);
        if (fragment instanceof ItemBankExerciseStudyGammaFragment) {
            // Stored under the fixed key "modules"; a List implementation that is not Serializable
            // makes this cast throw ClassCastException.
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

    //取消缓存
    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE marks every page as stale, so after notifyDataSetChanged each fragment is
        // destroyed and recreated rather than reused.
        return PagerAdapter.POSITION_NONE;
    }
}
