/*
 * Base fragment that splits setup into two subclass hooks: createView builds the root view during
 * onCreateView, and init runs later from onActivityCreated. The host activity is captured in
 * onCreate, which runs before either hook, so createView can already inflate views with it. Back
 * presses are passed to BackHandlerHelper for this fragment.
 */
package com.ixlaRel.toolBox.box.dbmeter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fragment.back.handler.BackHandlerHelper;
import com.fragment.back.handler.FragmentBackHandler;

public abstract class DbBaseFragment extends Fragment implements FragmentBackHandler {
    public View rootView;
    public Activity activity;

    public abstract View createView();

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle
            savedInstanceState) {
        rootView = createView();
        return rootView;
    }

    public abstract void init();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public boolean onBackPressed() {
        return BackHandlerHelper.handleBackPress(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }
}
