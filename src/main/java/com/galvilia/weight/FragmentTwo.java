/*
 * Inflates the fragmenttwo layout and starts the down_from_top animation on its iv_envelope image
 * before returning the view.
 */
package com.galvilia.weight;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

public class FragmentTwo  extends Fragment{
	
	ImageView envelope;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstance) {
		View rootView = inflater.inflate(
				R.layout.fragmenttwo, container, false);
		Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.down_from_top);
		envelope = (ImageView)rootView.findViewById(R.id.iv_envelope);
		// startAnimation begins the animation at once, so it is already running when the view
		// first appears.
		envelope.startAnimation(animation);
		return rootView;
	}

}
