/*
 * Pages a collection of KBaseArtContent fragments in the collection's iteration order, using the
 * activity's support fragment manager.
 */
package cn.vallebex.culturalPt.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;

import cn.vallebex.culturalPt.fragment.KBaseArtContent;

import java.util.Collection;

public class KArtAdapter extends FragmentPagerAdapter {

	LayoutInflater inflater;
	
	int layoutId;
	Collection<KBaseArtContent> contents;
	
	public KArtAdapter(FragmentActivity activity,Collection<KBaseArtContent> contents) {
		super(activity.getSupportFragmentManager());
		this.contents = contents;

	}

	@Override
	public Fragment getItem(int position) {
		// Walks the collection, counting up to position, because a Collection has no index access.
		// Position 2 returns the third fragment met by the iterator, and a position at or past the
		// size returns null.
		int index = 0;
		Fragment f = null;
		for(Fragment tmp:contents) {
			if(position == index) {
				
				f = tmp;
				
				break;
			}
			
			index++;
		}
		return f;
	}

	@Override
	public int getCount() {
		return contents.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// The title is the position as text, so position 3 gives "3".
		return "" + position;
	}

}
