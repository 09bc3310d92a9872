/*
 * Drives a workspace screen that shows either an apply-to-join layout or a grid of opened apps,
 * depending on the cached "rights" value. getViewEvent must run first: it pulls every widget from
 * the attached view, sets the title and refresh colours, and picks the layout. getHttpData then
 * runs, using the same "rights" test: for "0" it fetches the review state and activity content,
 * and for any other value it fetches the opened-app list into a four-column grid. The review
 * state, the activity content and the rights value are kept in fields and read later by the click
 * handlers and goApply.
 */
package com.bradero.dsd.mvp.main.workspace;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.classic.common.MultipleStatusView;
import com.bradero.dsd.DsdApplication;
import com.bradero.dsd.R;
import com.bradero.dsd.adapter.WorkspaceAdapter;
import com.bradero.dsd.constant.Constant;
import com.bradero.dsd.model.ActivityContentBean;
import com.bradero.dsd.model.ExamineStateBean;
import com.bradero.dsd.model.WorkSpaceBean;
import com.bradero.dsd.model.api.RetrofitApi;
import com.bradero.dsd.mvp.base.BasePresenter;
import com.bradero.dsd.mvp.main.im.applyjoinus.CompanyOrPersonApplyForJoinUsActivity;
import com.bradero.dsd.mvp.message.MessageActivity;
import com.bradero.dsd.mvp.web.WebActivity;
import com.bradero.dsd.mvp.web.WebAppActivity;
import com.bradero.dsd.utils.app.DensityUtil;
import com.bradero.dsd.utils.app.LogUtil;
import com.bradero.dsd.utils.app.NetUtil;
import com.bradero.dsd.utils.app.ScreenUtils;
import com.bradero.dsd.utils.cache.ACache;
import com.bradero.dsd.widget.layout.SwipeRefreshPagerLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class WorkspacePresenter extends BasePresenter<IWorkspaceView> implements View.OnClickListener {

    /**
     * Stays null until getStatusData succeeds; onClick treats null as not under review, so the
     * apply buttons work before the status arrives.
     */
    private ExamineStateBean userStatus = null;
    /**
     * "0" selects the apply flow, "2" gives the experience title, and anything else (null
     * included) shows the app grid; setExperienceVersion keeps it in step with the cache.
     */
    private String rights;
    private WorkspaceAdapter openWorkspaceAdapter;
    private WorkspaceAdapter unOpenWorkspaceAdapter;
    /**
     * Replaced on each parse; the grid's click and bind code reads this field at run time, so
     * positions index into the latest list.
     */
    List<WorkSpaceBean.OpenedBean> openedBeanList;
    private List<WorkSpaceBean.NotOpenedBean> notOpenedBeanList;
    /**
     * Forwarded to the apply screen only while the gift icon is visible.
     */
    private ActivityContentBean activityContentBean;


    private SwipeRefreshPagerLayout mSwipeRefreshLayout;
    private MultipleStatusView multiplestatusview;
    private LinearLayout mUnJoinUsLayout;
    private LinearLayout hadJoinUsLayout;

    private TextView mTvConsult;
    private TextView mTvUserStatus;
    private ImageView mImageViewCompany;
    private ImageView mImageViewCompanySendDSD;
    private ImageView mImageViewPerson;
    private FrameLayout workSpaceCompanyApplyFramelayout;
    private RecyclerView recyclerViewWorkspaceOwn;
    private ScrollView mItemContent;

    /**
     * Built lazily by showTipDialog, reused across calls and released in onDestroyDialog.
     */
    private MaterialDialog.Builder mBuilder;
    private MaterialDialog mMaterialDialog;

    Context mContext;
    IWorkspaceView iWorkspaceView;

    public WorkspacePresenter(Context context) {
        this.mContext = context;
    }

    /**
     * Needs an attached view, because getView() supplies every widget stored below; rights is read
     * first so the title and layout choices use the cached value.
     */
    public void getViewEvent() {
        if (ACache.get(mContext).getAsString("rights") != null) {
            rights = ACache.get(mContext).getAsString("rights");
            LogUtil.d("rights :  " + rights);
        }
        iWorkspaceView = getView();
        multiplestatusview = iWorkspaceView.getStatusView();
        mUnJoinUsLayout = iWorkspaceView.getmUnJoinUsLayout();
        mTvConsult = iWorkspaceView.getTvConsult();
        mTvUserStatus = iWorkspaceView.getmTvUserStatus();
        workSpaceCompanyApplyFramelayout = iWorkspaceView.getSpaceCompanyApplyFramelayout();
        mImageViewCompany = iWorkspaceView.getImageViewCompany();
        mImageViewCompanySendDSD = iWorkspaceView.getImageViewCompanySendDSD();
        mImageViewPerson = iWorkspaceView.getImageViewPerson();
        mNavigationBar = iWorkspaceView.getNavigationBar();
        mSwipeRefreshLayout = iWorkspaceView.getmSwiperefreshLayout();
        hadJoinUsLayout = iWorkspaceView.getmHadJoinUsLayout();
        mItemContent = iWorkspaceView.getImItemContent();
        recyclerViewWorkspaceOwn = iWorkspaceView.getRecyclerViewWorkspaceOwn();


        if (multiplestatusview != null) {
            multiplestatusview = iWorkspaceView.getStatusView();
            multiplestatusview.showLoading();
        }

        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setColorSchemeColors(Color.BLUE, Color.GREEN, Color.RED, Color.YELLOW);
            mSwipeRefreshLayout.setScrollUpChild(mItemContent);
        }
        if (mNavigationBar != null) {
            // An empty cached title gives the default title; a non-empty title with rights "2"
            // gives the experience title; otherwise the cached title is shown.
            if (!TextUtils.isEmpty(ACache.get(mContext).getAsString("title"))) {
                if ("2".equals(ACache.get(mContext).getAsString("rights"))) {
                    mNavigationBar.setNavTitle("智能制造体验版");
                } else {
                    mNavigationBar.setNavTitle(ACache.get(mContext).getAsString("title"));
                }
            } else {
                mNavigationBar.setNavTitle("智能制造");
            }
            mNavigationBar.setNavMore("", R.drawable.icon_pressedinformation);

            mNavigationBar.setNavMoreOnClickListener(view -> {
                Intent intent = new Intent(mContext, MessageActivity.class);
                mContext.startActivity(intent);
            });
        }
        // Both layouts are set up regardless of rights, because showNeedView only toggles
        // visibility between them.
        initUnJoinViewStatus();
        initHadJoinViewStatus();
        //显示未制造视图
        if ("0".equals(rights)) {
            showNeedView(true);
        } else {
            showNeedView(false);
        }
    }

    /**
     * 正常想加入智能制造过程显示，不是智能制造的
     */

    public void showNeedView(boolean isJoin) {
        // true shows the apply layout and hides the grid, false the reverse; the two are never
        // visible together.
        if (isJoin) {
            //未加入智能制造
            mUnJoinUsLayout.setVisibility(View.VISIBLE);
            hadJoinUsLayout.setVisibility(View.GONE);
        } else {
            hadJoinUsLayout.setVisibility(View.VISIBLE);
            mUnJoinUsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化“加入我们”视图的显示转态
     */
    protected void initUnJoinViewStatus() {
        // The label is rendered from HTML so the prefix and number get different colours; a tap is
        // routed to onClick, which opens the dialer.
        String phoneText = String.format("<font color='#333333'>电话咨询：</font><font color='#48B4F3'>010-00000000</font>");
        mTvConsult.setText(Html.fromHtml(phoneText));
        mTvConsult.setOnClickListener(this);
        //动态设置layout的高度属性
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (ScreenUtils.getScreenHeight() * 0.33));
        int margin_16 = DensityUtil.dip2px(mContext, 16);

        layoutParams.setMargins(margin_16, 0, margin_16, 0);
        workSpaceCompanyApplyFramelayout.setLayoutParams(layoutParams);
        // The person image gets its own copy of the params, with the same size and its own margins.
        layoutParams = new LinearLayout.LayoutParams(layoutParams);
        // The top margin is converted from dp, but the bottom margin of 20 is applied as raw
        // pixels.
        layoutParams.setMargins(margin_16, DensityUtil.dip2px(mContext, 13), margin_16, 20);
        mImageViewPerson.setLayoutParams(layoutParams);
        mImageViewPerson.setOnClickListener(this);
        mImageViewCompany.setOnClickListener(this);
    }

    /**
     * 初始化第三方视图的状态
     */
    protected void initHadJoinViewStatus() {
        // Without a context the grid gets no layout manager; the adapter itself is attached later
        // in parseJson.
        if (mContext != null) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 4);
            gridLayoutManager.setAutoMeasureEnabled(true);
            recyclerViewWorkspaceOwn.setLayoutManager(gridLayoutManager);
        }
    }

    /**
     * Call after getViewEvent, since the branches below use rights and the status view; offline,
     * the refresh spinner is stopped and the no-network state is shown.
     */
    public void getHttpData() {
        //如果网络不可用，显示对应的界面
        if (NetUtil.isConnected(DsdApplication.getAppContext())) {
            // Both requests run independently and may finish in either order; only getStatusData
            // switches the status view to content.
            if ("0".equals(rights)) {
                getStatusData();
                checkIfHaveActivity();
            } else {
                getIntelligentizeData();
            }

        } else {
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
            multiplestatusview.showNoNetwork();
        }
    }

    /**
     * 获取第三方数据
     */
    private void getIntelligentizeData() {

        // On success the refresh spinner stops, the grid is filled and the content is shown; any
        // stream error goes to loadError(Throwable).
        RetrofitApi.apiService()
                .getWorkApi(ACache.get(mContext).getAsString("token"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    if (mSwipeRefreshLayout != null) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                    parseJson(bean);
                    multiplestatusview.showContent();
                }, this::loadError);

    }

    /**
     * 获取用户审核状态
     */
    public void getStatusData() {

        RetrofitApi.apiService()
                .getExamineStateApis(ACache.get(mContext).getAsString("token"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(userStatus -> {
                    if (mSwipeRefreshLayout != null) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                    // Stored before reLoadUI, which reads the field, and kept so onClick can block
                    // applications while the review is in progress.
                    this.userStatus = userStatus;
                    multiplestatusview.showContent();
                    reLoadUI();
                }, this::loadError);
    }

    /**
     * 判断申请是否在活动期间，显示"送好礼图标"
     */
    private void checkIfHaveActivity() {
        // The try covers only building and subscribing; stream errors go to the two-argument
        // loadError rather than the local one, so the spinner and status view are left as they
        // are.
        try {
            RetrofitApi.apiService().getActivityContentApi(ACache.get(mContext).getAsString("token"), "examine")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(activityContentBean -> {
                        this.activityContentBean = activityContentBean;
                        // The gift icon shows when a bean arrives and res is anything but 1: res 0
                        // shows it, while res 1 hides it.
                        if (activityContentBean != null && 1 != activityContentBean.getRes()) {
                            mImageViewCompanySendDSD.setVisibility(View.VISIBLE);
                        } else {
                            mImageViewCompanySendDSD.setVisibility(View.GONE);
                        }
                    }, e -> loadError(e, ""));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新界面
     */
    private void reLoadUI() {
        if (userStatus != null) {
            // "0" hides the label, "1" shows it in blue as under review, and "2" shows it in red
            // with the server message or the default failure text; any other state leaves the
            // label unchanged.
            switch (userStatus.getState()) {
                case "0":
                    mTvUserStatus.setVisibility(View.GONE);
                    break;
                case "1":
                    mTvUserStatus.setVisibility(View.VISIBLE);
                    mTvUserStatus.setTextColor(mContext.getResources().getColor(R.color.blue_1));
                    mTvUserStatus.setText(R.string.auditing);
                    break;
                case "2":
                    mTvUserStatus.setVisibility(View.VISIBLE);
                    mTvUserStatus.setText(TextUtils.isEmpty(userStatus.getState_msg()) ? mContext.getString(R.string.audit_failed) : userStatus.getState_msg());
                    mTvUserStatus.setTextColor(mContext.getResources().getColor(R.color.red_1));
                    break;
                case "3":
                    //已经是正式地址,重新登录
                    if ("0".equals(rights)) {
                        // The cast needs the presenter to be built with an Activity context;
                        // goApply and loadError make the same assumption. The re-login prompt
                        // appears only while the cached rights is still "0".
                        showTipAndReLogin((Activity) mContext, "", "检查到你已经加入智能制造正式版，需要重新登录");
                    }
                    break;
            }
        }
    }

    /**
     * 网络错误处理
     */
    private void loadError(Throwable e) {
        // Used by both the grid request and the status request; it relies on the refresh layout
        // and status view having been bound by getViewEvent.
        mSwipeRefreshLayout.setRefreshing(false);
        multiplestatusview.showError();
        loadError((Activity) mContext, e, "系统开小差了 (^-^)");
    }


    /**
     * 正常使用第三方应用，获取数据
     */
    private void parseJson(WorkSpaceBean workSpaceBean) {
        //1.数据处理
        if (workSpaceBean == null) return;
        if (openedBeanList != null)
            openedBeanList.clear();
        // If the response has no opened list, the field becomes null and the existing adapter is
        // left untouched.
        openedBeanList = workSpaceBean.getOpened();
        //2.刷新数据
        if (openedBeanList != null) {
            // The adapter is created on the first parse only; later parses pass the new list
            // through setOpenData and redraw.
            if (openWorkspaceAdapter == null) {
                openWorkspaceAdapter = new WorkspaceAdapter(openedBeanList) {
                    @Override
                    public void getViewHolder(MyViewHolder holder, final int position) {
                        holder.llWorkspaceItemMain.setOnClickListener(view -> {
                            Intent intent = new Intent();
                            String param;
                            // Links to the app-store host already carry a query, so parameters are
                            // joined with "&" and open WebAppActivity with the app id; others
                            // start a query with "?" and open WebActivity. A URL ".../page"
                            // becomes ".../page?phone=…&token=…".
                            if (!TextUtils.isEmpty(openedBeanList.get(position).getUrl())
                                    && openedBeanList.get(position).getUrl().contains("http://apps.example")) {
                                param = "&phone=" + ACache.get(mContext).getAsString("phone") + "&token=" + ACache.get
                                        (mContext).getAsString("token");
                                intent.setClass(mContext, WebAppActivity.class);
                                intent.putExtra(Constant.APPSTORE_ID, openedBeanList.get(position).getId());
                            } else {
                                param = "?phone=" + ACache.get(mContext).getAsString("phone") + "&token=" + ACache.get
                                        (mContext).getAsString("token");
                                intent.setClass(mContext, WebActivity.class);
                            }
                            String url = openedBeanList.get(position).getUrl() + param;
                            intent.putExtra("url", url);
                            LogUtil.e("跳转的URL路径是：\nurl =" + openedBeanList.get(position).getUrl());
                            intent.putExtra("IWorkspaceFragment", true);
                            mContext.startActivity(intent);
                        });
                        // Appending "" turns a null icon into the text "null", so the load fails
                        // over to the default drawable instead of passing null.
                        Glide.with(mContext).
                                load(openedBeanList.get(position).getIcon() + "").
                                asBitmap().error(R.drawable.icon_default).
                                placeholder(R.drawable.icon_default).
                                fallback(R.drawable.icon_default).
                                into(holder.imageViewWorkspaceItemIcon);
                        holder.tvWorkspaceItemName.setText(openedBeanList.get(position).getName());
                    }
                };
                // If the grid view is missing, the adapter is still kept, and later parses only
                // update it without ever attaching it.
                if (recyclerViewWorkspaceOwn != null)
                    recyclerViewWorkspaceOwn.setAdapter(openWorkspaceAdapter);
            } else {
                // 设置列表数值
                openWorkspaceAdapter.setOpenData(openedBeanList);
                openWorkspaceAdapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public void onClick(View v) {

        // The person and company buttons are blocked only while the review state is "1", each with
        // its own tip.
        switch (v.getId()) {
            case R.id.image_person:
                //处于审核状态,提示不能进入审核
                if (userStatus != null && "1".equals(userStatus.getState())) {
                    showTipDialog(mContext.getResources().getString(R.string.audit_use_test_tip));
                    return;
                }
                // The type travels to the apply screen as "key": 0 for a person, 1 for a company.
                goApply(0);
                break;
            case R.id.image_company:
                //检查状态
                if (userStatus != null && "1".equals(userStatus.getState())) {
                    showTipDialog(mContext.getResources().getString(R.string.audit_repeat_tip));
                    return;
                }
                goApply(1);
                break;
            case R.id.tv_consult:
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:010-00000000"));
                mContext.startActivity(intent);
                break;
        }
    }

    private void goApply(int type) {
        Intent intent = new Intent((Activity) mContext, CompanyOrPersonApplyForJoinUsActivity.class);
        intent.putExtra("key", type);
        // The icon's visibility reflects checkIfHaveActivity's decision, so the activity content
        // is attached only when that check enabled the gift icon.
        if (mImageViewCompanySendDSD != null && mImageViewCompanySendDSD.getVisibility() == View.VISIBLE) {
            intent.putExtra("activityContent", activityContentBean);
        }
        mContext.startActivity(intent);
    }

    /**
     * 显示提示框
     */
    protected void showTipDialog(String content) {
        // Styling is applied once; since the dialog is also built once and reused, each call
        // writes its text straight into the existing content view.
        if (mBuilder == null) {
            mBuilder = new MaterialDialog.Builder(mContext);
            mBuilder.titleGravity(GravityEnum.CENTER);
            mBuilder.titleColor(Color.parseColor("#000000"));
            mBuilder.contentColor(Color.parseColor("#000000"));
            mBuilder.positiveText(R.string.i_see);
            mBuilder.positiveColor(mContext.getResources().getColor(R.color.blue_1));
        }
        mBuilder.content("");
        if (mMaterialDialog == null) {
            mMaterialDialog = mBuilder.build();
        }
        mMaterialDialog.getContentView().setText(content);
        mMaterialDialog.show();
    }

    /**
     * 设置体验版
     */
    public void setExperienceVersion(boolean isExperience) {
        // true stores "2" and sets the experience title; false stores "0" and also caches the
        // default title. The field and the cache change together so later getHttpData and
        // getViewEvent calls agree, but the visible layout is not switched here.
        String tempRights = "0";
        if (isExperience) {
            tempRights = "2";
            if (mNavigationBar != null)
                mNavigationBar.setNavTitle("智能制造体验版");
        } else {
            if (mNavigationBar != null) {
                mNavigationBar.setNavTitle("智能制造");
            }
            ACache.get(mContext).put("title", "智能制造");
        }
        rights = tempRights;
        ACache.get(mContext).put("rights", tempRights);
    }

    /**
     * 依附宿主需要消除掉的dialog
     */
    protected void onDestroyDialog() {
        // Both the dialog and the builder are dropped, so the next showTipDialog rebuilds them
        // from the current context.
        if (mMaterialDialog != null) {
            mMaterialDialog.dismiss();
            mMaterialDialog = null;
        }
        mBuilder = null;
    }
}
