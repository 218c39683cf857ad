/*
 * Shows a consent dialog with links to protocol, user and child-rule pages, and stores the user's
 * agreement in shared preferences. showDialog decides whether a dialog is needed at all, and
 * otherwise calls the listener's onAgreed directly when protocols are off, already agreed, or the
 * base URLs are not configured. The static dialog and isShowing fields track one visible instance,
 * so a repeat call only replaces its listener. The visible window is an inner AlertDialog filled
 * by doShow. Agree saves the flag and notifies, cancel shows a tip and ends the process after a
 * delay, and check mode offers only a close button.
 */
package com.ly.sdk.protocol;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.ly.sdk.LYSDK;
import com.ly.sdk.SDKParams;
import com.ly.sdk.SDKTools;
import com.ly.sdk.utils.ResourceHelper;

import java.util.Map;

/**
 * The Dialog superclass only carries state; what the user sees is the AlertDialog held in ad.
 */
public class LYProtocolDialog extends Dialog {
    /**
     * When true the dialog is view-only: agree, cancel and the tip are hidden and a close button
     * is shown instead.
     */
    private boolean isCheck = false;
    private AlertDialog ad;
    private String protocolUrl;
    private String childRuleUrl;
    private String userUrl;
    /**
     * Static, so every showDialog call shares the same current instance and showing flag.
     */
    private static LYProtocolDialog dialog;
    private static boolean isShowing;
    private Activity context;
    private IProtocolListener listener;

    public LYProtocolDialog(Activity context, String protocolUrl, String userUrl, String childRuleUrl, int theme) {
        super(context, theme);
        this.context = context;
        this.protocolUrl = protocolUrl;
        this.userUrl = userUrl;
        this.childRuleUrl = childRuleUrl;
        // The inner dialog cannot be cancelled by back or an outside touch, so the user must press
        // one of the layout's buttons.
        ad = new AlertDialog.Builder(context).create();
        ad.setCancelable(false);
        ad.setCanceledOnTouchOutside(false);
        ad.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
    }


    private void doShow() {
        ad.show();
        Window window = ad.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The layout is set after show(), so the AlertDialog's own layout does not replace it.
        window.setContentView(ResourceHelper.getIdentifier(context, "R.layout.ly_protocol_confirm_layout"));
        Button btnCancel = (Button) ResourceHelper.getViewByWindow(window, "R.id.ly_protocol_cancel");
        Button btnOK = (Button) ResourceHelper.getViewByWindow(window, "R.id.ly_protocol_ok");
        Button btnClose = (Button) ResourceHelper.getViewByWindow(window, "R.id.ly_close");
        final TextView tiptv = (TextView) ResourceHelper.getViewByWindow(window, "R.id.ly_tip");
        final TextView regtv = (TextView) ResourceHelper.getViewByWindow(window, "R.id.ly_reg_txt");
        final TextView privatetv = (TextView) ResourceHelper.getViewByWindow(window, "R.id.ly_private_agreement_protocal");
        final TextView childRuletv = (TextView) ResourceHelper.getViewByWindow(window, "R.id.ly_child_rule");

        if (isCheck) {
            btnOK.setVisibility(View.GONE);
            btnCancel.setVisibility(View.GONE);
            btnClose.setVisibility(View.VISIBLE);
            tiptv.setVisibility(View.GONE);
        }
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then shows the exit tip, then schedules process exit.
                dismiss();
                ResourceHelper.showTip(context, "R.string.ly_permission_exit_tip");
                exitGame();
            }
        });
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The flag is stored before onAgreed, so any later non-check showDialog call skips
                // straight to onAgreed.
                saveIsProtocol(context, true);
                if (listener != null) {
                    listener.onAgreed();
                }
            }
        });
        regtv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each link opens its page with the label of the tapped text as the title.
                LYProtocolActivity.showProtocol(context, protocolUrl, regtv.getText().toString());
            }
        });
        privatetv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LYProtocolActivity.showProtocol(context, userUrl, privatetv.getText().toString());
            }
        });
        childRuletv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LYProtocolActivity.showProtocol(context, childRuleUrl, childRuletv.getText().toString());
            }
        });

    }

    private void exitGame() {
        // Runs on the main looper 3000 ms later, leaving time for the exit tip to be seen before
        // finish() and System.exit(0).
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            public void run() {
                try {
                    context.finish();
                    System.exit(0);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        }, 3000);
    }

    public static void showDialog(Activity context, boolean isCheck, IProtocolListener listener) {
        // Check mode always shows the dialog; otherwise protocols switched off in the SDK count as
        // already agreed.
        if (!isCheck && !LYSDK.getInstance().getIsProtocol()) {
            if (listener != null) {
                listener.onAgreed();
            }
            return;
        }
        if (!isCheck && getIsProtocol(context) && listener != null) {
            listener.onAgreed();
            return;
        }
        Log.i("LYSDK", "show protocol");
        // While a dialog is up, only the listener is swapped; the new call's isCheck value is
        // ignored.
        if (isShowing) {
            dialog.listener = listener;
            return;
        }
        SDKParams sdkparams = doSDKParams(context);
        // Example: base B, channel 12 and package a.b give B?channelId=12&packageName=a.b.
        String url = sdkparams.getString("LY_PROTOCOL_URL") + "?channelId="
                + LYSDK.getInstance().getCurrChannel() + "&packageName=" + context.getPackageName();
        String userUrl = sdkparams.getString("LY_USER_URL") + "?channelId="
                + LYSDK.getInstance().getCurrChannel() + "&packageName=" + context.getPackageName();
        String childRuleUrl = sdkparams.getString("LY_CHILD_RULE_URL") + "?channelId="
                + LYSDK.getInstance().getCurrChannel() + "&packageName=" + context.getPackageName();
        // The raw config values are tested, because the composed URLs above are never empty; the
        // child-rule URL is not checked.
        String baseUrl = sdkparams.getString("LY_PROTOCOL_URL");
        if (baseUrl == null || baseUrl.length() == 0) {
            if (listener != null) {
                listener.onAgreed();
            }
            return;
        }
        String baseUserUrl = sdkparams.getString("LY_USER_URL");
        if (baseUserUrl == null || baseUserUrl.length() == 0) {
            if (listener != null) {
                listener.onAgreed();
            }
            return;
        }
        dialog = new LYProtocolDialog(context, url, userUrl, childRuleUrl, ResourceHelper.getIdentifier(context, "R.style.ly_permission_dialog"));
        dialog.context = context;
        dialog.isCheck = isCheck;
        dialog.listener = listener;
        dialog.doShow();
        dialog.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                isShowing = false;
            }
        });
        // Set after doShow so a second call arriving during setup still builds a new dialog.
        isShowing = true;
    }

    @Override
    public void dismiss() {
        if (ad != null) {
            try {
                ad.dismiss();
                // Clears the shared flag so the next showDialog builds a fresh dialog; failures
                // from the inner dismiss are only printed.
                isShowing = false;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public static void saveIsProtocol(Context context, boolean state) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("lyprotocol", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("protocolstate", state);
        // commit() writes synchronously, so the flag is on disk before the agree handler goes on
        // to call the listener.
        editor.commit();
    }

    public static boolean getIsProtocol(Context context) {
        // A null context reads as not agreed.
        if (context == null) {
            return false;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences("lyprotocol", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("protocolstate", false);
    }

    public static SDKParams doSDKParams(Context context) {
        // The asset properties file is read again on every call; the result is not cached.
        Map<String, String> configs = SDKTools.getAssetPropConfig(context, "ly_protocol_config.properties");
        return new SDKParams(configs);
    }
}
