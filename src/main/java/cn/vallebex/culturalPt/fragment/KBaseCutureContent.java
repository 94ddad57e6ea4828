/*
 * Shows one culture category in a two-column pull-to-refresh grid and opens a tapped cell in
 * KWebViewActivity. The loading view starts in onCreateView, but no request is sent until onShow,
 * a pull-down or a retry from the loading view calls requestData. requestData picks the volunteer,
 * cultureTeam or cultureHuman endpoint by type. Every success goes through setData and every
 * failure through onError, both on the main thread, and onDestroy cancels the held subscription.
 */
package cn.vallebex.culturalPt.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import cn.vallebex.culturalPt.R;
import cn.vallebex.culturalPt.Util.ToastUtil;
import cn.vallebex.culturalPt.activity.KWebViewActivity;
import cn.vallebex.culturalPt.adapter.KCutureContentAdapter;
import cn.vallebex.culturalPt.handler.LoadingHandler;
import cn.vallebex.culturalPt.http.retrofit.RetrofitConfig;
import cn.vallebex.culturalPt.object.KCultureHuman;
import cn.vallebex.culturalPt.object.KCultureTeam;
import cn.vallebex.culturalPt.object.KVolunteer;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class KBaseCutureContent extends Fragment implements LoadingHandler.RefreshListenter, PullToRefreshBase.OnRefreshListener {
    View rootView;
    PullToRefreshGridView gridView;

    /**
     * Selects the endpoint in requestData and is passed to each adapter.
     */
    CutureType type;

    KCutureContentAdapter adapter;

    private RelativeLayout loadingLayout;
    private LoadingHandler mLoadingHandler;
    /**
     * Only the latest request is kept: requestData overwrites it each time, and onDestroy cancels
     * that one.
     */
    private Subscription subscription;

    public KBaseCutureContent(CutureType type) {
        this.type = type;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.k_cuture_content, container, false);

        gridView = (PullToRefreshGridView) rootView.findViewById(R.id.kcc_gridView);
        // Two columns. Click positions go to the adapter as they are, with no header offset
        // subtracted.
        gridView.getRefreshableView().setNumColumns(2);
        gridView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(getActivity(), KWebViewActivity.class);
                intent.putExtra(KWebViewActivity.WEBVIEW_PATH, adapter.getDetailUrl(i, true));
                intent.putExtra(KWebViewActivity.WEBVIEW_TITLE, adapter.getDetailUrl(i, false));
                getActivity().startActivity(intent);
            }
        });
        gridView.setOnRefreshListener(this);

        loadingLayout = (RelativeLayout) rootView.findViewById(R.id.loading);
        mLoadingHandler = new LoadingHandler(loadingLayout);

        // Registering here lets a retry from the loading view reach onLoadingRefresh, which
        // restarts loading and requests again.
        mLoadingHandler.setOnRefreshListenter(this);
        mLoadingHandler.startLoading();

        return rootView;
    }

    public void onHide() {

    }

    public void onShow(Object... paras) {
        requestData();
    }

    /**
     * Takes a raw List because the three endpoints return different element types; the adapter
     * gets the list together with type. It ends any pull state, hides the loading view and then
     * replaces the adapter, so the grid shows only the latest reply.
     */
    public void setData(List data) {
        gridView.onRefreshComplete();
        mLoadingHandler.stopLoading();

        adapter = new KCutureContentAdapter(getActivity(), data, type);
        gridView.setAdapter(adapter);
    }

    private void requestData() {
        // Any type other than these three sends no request, leaving the loading view running and
        // the subscription as it was.
        if (type == CutureType.WHZYZ) {
            subscription = RetrofitConfig.getService().volunteer(1)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<List<KVolunteer>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // The grid keeps its previous adapter; the refresh ends and the error
                            // is shown.
                            e.printStackTrace();
                            KBaseCutureContent.this.onError();
                        }

                        @Override
                        public void onNext(List<KVolunteer> bos) {
                            setData(bos);
                        }
                    });
        } else if (type == CutureType.WYTT) {
            subscription = RetrofitConfig.getService().cultureTeam(1)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<List<KCultureTeam>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                            KBaseCutureContent.this.onError();
                        }

                        @Override
                        public void onNext(List<KCultureTeam> bos) {
                            setData(bos);
                        }
                    });
        } else if (type == CutureType.WHMR) {
            subscription = RetrofitConfig.getService().cultureHuman(1)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<List<KCultureHuman>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                            KBaseCutureContent.this.onError();
                        }

                        @Override
                        public void onNext(List<KCultureHuman> bos) {
                            setData(bos);
                        }
                    });
        }
    }

    /**
     * Shared failure path: it ends the pull state, puts the message into the loading view so a
     * retry is possible, and shows the same text as a toast.
     */
    private void onError() {
        gridView.onRefreshComplete();
        mLoadingHandler.showErrorText("网络连接失败，请检查网络");
        ToastUtil.showToast("网络连接失败，请检查网络");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void onLoadingRefresh() {
        // Shows the loading state again before repeating the request.
        mLoadingHandler.startLoading();
        requestData();
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // A pull-down repeats the request without touching the loading view; setData or onError
        // then ends the pull state.
        requestData();
    }
}
