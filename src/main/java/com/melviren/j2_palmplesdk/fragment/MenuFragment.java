package com.melviren.j2_palmplesdk.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Sliding menu behind the profile page content. It has no rows of its own.
 */
public class MenuFragment extends Fragment {

	public static MenuFragment getInstance() {
		return new MenuFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return new FrameLayout(getActivity());
	}
}
