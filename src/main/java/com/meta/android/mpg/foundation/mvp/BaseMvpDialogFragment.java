/*
 * Base class for SDK dialogs built on the framework DialogFragment and wired to a presenter. The
 * callbacks run in order. onCreate creates the presenter. onCreateView drops the title bar and
 * inflates the layout. onViewCreated runs initViews, then onPageReady. onStart, once the dialog
 * window exists, applies cancel-on-outside, a transparent background, gravity and size. Subclasses
 * override the protected hooks rather than these callbacks. onDestroy detaches the view from a
 * BasePresenter so that later presenter calls do nothing. The MvpView loading methods lay a
 * LoadingView over the dialog's window.
 */
package com.meta.android.mpg.foundation.mvp;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.meta.android.mpg.foundation.view.LoadingView;
import com.meta.android.mpg.mix.util.DensityUtil;
import com.meta.android.mpg.mix.util.ToastUtil;

/**
 * A framework DialogFragment with its presenter. The view comes from getLayoutResId(); initViews
 * and then onPageReady run once it exists. Size and gravity are applied when the dialog starts.
 */
public abstract class BaseMvpDialogFragment<P extends MvpPresenter> extends DialogFragment implements MvpView {
    /**
     * Null unless the subclass overrides createPresenter, since the default returns null.
     */
    protected P presenter;
    private LoadingView loadingView;

    public abstract int getLayoutResId();

    protected P createPresenter() {
        return null;
    }

    protected void initViews() {
    }

    protected void onPageReady() {
    }

    protected int getGravity() {
        return Gravity.CENTER;
    }

    /**
     * 0 keeps the content's own size.
     */
    protected int getDialogWidth() {
        return 0;
    }

    /**
     * Same rule as the width: a height in pixels, or WRAP_CONTENT for zero or less. Both sizes are
     * ignored when isFullScreen() is true.
     */
    protected int getDialogHeight() {
        return 0;
    }

    protected boolean isCancelableOnTouchOutside() {
        return true;
    }

    protected boolean isFullScreen() {
        return false;
    }

    protected String getFragmentTag() {
        return getClass().getSimpleName();
    }

    public int dp2px(int dp) {
        return DensityUtil.dp2px(getActivity(), dp);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            // The title feature has to be requested before content is set, which is why this runs
            // here and not in onStart. getDialog() is null when the fragment is not shown as a
            // dialog.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        return inflater.inflate(getLayoutResId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        onPageReady();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog == null || dialog.getWindow() == null) {
            return;
        }
        dialog.setCanceledOnTouchOutside(isCancelableOnTouchOutside());
        Window window = dialog.getWindow();
        // The transparent window background leaves the inflated layout as the only visible
        // background, without the default dialog frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = getGravity();
        if (isFullScreen()) {
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
        } else {
            // Example: getDialogWidth() returning dp2px(300) sets that pixel width, while
            // returning 0 leaves WRAP_CONTENT.
            params.width = getDialogWidth() > 0 ? getDialogWidth() : WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = getDialogHeight() > 0 ? getDialogHeight() : WindowManager.LayoutParams.WRAP_CONTENT;
        }
        window.setAttributes(params);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter instanceof BasePresenter) {
            ((BasePresenter<?>) presenter).detachView();
        }
    }

    @Override
    public void showLoading() {
        Dialog dialog = getDialog();
        if (dialog == null || dialog.getWindow() == null) {
            return;
        }
        // Created once and added to the window's decor view so it covers the whole window; later
        // calls only make it visible again.
        if (loadingView == null) {
            loadingView = new LoadingView(getActivity(), null);
            ((ViewGroup) dialog.getWindow().getDecorView()).addView(loadingView,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showToast(String message) {
        ToastUtil.show(message);
    }
}
