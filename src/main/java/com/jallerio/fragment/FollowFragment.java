/*
 * Inflates follow_fragment, runs an initView hook that has no body yet before returning the view,
 * and logs each time the fragment resumes.
 */
package com.jallerio.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jallerio.R;

/**
 * A simple {@link Fragment} subclass.
 */
public class FollowFragment extends Fragment implements View.OnClickListener {

    /**
     * Root view set on every onCreateView call.
     */
    View convertView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        convertView = inflater.inflate(R.layout.follow_fragment, container, false);
        initView();

        return convertView;
    }

    protected void initView() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("onResume=follow", "onResume");
    }
}
