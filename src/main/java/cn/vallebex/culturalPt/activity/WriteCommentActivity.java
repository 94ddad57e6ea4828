/*
 * Lets a signed-in user write a text comment with up to three pictures and post it to the server.
 * The picker activity returns chosen paths into mSelectPath, and the preview grid shows them. On
 * submit, upLoadimg and onUploadDone pass control back and forth through the uploadProcess
 * counter: each selected image is scaled, uploaded, and its returned URL appended to feedimgurl.
 * When the counter reaches 4, commitComment posts the text, type, id and those URLs. The loading
 * dialog opened on submit is closed by the comment response or by a failed upload.
 */
package cn.vallebex.culturalPt.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Looper;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.vallebex.culturalPt.MyApplication;
import cn.vallebex.culturalPt.R;
import cn.vallebex.culturalPt.Util.AppConfigUtil;
import cn.vallebex.culturalPt.Util.JsonUtil;
import cn.vallebex.culturalPt.Util.TextUtil;
import cn.vallebex.culturalPt.Util.ToastUtil;
import cn.vallebex.culturalPt.Util.UploadImgUtil;
import cn.vallebex.culturalPt.adapter.PreViewGridAdapter;
import cn.vallebex.culturalPt.dialog.LoadingDialog;
import cn.vallebex.culturalPt.http.HttpRequestCallback;
import cn.vallebex.culturalPt.http.MyHttpRequest;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Handles its own clicks and receives upload results from the shared uploader singleton.
 */
public class WriteCommentActivity extends Activity implements
		View.OnClickListener,UploadImgUtil.OnUploadProcessListener {
	private String TAG="WriteCommentActivity";
	private EditText inputEd;
	private TextView inputEd_num;
	/**
	 * Hard cap on typed characters, used by the LengthFilter and as the starting value of the
	 * remaining-count label.
	 */
	private int totalNum=120;
	private RelativeLayout commit;

	private TextView mSend;

	private ImageView img1;

	private Button img1delete;

	private ImageView img2;

	private Button img2delete;

	private ImageView img3;

	private Button img3delete;

	private RelativeLayout img1layout;

	private RelativeLayout img2layout;

	private RelativeLayout img3layout;

	private Context mContext;
	private LoadingDialog mLoadingDialog;
	private String CommentType="";
	private String CommentTypeId="";
	private String loadingText="评论中";
	/**
	 * Set to 1, 2 or 3 by the picture clicks, and reset to -1 at the start of every click.
	 */
	private int ImageType=1;

	private GridView mGridView;
	private PreViewGridAdapter     mPreViewGridAdapter;
	
	private String locationPathImg1;
	private String locationPathImg2;
	private String locationPathImg3;
	/**
	 * URLs from successful uploads, joined as u1;u2;u3, with no ';' after the third; one image
	 * gives "u1;". Cleared on each submit.
	 */
	private String feedimgurl="";
    /**
     * Step of the submit chain: 1 to 3 pick selected image index 0 to 2, 4 posts the comment, and
     * 5 ends the chain.
     */
    private int uploadProcess=1;
    private final String mPageName = "WriteCommentActivity";
	
    @Override
    protected void onResume() {
	    super.onResume();
	    MobclickAgent.onPageStart(mPageName); //统计页面
	    MobclickAgent.onResume(mContext);
    }
    
    /**
     * Closes the page-statistics span that onResume opened, so the two must stay paired.
     */
    public void onPause() {
    	super.onPause();
    	MobclickAgent.onPageEnd(mPageName);
    	MobclickAgent.onPause(mContext);
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The uploader is shared, so it lets go of this finished screen.
		UploadImgUtil.getInstance().setOnUploadProcessListener(null);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_write_comment);
		MyApplication.getInstance().addActivitys(this);
		// The starting intent must carry extras; a missing bundle throws here. Id and type are
		// sent as commentRkId and commentType.
		CommentTypeId=this.getIntent().getExtras().getString("Id");
		CommentType=this.getIntent().getExtras().getString("type");
		mContext=this;
		mLoadingDialog=new LoadingDialog(mContext);
		init();
		initGridView();
	}
	
	//图片预览
    private ArrayList<String> mSelectPath =new ArrayList<String>();
    private void initGridView() {
		mPreViewGridAdapter = new PreViewGridAdapter(mContext, mSelectPath);
		mGridView.setAdapter(mPreViewGridAdapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only the first cell opens the picker; taps on the other cells do nothing.
				if (position == 0) {
					toSelectPhoto();
				}

			}
		});
	}
	private void init() {
		setTitle();
		inputEd=(EditText) this.findViewById(R.id.comment_inputcontent);
		img1=(ImageView)this.findViewById(R.id.comment_img1);
		img2=(ImageView)this.findViewById(R.id.comment_img2);
		img3=(ImageView)this.findViewById(R.id.comment_img3);
		mGridView = (GridView)this.findViewById(R.id.activity_write_comment_gridView);
		img1delete=(Button) this.findViewById(R.id.comment_img1_delete);
		img2delete=(Button) this.findViewById(R.id.comment_img2_delete);
		img3delete=(Button) this.findViewById(R.id.comment_img3_delete);
		img1layout=(RelativeLayout) this.findViewById(R.id.comment_img1layout);
		img2layout=(RelativeLayout) this.findViewById(R.id.comment_img2layout);
		img3layout=(RelativeLayout) this.findViewById(R.id.comment_img3layout);
		commit=(RelativeLayout) this.findViewById(R.id.comment_reserve);
		commit.setOnClickListener(this);
		inputEd_num=(TextView) findViewById(R.id.comment__content_num);
		inputEd_num.setText("剩余"+totalNum+"字");
		// Stops input at totalNum characters, so the label's count cannot fall far below zero.
		inputEd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(totalNum)});
		inputEd.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				// Remaining count is measured with calculateWeiboLength, while the LengthFilter
				// above caps the raw character count at totalNum.
				int nownum=totalNum-(int) TextUtil.calculateWeiboLength(arg0);
				inputEd_num.setText("剩余"+nownum+"字");
				if(nownum<=0){
					ToastUtil.showToast("您已超过限制的字数！");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
				
			}

			@Override
			public void afterTextChanged(Editable arg0) {
				
			}
		});
		// Registers for upload callbacks on the shared uploader; onDestroy clears the
		// registration.
		UploadImgUtil.getInstance().setOnUploadProcessListener(this);
		
		img1.setOnClickListener(this);
		img2.setOnClickListener(this);
		img3.setOnClickListener(this);
		img1delete.setOnClickListener(this);
		img2delete.setOnClickListener(this);
		img3delete.setOnClickListener(this);
		
	}
	private void setTitle() {
		RelativeLayout mTitle = (RelativeLayout) findViewById(R.id.title);
		View mComeBackBtn = mTitle
				.findViewById(R.id.title_left);
		mComeBackBtn.setOnClickListener(this);
		View mShareBtn = findViewById(R.id.title_right);
		mShareBtn.setVisibility(View.GONE);
		mSend = (TextView) mTitle.findViewById(R.id.title_send);
		mSend.setVisibility(View.GONE);
		TextView mTitleContent = (TextView) mTitle
				.findViewById(R.id.title_content);
		mTitleContent.setText("我要点评");
		mTitleContent.setVisibility(View.VISIBLE);
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.write_comment, menu);
		return true;
	}
	private void upLoadimg(){
		
		String uploadProcessPath=null;
		// Picks the path for the current step; a step whose image was not selected leaves the path
		// null.
		switch (uploadProcess) {
		case 1:
			if(mSelectPath.size()>0){
				uploadProcessPath=mSelectPath.get(0);
			}
			break;
		case 2:
			if(mSelectPath.size()>1){
				uploadProcessPath=mSelectPath.get(1);
			}
			break;
		case 3:
			if(mSelectPath.size()>2){
				uploadProcessPath=mSelectPath.get(2);
			}
			break;
		case 4:
			// Once the comment is posted, the path stays null, so the else branch below raises the
			// counter to 5 and the chain stops.
			commitComment();
			break;
		default:
			break;
		}
		try {
			BitmapFactory.Options options2 = new BitmapFactory.Options();
			// The first decode reads only the bounds, giving the width without loading any pixels.
			options2.inJustDecodeBounds = true;
			Bitmap bitmap2 = BitmapFactory.decodeFile(
					uploadProcessPath,
					options2);
			options2.inJustDecodeBounds = false;
			int w2 = options2.outWidth;
			int ratio2 = 0;
			// Rounds width/480 to the nearest whole number, with an exact half rounding down: 1300
			// px gives 1300%480=340>240, so 3; 1200 px gives remainder 240, so 2. A width under
			// 240 gives 0, which the decoder treats as no scaling.
			if (w2 % 480 > 240) {
				ratio2 = w2 / 480 + 1;
			} else {
				ratio2 = w2 / 480;
			}
			options2.inSampleSize = ratio2;
			options2.inTempStorage = new byte[1024 * 16];
			bitmap2 = BitmapFactory
					.decodeFile(
							uploadProcessPath,
							options2);
			File file2;
			FileOutputStream out2;

			if (bitmap2 != null) {
				// The scaled JPEG goes to a copy at quality 100, which is uploaded in its place; the
				// user's own file stays as it is.
				file2 = new File(getCacheDir(),
						"comment_img" + uploadProcess + ".jpg");
				out2 = new FileOutputStream(file2);
				bitmap2.compress(
						Bitmap.CompressFormat.JPEG,
						100, out2);
				out2.flush();
				out2.close();
				uploadProcessPath = file2.getPath();
			}
		} catch (Exception e) {
		}
		// Any decode or write failure is ignored, and the selected file itself is uploaded.
		Log.d("uploadProcessPath",uploadProcessPath+"");
		// Starts an upload; the chain continues in onUploadDone once the server replies.
		if(uploadProcessPath!=null&&uploadProcessPath.length()>0){
			Map<String, String> map=new HashMap<String, String>();
			map.put("userId", MyApplication.loginUserInfor.getUserId());
			map.put("uploadType", "1");
			UploadImgUtil.getInstance().uploadFile(
					uploadProcessPath,
					AppConfigUtil.UploadImage.KEY,
					"http://app-server.example:8084/user/uploadAppFiles.do",map);
		}else{
			// Skips steps with no image. With one image selected, step 1 uploads it, then steps 2
			// and 3 fall here, and step 4 commits.
			uploadProcess++;
			if(uploadProcess<5){
				upLoadimg();
			}
		}
	}
private void commitComment(){
		
		Map<String, String> params=new HashMap<String, String>();
		params.put("commentUserId", MyApplication.loginUserInfor.getUserId());
		params.put("commentRemark", inputEd.getText().toString());
		params.put("commentType", CommentType);
		params.put("commentRkId", CommentTypeId);
		params.put("commentImgUrl", feedimgurl);
		String URL="http://app-server.example:8084/activity/addComment.do";
		// The loading dialog is cancelled first, so it closes whatever the status.
		MyHttpRequest.onStartHttpPostParams(URL,params,
				new HttpRequestCallback() {

					@Override
					public void onPostExecute(int statusCode,
							String resultStr) {
						mLoadingDialog.cancelDialog();
						int code = JsonUtil.getJsonStatus(resultStr);
						switch (code) {
						case 0://json解析成功
							ToastUtil.showToast("添加评论成功。");
							// Result code 101 tells the caller that a comment was added.
							setResult(101,null);
							finish();
							break;
						case 10107:
							ToastUtil.showToast("添加评论失败!您已经评论超过五次。");
							break;
						default:
							ToastUtil.showToast("添加评论失败!"+JsonUtil.JsonMSG);
							break;
						}

					}
				});
	
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The switch tests the resultCode returned by the picker, not the request code.
		switch (resultCode) {

		case 100:
			mSelectPath = data
					.getStringArrayListExtra("select_result");

			StringBuilder sb = new StringBuilder();
			for (String p : mSelectPath) {

				sb.append(p);
				sb.append("\n");
			}
			Log.d("mSelectPath", sb.toString());

			// The grid shows the new selection, also when it is empty.
			mPreViewGridAdapter.setData(mSelectPath);

			break;
		default:
			break;
		}
	}
	@Override
	public void onClick(View v) {
		// Resets the picture slot on every click, so only the three picture taps leave it at 1–3.
		ImageType=-1;
		Intent intent2 =new Intent(mContext, UserDialogActivity.class);
	switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.comment_img1:
			ImageType=1;
			toSelectPhoto();
			break;
		case R.id.comment_img1_delete:
			// Only hides the first slot's layout; the selection list and the uploads are not
			// changed.
			img1layout.setVisibility(View.GONE);
			break;
		case R.id.comment_img2:
			ImageType=2;
			toSelectPhoto();
			break;
		case R.id.comment_img2_delete:
			img2layout.setVisibility(View.GONE);
			// These steps leave slot 2 visible again, showing the add-picture icon.
			img2delete.setVisibility(View.GONE);
			img2layout.setVisibility(View.VISIBLE);
			img2.setVisibility(View.VISIBLE);
			
			img2.setImageResource(R.drawable.sh_icon_addpictrue);
			break;
		case R.id.comment_img3:
			ImageType=3;
			toSelectPhoto();
			break;
		case R.id.comment_img3_delete:
			img3layout.setVisibility(View.GONE);
			img3delete.setVisibility(View.GONE);
			img3layout.setVisibility(View.VISIBLE);
			img3.setVisibility(View.VISIBLE);
			
			img3.setImageResource(R.drawable.sh_icon_addpictrue);
			break;
		case R.id.comment_reserve:
			// Blank or whitespace-only text is refused before anything is uploaded.
			if (!TextUtils.isEmpty(inputEd.getText().toString())
					&&inputEd.getText().toString().trim().length()!=0)
			{
				// Resets the URL list and the counter, so a second submit starts again from the
				// first image.
				feedimgurl="";
				uploadProcess=1;
				mLoadingDialog.startDialog(loadingText);
				upLoadimg();
			}else{
				ToastUtil.showToast("请输入评论内容");
			}
			break;
		default:
			break;
		}
	}
	private void toSelectPhoto(){
		Intent intent = new Intent(mContext,
				MultiImageSelectorActivity.class);
		// whether show camera
		boolean showCamera = true;
		intent.putExtra("show_camera",
				showCamera);
		// max select image amount
		int maxNum = 3;
		intent.putExtra("max_select_count", maxNum);
		// select mode
		int selectedMode = 1;
		intent.putExtra("select_count_mode",
				selectedMode);
		// Sends the current selection to the picker as default_list.
		intent.putExtra(
				"default_list",
				mSelectPath);
		// Request code 100; onActivityResult reacts to result code 100 instead.
		startActivityForResult(intent, 100);
	}

	@Override
	public void onUploadDone(int responseCode, String message) {
		Log.d("wirtecomment", message);
		// This callback must run on a thread that has no Looper, because prepare throws otherwise.
		// The Looper lets the toast and dialog calls work there. The next upload and commitComment
		// are started before loop(), which handles what they queued here and then lets the thread end.
		Looper.prepare();
		int code = JsonUtil.getJsonStatus(message);
		switch (code) {
		case 0:
			// Each successful step appends the returned URL, moves the counter on and runs the
			// next step, which may be the commit.
			switch (uploadProcess) {
			case 1:
				feedimgurl=JsonUtil.JsonMSG+";";
				uploadProcess++;
				upLoadimg();
				break;
			case 2:
				feedimgurl=feedimgurl+JsonUtil.JsonMSG+";";
				uploadProcess++;
				upLoadimg();
				break;
			case 3:
				// The third URL is appended with no trailing separator.
				feedimgurl=feedimgurl+JsonUtil.JsonMSG;
				uploadProcess++;
				upLoadimg();
				break;
			default:
				break;
			}
			break;
		// A failed upload stops the chain: no further images are sent and no comment is posted.
		default:
			ToastUtil.showToast(JsonUtil.JsonMSG);
			mLoadingDialog.cancelDialog();
			break;
		}
		Looper.myLooper().quitSafely();
		Looper.loop();

	}
	@Override
	public void onUploadProcess(int uploadSize) {
		
	}
	@Override
	public void initUpload(int fileSize) {
		
	}

}
