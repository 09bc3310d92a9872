/*
 * Loads one light app's details from the server and fills the detail screen with them.
 * getViewEvent must be the first call: it caches the view references and sets up the navigation
 * bar. It then calls getData, which either shows the no-network state or starts the request. The
 * request runs on an io thread and delivers to the main thread. There, setData writes the name,
 * slogan, cost, icon and two optional lists, and the status view switches to content, or to error
 * on failure. The two adapters render the description lines and the preview images.
 */
package com.bradero.dsd.mvp.main.workspace.lightapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.classic.common.MultipleStatusView;
import com.bradero.dsd.R;
import com.bradero.dsd.model.LightAppDetialBean;
import com.bradero.dsd.model.api.RetrofitApi;
import com.bradero.dsd.mvp.base.BasePresenter;
import com.bradero.dsd.utils.app.LogUtil;
import com.bradero.dsd.utils.app.NetUtil;
import com.bradero.dsd.utils.cache.ACache;
import com.bradero.dsd.utils.stack.StackManager;
import com.bradero.dsd.utils.string.JsonUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Description: 工作台轻应用界面
 */

public class LightAppPresenter extends BasePresenter<ILightAppView> {
    /**
     * Used for Glide, dialing, the network check and ACache. The back arrow casts it to Activity,
     * so it must be an Activity.
     */
    private Context context;
    private ILightAppView iLightAppView;
    private MultipleStatusView multipleStatusView;
    private ImageView mAppIcon;
    private TextView mAppName;
    private TextView mAppDes;
    private TextView mDSDCost;
    private RecyclerView mRecyclerViewDes;
    private TextView tvFunction;
    private RecyclerView mRecyclerViewImages;
    private TextView tvPreview;

    /**
     * Set by getViewEvent and sent as the request parameter; the app_ fields below hold values
     * from the last response.
     */
    private String appid;
    private String app_name;
    private String app_icon;
    private String app_des;
    private String app_dsd;

    private String statePhone;
    /** Requests still running, dropped when the view is detached. */
    private final CompositeDisposable mRequests = new CompositeDisposable();

    public LightAppPresenter(Context context) {
        this.context = context;
    }

    public void getViewEvent(String id) {
        this.iLightAppView = getView();
        this.appid = id;
        if (iLightAppView != null) {
            multipleStatusView = iLightAppView.getMultiplestatusview();
            mNavigationBar = iLightAppView.getNavigationBar();
            mAppIcon = iLightAppView.getAppIcon();
            mAppName = iLightAppView.getAppName();
            mAppDes = iLightAppView.getAppDes();
            mDSDCost = iLightAppView.getDSDCost();
            tvFunction = iLightAppView.getTvFunction();
            mRecyclerViewDes = iLightAppView.getRecyclerViewDes();
            tvPreview = iLightAppView.getTvPreview();
            mRecyclerViewImages = iLightAppView.getRecyclerViewImages();

            mNavigationBar.setNavTitle("轻应用介绍");
            mNavigationBar.setNavPrevious("", R.drawable.ic_navbar_back);
            // The back arrow hands the hosting activity to StackManager.pushActivity instead of
            // calling finish itself.
            mNavigationBar.setNavPreviousOnClickListener(v -> {
                StackManager.getStackManager().pushActivity((Activity) context);
            });
        }
        // Called last, so the view fields above are cached before any callback uses them.
        getData();
    }

    protected void callSpecialServer() {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call.
        Intent intent = new Intent(Intent.ACTION_DIAL,
                Uri.parse("tel:000-00000000"));
        context.startActivity(intent);
    }

    private void getData() {
        // Checked once per screen open. Without a connection no request is made and the no-network
        // state is shown instead.
        if (NetUtil.isConnected(context)) {
            initData();
        } else {
            multipleStatusView.showNoNetwork();
        }
    }

    private void initData() {
        LogUtil.e("id : " + appid);
        // Sends the token stored in ACache under "token" together with the id. Request errors, and
        // exceptions thrown inside the success callback while setData runs, both end in loadError.
        mRequests.add(RetrofitApi.apiService().getLightAppDetialApi(ACache.get(context).getAsString("token"),
                appid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    LogUtil.e("result : " + JsonUtil.toJson(result));
                    // A null result skips setData but still switches to the content layout,
                    // leaving the views as they were inflated.
                    if (result != null) {
                        setData(result);
                    }
                    multipleStatusView.showContent();
                }, this::loadError));
    }


    /**
     * Fills the screen from one response on the main thread. Each list section is hidden together
     * with its heading when its list is null or empty.
     */
    private void setData(LightAppDetialBean bean) {
        this.app_name = bean.getName();
        this.app_icon = bean.getIcon();
        this.app_des = bean.getSlogan();
        this.app_dsd = bean.getDsd();
        if (bean.getRights() != null) {
            this.statePhone = bean.getRights().getMaster_no();
        }

        // Glide shows the default icon while loading, on error, and when the model is null.
        Glide.with(context)
                .load(app_icon + "")
                .asBitmap()
                .error(R.drawable.icon_default)
                .placeholder(R.drawable.icon_default)
                .fallback(R.drawable.icon_default)
                .into(mAppIcon);

        mAppName.setText(bean.getName());
        mAppDes.setText(bean.getSlogan());
        // For example, a dsd value of 10 displays as 10DSD每月.
        mDSDCost.setText(bean.getDsd() + "DSD每月");
        if (bean.getDesc() != null && bean.getDesc().size() > 0) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mRecyclerViewDes.setLayoutManager(linearLayoutManager);
            // Passing -1 tells AppDesAdapter to keep the item layout's own background.
            AppDesAdapter appDesAdapter = new AppDesAdapter(bean.getDesc(), -1);
            mRecyclerViewDes.setAdapter(appDesAdapter);
        } else {
            tvFunction.setVisibility(View.GONE);
            mRecyclerViewDes.setVisibility(View.GONE);
        }
        if (bean.getImages() != null && bean.getImages().size() > 0) {
            LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(context);
            linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
            mRecyclerViewImages.setLayoutManager(linearLayoutManager2);
            AppImgAdapter appImgAdapter = new AppImgAdapter(context, bean.getImages());
            mRecyclerViewImages.setAdapter(appImgAdapter);
        } else {
            tvPreview.setVisibility(View.GONE);
            mRecyclerViewImages.setVisibility(View.GONE);
        }

    }

    /**
     * Shows one text row per description string. It is static, so it holds no reference to the
     * presenter.
     */
    public static class AppDesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<String> list;
        /**
         * -1 marks "keep the layout background". Because opaque white is also -1 as an int colour,
         * that colour cannot be forced through this field.
         */
        private int backgroundColor = -1;

        public AppDesAdapter(List<String> list, int backgroundColor) {
            this.list = list;
            this.backgroundColor = backgroundColor;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SubHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_rv_app_des, null));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            SubHolder subHolder = (SubHolder) holder;
            // Only a real colour is applied; otherwise the background from item_rv_app_des stays.
            if (-1 != backgroundColor) {
                subHolder.itemRvAppDesMain.setBackgroundColor(backgroundColor);
            }
            subHolder.itemTvAppDes.setText(list.get(position));
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty, so the list shows no rows instead of throwing.
            return null == list ? 0 : list.size();
        }

        static class SubHolder extends RecyclerView.ViewHolder {
            TextView itemTvAppDes;
            LinearLayout itemRvAppDesMain;

            public SubHolder(View view) {
                super(view);
                itemTvAppDes = view.findViewById(R.id.item_tv_app_des);
                itemRvAppDesMain = view.findViewById(R.id.item_rv_app_des_main);
            }
        }
    }

    /**
     * Shows one image per URL string, falling back to the default icon. As an inner class, it
     * keeps the presenter reachable.
     */
    public class AppImgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context context;
        private List<String> list;
        private int screenWidth;

        public AppImgAdapter(Context context, List<String> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AppImgAdapter.SubViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_rv_app_images, null));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            AppImgAdapter.SubViewHolder subViewHolder = (AppImgAdapter.SubViewHolder) holder;
            // Loading into the holder's ImageView makes Glide replace any earlier request for that
            // view, so recycled rows do not keep showing the previous image.
            Glide.with(context)
                    .load(list.get(position) + "")
                    .asBitmap()
                    .error(R.drawable.icon_default)
                    .placeholder(R.drawable.icon_default)
                    .fallback(R.drawable.icon_default)
                    .into(subViewHolder.ivItemAppImage);
        }

        @Override
        public int getItemCount() {
            return null == list ? 0 : list.size();
        }

        class SubViewHolder extends RecyclerView.ViewHolder {
            ImageView ivItemAppImage;

            public SubViewHolder(View view) {
                super(view);
                ivItemAppImage = view.findViewById(R.id.iv_item_app_image);
            }
        }
    }

    /**
     * Prints the failure and switches to the error layout; views keep whatever setData had already
     * written before it threw.
     */
    private void loadError(Throwable throwable) {
        throwable.printStackTrace();
        multipleStatusView.showError();
    }

    @Override
    public void detachView() {
        mRequests.clear();
        super.detachView();
    }
}
