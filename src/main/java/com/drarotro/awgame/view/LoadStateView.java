/*
 * Inflates a layout as the activity's content view and switches between its loading and failure
 * panels based on network state. The constructor must receive an Activity, and init must run
 * before showLoadingLayout or showFailLayout, because init looks up the two RelativeLayout panels
 * by id and wires the failure panel's click. A ReloadListener set before init gets onReloadSuccess
 * with the loading panel each time a load starts: once from init when the network is up, and again
 * on each click of the failure panel while connected.
 */
package com.drarotro.awgame.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.drarotro.awgame.R;
import com.drarotro.awgame.utils.NetWorkUtils;
import com.drarotro.awgame.utils.ShowMessageUtils;

/**
 * 1.初始化界面未载入结果时候的调用 <br>
 * 2.界面有一个点击事件为页面加载失败后重新请求网络 通过setReloadListener传一个监听器可以为其添加一个事件 <br>
 * 3.无网络的判断由本类完成 <br>
 */
public class LoadStateView {

    private ViewGroup needLoadLayout;
    private ViewGroup failLoadLayout;
    private Context context;

    // 传递监听器过来
    private ReloadListener reloadListener;
    private View         contentView;

    /**
     * 构造方法
     * 
     * @param context 传入你的activity
     * @param layoutId layout 的Id
     */
    public LoadStateView(Context context, int layoutId) {

        this.context = context;
        try {
            contentView = LayoutInflater.from(context).inflate(layoutId, null);
            ((Activity) context).setContentView(contentView);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void showLoadingLayout() {

        failLoadLayout.setVisibility(View.GONE);
        needLoadLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 设置点击失败页面的事件监听器
     * 
     * @param listener
     */
    public void setReloadListener(ReloadListener listener) {

        // A null listener is ignored, so a listener once set can't be cleared.
        if (listener != null) {
            reloadListener = listener;
        }
    }

    public void showFailLayout() {

        failLoadLayout.setVisibility(View.VISIBLE);
        needLoadLayout.setVisibility(View.GONE);
    }

    /**
     * 初始化
     */
    public void init() {

        needLoadLayout = (RelativeLayout) contentView.findViewById(R.id.need_load_layout);
        failLoadLayout = (RelativeLayout) contentView.findViewById(R.id.fail_load_layout);
        // 点击重新加载
        failLoadLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (NetWorkUtils.isNetworkConnected(context)) {
                    if (reloadListener != null) {
                        // The listener is told before the loading panel is shown; without a
                        // connection the failure panel stays and only a message appears.
                        reloadListener.onReloadSuccess(needLoadLayout);
                    }
                    showLoadingLayout();
                }
                else {
                    ShowMessageUtils.show(context, R.string.no_network);
                }

            }
        });

        // Offline at start, the failure panel is shown and the listener isn't called until a later
        // click finds a connection.
        if (!NetWorkUtils.isNetworkConnected(context)) {
            ShowMessageUtils.show(context, R.string.no_network);
            showFailLayout();
        }
        else {
            showLoadingLayout();
            if (reloadListener != null) {
                reloadListener.onReloadSuccess(needLoadLayout);
            }
        }

    }

    public interface ReloadListener {

        void onReloadSuccess(ViewGroup needLoadLayout);

    }

}
