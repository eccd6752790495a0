/*
 * One page of the first-launch guide. It shows an image resource as its background and, on the
 * last page, a button that leaves the guide for the home screen when a user is stored, or for
 * login otherwise.
 */
package com.brarera.user.ui.activity.guide;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.brarera.user.R;
import com.brarera.user.app.AppUserInfoUtil;
import com.brarera.user.ui.activity.home.HomePageActivity;
import com.brarera.user.ui.activity.user.LoginActivity;

/**
 * resID and isEnd are set through setWelcomeGuideFragment after construction and kept in the
 * arguments, so a fragment recreated by the system gets them back.
 */
public class WelcomeGuideFragment extends Fragment {
    private int resID;
    private boolean isEnd;

    public void setWelcomeGuideFragment(int resID, boolean isEnd) {
        this.resID = resID;
        this.isEnd = isEnd;
        Bundle args = new Bundle();
        args.putInt("resID", resID);
        args.putBoolean("isEnd", isEnd);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with a null parent, so the container does not apply layout parameters from the
        // root of fg_welcome.
        View v = inflater.inflate(R.layout.fg_welcome, null);
        resID = getArguments().getInt("resID");
        isEnd = getArguments().getBoolean("isEnd");
        // A resID of 0, the default when the argument is absent, keeps the layout's own
        // background.
        if (resID != 0) {
            v.setBackgroundResource(resID);
        }
        if (isEnd) {
            Button tvBtn = v.findViewById(R.id.tv_welcome);
            tvBtn.setVisibility(View.VISIBLE);
            tvBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppUserInfoUtil.getUser() != null) {
                        startActivity(new Intent(getActivity(), HomePageActivity.class));
                    } else {
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    }
                    // The host activity is finished so pressing back does not return to the guide.
                    getActivity().finish();
                }
            });
        }
        return v;
    }
}
