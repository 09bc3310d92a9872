package com.bradero.dsd.mvp.base;

import com.bradero.dsd.widget.NavigationBar;

/**
 *  MVP base View:
 *  1.作为中间桥梁 用于与Presenter 进行人机交互
 *  2.通过其来说就是作为间接持有对于UI的引用的解决方法
 *  3.通过Presenter来实现UI的处理的解耦
 *  4.使的测试成为可能
 */
public interface BaseViewImpl {

    /**
     * 用于导航条的使用
     * 导航条:存放于需要设置导航条的回调接口
     */
    NavigationBar getNavigationBar();
}
