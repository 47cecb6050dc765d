/*
 * Inflates the fragmentone layout without attaching it to the container and returns it unchanged,
 * with no animation or listeners.
 */
package com.galvilia.weight;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class FragmentOne extends Fragment {
	
	ImageView iv_hand;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstance) {
		
		View rootView = inflater.inflate(
				R.layout.fragmentone, container, false);
		
		return rootView;

	}

}
