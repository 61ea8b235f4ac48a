package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

/** Stands for the support library's Fragment: a platform Fragment under the names the tabs call. */
public class Fragment extends android.app.Fragment {

    /** Makes the fragment's view. */
    public View a(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container);
    }

    /** Runs on create. */
    public void a(Bundle savedInstanceState) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a(savedInstanceState);
    }

    /** Whether the fragment adds to the options menu. */
    public void a(boolean hasMenu) {
        setHasOptionsMenu(hasMenu);
    }

    /** Fills the options menu. */
    public void a(Menu menu, MenuInflater inflater) {
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        a(menu, inflater);
    }

    public Activity f() {
        return getActivity();
    }

    public Activity g() {
        return getActivity();
    }

    public Resources h() {
        return getResources();
    }

    public void a(Intent intent) {
        startActivity(intent);
    }

    /** Runs on resume. */
    public void p() {
    }

    @Override
    public void onResume() {
        super.onResume();
        p();
    }
}
