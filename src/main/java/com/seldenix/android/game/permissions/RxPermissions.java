/*
 * Each subscription to request() runs the check anew. It answers at once from isGranted, or adds a
 * new PermissionsFragment to the activity carrying the permissions and the emitter. The fragment
 * asks in onCreate, folds the results into one Boolean in onRequestPermissionsResult, completes
 * the emitter and removes itself. Nothing runs until subscribe, so building the Observable has no
 * effect by itself.
 */
package com.seldenix.android.game.permissions;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Runtime permissions as an Observable: request(...) emits one Boolean, true when every permission
 * is granted, then completes. Already granted permissions (or Android below 6.0) answer at once;
 * otherwise a headless fragment asks the user and receives the result, so the activity needs no
 * onRequestPermissionsResult of its own.
 */
public class RxPermissions {

    static final String TAG = RxPermissions.class.getSimpleName();

    private final Activity mActivity;

    public RxPermissions(Activity activity) {
        mActivity = activity;
    }

    /**
     * Example: request(CAMERA, RECORD_AUDIO), answered with CAMERA granted and RECORD_AUDIO
     * denied, emits false and then completes. Subscribing twice runs two separate requests.
     */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || isGranted(permissions)) {
                    emitter.onNext(true);
                    emitter.onComplete();
                    return;
                }
                PermissionsFragment fragment = new PermissionsFragment();
                fragment.mPermissions = permissions;
                fragment.mEmitter = emitter;
                FragmentManager fm = mActivity.getFragmentManager();
                // commitAllowingStateLoss lets the fragment be added even after the activity saved
                // its state, where commit would throw.
                fm.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            }
        });
    }

    /**
     * Uses the activity's checkPermission with this process's pid and uid, so the answer is for
     * the app itself. With no permissions given, the loop finds nothing missing and returns true.
     */
    private boolean isGranted(String... permissions) {
        for (String permission : permissions) {
            if (mActivity.checkPermission(permission, Process.myPid(), Process.myUid())
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Headless fragment that runs one runtime request and hands the answer to the emitter.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static class PermissionsFragment extends Fragment {

        /**
         * Fixed code matched in onRequestPermissionsResult, so results of other requests reaching
         * this fragment are ignored.
         */
        private static final int REQUEST_CODE = 42;

        String[] mPermissions;
        ObservableEmitter<Boolean> mEmitter;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Retained so the fields set before adding survive a configuration change. A fragment
            // recreated without them has a null mPermissions and asks for nothing.
            setRetainInstance(true);
            if (mPermissions != null) {
                requestPermissions(mPermissions, REQUEST_CODE);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE || mEmitter == null) {
                return;
            }
            // An interrupted request gives empty arrays: nothing was granted.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
            mEmitter.onNext(granted);
            mEmitter.onComplete();
            // Cleared so a second delivery returns early at the check above instead of emitting
            // after completion.
            mEmitter = null;
            // Removal also allows state loss, so the fragment still goes away when the result
            // arrives after the activity saved its state.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
