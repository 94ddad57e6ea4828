/*
 * Shows the user's messages and deletes one on long press. onCreate sets result 203 straight away,
 * then requests the first 20 messages; the reply replaces list and builds a fresh adapter over it.
 * A long press passes that row's message to delete, which asks the server to remove it. On status
 * 0 it removes the same object from list and refreshes the adapter. delete relies on list and
 * mAdapter, which are first set in the load callback.
 */
package cn.vallebex.culturalPt.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.vallebex.culturalPt.MyApplication;
import cn.vallebex.culturalPt.R;
import cn.vallebex.culturalPt.fragment.BaseFragmentActivity;
import cn.vallebex.culturalPt.Util.JsonUtil;
import cn.vallebex.culturalPt.Util.ToastUtil;
import cn.vallebex.culturalPt.adapter.MyMessageAdapter;
import cn.vallebex.culturalPt.handler.LoadingHandler;
import cn.vallebex.culturalPt.http.HttpRequestCallback;
import cn.vallebex.culturalPt.http.HttpUrlList;
import cn.vallebex.culturalPt.http.MyHttpRequest;
import cn.vallebex.culturalPt.object.MessageInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的消息，长按删除一条
 */
public class MyMessageActivity extends Activity {
	/**
	 * Set from the load reply; delete removes entries from this same list, which the adapter
	 * displays.
	 */
	private List<MessageInfo> list;
	private MyMessageAdapter mAdapter;
	private LoadingHandler mLoadingHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_message);
		MyApplication.getInstance().addActivitys(this);
		// 看过消息，个人中心去掉消息提醒
		setResult(203);
		BaseFragmentActivity.initTitle(this, getString(R.string.personal_my_mesge_text));
		mLoadingHandler = new LoadingHandler((RelativeLayout) findViewById(R.id.loading));
		ListView listView = (ListView) findViewById(R.id.listView);
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				delete(list.get(position));
				// Returning true consumes the long press, so no ordinary item click follows it.
				return true;
			}
		});
		mLoadingHandler.startLoading();
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", MyApplication.loginUserInfor.getUserId());
		params.put("pageIndex", "0");
		params.put("pageNum", "20");
		MyHttpRequest.onStartHttpGET(HttpUrlList.Message.MY_MESSAGE_URL, params, new HttpRequestCallback() {
			@Override
			public void onPostExecute(int statusCode, String resultStr) {
				if (statusCode != 1) {
					mLoadingHandler.showErrorText(resultStr);
					return;
				}
				list = JsonUtil.getMessageList(resultStr);
				// An empty reply shows the no-messages text, yet the adapter below is still
				// attached.
				if (list.size() == 0) {
					mLoadingHandler.showErrorText("暂无消息");
				} else {
					mLoadingHandler.stopLoading();
				}
				// A new adapter is created for each load reply rather than updating an existing
				// one.
				mAdapter = new MyMessageAdapter(MyMessageActivity.this, list);
				((ListView) findViewById(R.id.listView)).setAdapter(mAdapter);
			}
		});
	}

	private void delete(final MessageInfo info) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", MyApplication.loginUserInfor.getUserId());
		// messageId is read straight from the field of the pressed item.
		params.put("messageId", info.messageId);
		MyHttpRequest.onStartHttpGET(HttpUrlList.Message.MY_DELETEMESSAGE_URL, params, new HttpRequestCallback() {
			@Override
			public void onPostExecute(int statusCode, String resultStr) {
				if (statusCode != 1) {
					ToastUtil.showToast(resultStr);
				} else if (JsonUtil.getJsonStatus(resultStr) == 0) {
					// info is the very object taken from list, so remove matches it and the row
					// disappears on notify.
					list.remove(info);
					mAdapter.notifyDataSetChanged();
					ToastUtil.showToast("已删除");
				} else {
					ToastUtil.showToast(JsonUtil.JsonMSG);
				}
			}
		});
	}
}
