/*
 * Lets the user pick photos from the device's image store and hands back their file paths.
 * onCreate reads the limits and any preselected paths from the intent, loads every image path
 * newest first into images, and binds a grid whose cells show a checkmark when their path is in
 * selected. A grid tap in single mode replaces the selection and returns at once. In multiple mode
 * it toggles the path within the maxCount limit, and showCount then refreshes the button label and
 * redraws the grid. done puts selected into the result intent with code 100 and closes.
 */
package cn.vallebex.culturalPt.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.vallebex.culturalPt.MyApplication;
import cn.vallebex.culturalPt.R;
import cn.vallebex.culturalPt.Util.Options;
import cn.vallebex.culturalPt.Util.ToastUtil;

import java.util.ArrayList;

/**
 * 从设备图库（MediaStore）选图：至多 "max_select_count" 张，"select_count_mode" 0 为单选；
 * "default_list" 为已选图片。完成时以结果码 100 返回 "select_result"（图片路径列表）。
 */
public class MultiImageSelectorActivity extends Activity {
	/**
	 * Paths are read once from the image store in onCreate, ordered newest first; grid positions
	 * index straight into this list.
	 */
	private ArrayList<String> images = new ArrayList<String>();
	/**
	 * Chosen paths, seeded from the caller's list when one is given; membership decides each
	 * cell's checkmark.
	 */
	private ArrayList<String> selected;
	private int maxCount;
	private boolean single;
	private TextView mSend;
	private BaseAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_multi_image);
		// The defaults are 9 pictures at most, and multiple mode unless select_count_mode is 0.
		maxCount = getIntent().getIntExtra("max_select_count", 9);
		single = getIntent().getIntExtra("select_count_mode", 1) == 0;
		selected = getIntent().getStringArrayListExtra("default_list");
		if (selected == null) {
			selected = new ArrayList<String>();
		}
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		// The null check sits in the loop condition, so a failed query just leaves images empty
		// and the no-data view is shown.
		while (cursor != null && cursor.moveToNext()) {
			images.add(cursor.getString(0));
		}
		if (cursor != null) {
			cursor.close();
		}
		TextView title = (TextView) findViewById(R.id.title_content);
		title.setText("选择图片");
		title.setVisibility(View.VISIBLE);
		findViewById(R.id.title_right).setVisibility(View.GONE);
		findViewById(R.id.title_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mSend = (TextView) findViewById(R.id.title_send);
		mSend.setVisibility(View.VISIBLE);
		mSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				done();
			}
		});
		findViewById(R.id.noData).setVisibility(images.isEmpty() ? View.VISIBLE : View.GONE);
		GridView grid = (GridView) findViewById(R.id.grid);
		mAdapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return images.size();
			}

			@Override
			public Object getItem(int position) {
				return images.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				String path = images.get(position);
				// Recycled cells are reused, and the checkmark is set on every bind so a reused
				// cell never keeps an old state.
				View view = convertView != null ? convertView : View.inflate(MultiImageSelectorActivity.this, R.layout.list_item_image, null);
				MyApplication.getInstance().getImageLoader().displayImage("file://" + path,
						(ImageView) view.findViewById(R.id.image), Options.getListOptions(R.drawable.sh_icon_addpictrue));
				view.findViewById(R.id.checkmark).setVisibility(selected.contains(path) ? View.VISIBLE : View.GONE);
				return view;
			}
		};
		grid.setAdapter(mAdapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String path = images.get(position);
				// Single mode ignores maxCount and returns immediately with just this one path.
				if (single) {
					selected.clear();
					selected.add(path);
					done();
				} else if (selected.contains(path)) {
					selected.remove(path);
				} else if (selected.size() >= maxCount) {
					ToastUtil.showToast(getString(R.string.msg_amount_limit));
				} else {
					selected.add(path);
				}
				showCount();
			}
		});
		showCount();
	}

	private void showCount() {
		// The label reads, for example, 完成(3/9) for three of nine.
		mSend.setText("完成(" + selected.size() + "/" + maxCount + ")");
		// The redraw is needed so the checkmarks follow the changed selection.
		mAdapter.notifyDataSetChanged();
	}

	private void done() {
		Intent data = new Intent();
		// The list is sent even when empty, so confirming with nothing chosen returns an empty
		// list.
		data.putStringArrayListExtra("select_result", selected);
		setResult(100, data);
		finish();
	}
}
