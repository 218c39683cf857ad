/*
 * Shows a non-cancelable, untitled popup whose HTML text and button set depend on an integer type,
 * and reports which button was pressed through WarnCallBackInterface. The constructor sets up the
 * window, stores the callback and type, and then builds the view. onClick works out the pressed
 * button by resource name, calls toreal or cancel, and only then dismisses. The layout, ids,
 * drawables and strings are all looked up by name through RatingResUtil.
 */
package com.tormerel.jtlyanalyticsV2.addiction.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.tormerel.jtlyanalyticsV2.addiction.AddictionUtil;
import com.tormerel.jtlyanalyticsV2.addiction.tool.RatingResUtil;
import com.tormerel.jtlyanalyticsV2.utils.Logger;

public class RatingWarnDialog extends Dialog implements View.OnClickListener {

	private int type = 0;
	private WarnCallBackInterface callBack;
	private Button okBtn, cancelBtn;
	private Activity mActivity;

	/**
	 * initView compares the type against these codes. Types 1, 3 and 4 hide OK and leave only the
	 * cancel button, labelled with the logout text. Type 2 keeps OK visible and labels cancel with
	 * the login text. Any other value leaves the buttons as the layout defines them.
	 */
	public static int EXIT_GAME_TOURIST_TIMEOUT = 1; // 游客登录超时的提示
	public static int EXIT_GAME_TOURIST_TIME_TIP = 2; //游客登录未成年时间段提示
	public static int EXIT_GAME_NOAGE_TIMEOUT = 3; // 没有年龄超时提示
	public static int EXIT_GAME_NOAGE_TIME_LIMIT = 4; // 真实年龄属于未成年但是不再登录时间内

	public RatingWarnDialog(Activity activity, int type, String tip,WarnCallBackInterface warnCallBack) {
		super(activity);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Back presses and outside taps do not close the dialog, so it closes only through a
		// button or a failed setup.
		setCancelable(false);
		mActivity = activity;
		callBack = warnCallBack;
		// The type must be stored before initView runs, because the button branches read this
		// field.
		this.type = type;
		initView(activity, tip);
	}

	private void initView(Context activity, String tip) {
		LayoutInflater layoutInflater = LayoutInflater.from(activity);
		try {
			View contentView = layoutInflater.inflate(RatingResUtil
					.getLayoutId(activity, "rating_warning_dialog_view"), null);
			setContentView(contentView);
			TextView show_text = (TextView) contentView
					.findViewById(RatingResUtil.getId(activity,
							"rating_warn_dialog_view_content"));
			okBtn = (Button) contentView.findViewById(RatingResUtil.getId(activity, "rating_warn_dialog_view_ok"));
			okBtn.setOnClickListener(this);
			cancelBtn = (Button) contentView.findViewById(RatingResUtil.getId(activity,"rating_warn_dialog_view_cancel"));
			cancelBtn.setOnClickListener(this);
			// sdkType picks the button background; when it matches neither constant, the layout's
			// default background stays.
			if(AddictionUtil.sdkType == AddictionUtil.TYPE_LIANYUN){
				okBtn.setBackgroundResource(RatingResUtil.getDrawableId(activity, "rating_corner_button_lianyun"));
				cancelBtn.setBackgroundResource(RatingResUtil.getDrawableId(activity, "rating_corner_button_lianyun"));
			}
			if(AddictionUtil.sdkType == AddictionUtil.TYPE_TOUFAN){
				okBtn.setBackgroundResource(RatingResUtil.getDrawableId(activity, "rating_corner_button_toufan"));
				cancelBtn.setBackgroundResource(RatingResUtil.getDrawableId(activity, "rating_corner_button_toufan"));
			}
			// A null or empty tip keeps the layout's default text; otherwise the tip is rendered
			// as HTML markup.
			if (!TextUtils.isEmpty(tip)) {
				show_text.setText(Html.fromHtml(tip));
			}

			if (type == EXIT_GAME_TOURIST_TIMEOUT) {
				okBtn.setVisibility(View.GONE);
				cancelBtn.setText(RatingResUtil.getStringId(activity,"rating_warn_btn_text_logoutgame"));
			} else if (type == EXIT_GAME_TOURIST_TIME_TIP) {
				okBtn.setVisibility(View.VISIBLE);
				cancelBtn.setText(RatingResUtil.getStringId(activity,"rating_warn_btn_text_logingame"));
			} else if (type == EXIT_GAME_NOAGE_TIME_LIMIT) {
				okBtn.setVisibility(View.GONE);
				cancelBtn.setText(RatingResUtil.getStringId(activity,"rating_warn_btn_text_logoutgame"));
			} else if (type == EXIT_GAME_NOAGE_TIMEOUT) {
				okBtn.setVisibility(View.GONE);
				cancelBtn.setText(RatingResUtil.getStringId(activity,"rating_warn_btn_text_logoutgame"));
			}

		} catch (Exception e) {
			// Any failure while resolving resources or binding views is logged, and the dialog
			// dismisses itself rather than showing half built.
			Logger.d("UI hava a problem");
			dismiss();
		}
	}

	@Override
	public void onClick(View view) {

		if (view.getId() == RatingResUtil.getId(getContext(),
				"rating_warn_dialog_view_ok")) {

			// The callback runs before dismiss, for both buttons.
			callBack.toreal();
			dismiss();
		} else if (view.getId() == RatingResUtil.getId(getContext(),
				"rating_warn_dialog_view_cancel")) {
			callBack.cancel();
			dismiss();
		}
	}

	public interface WarnCallBackInterface {
		void toreal();

		void cancel();
	}

}
