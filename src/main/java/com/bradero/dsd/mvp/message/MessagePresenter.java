/*
 * Drives the message list. getViewEvent sets up the navigation bar and RecyclerView; after a short
 * delay, loadFirstPage fetches page 1 and installs an adapter, and the scroll listener calls
 * loadNextPage to append later pages. Each request sends the cached token, runs on the IO
 * scheduler and delivers on the main thread. TOTAL_PAGE_NUMS and messagePushAdapter are written by
 * the first page and read by paging.
 */
package com.bradero.dsd.mvp.message;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import com.classic.common.MultipleStatusView;
import com.bradero.dsd.R;
import com.bradero.dsd.adapter.MessagePushAdapter;
import com.bradero.dsd.adapter.PaginationScrollListener;
import com.bradero.dsd.model.PushMessageBaen;
import com.bradero.dsd.model.api.RetrofitApi;
import com.bradero.dsd.mvp.base.BasePresenter;
import com.bradero.dsd.utils.app.LogUtil;
import com.bradero.dsd.utils.cache.ACache;
import com.bradero.dsd.utils.stack.StackManager;
import com.bradero.dsd.utils.string.JsonUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class MessagePresenter extends BasePresenter<IMessageView> {
    private RecyclerView mRecyclerView;
    /**
     * Page size sent with every request; it is also the divisor for the page count.
     */
    private int SINGLE_PAGE_NUM = 7;
    /**
     * Stays 0 until the first page arrives, so any load-more before then is ignored.
     */
    private int TOTAL_PAGE_NUMS = 0;
    private MessagePushAdapter messagePushAdapter;
    private MultipleStatusView multipleStatusView;
    private IMessageView iMessageView;
    private ProgressBar progressBar;
    private String title;
    private Context context;

    public MessagePresenter(Context context) {
        this.context = context;
    }
    /**
     * Must run after the view is attached, because it reads everything through getView(). The
     * title is stored only when non-empty, so an empty extra leaves the field unchanged.
     */
    public void getViewEvent(Context context, String title) {
        iMessageView = getView();
        if(!TextUtils.isEmpty(title))
            this.title = title;
        mNavigationBar = iMessageView.getNarBar();
        mNavigationBar.setNavTitle("消息");
        mNavigationBar.setNavPrevious("", R.drawable.ic_navbar_back);
        mNavigationBar.setNavPreviousOnClickListener(v -> StackManager.getStackManager().pushActivity((Activity) context));

        if (iMessageView != null) {
            multipleStatusView = iMessageView.getMultipleStatusView();
            mRecyclerView = iMessageView.getRecyclerview();
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context,
                    LinearLayoutManager.VERTICAL, false);
            mRecyclerView.setLayoutManager(linearLayoutManager);
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());
            // messagePushAdapter is still null on the first call, so the list has no adapter until
            // loadFirstPage sets one.
            mRecyclerView.setAdapter(messagePushAdapter);
            //add scroll
            mRecyclerView.addOnScrollListener(new PaginationScrollListener(linearLayoutManager){
                @Override
                public void onLoadMore(int currentPage) {
                    // Pages beyond the count taken from the first response are not requested; for
                    // example, with 3 pages, page 4 returns early.
                    if (currentPage > TOTAL_PAGE_NUMS){ return; }
                    loadNextPage(currentPage);
                }
            });

            progressBar = iMessageView.getProgressBar();
            // Shows the content layer while the spinner stays visible; only a response or an error
            // hides it.
            multipleStatusView.showContent();
            // The Handler binds to the calling thread's looper, so loadFirstPage starts there 500
            // ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadFirstPage();
                }
            }, 500);
        }
    }

    private void loadFirstPage(){
        try {
            RetrofitApi.apiService().getPushMessage_RecordApi(ACache.get(context).getAsString("token"), "1", "" + SINGLE_PAGE_NUM)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe( pushMessage -> {
                        LogUtil.d("result : " + JsonUtil.toJson(pushMessage));
                        progressBar.setVisibility(View.GONE);
                        // TOTAL_PAGE_NUMS is left unchanged here, so load-more stays blocked when
                        // this is the first response.
                        if (pushMessage == null || pushMessage.getData().size() == 0 ){
                            multipleStatusView.showEmpty();
                        }else {
                            multipleStatusView.showContent();
                            messagePushAdapter = new MessagePushAdapter(context, pushMessage.getData());
                            // Ceiling of total over the page size: a total of 15 gives 15/7 = 2,
                            // plus 1 = 3; a total of 14 gives exactly 2; a total of 5 gives 1.
                            if (pushMessage.getTotal() <= SINGLE_PAGE_NUM) {
                                TOTAL_PAGE_NUMS = 1;
                            } else if (pushMessage.getTotal() % SINGLE_PAGE_NUM != 0)
                                TOTAL_PAGE_NUMS = (pushMessage.getTotal() / SINGLE_PAGE_NUM) + 1;
                            else
                                TOTAL_PAGE_NUMS = (pushMessage.getTotal() / SINGLE_PAGE_NUM);
                            LogUtil.e("total = " + TOTAL_PAGE_NUMS);
                            mRecyclerView.setAdapter(messagePushAdapter);
                        }
                    }, throwable -> loadError(throwable));
        }catch (Exception e){
            e.printStackTrace();
            progressBar.setVisibility(View.GONE);
            multipleStatusView.showEmpty();
        }

    }

    /**
     * Requests the given page and appends its items to the existing adapter; a null or empty
     * response changes nothing.
     */
    private void loadNextPage(int currentPage){
        try {
            LogUtil.e("currentPage" + currentPage);
            RetrofitApi.apiService().getPushMessage_RecordApi(ACache.get(context).getAsString("token"), "" + currentPage, "" + SINGLE_PAGE_NUM)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe( pushMessage -> {
                        progressBar.setVisibility(View.GONE);
                        LogUtil.d("result : " + JsonUtil.toJson(pushMessage));
                        if(pushMessage != null && pushMessage.getData().size() != 0) {
                            messagePushAdapter.addAll(pushMessage.getData());
                            messagePushAdapter.setIsLoadingAdded(true);
                        }
                    }, throwable -> {
                        // Unlike the first page, a failure here keeps the list already shown; it
                        // only hides the spinner and reports the error.
                        progressBar.setVisibility(View.GONE);
                        loadError((Activity) context, throwable, "系统开小差了 ^-^");
                    });
        }catch (Exception e){
            progressBar.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }

    /**
     * First-page failure path: switches the status view to its error layer, hides the spinner and
     * passes the throwable to the base presenter's loadError with a fixed message.
     */
    private void loadError(Throwable e) {
        multipleStatusView.showError();
        progressBar.setVisibility(View.GONE);
        loadError((Activity) context, e, "系统开小差了 ^-^");
    }
    /**
     * Makes the same empty-or-content decision as loadFirstPage, but installs a new adapter
     * without storing it in messagePushAdapter or updating the page count.
     */
    private void setData(PushMessageBaen pushMessage) {
        if (pushMessage == null || pushMessage.getData().size() == 0 ){
            multipleStatusView.showEmpty();
        }else {
            multipleStatusView.showContent();
            mRecyclerView.setAdapter(new MessagePushAdapter(context, pushMessage.getData()));
        }
    }
}
