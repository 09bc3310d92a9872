/*
 * Read-only screen that lists seven fixed image-and-text cards in a vertical RecyclerView.
 * onCreate runs initView, which sets up the navigation bar and the list's layout manager, and then
 * initData, which builds the cards and hands them to GroupDetailAdapter. Both steps need
 * mRecyclerview to be non-null by the time super.onCreate returns. If it is null, both steps
 * quietly skip and the screen stays empty. No presenter is created and nothing is loaded from
 * outside the class.
 */
package com.bradero.dsd.mvp.main.aiscan.groupdetail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.bradero.dsd.R;
import com.bradero.dsd.adapter.GroupDetailAdapter;
import com.bradero.dsd.model.GroupDetailBean;
import com.bradero.dsd.mvp.base.BasePresenter;
import com.bradero.dsd.mvp.base.MVPBaseActivity;
import com.bradero.dsd.utils.app.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class DsdGroupDetailActivity extends MVPBaseActivity {

    /**
     * Filled from recyclerview_detail by DsdGroupDetailActivity_ViewBinding, and set back to null
     * when that binding is unbound.
     */
    @BindView(R.id.recyclerview_detail)
    RecyclerView mRecyclerview;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView runs first so the list already has a layout manager when initData attaches the
        // adapter. Without a layout manager the RecyclerView has no way to lay out the seven rows.
        initView();
        initData();
    }

    private void initView() {
        // The navigation bar comes from the base class; the null check skips title and back-button
        // setup when there is none.
        if (mNavigationBar != null) {
            mNavigationBar.setNavTitle("小D成长计划详情");
            mNavigationBar.setNavPrevious("", R.drawable.ic_navbar_back);
            mNavigationBar.setNavPreviousOnClickListener(v -> finish());
        }
        if (mRecyclerview != null) {
            LinearLayoutManager llm = new LinearLayoutManager(this);
            llm.setOrientation(LinearLayoutManager.VERTICAL);
            mRecyclerview.setLayoutManager(llm);
        }

    }

    private void initData() {
        try {
            if (mRecyclerview != null) {
                //添加数据
                GroupDetailBean bean1 = new GroupDetailBean(R.drawable.develop_detail_1, "我们的数据分析师生了个“孩子”，名字叫“小D”。小D天生拥有一种超能力：智能识别物体");
                GroupDetailBean bean2 = new GroupDetailBean(R.drawable.develop_detail_2, "小D长大后将在工业领域大展身手，可以辅助我们进行设备的监控、预警甚至是帮我们做决策");
                GroupDetailBean bean3 = new GroupDetailBean(R.drawable.develop_detail_3, "但现在小D还是个“孩子”，需要老师指导他。没错！你就是小D的老师。");
                GroupDetailBean bean4 = new GroupDetailBean(R.drawable.develop_detail_4, "作为小D的老师，你需要教小D认识身边的各种设备，就像妈妈教孩子认识小猫、小狗一样");
                GroupDetailBean bean5 = new GroupDetailBean(R.drawable.develop_detail_5, "只需在你每天有空的时候拍几张工作中的设备照片（比如：机械手臂、数控机床等等），然后告诉小D照片里的物体是什么就行了");
                GroupDetailBean bean6 = new GroupDetailBean(R.drawable.develop_detail_6, "当然小D是个懂事的孩子，每当你辛勤的上传照片教小D时，小D就会送你一些DSD币。DSD币是DSD APP系统里的“货币”，未来可以在DSD APP系统里兑换服务");
                GroupDetailBean bean7 = new GroupDetailBean(R.drawable.develop_detail_7, "现在，让我们一起陪小D成长吧！");

                // Insertion order is display order: card 1 at the top, card 7 last.
                List<GroupDetailBean> dataList = new ArrayList<>();
                dataList.add(bean1);
                dataList.add(bean2);
                dataList.add(bean3);
                dataList.add(bean4);
                dataList.add(bean5);
                dataList.add(bean6);
                dataList.add(bean7);
                // The adapter gets this activity as its context and the list of seven beans as its
                // rows.
                GroupDetailAdapter adapter = new GroupDetailAdapter(this, dataList);
                mRecyclerview.setAdapter(adapter);
            }
        } catch (Exception e) {
            // Any failure while building or attaching the list is only printed and logged. The
            // activity keeps running with whatever the list showed before, normally nothing.
            e.printStackTrace();
            LogUtil.e(e.toString());
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_dsd_group_detail;
    }
}
