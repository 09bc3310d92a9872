/*
 * Drives the check screen. It caches the widgets the view exposes, loads the task's banner images,
 * sample-image grid, description and tags from the server, and switches between loading,
 * no-network, error and content states. getEventView must run first, because it stores the type,
 * title and widgets that every later step uses. Tapping the next button asks for storage and
 * camera permission and opens a single-item Matisse picker. The activity forwards the picker
 * result to onActivityResult, which starts CheckStepActivity with the loaded tags, the type and
 * the chosen file path. Pending network calls are held in a CompositeDisposable that detachView
 * clears.
 */
package com.bradero.dsd.mvp.check;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.classic.common.MultipleStatusView;
import com.bradero.dsd.DsdApplication;
import com.bradero.dsd.R;
import com.bradero.dsd.model.AiScanUplodTypeBean;
import com.bradero.dsd.model.api.RetrofitApi;
import com.bradero.dsd.mvp.base.BasePresenter;
import com.bradero.dsd.mvp.check.step.CheckStepActivity;
import com.bradero.dsd.utils.app.LogUtil;
import com.bradero.dsd.utils.app.NetUtil;
import com.bradero.dsd.utils.app.ToastUtil;
import com.bradero.dsd.utils.cache.ACache;
import com.bradero.dsd.utils.glide.GifSizeFilter;
import com.bradero.dsd.utils.glide.GlideImageLoader;
import com.bradero.dsd.utils.stack.StackManager;
import com.bradero.dsd.utils.string.JsonUtil;
import com.bradero.dsd.widget.NavigationBar;
import com.bradero.dsd.widget.PercentImageView;
import com.bradero.dsd.widget.layout.SpacesItemDecoration;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.youth.banner.Banner;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.List;

public class CheckPresenter extends BasePresenter<ICheckView> {

    /**
     * Used to start CheckStepActivity, read the cached token and build the image adapter;
     * CheckActivity passes itself here.
     */
    private Context context;
    private ICheckView iCheckView;

    private NavigationBar mNavBar;
    private Banner mBanner;
    private TextView mTvType;
    private RecyclerView mRecyclerView;
    private Button mBtnNext;
    private MultipleStatusView multipleStatusView;
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Filled by setData only when the response carries tags and handed unchanged to the next
     * screen; until then it is null.
     */
    private List<AiScanUplodTypeBean.TagsBean> tags;
    private String type;
    private String name;

    public CheckPresenter(Context context) {
        this.context = context;
    }


    /**
     * Does nothing when no view is attached. Otherwise it sets up the title, back arrow and next
     * button, and loads data only if the device is online; when offline it shows the no-network
     * state instead.
     */
    public void getEventView(Context context, String type, String name) {
        this.type = type;
        this.name = name;

        iCheckView = getView();

        if (iCheckView != null) {
            mNavBar = iCheckView.getNavBar();
            mBanner = iCheckView.getBanner();
            mTvType = iCheckView.getTypeContent();
            mRecyclerView = iCheckView.getRecyclerView();
            mBtnNext = iCheckView.getButton();
            multipleStatusView = iCheckView.getStatusView();
            if (multipleStatusView != null){
                multipleStatusView.showLoading();
            }

            mNavBar.setNavTitle(name);
            mNavBar.setNavPrevious("",R.drawable.ic_navbar_back);
            // The back arrow hands this activity to StackManager.pushActivity, the same manager it
            // registered with in onCreate.
            mNavBar.setNavPreviousOnClickListener(v -> StackManager.getStackManager().pushActivity((Activity) context));
            mBtnNext.setOnClickListener(v -> openGallery(context));

            if (NetUtil.isConnected(DsdApplication.getAppContext())) {
                initData();
            } else {
                multipleStatusView.showNoNetwork();
            }


        }
    }


    /**
     * 打开相册或系统相机，结果在onActivityResult中处理。
     * @param context 上下文
     */
    private void openGallery(Context context) {
        // RxPermissions emits a single true only when both permissions are granted. If either is
        // refused, nothing opens, and an error in the stream shows the error state.
        new RxPermissions((Activity) context)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .subscribe(granted -> {
                    if (granted) {
                        Matisse.from((Activity) context)
                                .choose(MimeType.ofAll(), false)
                                .showSingleMediaType(true)
                                .countable(true)
                                .capture(true)
                                .captureStrategy(new CaptureStrategy(true, "com.bradero.dsd.fileprovider"))
                                .maxSelectable(1)
                                .isCrop(false)
                                .addFilter(new GifSizeFilter(320, 320, 6 * Filter.K * Filter.K))
                                .gridExpectedSize(context.getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                                .originalEnable(true)
                                .maxOriginalSize(1)
                                .thumbnailScale(0.85f)
                                .imageEngine(new GlideEngine())
                                .setOnSelectedListener((uriList, pathList) -> {
                                    // The listener only logs the first selection; the chosen file
                                    // is acted on later in onActivityResult.
                                    if (uriList != null && uriList.size() > 0 && pathList != null && pathList.size() > 0) {
                                        LogUtil.d(uriList.size() + " " + String.valueOf(uriList.get(0)) + " " + pathList.size() + " " + pathList.get(0));
                                    }
                                })
                                .forResult(CheckActivity.RESULT_CODE_OPENGALLERY);
                    }
                }, throwable -> loadError(throwable));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both checks are needed: a cancelled picker returns a different result code, and other
        // request codes do not belong to the picker.
        if (resultCode == Activity.RESULT_OK && requestCode == CheckActivity.RESULT_CODE_OPENGALLERY) {

            Intent intent = new Intent(context, CheckStepActivity.class);
            intent.putExtra("tags", (Serializable) tags);
            intent.putExtra("type", type);
            // obtainPathResult returns local file paths, and index 0 is the single allowed pick.
            intent.putExtra("image", Matisse.obtainPathResult(data).get(0));
            context.startActivity(intent);
        }
    }


    /**
     * Builds the screen from the bundled check.json asset instead of the network, using the same
     * setData path.
     */
    private void initTestData(){
        String result = JsonUtil.getAsstesJson(context, "check.json");
        AiScanUplodTypeBean bean = JsonUtil.fromJson(result, AiScanUplodTypeBean.class);
        setData(bean);
    }

    private void initData() {
        // The cached "token" and the task type are sent to the task-type endpoint. The work runs
        // on the io scheduler and results return on the main thread, because setData and loadError
        // touch views.
        disposables.add(RetrofitApi.apiService()
                .getAiScan_TaskTypeApi(ACache.get(context).getAsString("token"), type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aiScanUplodTypeBean -> setData(aiScanUplodTypeBean), throwable -> loadError(throwable)));
    }

    /**
     * Drops the requests still pending with the view, so their answers no longer reach a
     * destroyed screen.
     */
    @Override
    public void detachView() {
        disposables.clear();
        super.detachView();
    }

    /**
     * Each section is filled only when its part of the response is non-null, yet the content state
     * is shown regardless. For example, a response with head images but no bottom list shows the
     * banner and an empty grid.
     */
    private void setData(AiScanUplodTypeBean bean) {

        LogUtil.e("result : " + JsonUtil.toJson(bean));

        if (bean.getHead() !=null)
        initBanner(bean.getHead());
        if (bean.getBottom() != null)
        initGrally(bean.getBottom());
        if (bean.getTags()!=null)
        tags = bean.getTags();
        if (bean.getDesc() !=null)
        mTvType.setText(bean.getDesc());

        multipleStatusView.showContent();

    }

    private void initBanner(List<String> list) {
        // Glide loads the image URLs, and each slide stays for 3000 ms before moving on.
        mBanner.setImages(list)
                .setImageLoader(new GlideImageLoader())
                .setDelayTime(3000)
                .start();
    }

    private void initGrally(List<String> list) {
        // Two columns, vertical.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // Auto-measure lets the grid size itself to its content.
        layoutManager.setAutoMeasureEnabled(true);
        mRecyclerView.setLayoutManager(layoutManager);
        SpacesItemDecoration decoration = new SpacesItemDecoration(2);
        mRecyclerView.addItemDecoration(decoration);
        ImgAdapter imgAdapter = new ImgAdapter(context, list);
        mRecyclerView.setAdapter(imgAdapter);
    }


    /**
     * Shared by the network and permission streams: it logs the failure, switches to the error
     * state and shows a long centred toast.
     */
    private void loadError(Throwable throwable) {
        throwable.printStackTrace();
        LogUtil.e("err : " + throwable.getMessage());

        multipleStatusView.showError();
        ToastUtil.showLongToastCenter("系统数据加载错误");
    }


    /**
     * Shows each URL from the bottom list as one image cell in the grid.
     */
    public class ImgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private int screenWidth;
        private Context context;
        private List<String> list;

        public ImgAdapter(Context context, List<String> list) {
            super();

            this.context = context;
            this.list = list;

        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_rv_check_images, null);
            return new SubViewHolder(itemView);

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            SubViewHolder subViewHolder = (SubViewHolder) holder;
            // The default icon appears while loading, after a failed load, and when the URL itself
            // is null.
            Glide.with(context)
                    .load(list.get(position))
                    .error(R.drawable.icon_default)
                    .placeholder(R.drawable.icon_default)
                    .fallback(R.drawable.icon_default)
                    .into(subViewHolder.ivItemAppImage);

        }

        @Override
        public int getItemCount() {

            // A null list gives an empty grid instead of an exception.
            return list == null ? 0 : list.size();
        }


        class SubViewHolder extends RecyclerView.ViewHolder {

            PercentImageView ivItemAppImage;


            public SubViewHolder(View itemView) {
                super(itemView);

                ivItemAppImage = itemView.findViewById(R.id.iv_item_check_image);
            }
        }
    }
}
