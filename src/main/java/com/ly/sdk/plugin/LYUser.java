/*
 * Fronts the user plugin behind one lazily created instance, covering login, account, exit,
 * anti-addiction, privacy and OAID calls. The plugin comes from PluginFactory, with
 * SimpleDefaultUser as the fallback. init must run first; before it, most methods return early or
 * yield false, 0 or null. submitExtraData also reports data to UDAgent and StatisticsTools.
 * getOAIDParams falls back to LYDefaultOaid when the plugin gives no value.
 */
package com.ly.sdk.plugin;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.ly.sdk.IUser;
import com.ly.sdk.LYSDK;
import com.ly.sdk.UserExtraData;
import com.ly.sdk.analytics.UDAgent;
import com.ly.sdk.base.PluginFactory;
import com.ly.sdk.eventlog.StatisticsTools;
import com.ly.sdk.impl.SimpleDefaultUser;
import com.ly.sdk.platform.ICloseCallback;
import com.ly.sdk.platform.IServiceMsgListener;
import com.ly.sdk.protocol.IPrivacySettingListener;

public class LYUser {
    private IUser userPlugin;

    private static LYUser instance;

    private LYUser() {
    }

    /**
     * Afterwards userPlugin is never null, because of the fallback below.
     */
    public void init() {
        userPlugin = (IUser) PluginFactory.getInstance().initPlugin(1);
        if (userPlugin == null) {
            userPlugin = new SimpleDefaultUser();
        }
    }

    public static LYUser getInstance() {
        if (instance == null) {
            instance = new LYUser();
        }
        return instance;
    }

    public boolean isSupport(String method) {
        if (userPlugin == null) {
            return false;
        }
        return userPlugin.isSupportMethod(method);
    }

    public void login() {
        if (userPlugin == null) {
            return;
        }
        userPlugin.login();
    }

    /**
     * The custom string goes to loginCustom, not to the plain login.
     */
    public void login(String custom) {
        if (userPlugin == null) {
            return;
        }
        userPlugin.loginCustom(custom);

    }

    public void switchLogin() {
        if (userPlugin == null) {
            return;
        }
        userPlugin.switchLogin();
    }

    public void showAccountCenter() {
        if (userPlugin == null) {
            return;
        }
        userPlugin.showAccountCenter();
    }

    public void logout() {
        if (userPlugin == null) {
            return;
        }
        userPlugin.logout();
    }

    /**
     * Data reaches UDAgent and the plugin on every call; only the two role types below also reach
     * StatisticsTools.
     */
    public void submitExtraData(UserExtraData data) {
        if (userPlugin == null) {
            return;
        }
        UDAgent.getInstance().submitUserInfo(LYSDK.getInstance().getContext(),data);
        userPlugin.submitExtraData(data);
        // 2: role created, 4: role level up
        if (data.getDataType() == UserExtraData.TYPE_CREATE_ROLE) {
            StatisticsTools.onGameCreateRole(data.getRoleName());
        } else if (data.getDataType() == UserExtraData.TYPE_LEVEL_UP) {
            // The role level arrives as a string and is converted by getRoleLevel; a non-numeric
            // value is reported as 0.
            StatisticsTools.onGameUpgradeRole(getRoleLevel(data.getRoleLevel()));
        }
    }

    /**
     * Converts role level text to an int, defaulting to 0. "25" gives 25, while "Lv5" fails
     * isDigitsOnly and gives 0. An empty string passes isDigitsOnly, then parseInt throws; the
     * catch turns that into 0. A digit string beyond int range also throws and gives 0.
     */
    private int getRoleLevel(String roleLevel){
        int level=0;
        try {
            if(TextUtils.isDigitsOnly(roleLevel)){
                level=Integer.parseInt(roleLevel);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return level;
    }

    public void exit() {
        if (userPlugin == null) {
            return;
        }
        userPlugin.exit();
    }

    public void postGiftCode(String code) {
        if (userPlugin == null) {
            return;
        }
        userPlugin.postGiftCode(code);
    }

    public void realNameRegister() {
        if (userPlugin == null) {
            return;
        }
        userPlugin.realNameRegister();
    }

    public void queryAntiAddiction() {
        if (userPlugin == null) {
            return;
        }
        userPlugin.queryAntiAddiction();
    }

    public void queryServiceMessage(IServiceMsgListener iServiceMsgListener) {
        if (userPlugin == null) {
            return;
        }
        userPlugin.queryServiceMessage(iServiceMsgListener);
    }

    public void showWebViewWithUrl(Activity act,String url,ICloseCallback iCloseCallback) {
        if (userPlugin == null) {
            return;
        }
        userPlugin.showWebViewWithUrl(act,url,iCloseCallback);
    }

    /**
     * Returns 0 without a plugin; any other value is whatever the plugin reports.
     */
    public int supportGameLimmitType(){
        if (userPlugin == null) {
            return 0;
        }
        return userPlugin.supportGameLimmitType();
    }
    public void queryRealNameInfo(){
        if (userPlugin == null) {
            return;
        }
        userPlugin.queryRealNameInfo();
    }
    public String getReferrer(){
        return userPlugin.getReferrer();
    }
    public void showServicer(){

        userPlugin.showServicer();
    }
    public void showPrivacySetting(IPrivacySettingListener iPrivacySettingListener){
        if (userPlugin == null) {
            return;
        }
        userPlugin.showPrivacySetting(iPrivacySettingListener);
    }

    /**
     * The channel plugin's OAID comes first. If it is null or empty, LYDefaultOaid is asked, which
     * prefers LYSDK's stored params and may itself return null.
     */
    public String getOAIDParams() {
        // Before init this returns null without consulting LYDefaultOaid.
        if(userPlugin ==null)
            return null;
        String json = userPlugin.getOAIDParams();
        Log.d("LYUser"," getChannelOAID ==== "+json);

        if(TextUtils.isEmpty(json)){
            json = LYDefaultOaid.getInstance().getOAIDJsonParams();
            Log.d("LYUser"," LYDefaultOaid ==== "+json);
        }
        return json;
    }

}
