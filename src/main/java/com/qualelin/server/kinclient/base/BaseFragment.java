/*
 * Base for the app's fragments. It calls the onViewVisible hook only once the activity is created
 * and a visibility hint is known, replaying a hint that came early. It also owns a loading dialog
 * and a page name that falls back to the class name.
 */
package com.qualelin.server.kinclient.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.qualelin.server.kinclient.base.loading.LoadingDialogFragment;

public class BaseFragment extends Fragment {
    protected LoadingDialogFragment loadingDialog;
    /**
     * Holds the last value passed to setUserVisibleHint, so that onActivityCreated can replay it.
     */
    private boolean isVisible = false;
    /**
     * True from onActivityCreated until onDestroyView; while it is false, hint changes are only
     * stored.
     */
    private boolean isCreate = false;
    private String mPageName;//页面对应方法的名称

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingDialog = new LoadingDialogFragment();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isCreate = true;
        // Only a true hint is replayed: a fragment hinted visible before creation gets
        // onViewVisible(true) here, and a false hint gives no call.
        if (isVisible) {
            onViewVisible(isVisible);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 监听页面重要接口，当页面被选中时做某些操作
     *
     * @param isVisibleToUser 是否可见
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisible = isVisibleToUser;
        if (isCreate) {
            onViewVisible(this.isVisible);
        }
    }

    /**
     * view是否可见
     */
    protected void onViewVisible(boolean visible) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isCreate = false;
    }

    public void showLoadingDialog() {
        // The isAdded check stops a second call from showing the same instance twice.
        if (loadingDialog != null && !loadingDialog.isAdded()) {
            loadingDialog.show(getFragmentManager(), "loading");
        }
    }

    public void dissmissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isAdded()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 设置页面对应方法的名称
     */
    protected void setStatPageName(String name) {
        mPageName = name;
    }

    private String getStatPageName() {
        // A null or empty name gives the runtime class name, so each subclass reports its own full
        // class name.
        return TextUtils.isEmpty(mPageName) ? this.getClass().getName() : mPageName;
    }
}
