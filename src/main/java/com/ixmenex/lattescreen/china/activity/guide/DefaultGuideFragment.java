/*
 * First page of the user guide; it only inflates a static layout and keeps no state.
 */
package com.ixmenex.lattescreen.china.activity.guide;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixmenex.lattescreen.china.R;

public class DefaultGuideFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view itself.
		View view = inflater.inflate(R.layout.guide_default_page, container,
				false);
		return view;
	}
}
