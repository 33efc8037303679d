/*
 * Base for fragments: inflates and ButterKnife-binds a layout, caches the hosting BaseActivity,
 * and clears its Rx subscriptions at each onStop.
 */
package ro.telnera.inventory.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import io.reactivex.disposables.CompositeDisposable;

public abstract class BaseFragment extends Fragment {
    public BaseActivity activity;
    private final CompositeDisposable fragmentDisposable = new CompositeDisposable();

    /**
     * The host is cast to BaseActivity, so any other host throws ClassCastException. attachToRoot
     * is false because the fragment manager attaches the returned view itself.
     */
    public View onCreateView(Integer layoutId, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (BaseActivity) getActivity();

        View view = inflater.inflate(layoutId, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    public CompositeDisposable getFragmentDisposable() {
        return fragmentDisposable;
    }

    @Override
    public void onStop() {
        super.onStop();
        fragmentDisposable.clear();
    }

}
