/*
 * Shows a non-cancelable, title-less dialog with an HTML tip and two choices: continue, or go to
 * real-name verification. The constructor sets up the window, then initView inflates the layout,
 * wires both buttons and sets the tip. If building the view fails, the callback runs at once and
 * the dialog closes itself. onClick finds each button by looking up its resource id by name, so
 * those names must match the ones used in initView. Only the continue path calls the callback; the
 * verification path opens a verification screen and dismisses the dialog.
 */
package com.ly.sdk.rating.realname;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ly.sdk.LYSDK;
import com.ly.sdk.plugin.LYUser;

public class PayTipRealNameDialog extends Dialog implements android.view.View.OnClickListener {

    private CallBackInterface callBack;
    private Button loginGameBtn;
    private Button realNameBtn;
    private TextView tipsTv;
    private Activity mActivity;

    public PayTipRealNameDialog(Activity context, String tips, CallBackInterface calback) {
        super(context);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));// 透明
        // requestWindowFeature must run before setContentView (called in initView), or Android
        // throws because content has already been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With cancel disabled, the back key does not close the dialog, so the user has to press
        // one of the two buttons.
        this.setCancelable(false);
        mActivity = context;
        callBack = calback;
        initView(context, tips);
    }

    private void initView(Context context, String tips) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        try {
            View view = mInflater.inflate(ResUtil.getLayoutId(context, "ly_pay_dialog_realname"), null);
            this.setContentView(view);
            loginGameBtn = (Button) view.findViewById(ResUtil.getId(context, "ly_logingame_bt"));
            loginGameBtn.setOnClickListener(this);
            realNameBtn = (Button) view.findViewById(ResUtil.getId(context, "ly_logingame_to_realname"));
            realNameBtn.setOnClickListener(this);
            tipsTv = (TextView) view.findViewById(ResUtil.getId(context, "ly_pay_dialog_tv"));
            // The tip is parsed as HTML, so callers can pass markup such as bold tags.
            tipsTv.setText(Html.fromHtml(tips));
        } catch (Exception e) {
            // A failed inflate or a missing view id still calls the callback, so the caller
            // carries on as if the continue button had been pressed.
            callBack.call();
            this.dismiss();
        }
    }

    public interface CallBackInterface {
        public void call();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResUtil.getId(getContext(), "ly_logingame_bt")) {
            callBack.call();
            this.dismiss();
        }

        if (v.getId() == ResUtil.getId(getContext(), "ly_logingame_to_realname")) {
            // 打开实名认证浮窗
            if (LYUser.getInstance().supportGameLimmitType() == 1) {
                RealNameActivity.startRealNameActivity(LYSDK.getInstance().getContext(), false, WebTypeEnum.CHARGE_REALNAME_VIEW_ID.getValue());
            } else {
                LYUser.getInstance().realNameRegister();
            }
            this.dismiss();
        }
    }

}
