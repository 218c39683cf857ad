/*
 * Shows a non-cancelable warning dialog for guest play and for minors' play-time limits. The type
 * code decides which message is shown, which buttons stay visible and how the cancel button is
 * labelled. The boolean constructor always uses the guest-login type and can hide the cancel
 * button. Each message comes from LYRatingText when that text is non-empty, and otherwise from a
 * string resource. OK reports SUCCESS and cancel reports CANCEL through WarnCallBackInterface
 * before the dialog dismisses; if the UI cannot be built, it reports CANCEL with a message
 * instead.
 */
package com.ly.sdk.rating.realname;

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

import com.ly.sdk.log.Log;
import com.ly.sdk.plugin.LYUser;
import com.ly.sdk.rating.LYRatingText;

public class WarnDialog  extends Dialog  implements android.view.View.OnClickListener{


	/**
	 * Type codes read by initView. A value outside 0 to 4 matches no branch, so the text is empty
	 * and both buttons keep their layout labels.
	 */
	public final static int LOGIN_GAME_TOURIST = 0;
	
	public final static int EXIT_GAME_TOURIST_TIMEOUT = 1; //超时
	public final static int EXIT_GAME_NOAGE_TIMEOUT = 2; //  时间限制
	public final static int EXIT_GAME_NOAGE_TIME_LIMIT = 3; //  时间限制
	public final static int EXIT_GAME_TOURIST_TIME_TIP = 4; //  时间提示
	
	
	private Button okBtn;
	private Button cancelBtn;
	
	private WarnCallBackInterface callBack;
	/**
	 * Set only by the boolean constructor; when true, the cancel button is hidden so OK is the
	 * only choice.
	 */
	private boolean enforce = false;
	private int type = 0;
	private String content ="";
	private Activity mActivity ;
	
	public WarnDialog(Activity context,int type,
			WarnCallBackInterface calback) {
		super(context);
		this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));// 透明
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setCancelable(false);
		mActivity = context;
		this.callBack = calback;
		this.enforce = false;
		this.type = type;
		// initView reads enforce and type, so both must be assigned before this call.
		initView(context);
	}
	
	public WarnDialog(Activity context,boolean enforce,
			WarnCallBackInterface calback) {
		super(context);
		this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));// 透明
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setCancelable(false);
		mActivity = context;
		this.callBack = calback;
		this.enforce = enforce;
		// This constructor always uses LOGIN_GAME_TOURIST, so enforce only ever applies to the
		// guest-login message.
		this.type = 0;
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater mInflater = LayoutInflater.from(context);
		try {
			View mView = mInflater.inflate(ResUtil.getLayoutId(context, "ly_warning_dialog_view"), null);
			this.setContentView(mView);
			TextView contentTv = (TextView) mView.findViewById(ResUtil.getId(context, "ly_warn_dialog_view_content"));
			okBtn = (Button) mView.findViewById(ResUtil.getId(context, "ly_warn_dialog_view_ok"));
			okBtn.setOnClickListener(this);
			cancelBtn = (Button) mView.findViewById(ResUtil.getId(context, "ly_warn_dialog_view_cancel"));
			cancelBtn.setOnClickListener(this);

			if (enforce) {
				 cancelBtn.setVisibility(View.GONE);
			}
			if(type == LOGIN_GAME_TOURIST){
				content =  getContent(LYRatingText.touristLoginTip,ResUtil.getStringId(context, "ly_warn_content"));
			}else if(type == EXIT_GAME_TOURIST_TIMEOUT){
				// If the user plugin supports limit type 1 or "realNameRegister", OK stays visible
				// and the active message is shown. Otherwise OK is hidden and the passive message
				// leaves cancel as the only action.
				if(LYUser.getInstance().supportGameLimmitType()== 1||LYUser.getInstance().isSupport("realNameRegister")){
					content = getContent(LYRatingText.touristAddictLimitActiveTip,ResUtil.getStringId(context, "ly_warn_exit_game_realname_page"));
				}else{
					okBtn.setVisibility(View.GONE);
					content = getContent(LYRatingText.touristAddictLimitPassiveTip,ResUtil.getStringId(context, "ly_warn_exit_game_channel"));
				}
				// In the timeout case, cancel is relabelled with the logout text.
				cancelBtn.setText(ResUtil.getStringId(context, "ly_warn_btn_text_logoutgame"));
			} else if(type == EXIT_GAME_TOURIST_TIME_TIP){
				Log.i("LYSDK","EXIT_GAME_TOURIST_TIME_TIP");
				if(LYUser.getInstance().supportGameLimmitType()== 1||LYUser.getInstance().isSupport("realNameRegister")){
					content = getContent(LYRatingText.touristPreAddictActiveTip,ResUtil.getStringId(context, "ly_warn_exittip_game_realname_page"));
				}else{
					okBtn.setVisibility(View.GONE);
					content = getContent(LYRatingText.touristPreAddictPassiveTip,ResUtil.getStringId(context, "ly_warn_exittip_game_channel"));
				}
				// In the pre-limit tip, cancel is labelled to continue the game instead of logging
				// out.
				cancelBtn.setText(ResUtil.getStringId(context, "ly_contiue_game"));

			} else if(type == EXIT_GAME_NOAGE_TIMEOUT){
				// Both minor-limit types always hide OK, so cancel (relabelled to log out) is the
				// only button.
				okBtn.setVisibility(View.GONE);
				content = getContent(LYRatingText.juvenilesSecondsAddictLimitTip,ResUtil.getStringId(context, "ly_warn_content_nonage"));
				cancelBtn.setText(ResUtil.getStringId(context, "ly_warn_btn_text_logoutgame"));
			} else if(type == EXIT_GAME_NOAGE_TIME_LIMIT){
				okBtn.setVisibility(View.GONE);
				content = getContent(LYRatingText.juvenilesClockAddictLimitTip,ResUtil.getStringId(context, "ly_warn_content_nonage_timelimit"));
				cancelBtn.setText(ResUtil.getStringId(context, "ly_warn_btn_text_logoutgame"));

			}

			// The text is parsed as HTML, so LYRatingText strings can include markup.
			contentTv.setText(Html.fromHtml(content));
		} catch (Exception e) {
			Log.e("LYSDK", "UI hava a problem "+e.getMessage());
			// Button clicks pass null content, so a non-null content string tells the caller that
			// CANCEL came from a UI failure and not from the user.
			callBack.call(ActivateStatus.CANCEL, "UI hava a problem");
			this.dismiss();
		}
	}

	public enum ActivateStatus {
		SUCCESS, CANCEL
	}

	public interface WarnCallBackInterface {

		public void call(ActivateStatus status, String content);
	}

	@Override
	public void onClick(View v) {
		// Buttons are matched by resolving their resource names, which must match the ids wired in
		// initView.
		if (v.getId() == ResUtil.getId(getContext(), "ly_warn_dialog_view_ok")) {
			callBack.call(ActivateStatus.SUCCESS, null);
			this.dismiss();
		}else if (v.getId() == ResUtil.getId(getContext(), "ly_warn_dialog_view_cancel")) {
			callBack.call(ActivateStatus.CANCEL, null);
			this.dismiss();
		}
	}

	/**
	 * Falls back to the string resource when the configured text is null or empty; for example, an
	 * empty touristLoginTip shows the "ly_warn_content" string.
	 */
	private String getContent(String content,int defaultContentId){
		return (TextUtils.isEmpty(content)) ? mActivity.getString(defaultContentId) : content;
	}

}
