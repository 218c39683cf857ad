/*
 * Shows a dialog with no title that cannot be cancelled, holding an HTML-formatted tip and one
 * button; pressing the button runs the caller's callback and then dismisses the dialog. If the
 * layout or its views cannot be set up, the callback runs at once and the dialog is dismissed, so
 * the caller's next step happens in both cases.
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

/**
 * 充值提示Dialog
 */
public class PayTipDialog extends Dialog implements View.OnClickListener{

	private Activity mActivity;
	private CallBackInterface callBack;
	private Button loginGameBtn;
	private TextView                    tipsTv;
	
	/**
	 * The no-title feature is requested before initView calls setContentView, because window
	 * features must be set before any content.
	 */
	public PayTipDialog(Activity paramActivity, String tip, CallBackInterface paramCallBack) {
		super(paramActivity);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// 去除标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 设置不可消除
		setCancelable(false);
		this.mActivity = paramActivity;
		this.callBack = paramCallBack;
		initView(paramActivity, tip);
	}


	private void initView(Context paramContext, String tip) {
		LayoutInflater inflater = LayoutInflater.from(paramContext);
		try {
			View dialogView = inflater.inflate(ResUtil.getLayoutId(paramContext, "ly_pay_dialog_tips"), null);
			setContentView(dialogView);
			loginGameBtn = (Button) dialogView.findViewById(ResUtil.getId(paramContext, "ly_logingame_bt"));
			loginGameBtn.setOnClickListener(this); // 确定回调
			tipsTv = (TextView) dialogView.findViewById(ResUtil.getId(paramContext, "ly_pay_dialog_tv"));
			// tip is parsed as HTML, so its markup is rendered rather than shown as text.
			tipsTv.setText(Html.fromHtml(tip));
		}
		catch (Exception e) {
			// Reached when the layout or an id cannot be resolved, including findViewById
			// returning null.
			callBack.call();
			this.dismiss();
		}
	}
		
		
	@Override
	public void onClick(View view) {
		// Matches the button by a resource id looked up by name at runtime, since the ids are not
		// compile-time constants here.
		if (view.getId() == ResUtil.getId(getContext(),"ly_logingame_bt")) {
			callBack.call();
			this.dismiss();
		}
	}


	/**
	 * Run when the dialog finishes, whether through the button or after a setup failure.
	 */
	public interface CallBackInterface {
		public void call();
	}

}
