/*
 * Turns one role submission into two reports that share the same action name. One is a
 * behaviour-point role record sent through Point.doPointRole. The other is a parameter map sent to
 * CmgeAnalytics.doPointRole. The current login token, if there is one, adds the user and channel
 * ids to the point record only.
 */
package com.ly.sdk.analytics;

import android.content.Context;

import com.ly.sdk.LYSDK;
import com.ly.sdk.UserExtraData;
import com.ly.sdk.log.Log;
import com.ly.sdk.point.Point;
import com.ly.sdk.verify.UToken;
import com.tormerel.jtlyanalyticsV2.plugin.CmgeAnalytics;

import java.util.HashMap;

/**
 * Hands the game's role data on to the analytics.
 */
public class UDAgent {
    private static UDAgent instance;

    private UDAgent() {
    }

    public static UDAgent getInstance() {
        if (instance == null) {
            instance = new UDAgent();
        }
        return instance;
    }

    public void submitUserInfo(Context context, UserExtraData data) {
        // data must not be null, because it is read here before anything else.
        Log.d("UDAgent", "submitUserInfo type:" + data.getDataType() + " role:" + data.getRoleName());
        // the role event of the behaviour points, and the same role data for the analytics plugin
        String[] actions = {com.ly.sdk.point.entity.UserExtraData.TYPE_SELECT_SERVER,
                com.ly.sdk.point.entity.UserExtraData.TYPE_CREATE_ROLE,
                com.ly.sdk.point.entity.UserExtraData.TYPE_ENTER_GAME,
                com.ly.sdk.point.entity.UserExtraData.TYPE_LEVEL_UP};
        // A dataType of 3 selects actions[2], which is TYPE_ENTER_GAME. Values 0, 5 or negative
        // fall back to TYPE_UNDEFINED, so they never index outside the array.
        String action = data.getDataType() >= 1 && data.getDataType() <= 4 ? actions[data.getDataType() - 1]
                : com.ly.sdk.point.entity.UserExtraData.TYPE_UNDEFINED;
        com.ly.sdk.point.entity.UserExtraData role = new com.ly.sdk.point.entity.UserExtraData();
        role.setAction(action);
        role.setRoleID(data.getRoleID());
        role.setRoleName(data.getRoleName());
        role.setRoleLevel(data.getRoleLevel());
        role.setServerID(String.valueOf(data.getServerID()));
        role.setServerName(data.getServerName());
        UToken token = LYSDK.getInstance().getUToken();
        // Before login there is no token, so the user and channel ids are left unset on the
        // record.
        if (token != null) {
            role.setUserId(String.valueOf(token.getUserID()));
            role.setChannelUserId(token.getSdkUserID());
        }
        Point.doPointRole(context, role);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("roleId", data.getRoleID());
        params.put("roleName", data.getRoleName());
        params.put("roleLevel", data.getRoleLevel());
        // The analytics map carries serverId as an Integer, while the point record holds it as a
        // string.
        params.put("serverId", data.getServerID());
        params.put("serverName", data.getServerName());
        CmgeAnalytics.getInstance().doPointRole(context, action, params);
    }
}
