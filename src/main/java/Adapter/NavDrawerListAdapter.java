/*
 * Feeds the navigation drawer's ListView one row per NavDrawerItem, filling the title, icon and
 * tag views of a navdrawer_item layout from the item at each position. Row ids are simply the
 * positions.
 */
package Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvilia.weight.R;

import java.util.ArrayList;

import Drawer.NavDrawerItem;

/**
 * The drawer's rows: each shows the item's title, its picture and its id (in tv_tag).
 */
public class NavDrawerListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Held by reference, not copied, so getCount and getView read the caller's list as it stands
	 * at each call; a null list fails on the first getCount.
	 */
	private ArrayList<NavDrawerItem> navDrawerItems;

	public NavDrawerListAdapter(Context context, ArrayList<NavDrawerItem> navDrawerItems) {
		this.context = context;
		this.navDrawerItems = navDrawerItems;
	}

	@Override
	public int getCount() {
		return navDrawerItems.size();
	}

	@Override
	public Object getItem(int position) {
		return navDrawerItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused when the ListView offers one, and a new one is inflated only
		// otherwise; attachToRoot is false because the ListView adds the row itself.
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.navdrawer_item, parent, false);
		NavDrawerItem item = navDrawerItems.get(position);
		((TextView) convertView.findViewById(R.id.title)).setText(item.getTitle());
		((ImageView) convertView.findViewById(R.id.icon)).setImageBitmap(item.getImage());
		((TextView) convertView.findViewById(R.id.tv_tag)).setText(item.getId());
		return convertView;
	}
}
