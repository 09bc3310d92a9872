/*
 * Fills the add screen and tracks which listed users are chosen. getViewEvent must run first: it
 * caches the view's widgets in fields, sets up the navigation bar, icon, name and description,
 * then starts the user-list request if the device is online. The response arrives on the main
 * thread in setData, which builds the list and seeds checkedList with master users; item taps then
 * toggle entries in it. getSubmitApp reads checkedList to start AppSubmitActivity, and detachView
 * drops any request still in flight.
 */
package com.bradero.dsd.mvp.main.workspace.appadd;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.classic.common.MultipleStatusView;
import com.bradero.dsd.R;
import com.bradero.dsd.adapter.AddAppAdminAdapter;
import com.bradero.dsd.constant.Constant;
import com.bradero.dsd.model.LightAppUserBean;
import com.bradero.dsd.model.api.RetrofitApi;
import com.bradero.dsd.mvp.base.BasePresenter;
import com.bradero.dsd.mvp.main.workspace.appsubmit.AppSubmitActivity;
import com.bradero.dsd.utils.app.LogUtil;
import com.bradero.dsd.utils.app.NetUtil;
import com.bradero.dsd.utils.cache.ACache;
import com.bradero.dsd.utils.stack.StackManager;
import com.bradero.dsd.utils.string.JsonUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AppAddPresenter extends BasePresenter<IAppAddView> {
    private Context context;

    private IAppAddView iAppAddView;
    private MultipleStatusView mStatusView;
    private ImageView mAppIcon;
    private TextView mAppName;
    private TextView mAppDes;
    private TextView mTvWhoUse;
    private RecyclerView mRecyclerView;
    private Button mBtnNext;
    /**
     * Assigned only in setData's non-empty branch, so it stays null until such a response arrives.
     */
    private List<LightAppUserBean.ListBean> checkedList;
    /** Requests still running, dropped when the view is detached. */
    private final CompositeDisposable mRequests = new CompositeDisposable();


    /**
     * context must be an Activity, since the back button casts it and startActivity is called on
     * it.
     */
    public AppAddPresenter(Context context) {
        this.context = context;
    }

    public void getViewEvent(String appid, String app_name, String app_icon, String app_des, String app_dsd) {
        iAppAddView = getView();

        if (iAppAddView != null) {
            mStatusView = iAppAddView.getStatusView();
            mAppIcon = iAppAddView.getAppIcon();
            mAppName = iAppAddView.getAppName();
            mAppDes = iAppAddView.getAppDes();
            mTvWhoUse = iAppAddView.getTvWhoUse();
            mRecyclerView = iAppAddView.getRecyclerView();
            mBtnNext = iAppAddView.getBtnNext();
            mNavigationBar = iAppAddView.getNavigationBar();

            mNavigationBar.setNavPrevious("", R.drawable.ic_navbar_back);
            mNavigationBar.setNavTitle("添加轻应用");
            mNavigationBar.setNavPreviousOnClickListener(view -> StackManager.getStackManager().pushActivity((Activity) context));

            // The same default icon serves as placeholder, error and fallback image.
            Glide.with(context)
                    .load("" + app_icon)
                    .asBitmap()
                    .error(R.drawable.icon_default)
                    .placeholder(R.drawable.icon_default)
                    .fallback(R.drawable.icon_default)
                    .into(mAppIcon);
            mAppName.setText(app_name);
            mAppDes.setText(app_des);
        }
        // Runs after the widgets are cached, since getData may call showNoNetwork on mStatusView.
        getData();
    }

    public void getSubmitApp(String appid, String app_name, String app_icon, String app_describe, String app_dsd) {
        Intent intent = new Intent(context, AppSubmitActivity.class);
        // Stored under the plain key "key"; the cast holds because the list is an ArrayList, and a
        // null list is stored as null.
        intent.putExtra("key", (Serializable) checkedList);
        intent.putExtra(Constant.APPSTORE_ID, appid);
        intent.putExtra(Constant.APPSTORE_NAME, app_name);
        intent.putExtra(Constant.APPSTORE_ICON, app_icon);
        intent.putExtra(Constant.APPSTORE_DES, app_describe);
        intent.putExtra(Constant.APPSTORE_DSD, app_dsd);
        context.startActivity(intent);
    }


    private void getData() {
        // When offline, no request is made and the status view shows its no-network state; nothing
        // here retries later.
        boolean isNetConnect = NetUtil.isConnected(context);
        if (isNetConnect) {
            initData();
        } else {
            mStatusView.showNoNetwork();
        }
    }

    @SuppressLint("CheckResult")
    private void initData() {
        // The token cached under "token" goes with the request, which runs on the io scheduler and
        // delivers on the main thread, where setData and loadError touch views; mRequests keeps it
        // so detachView can cancel it.
        String token = ACache.get(context).getAsString("token");
        mRequests.add(RetrofitApi.apiService().getLightAppUserListApi(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::setData, this::loadError));
    }

    private void setData(LightAppUserBean result) {
        LogUtil.e(JsonUtil.toJson("result : " + result));
        // A null result, a null list or an empty list all take the else branch, which hides the
        // heading and the list.
        if (null != result && null != result.getList() && result.getList().size() > 0) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(layoutManager);
            AddAppAdminAdapter adapter = new AddAppAdminAdapter(context, result.getList());
            adapter.setShowCheckBox(true);
            mRecyclerView.setAdapter(adapter);

            // masters start out checked
            checkedList = new ArrayList<>();
            // Example: users [A, B(master), C] start as checkedList [B].
            for (int i = 0; i < result.getList().size(); i++) {
                if (true == result.getList().get(i).isIs_master()) {
                    checkedList.add(result.getList().get(i));
                }
            }


            // Each tap flips membership of the tapped user through List.contains and remove, which
            // compare with ListBean.equals. From [B], tapping A gives [B, A] and tapping B then
            // gives [A], so order follows tap order.
            adapter.setOnItemClickListener((view, position) -> {
                if (checkedList.contains(result.getList().get(position))) {
                    checkedList.remove(result.getList().get(position));
                } else {
                    checkedList.add(result.getList().get(position));
                }
            });
        } else {
            mTvWhoUse.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    private void loadError(Throwable e) {
        e.printStackTrace();
        mStatusView.showError();
    }

    @Override
    public void detachView() {
        // Clearing before the base detach disposes the pending request, so setData or loadError
        // cannot run against widgets of a detached view.
        mRequests.clear();
        super.detachView();
    }
}
