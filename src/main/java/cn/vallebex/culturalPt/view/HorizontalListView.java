/*
 * Horizontal scroller holding a single LinearLayout whose children mirror the adapter's items.
 * setAdapter registers a data observer and runs fill; every change notification runs fill again.
 * fill reuses, replaces or inserts children in place and trims any leftovers. It also wires each
 * child's click to the item-click listener, which receives a null parent view.
 */
package cn.vallebex.culturalPt.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * 横向滚动的标签列表，每次数据变化时按适配器重建子项
 */
public class HorizontalListView extends HorizontalScrollView {
	private LinearLayout mContent;
	private ListAdapter mAdapter;
	private AdapterView.OnItemClickListener mOnItemClickListener;

	private DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			fill();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		mContent = new LinearLayout(context);
		addView(mContent);
	}

	public void setAdapter(ListAdapter adapter) {
		// Unregistering from the previous adapter stops that adapter's later changes from
		// rebuilding this list.
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		// The adapter must be non-null, since it is registered and read immediately.
		mAdapter.registerDataSetObserver(mObserver);
		fill();
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	private void fill() {
		for (int i = 0; i < mAdapter.getCount(); i++) {
			View old = mContent.getChildAt(i);
			View child = mAdapter.getView(i, old, mContent);
			// The adapter may hand back the old child for reuse or return a new view. Only a new
			// view replaces the child at index i, so the children keep item order.
			if (child != old) {
				if (old != null) {
					mContent.removeViewAt(i);
				}
				mContent.addView(child, i);
			}
			// The index is copied per child so that each listener reports its own position. The
			// item id is looked up only when the click happens.
			final int position = i;
			child.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnItemClickListener != null) {
						mOnItemClickListener.onItemClick(null, v, position, mAdapter.getItemId(position));
					}
				}
			});
		}
		// Handles a shrinking data set. For example, 5 children and 3 items removes the last 2
		// children.
		if (mContent.getChildCount() > mAdapter.getCount()) {
			mContent.removeViews(mAdapter.getCount(), mContent.getChildCount() - mAdapter.getCount());
		}
	}
}
