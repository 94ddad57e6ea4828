/*
 * Shows pending join requests for one group and lets the manager accept or refuse each one.
 * getView binds the applicant's name, phone, avatar, time and message, and wires the two buttons
 * to onAgree or onRepulse with that row's item. Each action opens a loading dialog and sends a GET
 * request carrying the applicant id and groupId. On a successful reply it removes the item from
 * the shared list and refreshes, so the row disappears.
 */
package cn.vallebex.culturalPt.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.vallebex.culturalPt.MyApplication;
import cn.vallebex.culturalPt.R;
import cn.vallebex.culturalPt.Util.JsonUtil;
import cn.vallebex.culturalPt.Util.Options;
import cn.vallebex.culturalPt.Util.ToastUtil;
import cn.vallebex.culturalPt.dialog.LoadingDialog;
import cn.vallebex.culturalPt.http.HttpRequestCallback;
import cn.vallebex.culturalPt.http.MyHttpRequest;
import cn.vallebex.culturalPt.object.MyGroupPeopleInfor;
import cn.vallebex.culturalPt.view.RoundImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：待处理消息列表
 */
public class GroupMessageManageAdapter extends BaseAdapter {
	private Context mContext;
	private List<MyGroupPeopleInfor> list;
	/**
	 * Replaced on every accept or refuse. The request callback cancels whichever dialog this field
	 * references when the reply arrives.
	 */
	private LoadingDialog mLoadingDialog;
	/**
	 * Id of the group whose requests are listed, sent as teamUserId with both actions.
	 */
	private String groupId;
	public GroupMessageManageAdapter(Context mContext,
			List<MyGroupPeopleInfor> list,String groupId) {
		this.mContext = mContext;
		this.list = list;
		this.groupId = groupId;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Swaps the list reference without a refresh. Later accepts and refusals remove items from
	 * whatever list is set here.
	 */
	public void setList(List<MyGroupPeopleInfor> list) {
		this.list = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if (convertView == null) {
			convertView = View.inflate(mContext,
					R.layout.fragment_managemessage_item, null);
			mHolder = new ViewHolder();
			mHolder.mName = (TextView) convertView.findViewById(R.id.name);
			mHolder.mPhone = (TextView) convertView.findViewById(R.id.phone);
			mHolder.mIMG = (RoundImageView) convertView
					.findViewById(R.id.personal_head);
			mHolder.mTime = (TextView) convertView.findViewById(R.id.time);
			mHolder.mApplyInfo = (TextView) convertView
					.findViewById(R.id.applyinfo);
			mHolder.mBtnOk = (Button) convertView
					.findViewById(R.id.apply_ok);
			mHolder.mBtnNo = (Button) convertView
					.findViewById(R.id.apply_no);

			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		// The item is captured as final so each button's listener acts on this row's request, even
		// after the row view is recycled and its listeners are replaced.
		final MyGroupPeopleInfor peopleInfor = list.get(position);
		mHolder.mName.setText(peopleInfor.getPeopleName());
		mHolder.mPhone.setText("联系方式："+ peopleInfor.getPeoplePhone());
		MyApplication
				.getInstance()
				.getImageLoader()
				.displayImage(peopleInfor.getPeopleimgUrl(), mHolder.mIMG,
						Options.getListOptions());
		mHolder.mTime.setText(peopleInfor.getPeopleTime());
		mHolder.mApplyInfo.setText(peopleInfor.getPeopleApplyInfo());
		// Listeners are set on every bind, replacing the ones left from the row's previous item.
		mHolder.mBtnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onAgree(peopleInfor);
			}
		});
		mHolder.mBtnNo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onRepulse(peopleInfor);
			}
		});
		return convertView;
	}

	class ViewHolder {
		private TextView mName, mPhone, mTime, mApplyInfo;
		private RoundImageView mIMG;
		private Button mBtnOk, mBtnNo;
	}
	/**
	 * 同意加入该群组
	 */
	private void onAgree(final MyGroupPeopleInfor info) {
		// A new dialog is created and shown before the request goes out. The callback cancels it
		// first, whatever the outcome.
		mLoadingDialog = new LoadingDialog(mContext);
		mLoadingDialog.startDialog("请稍等");
		Map<String, String> mParams = new HashMap<String, String>();
		
		mParams.put("applyId", info.getPeopleId());
		mParams.put("teamUserId", groupId);
		// The limit is turned into a string by concatenation, so 5 becomes "5", because the
		// parameters form a string map.
		mParams.put("tuserLimit", info.getTuserLimit() + "");

		MyHttpRequest.onStartHttpGET("http://www.culture.example:8084/userTeam/userAppApplyJoinTeamPass.do", mParams,
				new HttpRequestCallback() {
					@Override
					public void onPostExecute(int statusCode, String resultStr) {
						mLoadingDialog.cancelDialog();
						// Status 1 means a reply came back, and its body is then checked for a
						// JSON status where 0 is success. Any other status code shows resultStr
						// itself as the toast text.
						if (statusCode == 1) {
							int code = JsonUtil.getJsonStatus(resultStr);
							if (code == 0) {
								ToastUtil.showToast("审核成功");
								// The item is removed by object rather than by index, so the right
								// entry goes even if positions shifted while the request was
								// pending.
								list.remove(info);
								notifyDataSetChanged();
							} else {
								// For a nonzero status, the toast text is read from
								// JsonUtil.JsonMSG right after getJsonStatus has parsed the reply.
								ToastUtil.showToast(JsonUtil.JsonMSG);
							}
						} else {
							ToastUtil.showToast(resultStr);
						}
					}
				});
	}
	/**
	 * 拒绝加入该群组
	 */
	private void onRepulse(final MyGroupPeopleInfor info) {
		mLoadingDialog = new LoadingDialog(mContext);
		mLoadingDialog.startDialog("请稍等");
		Map<String, String> mParams = new HashMap<String, String>();
		// Unlike the accept call, refusing also sends the logged-in user's id and does not send
		// tuserLimit.
		mParams.put("userId", MyApplication.getInstance().loginUserInfor.getUserId());
		mParams.put("applyId", info.getPeopleId());
		mParams.put("teamUserId", groupId);

		MyHttpRequest.onStartHttpGET("http://www.culture.example:8084/userTeam/userAppApplyJoinTeamRefuse.do", mParams,
				new HttpRequestCallback() {
					@Override
					public void onPostExecute(int statusCode, String resultStr) {
						mLoadingDialog.cancelDialog();
						if (statusCode == 1) {
							int code = JsonUtil.getJsonStatus(resultStr);
							if (code == 0) {
								ToastUtil.showToast("您已经拒绝了该用户的申请");
								// This is the same removal as on accept, so a refused request also
								// leaves the list.
								list.remove(info);
								notifyDataSetChanged();
							} else {
								ToastUtil.showToast(JsonUtil.JsonMSG);
							}
						} else {
							ToastUtil.showToast(resultStr);
						}
					}
				});
	}
}
