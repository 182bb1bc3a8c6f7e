/*
 * Decides whether cached lesson downloads for the current user still need migrating, and clears
 * the old and new cache sources when a migration was left unfinished. Each user's migration status
 * is kept as an int under "MigrationStatus" in a preferences file named after the app domain and
 * user id. The synchronous check feeds an Rx wrapper, and a second wrapper clears both sources on
 * request. Both cleanup paths post a MessageEvent so other screens can react.
 */
package com.weldemex.kuozhi.ui.study.download.v2.cachedatamigration.helper;

import android.util.Log;

import com.weldemex.kuozhi.bean.event.MessageEvent;
import com.weldemex.kuozhi.module.study.download.dao.helper.LessonDownloadSupport;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.util.RxUtils;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;

import utils.SharedPreferencesUtils;

public class CacheDataMigrationManager {
    private static final String TAG = "MigrationManager";
    public static final int STATUS_START = 1;
    public static final int STATUS_DOING = 2;
    public static final int STATUS_FINISH = 3;

    private CacheDataMigrationHelper mCacheDataMigrationHelper;
    /**
     * Copied from the helper once at construction, so a later change of user is not seen by this
     * instance.
     */
    private int mUserId;

    public CacheDataMigrationManager() {
        mCacheDataMigrationHelper = new CacheDataMigrationHelper();
        mUserId = mCacheDataMigrationHelper.mUserId;
    }

    /**
     * For userId 7 the value is written to the preferences file "<domain>_7", which
     * getMigrationStatus reads back.
     */
    public static void saveMigrationStatus(int status, int userId) {
        SharedPreferencesUtils.getInstance(WeldemexApp.app)
                .open(WeldemexApp.app.domain + "_" + userId)
                .putInt("MigrationStatus", status);
    }

    public static int getMigrationStatus(int userId) {
        return SharedPreferencesUtils.getInstance(WeldemexApp.app)
                .open(WeldemexApp.app.domain + "_" + userId)
                .getInt("MigrationStatus");
    }

    /**
     * Returns true only for a logged-in user, when the new lesson download is supported and the
     * helper reports data to migrate.
     */
    public boolean checkMigration() {
        Log.d(TAG, "checkMigration: ");
        if (mUserId <= 0) {
            return false;
        }
        if (!LessonDownloadSupport.isSupportNewLessonDownload()) {
            return false;
        }
        int status = getMigrationStatus(mUserId);
        if (mCacheDataMigrationHelper.haveMigrationData()) {
            return true;
        }
        // No data is left, but the stored status shows a migration that never reached
        // STATUS_FINISH, so both sources are wiped.
        if (status == STATUS_DOING) {
            clearSource(1);
        }
        return false;
    }

    public void checkMigration(Subscriber subscriber) {
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                // checkMigration runs when the subscription starts, and the result is composed
                // with RxUtils.switch2Main before it reaches the caller's subscriber.
                subscriber.onNext(checkMigration());
                subscriber.onCompleted();
            }
        })
                .compose(RxUtils.switch2Main())
                .subscribe(subscriber);
    }

    /**
     * type is 1 from the automatic cleanup in checkMigration and 2 from the caller-requested
     * clearSource.
     */
    private void clearSource(int type) {
        mCacheDataMigrationHelper.clearNewSource();
        mCacheDataMigrationHelper.clearOldSource();
        MessageEvent messageEvent = new MessageEvent(type, 46);
        EventBus.getDefault().post(messageEvent);
    }

    public void clearSource(Subscriber subscriber) {
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                clearSource(2);
                subscriber.onNext(true);
                subscriber.onCompleted();
            }
        }).compose(RxUtils.switch2Main())
                .subscribe(subscriber);
    }
}
