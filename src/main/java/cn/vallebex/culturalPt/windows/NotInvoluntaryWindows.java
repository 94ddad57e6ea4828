/*
 * Shows a full-screen filter popup where the user picks a sort tab, a keyword and one tag in each
 * of four grids, then passes the collected filter on to a list screen. getInstance keeps one
 * instance per screen, while the filter object and the tag lists are static and so outlive any one
 * instance. show first makes sure the tag lists are loaded; if they are not, it fetches them over
 * HTTP and calls itself again from the reply. It then rebuilds each grid from those lists and
 * opens the popup. Grid clicks, tab changes and the search box all write into the shared filter,
 * which onStartActivity sends on either as an Intent extra or as a handler message.
 */
package cn.vallebex.culturalPt.windows;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.vallebex.culturalPt.MyApplication;
import cn.vallebex.culturalPt.R;
import cn.vallebex.culturalPt.Util.DensityUtil;
import cn.vallebex.culturalPt.Util.JsonUtil;
import cn.vallebex.culturalPt.Util.ToastUtil;
import cn.vallebex.culturalPt.activity.NotInvoluntaryListActivity;
import cn.vallebex.culturalPt.adapter.WindowsAdapter;
import cn.vallebex.culturalPt.http.HttpRequestCallback;
import cn.vallebex.culturalPt.http.MyHttpRequest;
import cn.vallebex.culturalPt.object.ScreenInfo;
import cn.vallebex.culturalPt.object.SearchInfo;
import cn.vallebex.culturalPt.object.WindowInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NotInvoluntaryWindows {
    /**
     * Anchor view the popup drops down from; it is set on every show and reused when the HTTP
     * reply calls show again.
     */
    private RelativeLayout mTop;
    private Context mContext;
    private View mView;
    private PopupWindow popup;
    private RadioGroup mTab;
    private RadioButton mTab1;
    private EditText etContent;
    private GridView mTypeGrid;
    private GridView mTimeGrid;
    private GridView mSystemGrid;
    private GridView mLocationGrid;
    private LinearLayout mSendLayout;

    private List<SearchInfo> mTypeList; // 类别
    private List<SearchInfo> mLocationList; // 位置
    private ArrayList<SearchInfo> mTimeList; // 年代
    private List<SearchInfo> mSystemList; // 体系
    private WindowsAdapter mLocationAdapter;
    private WindowsAdapter mSystemAdapter;
    private WindowsAdapter mTimeAdapter;
    private WindowsAdapter mTypeAdapter;

    // 筛选条件
    private static ScreenInfo screenInfo;
    /**
     * Tag lists for the four grids, read from the application object and null until the first
     * fetch succeeds; because the field is static, a later instance finds the lists already loaded
     * and skips the request.
     */
    private static WindowInfo windowList;

    private static NotInvoluntaryWindows notInvoluntaryWindows;
    /**
     * True when the popup is opened from the entry screen: each show then resets the filter and
     * confirming starts a new list screen; otherwise the current filter is kept and sent to the
     * waiting handler.
     */
    private boolean isMain;

    /**
     * The popup belongs to the screen that opens it, so another screen gets a new one. The filter
     * state and cached tag lists are set up only on the first creation.
     */
    public static NotInvoluntaryWindows getInstance(Context mContext) {
        if (notInvoluntaryWindows == null) {
            notInvoluntaryWindows = new NotInvoluntaryWindows(mContext);

            screenInfo = new ScreenInfo();
            // The filter starts on tab type "1", which matches the first tab being checked.
            screenInfo.setTabType("1");
            windowList = MyApplication.getInstance().getNotInvoluntaryList();
        } else if (notInvoluntaryWindows.mContext != mContext) {
            notInvoluntaryWindows = new NotInvoluntaryWindows(mContext);
        }
        return notInvoluntaryWindows;
    }

    public NotInvoluntaryWindows(Context mContext) {
        this.mContext = mContext;
        initView();
    }

    public void show(RelativeLayout mTop, boolean isMain) {
        this.isMain = isMain;
        this.mTop = mTop;

        // Without the system list the data counts as not loaded, so this call shows nothing and
        // getData shows the popup from its reply instead.
        if (windowList == null || windowList.getSystemList() == null) {
            getData();
        } else {
            // The grids are rebuilt on every show; onReset relies on these new lists and adapters,
            // which is why it runs after this call.
            initData();

            if (isMain) onReset();

            // Shows the popup only if it is not already open, so a repeated show only refreshes
            // the grids; it is shifted up 50 dp from the anchor's bottom edge.
            if (!popup.isShowing()) {
                popup.showAsDropDown(mTop, 0, -DensityUtil.dip2px(mContext, 50));
            }
        }
    }

    /**
     * Each onSelect call replaces its list, its adapter and its click listener, so running this on
     * every show leaves no stale listener behind.
     */
    private void initData() {
        onSelectTab();
        onSelectLocation();
        onSelectType();
        onSelectSystem();
        onSelectTime();
    }

    @SuppressLint("InflateParams")
    private void initView() {
        mView = View.inflate(mContext, R.layout.window_not_involuntary, null);
        popup = new PopupWindow(mView, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        // Focusable so the search box can take keyboard input; on older Android versions the
        // background drawable is what lets the popup close on the back key or an outside touch.
        popup.setFocusable(true);
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setAnimationStyle(R.style.popwin_anim_style);

        mSendLayout = (LinearLayout) mView
                .findViewById(R.id.window_save);
        Button mSend = (Button) mSendLayout
                .findViewById(R.id.save);

        etContent = (EditText) mView.findViewById(R.id.search_et);
        etContent.setOnKeyListener(onKey);

        mTab = (RadioGroup) mView.findViewById(R.id.window_top);
        mTab1 = (RadioButton) mView.findViewById(R.id.window_tab1);
        RadioButton mTab2 = (RadioButton) mView
                .findViewById(R.id.window_tab2);
        mTab1.setText("最新");
        mTab2.setText("热门");

        LinearLayout mLocationLayout = (LinearLayout) mView
                .findViewById(R.id.window_location);
        LinearLayout mTypeLayout = (LinearLayout) mView
                .findViewById(R.id.window_type);
        LinearLayout mTimeLayout = (LinearLayout) mView
                .findViewById(R.id.window_time);
        LinearLayout mSystemLayout = (LinearLayout) mView
                .findViewById(R.id.window_system);

        // The four sections reuse one layout with the same child ids, so each grid and title is
        // looked up inside its own section; a lookup on mView would find only the first section's
        // views.
        mLocationGrid = (GridView) mLocationLayout.findViewById(R.id.grid);
        mTypeGrid = (GridView) mTypeLayout.findViewById(R.id.grid);
        mTimeGrid = (GridView) mTimeLayout.findViewById(R.id.grid);
        mSystemGrid = (GridView) mSystemLayout.findViewById(R.id.grid);

        TextView mTypeText = (TextView) mTypeLayout
                .findViewById(R.id.grid_name);
        TextView mTimeText = (TextView) mTimeLayout
                .findViewById(R.id.grid_name);
        TextView mSystemText = (TextView) mSystemLayout
                .findViewById(R.id.grid_name);
        TextView mLocationText = (TextView) mLocationLayout
                .findViewById(R.id.grid_name);

        mSystemText.setText("体系");
        mTimeText.setText("年代");
        mTypeText.setText("类别");
        mLocationText.setText("位置");

        mSend.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onStartActivity();
            }
        });

        mView.findViewById(R.id.search_reset).setOnClickListener(
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        onReset();
                    }
                });

        mView.findViewById(R.id.search_cancel).setOnClickListener(
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (popup != null) popup.dismiss();
                    }
                });
    }

    private void onSelectTab() {
        // The checked id maps to tab type "1" or "2"; any other id leaves the tab type unchanged.
        mTab.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.window_tab1:
                        screenInfo.setTabType("1");
                        break;
                    case R.id.window_tab2:
                        screenInfo.setTabType("2");
                        break;
                }
            }
        });
    }

    private void onSelectLocation() {
        // A new list is filled on each show, but the selection flags are set on its elements, so a
        // pick can carry into the next show unless onReset clears it.
        mLocationList = new ArrayList<SearchInfo>();
        mLocationList.addAll(windowList.getLocationList());
        mLocationAdapter = new WindowsAdapter(mContext, mLocationList);
        mLocationGrid.setAdapter(mLocationAdapter);
        mLocationGrid.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Single choice: the clicked item is marked and its tag id stored, and every other
                // item is unmarked. For example, with three items and a click on position 1 the
                // flags become false, true, false and location becomes that item's tag id.
                // Clicking the same item again keeps it selected; nothing here deselects.
                for (int i = 0; i < mLocationList.size(); i++) {
                    if (i == position) {
                        mLocationList.get(position).setSeleced(true);
                        screenInfo.setLocation(mLocationList.get(position).getTagId());
                    } else {
                        mLocationList.get(i).setSeleced(false);
                    }
                }
                mLocationAdapter.notifyDataSetChanged();
            }
        });
    }

    private void onSelectType() {
        mTypeList = new ArrayList<SearchInfo>();
        mTypeList.addAll(windowList.getTypeList());
        mTypeAdapter = new WindowsAdapter(mContext, mTypeList);
        mTypeGrid.setAdapter(mTypeAdapter);
        mTypeGrid.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Same single-choice rule as the location grid, storing the chosen tag id as the
                // type.
                for (int i = 0; i < mTypeList.size(); i++) {
                    if (i == position) {
                        mTypeList.get(position).setSeleced(true);
                        screenInfo.setType(mTypeList.get(position).getTagId());
                    } else {
                        mTypeList.get(i).setSeleced(false);
                    }
                }
                mTypeAdapter.notifyDataSetChanged();
            }
        });
    }

    private void onSelectSystem() {
        mSystemList = new ArrayList<SearchInfo>();
        mSystemList.addAll(windowList.getSystemList());
        mSystemAdapter = new WindowsAdapter(mContext, mSystemList);
        mSystemGrid.setAdapter(mSystemAdapter);
        mSystemGrid.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Same single-choice rule; the chosen tag id is stored through setSystemText.
                for (int i = 0; i < mSystemList.size(); i++) {
                    if (i == position) {
                        mSystemList.get(position).setSeleced(true);
                        screenInfo.setSystemText(mSystemList.get(position).getTagId());
                    } else {
                        mSystemList.get(i).setSeleced(false);
                    }
                }
                mSystemAdapter.notifyDataSetChanged();
            }
        });
    }

    private void onSelectTime() {
        mTimeList = new ArrayList<SearchInfo>();
        mTimeList.addAll(windowList.getTimeList());
        mTimeAdapter = new WindowsAdapter(mContext, mTimeList);
        mTimeGrid.setAdapter(mTimeAdapter);
        mTimeGrid.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Same single-choice rule; the chosen tag id is stored as the time.
                for (int i = 0; i < mTimeList.size(); i++) {
                    if (i == position) {
                        mTimeList.get(position).setSeleced(true);
                        screenInfo.setTime(mTimeList.get(position).getTagId());
                    } else {
                        mTimeList.get(i).setSeleced(false);
                    }
                }
                mTimeAdapter.notifyDataSetChanged();
            }
        });
    }

    private void onStartActivity() {
        // The popup is closed before the filter is handed on, on both paths.
        if (popup != null) popup.dismiss();

        if (isMain) {
            // From the entry screen, a new list screen is opened with the filter as an extra.
            Intent intent = new Intent(mContext, NotInvoluntaryListActivity.class);
            intent.putExtra("screenInfo", screenInfo);
            mContext.startActivity(intent);
        } else {
            // Otherwise the list screen that is already open receives the filter through the
            // application's handler with what 0. obj is the shared static filter object itself, so
            // later edits in the popup change what that screen holds.
            Message msg = new Message();
            msg.what = 0;
            msg.obj = screenInfo;
            MyApplication.getInstance().getNotInvoluntaryHandler().sendMessage(msg);
        }
    }

    View.OnKeyListener onKey = new View.OnKeyListener() {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {

            // Only Enter is handled. It is consumed (true) whether or not a search starts, so it
            // never reaches the EditText as a newline; other keys return false and pass through.
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden and the search run only while the input method is active.
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);

                    // An empty keyword shows a hint toast and keeps the popup open. Otherwise the
                    // text becomes the search term and the filter is sent on at once, along with
                    // whatever grid picks were made so far.
                    if (TextUtils.isEmpty(etContent.getText())) {
                        ToastUtil.showToast("请输入关键字");
                    } else {
                        screenInfo.setSerach(etContent.getText().toString());
                        onStartActivity();
                    }
                }
                return true;
            }
            return false;
        }
    };

    /**
     * Needs initData to have run, since it uses all four lists and adapters. Each loop clears only
     * the first selected item and stops, which is enough because the click handlers keep at most
     * one item selected per grid.
     */
    private void onReset() {
        for (int i = 0; i < mTypeList.size(); i++) {
            if (mTypeList.get(i).isSeleced()) {
                mTypeList.get(i).setSeleced(false);
                break;
            }
        }
        for (int i = 0; i < mTimeList.size(); i++) {
            if (mTimeList.get(i).isSeleced()) {
                mTimeList.get(i).setSeleced(false);
                break;
            }
        }
        for (int i = 0; i < mSystemList.size(); i++) {
            if (mSystemList.get(i).isSeleced()) {
                mSystemList.get(i).setSeleced(false);
                break;
            }
        }
        for (int i = 0; i < mLocationList.size(); i++) {
            if (mLocationList.get(i).isSeleced()) {
                mLocationList.get(i).setSeleced(false);
                break;
            }
        }

        // After clearing, the tab type is set back to "1" and the first tab is checked, so the tab
        // listener and the filter agree.
        screenInfo.clear();
        screenInfo.setTabType("1");
        etContent.setText("");
        mTab1.setChecked(true);
        // The first location item is shown as selected; this throws if the location list is empty.
        mLocationList.get(0).setSeleced(true);
        // The adapters are refreshed after all flag changes, so the grids redraw with the cleared
        // state.
        mTypeAdapter.notifyDataSetChanged();
        mTimeAdapter.notifyDataSetChanged();
        mSystemAdapter.notifyDataSetChanged();
        mLocationAdapter.notifyDataSetChanged();
    }

    private void getData() {
        // The request carries no parameters.
        Map<String, String> params = new HashMap<String, String>();
        MyHttpRequest.onStartHttpGET("http://www.culture-portal.example:8084/culture/appCultureTagByType.do", params, new HttpRequestCallback() {

            @Override
            public void onPostExecute(int statusCode, String resultStr) {
                // The reply is parsed with JsonUtil.getWindowList and stored on the application
                // object, then read back so windowList holds what the application keeps.
                WindowInfo info = JsonUtil.getWindowList(resultStr, 3);
                MyApplication.getInstance().setNotInvoluntaryList(info);
                windowList = MyApplication.getInstance().getNotInvoluntaryList();

                // Shows the popup again with the values saved by the first call, once the system
                // list is present. A failed or empty reply shows an error instead of asking again.
                if (windowList == null || windowList.getSystemList() == null) {
                    // Status code 1 shows a fixed "data empty" toast; any other code shows the raw
                    // reply text.
                    ToastUtil.showToast(1 == statusCode ? "数据为空" : resultStr);
                } else {
                    show(mTop, isMain);
                }
            }
        });
    }
}
