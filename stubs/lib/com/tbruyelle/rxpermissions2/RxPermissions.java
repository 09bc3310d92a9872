// Stand-in for RxPermissions: answers from the platform permission state; permissions not yet
// granted are asked for through a headless fragment added to the activity, whose
// onRequestPermissionsResult delivers the answers to the observable. Subscribe on the main thread.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public class RxPermissions {

    private static final String TAG = "RxPermissions";
    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public Observable<Boolean> request(String... permissions) {
        return requestEach(permissions).all(p -> p.granted).toObservable();
    }

    /**
     * With no permissions this stub emits nothing and completes, so request() gives true, whereas
     * the library throws IllegalArgumentException.
     */
    public Observable<Permission> requestEach(String... permissions) {
        return Observable.create(emitter -> {
            List<String> missing = new ArrayList<>();
            for (String p : permissions) {
                if (!isGranted(p)) missing.add(p);
            }
            if (missing.isEmpty()) {
                answer(emitter, permissions);
                return;
            }
            RequestFragment fragment = new RequestFragment();
            fragment.permissions = permissions;
            fragment.missing = missing.toArray(new String[0]);
            fragment.emitter = emitter;
            // This stub adds a new headless fragment for each request and removes it once
            // answered, whereas the library keeps one fragment and reuses it.
            activity.getFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            activity.getFragmentManager().executePendingTransactions();
        });
    }

    private void answer(ObservableEmitter<Permission> emitter, String[] permissions) {
        for (String p : permissions) {
            boolean granted = isGranted(p);
            emitter.onNext(new Permission(p, granted,
                    !granted && ActivityCompat.shouldShowRequestPermissionRationale(activity, p)));
        }
        emitter.onComplete();
    }

    public static class RequestFragment extends Fragment {
        String[] permissions;
        String[] missing;
        ObservableEmitter<Permission> emitter;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (missing == null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(missing, 42);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] grantResults) {
            Activity activity = getActivity();
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (emitter != null && activity != null) new RxPermissions(activity).answer(emitter, permissions);
        }
    }
}
