/*
 * Shows the tutorial in a swipeable ViewPager, where position n shows the nth fragment of a fixed
 * array.
 */
package com.galvilia.weight;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

/**
 * The tutorial pages, one fragment a page.
 */
public class MainTabsActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tutorialmain);

		// Built once per onCreate and captured by the adapter, so each position returns the same
		// instance; the page count of four comes from this array's length.
		final Fragment[] pages = {new FragmentOne(), new FragmentTwo(), new FragmentFour(), new FragmentFive()};
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return pages[position];
			}

			@Override
			public int getCount() {
				return pages.length;
			}
		});
	}
}
