/*
 * Base for dialogs whose layout, gravity, width and height come from overridable methods.
 * Subclasses name a layout and may override bindViews and the size methods; show() writes gravity
 * and size into the window just before the dialog appears. display() is only another way to call
 * show().
 */
package com.meta.android.mpg.mix.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.meta.android.mpg.mix.util.DensityUtil;

/**
 * A dialog over the game's activity. The constructor inflates getLayoutId() into rootView and
 * binds the views, so a subclass can use them as soon as it is built; show() applies gravity and
 * size.
 */
public abstract class BaseDialog extends Dialog {
    protected Activity activity;
    protected View rootView;

    public BaseDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // getLayoutId and bindViews run inside this super constructor, before a subclass's own
        // field initializers and constructor body have run, so they must not rely on subclass
        // fields.
        rootView = LayoutInflater.from(activity).inflate(getLayoutId(), null);
        setContentView(rootView);
        bindViews();
    }

    public abstract int getLayoutId();

    public void bindViews() {
    }

    public Activity getActivity() {
        return activity;
    }

    public int getGravity() {
        return Gravity.CENTER;
    }

    /**
     * The width comes from DensityUtil for the activity; the height wraps the content unless a
     * subclass overrides it.
     */
    public int getWidth() {
        return DensityUtil.getDialogWidth(activity);
    }

    public int getHeight() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void show() {
        // The transparent background lets the layout draw its own shape. The attributes are set
        // before super.show(), so the first layout of the window already uses them.
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = getGravity();
            params.width = getWidth();
            params.height = getHeight();
            window.setAttributes(params);
        }
        super.show();
    }

    public void display() {
        show();
    }
}
