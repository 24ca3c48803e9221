package com.belsatra.igolf.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.belsatra.igolf.R;

// The "教球" page of SendVideoFragmentActivity: the words typed here are what the activity posts
// with the video (setContent).
public class TeachSendVideoFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.send_video_page, container, false);
        EditText content = (EditText) view.findViewById(R.id.video_content);
        content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                ((SendVideoFragmentActivity) getActivity()).setContent(s.toString());
            }
        });
        return view;
    }
}
