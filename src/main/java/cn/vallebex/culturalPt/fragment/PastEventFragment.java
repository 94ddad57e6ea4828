/*
 * Lists the user's finished bookings with MyPastEventAdapter, reloading on each resume through
 * NewEventFragment.load, which refills this fragment's list in place and notifies the adapter.
 * There is no cancel action on this page.
 */
package cn.vallebex.culturalPt.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.vallebex.culturalPt.R;
import cn.vallebex.culturalPt.adapter.MyPastEventAdapter;
import cn.vallebex.culturalPt.handler.LoadingHandler;
import cn.vallebex.culturalPt.http.HttpUrlList;
import cn.vallebex.culturalPt.object.MyPastObjectInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 以往活动：已结束的预订
 */
public class PastEventFragment extends Fragment {
	/**
	 * The same instance goes to the adapter and to load; it must not be reassigned, since load
	 * only mutates it and notifies.
	 */
	private List<MyPastObjectInfo> list = new ArrayList<MyPastObjectInfo>();
	private MyPastEventAdapter mAdapter;
	private LoadingHandler mLoadingHandler;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_new_event, container, false);
		mLoadingHandler = new LoadingHandler((RelativeLayout) view.findViewById(R.id.loading));
		mAdapter = new MyPastEventAdapter(getActivity(), list);
		((ListView) view.findViewById(R.id.listView)).setAdapter(mAdapter);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// onResume runs after onCreateView, so the handler and adapter used here already exist.
		NewEventFragment.load(HttpUrlList.MyEvent.MY_PASTEVENT_URL, mLoadingHandler, list, mAdapter);
	}
}
