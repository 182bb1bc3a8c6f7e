/*
 * Loads one exercise project by id, then its module list, and drives the screen from them: it
 * shows the cover, sends members in the "learn" state straight to the study screen, and shows
 * non-members whose access code is not "success" the server's message. It then builds the tab
 * list. mExercisesProject is the shared state: only subscribe's onNext sets it, and buy and
 * getExercise depend on it having loaded. The module request starts only after the project
 * arrives, so showFragments always receives a loaded project.
 */
package com.weldemex.kuozhi.ui.study.itembank.exercises.unjoin;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.app.http.ErrorResult;
import com.weldemex.kuozhi.bean.study.itembank.exercises.ExerciseModule;
import com.weldemex.kuozhi.bean.study.itembank.exercises.ItemBankExerciseMember;
import com.weldemex.kuozhi.bean.study.itembank.exercises.ItemBankExercisesProject;
import com.weldemex.kuozhi.bean.user.User;
import com.weldemex.kuozhi.module.study.itembank.exercises.unjoin.service.IItemBankExerciseService;
import com.weldemex.kuozhi.module.study.itembank.exercises.unjoin.service.ItemBankExerciseServiceImpl;
import com.weldemex.kuozhi.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.kuozhi.module.user.dao.helper.UserHelper;
import com.weldemex.kuozhi.module.user.service.IUserService;
import com.weldemex.kuozhi.module.user.service.UserServiceImpl;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.base.BaseRecyclePresenter;
import com.weldemex.kuozhi.util.http.BaseSubscriber;

import java.util.ArrayList;
import java.util.List;

public class ItemBankExercisePresenter extends BaseRecyclePresenter<ItemBankExerciseContract.View>
        implements ItemBankExerciseContract.Presenter {
    private IItemBankExerciseService mItemBankExercisesService;
    private IUserService mUserService;
    private ItemBankExerciseContract.View mView;
    /**
     * Null until the first load succeeds, which is why buy checks it before reading the access
     * code.
     */
    private ItemBankExercisesProject mExercisesProject;
    private int mExerciseId;
    /**
     * Compared only against "learn": that value both adds the extra tabs and sends members
     * straight to the study screen.
     */
    private String mExerciseSetState;
    private boolean mIsMember;

    public ItemBankExercisePresenter(ItemBankExerciseContract.View mView,
                                     int mExerciseId,
                                     String mExerciseSetState) {
        super(mView);
        this.mItemBankExercisesService = new ItemBankExerciseServiceImpl();
        this.mUserService = new UserServiceImpl();
        this.mView = mView;
        this.mExerciseId = mExerciseId;
        this.mExerciseSetState = mExerciseSetState;
    }

    @Override
    public void subscribe() {
        mView.showLoadingDialog("");
        // The loading dialog is dismissed explicitly on both the success and error paths of this
        // request.
        mItemBankExercisesService.getItemBankExercises(mExerciseId, ApiTokenUtils.getToken())
                .subscribe(new BaseSubscriber<ItemBankExercisesProject>(mSubscriptions, true) {
                    @Override
                    public void onNext(ItemBankExercisesProject itemBankExercisesProject) {
                        mExercisesProject = itemBankExercisesProject;
                        mIsMember = mExercisesProject.isMember();
                        // Must run after mIsMember is assigned; for a member in "learn" state it
                        // requests close, and the lines below still run afterwards.
                        initProjectStatusOrUserJoinStatus();
                        mView.showCover(mExercisesProject.getCover().large);
                        mView.dismissLoadingDialog();
                        // Started only once the project is stored, so both results reach the view
                        // together in showFragments.
                        initModules();
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        super.onError(error);
                        mView.dismissLoadingDialog();
                    }
                });
    }

    /**
     * Guests return without any message. A non-member whose access code is not "success" sees the
     * server's message as a toast. A member in "learn" state is sent to the study screen and this
     * view closes. A member in any other state stays here with no action.
     */
    private void initProjectStatusOrUserJoinStatus() {
        if (!UserHelper.isLogin()) {
            return;
        }

        if (!mIsMember) {
            if (!"success".equals(mExercisesProject.getAccess().code)) {
                mView.showToast(mExercisesProject.getAccess().msg);
            }
        } else {
            if ("learn".equals(mExerciseSetState)) {
                mView.launchItemBankExerciseStudyActivity();
                mView.close();
            }
        }
    }

    /**
     * Tabs come from mExerciseSetState and the module list from this second request; no onError
     * override exists here, so failures get only the base subscriber's handling.
     */
    private void initModules() {
        mItemBankExercisesService
                .getItemBankExercisesModules(mExerciseId, ApiTokenUtils.getToken())
                .subscribe(new BaseSubscriber<List<ExerciseModule>>() {
                    @Override
                    public void onNext(List<ExerciseModule> modules) {
                        mView.showFragments(initProjectFragmentModules(), mExercisesProject, modules);
                    }
                });
    }


    @Override
    public void buy() {
        // Does nothing until the project has loaded; guests go to login, an access code of
        // "success" joins for free, and any other code shows the server's message.
        if (mExercisesProject == null) {
            return;
        }

        if (!UserHelper.isLogin()) {
            mView.launchLoginActivity();
            return;
        }

        if ("success".equals(mExercisesProject.getAccess().code)) {
            joinFreeProject();
        } else {
            mView.showToast(mExercisesProject.getAccess().msg);
        }
    }

    /**
     * A null member, or a member without a user, means the free join did not produce a membership,
     * so the user goes to the confirm-order screen. Otherwise the study screen opens, a success
     * toast shows and this view closes.
     */
    private void joinFreeProject() {
        mView.showLoadingDialog("");
        mItemBankExercisesService
                .freeJoin(mExerciseId, ApiTokenUtils.getToken())
                .subscribe(new BaseSubscriber<ItemBankExerciseMember>() {
                    @Override
                    public void onError(ErrorResult.Error error) {
                        // Dismissed before the base error handling so the dialog does not stay up
                        // on failure.
                        mView.dismissLoadingDialog();
                        super.onError(error);
                    }

                    @Override
                    public void onNext(ItemBankExerciseMember member) {
                        mView.dismissLoadingDialog();
                        if (member == null || member.getUser() == null) {
                            mView.launchConfirmOrderActivity();
                        } else {
                            mView.launchItemBankExerciseStudyActivity();
                            mView.showToast(R.string.join_success);
                            mView.close();
                        }
                    }
                });
    }

    @Override
    public void syncLoginUserInfo() {
        // Reads the token from the application-wide field rather than ApiTokenUtils; the fetched
        // user is only persisted through saveUserInfo, and nothing is shown.
        mUserService.getLoginUser(WeldemexApp.app.token)
                .subscribe(new BaseSubscriber<User>(mSubscriptions) {
                    @Override
                    public void onNext(User user) {
                        mUserService.saveUserInfo(user);
                    }
                });
    }

    /**
     * List order is tab order in the pager. Example: state "learn" gives [INFO, TASKS_GAMMA,
     * RATE]; any other state, null included, gives [INFO].
     */
    private List<ItemBankExerciseEnum> initProjectFragmentModules() {
        List<ItemBankExerciseEnum> moduleTiltles = new ArrayList<>();
        moduleTiltles.add(ItemBankExerciseEnum.INFO);
        if ("learn".equals(mExerciseSetState)) {
            moduleTiltles.add(ItemBankExerciseEnum.TASKS_GAMMA);
            moduleTiltles.add(ItemBankExerciseEnum.RATE);
        }
        return moduleTiltles;
    }

    @Override
    public ItemBankExercisesProject getExercise() {
        return mExercisesProject;
    }
}
