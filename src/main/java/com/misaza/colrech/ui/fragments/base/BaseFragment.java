package com.misaza.colrech.ui.fragments.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.misaza.colrech.manager.AdManager;

import javax.inject.Inject;

/**
 * Fragment base that inflates the layout each subclass supplies and binds its views to the
 * subclass.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Filled through BaseFragmentInjector.injectAdManager; null until a subclass's injector runs.
     */
    @Inject
    AdManager adManager;

    protected abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        return view;
    }
}
