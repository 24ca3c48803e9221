package com.belsatra.igolf.fragment;

import android.support.v4.app.Fragment;

// PlayBallMainFragment keeps a field of this type but never creates or shows the page.
public class CheapContentFragment extends Fragment {
}
