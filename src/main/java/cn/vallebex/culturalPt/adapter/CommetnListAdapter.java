/*
 * Binds comments to list rows showing author name, time, text, avatar and up to three attached
 * images. getView reuses a recycled row when given one but looks up each child view on every call.
 * It also resets the visibility of each image slot on every bind, so a recycled row never keeps
 * images from the comment it showed before. setList swaps the backing list and redraws.
 */
package cn.vallebex.culturalPt.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.vallebex.culturalPt.MyApplication;
import cn.vallebex.culturalPt.R;
import cn.vallebex.culturalPt.Util.Options;
import cn.vallebex.culturalPt.object.CommentInfor;

import java.util.List;

/**
 * 点评列表：头像、昵称、时间、内容和至多三张图片
 */
public class CommetnListAdapter extends BaseAdapter {
	private Context mContext;
	private List<CommentInfor> list;

	public CommetnListAdapter(Context mContext, List<CommentInfor> list) {
		this.mContext = mContext;
		this.list = list;
	}

	public void setList(List<CommentInfor> list) {
		this.list = list;
		notifyDataSetChanged();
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.commetnlist_itemlayout, null);
		}
		CommentInfor info = list.get(position);
		((TextView) convertView.findViewById(R.id.comment_name)).setText(info.getCommentUserName());
		((TextView) convertView.findViewById(R.id.comment_time)).setText(info.getCommentTime());
		((TextView) convertView.findViewById(R.id.comment_content)).setText(info.getCommentRemark());
		MyApplication.getInstance().getImageLoader().displayImage(info.getCommentUserHeadUrl(),
				(ImageView) convertView.findViewById(R.id.comment_head), Options.getListOptions(R.drawable.sh_icon_user_head));
		// The image field is a semicolon-separated URL string, and null or empty yields no images.
		// For "a.jpg;b.jpg" the left and centre slots load and the right is hidden; entries past
		// the third are never shown.
		String[] imgs = TextUtils.isEmpty(info.getCommentImgUrl()) ? new String[0] : info.getCommentImgUrl().split(";");
		int[] ids = { R.id.comment_imgleft, R.id.comment_imgcenter, R.id.comment_imgright };
		for (int i = 0; i < ids.length; i++) {
			ImageView img = (ImageView) convertView.findViewById(ids[i]);
			img.setVisibility(i < imgs.length ? View.VISIBLE : View.GONE);
			if (i < imgs.length) {
				MyApplication.getInstance().getImageLoader().displayImage(imgs[i], img, Options.getListOptions());
			}
		}
		// The whole image row is hidden when there are no images, so text-only comments take no
		// extra space.
		convertView.findViewById(R.id.comment_img_layout).setVisibility(imgs.length > 0 ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
