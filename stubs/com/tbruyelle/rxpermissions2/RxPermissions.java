// Stand-in for the RxPermissions library: asks for Android runtime permissions through a headless fragment and emits whether all were granted (RxJava 2).
package com.tbruyelle.rxpermissions2;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class RxPermissions {

    private static final String TAG = "RxPermissions";
    private static final int REQUEST_CODE = 42;

    private FragmentActivity mActivity;
    private Fragment mFragment;

    public RxPermissions(FragmentActivity activity) {
        mActivity = activity;
    }

    public RxPermissions(Fragment fragment) {
        mFragment = fragment;
    }

    /**
     * With no permissions given this emits true, whereas the library rejects an empty request with
     * an exception.
     */
    public Observable<Boolean> request(String... permissions) {
        return Observable.defer(() -> {
            Context context = mActivity != null ? mActivity : mFragment.requireContext();
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return getPermissionsFragment().request(permissions);
                }
            }
            return Observable.just(true);
        });
    }

    private PermissionsFragment getPermissionsFragment() {
        FragmentManager manager = mActivity != null ? mActivity.getSupportFragmentManager() : mFragment.getChildFragmentManager();
        PermissionsFragment fragment = (PermissionsFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new PermissionsFragment();
            manager.beginTransaction().add(fragment, TAG).commitNow();
        }
        return fragment;
    }

    public static class PermissionsFragment extends Fragment {

        private PublishSubject<Boolean> mSubject;

        Observable<Boolean> request(String[] permissions) {
            // A new request replaces the previous subject, so only the latest pending request is
            // answered; the library keeps a subject per permission.
            mSubject = PublishSubject.create();
            requestPermissions(permissions, REQUEST_CODE);
            return mSubject;
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE || mSubject == null) {
                return;
            }
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            mSubject.onNext(granted);
            mSubject.onComplete();
        }
    }
}
