/*
 * Feeds a fixed collection of KBaseCutureContent fragments to a ViewPager through the activity's
 * support fragment manager. getItem walks the collection's iterator up to the requested position,
 * so page order is the collection's iteration order and getCount is its size.
 */
package cn.vallebex.culturalPt.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;

import cn.vallebex.culturalPt.fragment.KBaseCutureContent;

import java.util.Collection;
import java.util.Iterator;

/**
 *  文化内容ViewPager的页面适配器
 */
public class KCutureAdapter extends FragmentPagerAdapter {
	 
	Collection<KBaseCutureContent> contents;
	LayoutInflater inflater;
	int layoutId;
	public KCutureAdapter(FragmentActivity act,Collection<KBaseCutureContent> _contents){
		super(act.getSupportFragmentManager());
		this.contents = _contents;
	}


	@Override
	public Fragment getItem(int position) {
		// Returns null when position is not below the collection size, for example position 3 in a
		// 3-element collection.
		int index=0;
		for(Iterator<KBaseCutureContent> it = contents.iterator(); it.hasNext();){
			Fragment f = it.next();
			if(position==index)
				return f;
			index++;
		}
		return null;
	}

    @Override
    public int getCount() {
        return contents.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are just the position as text, so page 2 is titled "2".
        return ""+position;
    } 
}
