/*
 * Gives fragments a fixed set-up order. onCreateView inflates the layout from getContentId.
 * onViewCreated then runs initData, binds views with ButterKnife, and runs initWidget, initClick
 * and processLogic. Subclasses collect their requests with addDisposable, and onDetach unbinds the
 * views and clears those requests.
 */
package com.example.lefee.ireader.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Tab base: inflates the layout, binds views, then runs initData, initWidget, initClick and
 * processLogic in that order.
 */
public abstract class BaseFragment extends Fragment {

    protected CompositeDisposable mDisposable;
    private View root;
    private Unbinder unbinder;

    /**
     * The container is created on first use, so a fragment that makes no requests never creates
     * one.
     */
    protected void addDisposable(Disposable d) {
        if (mDisposable == null) {
            mDisposable = new CompositeDisposable();
        }
        mDisposable.add(d);
    }

    protected abstract int getContentId();

    protected void initData(Bundle savedInstanceState) {
    }

    protected void initWidget(Bundle savedInstanceState) {
    }

    protected void initClick() {
    }

    protected void processLogic() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is not attached here; the fragment machinery adds the returned view to the
        // container.
        root = inflater.inflate(getContentId(), container, false);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData(savedInstanceState);
        // Binding comes after initData, so bound views are not yet set while initData runs.
        unbinder = ButterKnife.bind(this, view);
        initWidget(savedInstanceState);
        initClick();
        processLogic();
    }

    @Override
    public void onDetach() {
        // Views are unbound on detach rather than on view destruction.
        super.onDetach();
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (mDisposable != null) {
            // clear, unlike dispose, cancels the requests but leaves the container usable for
            // later adds.
            mDisposable.clear();
        }
    }
}
