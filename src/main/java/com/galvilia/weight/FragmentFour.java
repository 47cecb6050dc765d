/*
 * Inflates the fragmentfour layout and gives its iv_hand image the hand_anime animation before
 * returning the view as the fragment's content.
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

public class FragmentFour extends Fragment {
	
	ImageView iv_hand;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstancestate) {
		View rootView = inflater.inflate(R.layout.fragmentfour, container, false);
		Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.hand_anime);
		iv_hand = (ImageView) rootView.findViewById(R.id.iv_hand);
		// The animation is linked rather than started, so it begins when the view is drawn.
		iv_hand.setAnimation(animation); //seta
		return rootView;
	}

}
