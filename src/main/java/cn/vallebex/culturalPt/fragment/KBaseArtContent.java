/*
 * Shows one art category as a pull-to-refresh list and opens a tapped item in KWebViewActivity.
 * Nothing loads until onShow is called. onShow subscribes to a Retrofit request on an io thread
 * and handles the reply on the main thread, where onNext swaps in a new KArtContentAdapter, hands
 * this fragment to the loading handler and stops its loading view. A pull-down calls onRefresh,
 * which runs onShow again, so each refresh replaces the adapter rather than adding to it.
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
import cn.vallebex.culturalPt.adapter.KArtContentAdapter;
import cn.vallebex.culturalPt.handler.LoadingHandler;
import cn.vallebex.culturalPt.http.retrofit.RetrofitConfig;
import cn.vallebex.culturalPt.object.KArtNewBo;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class KBaseArtContent extends Fragment implements LoadingHandler.RefreshListenter, PullToRefreshBase.OnRefreshListener {
    View rootView;
    PullToRefreshListView gridView;
    /**
     * Set once by the constructor; it decides which request onShow makes and is passed to every
     * adapter built here.
     */
    ArtType type;

    KArtContentAdapter adapter;

    private RelativeLayout loadingLayout;
    private LoadingHandler mLoadingHandler;
    /**
     * Holds only the most recent request: each onShow overwrites it, and onDestroy cancels
     * whichever one it points to then.
     */
    private Subscription subscription;

    public KBaseArtContent(ArtType type) {
        this.type = type;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.k_art_content, container, false);

        gridView = (PullToRefreshListView) rootView.findViewById(R.id.kac_listView);
        gridView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // i counts the list's header rows too
                i -= gridView.getRefreshableView().getHeaderViewsCount();
                Intent intent = new Intent(getActivity(), KWebViewActivity.class);
                // The boolean selects which of the adapter's values comes back: true fills the
                // path extra, false the title extra.
                intent.putExtra(KWebViewActivity.WEBVIEW_PATH, adapter.getDetailUrl(i, true));
                intent.putExtra(KWebViewActivity.WEBVIEW_TITLE, adapter.getDetailUrl(i, false));
                getActivity().startActivity(intent);
            }
        });
        gridView.setOnRefreshListener(this);

        loadingLayout = (RelativeLayout) rootView.findViewById(R.id.loading);
        // This class never starts the handler's loading state; it only stops it once a reply
        // arrives.
        mLoadingHandler = new LoadingHandler(loadingLayout);


        return rootView;
    }

    public void onHide() {

    }

    public void onShow(Object... paras) {
        Observable<List<KArtNewBo>> observable = null;
        // CONGSHU has its own endpoint. Every other type goes to frontCulture with its value as
        // the middle argument and the outer two arguments fixed.
        if (type == ArtType.CONGSHU) {
            observable = RetrofitConfig.getService().congShu(2);

        } else {
            observable = RetrofitConfig.getService().frontCulture(1, type.value, 1);
        }

        // The network call runs on the io scheduler and the callbacks run on the main thread, so
        // the subscriber can touch views directly.
        subscription = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<KArtNewBo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The previous list stays; the refresh ends and the error is shown.
                        e.printStackTrace();
                        gridView.onRefreshComplete();
                        ToastUtil.showToast("网络连接失败，请检查网络");
                    }

                    @Override
                    public void onNext(List<KArtNewBo> bos) {
                        // A fresh adapter per reply, so the list shows exactly the latest response
                        // and item clicks read from it.
                        adapter = new KArtContentAdapter(getActivity(), bos, type);
                        gridView.setAdapter(adapter);

                        // Registered only after a successful load, and onLoadingRefresh is empty,
                        // so a retry from the loading view does nothing here.
                        mLoadingHandler.setOnRefreshListenter(KBaseArtContent.this);
                        mLoadingHandler.stopLoading();

                        // Ends the pull-to-refresh state; onError ends it too.
                        gridView.onRefreshComplete();
                    }
                });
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

    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        onShow();
    }
}
