package com.melviren.j2_palmplesdk.fragment;

import android.support.v4.app.Fragment;

/**
 * Base of the profile page fragments.
 */
public class BaseFragment extends Fragment {
}
