/*
 * Declares the contract between the item-bank exercise screen and its presenter. The view side
 * covers showing the cover, building tab fragments, toasts, errors, navigation to login, study and
 * order screens, and an exit dialog. The presenter side exposes the loaded exercise, a buy action
 * and syncing of the logged-in user's information.
 */
package com.weldemex.kuozhi.ui.study.itembank.exercises.unjoin;

import com.weldemex.kuozhi.bean.study.itembank.exercises.ExerciseModule;
import com.weldemex.kuozhi.bean.study.itembank.exercises.ItemBankExercisesProject;
import com.weldemex.kuozhi.ui.base.IBasePresenter;
import com.weldemex.kuozhi.ui.base.IBaseView;
import com.weldemex.kuozhi.ui.widget.dialog.ESAlertDialog;

import java.util.List;

public interface ItemBankExerciseContract {
    interface View extends IBaseView {

        void showCover(String url);

        /**
         * The tab list, the project and its modules arrive in one call, so the view gets
         * everything it needs for building fragments at once.
         */
        void showFragments(List<ItemBankExerciseEnum> list, ItemBankExercisesProject project, List<ExerciseModule> exerciseModules);

        void showToast(int resId, String title);

        void launchLoginActivity();

        void showError();

        void launchItemBankExerciseStudyActivity();

        void launchConfirmOrderActivity();

        /**
         * The exercise progress id and the button listener are supplied together, so the
         * listener's handling applies to that progress record.
         */
        void showExitDialog(int exerciseProgressId, ESAlertDialog.DialogButtonClickListener dialogButtonClickListener);
    }

    interface Presenter extends IBasePresenter {
        ItemBankExercisesProject getExercise();

        void buy();

        void syncLoginUserInfo();
    }
}
