/*
 * Lets page script call native code. exec parses a JSON request naming a method, looks the name up
 * among this class's @JavascriptInterface methods (cached by name at construction), invokes it by
 * reflection with the request's param array, and returns a JSON string holding code, msg and data.
 * When the request names an asyncCallback, the call runs on a background executor. Its result is
 * then handed to WebViewUtil.callJsCallback on the main thread, while exec itself returns an
 * "async" reply with code 302 at once. The String-returning methods build their replies through
 * success, emptySuccess or result, so page script gets one envelope shape from them.
 */
package com.meta.android.mpg.mix.web;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.google.gson.annotations.SerializedName;
import com.meta.android.mpg.account.model.RealNameAuthFrom;
import com.meta.android.mpg.mix.analytics.Analytics;
import com.meta.android.mpg.mix.analytics.StatsEvent;
import com.meta.android.mpg.mix.app.AppInfo;
import com.meta.android.mpg.mix.event.EventDispatcher;
import com.meta.android.mpg.mix.lifecycle.ActivityTracker;
import com.meta.android.mpg.mix.params.BaseParams;
import com.meta.android.mpg.mix.realname.RealNameAuthDialog;
import com.meta.android.mpg.mix.account.AccountManager;
import com.meta.android.mpg.mix.util.AppExecutors;
import com.meta.android.mpg.mix.util.ClipboardUtil;
import com.meta.android.mpg.mix.util.ContextProvider;
import com.meta.android.mpg.mix.util.GsonUtil;
import com.meta.android.mpg.mix.util.HandlerUtil;
import com.meta.android.mpg.mix.util.LogUtil;
import com.meta.android.mpg.mix.util.SpUtil;
import com.meta.android.mpg.mix.util.StringUtil;
import com.meta.android.mpg.mix.webview.WebViewUtil;

import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * @ClassName JsBridge
 * @Description HTML5 向本地注入的接口
 */
public class JsBridge {

  private WebView webView;
  /**
   * Supplies the background thread for async requests and the main thread that posts their results
   * back to the WebView.
   */
  private AppExecutors executor;

  public JsBridge(WebView webView) {
    this.webView = webView;
    executor = new AppExecutors();
    // methodMap's initializer runs before this constructor body even though it appears later in
    // the class, so the map already exists here.
    cacheMethods();
  }

  /**
   * 方法缓存
   */
  private Map<String, Method> methodMap = new HashMap<>();

  /**
   * js 原生通信接口 , 参数读取 字段, 格式如下
   * {
   * "method": "getUserInfo",
   * "asyncCallback": "test",
   * "param": []
   * }
   */
  public static class RequestParams {

    /**
     * Simple name of an annotated method of this class; dispatch answers an empty name with
     * error().
     */
    @SerializedName("method")
    public String method;

    /**
     * Name of the page function that receives the result; when empty, exec runs the call on the
     * calling thread and returns its reply directly.
     */
    @SerializedName("asyncCallback")
    public String asyncCallback;

    /**
     * Positional arguments for Method.invoke; dispatch turns null into an empty array, so
     * no-argument methods work without a param key.
     */
    @SerializedName("param")
    public Object[] params;
  }

  /**
   * Example: {"method":"getUserInfo"} returns getUserInfo's JSON directly, while adding
   * "asyncCallback":"cb" returns {"code":302,"msg":"async"} and later calls cb with that JSON. An
   * empty string returns code 501 without being parsed.
   */
  @JavascriptInterface
  public String exec(String params) {
    LogUtil.d("MetaXJsInterface", params);
    int code;
    String msg;
    if (StringUtil.isEmpty(params)) {
      msg = "current parameter is empty";
      code = 501;
    } else {
      final RequestParams request = GsonUtil.fromJson(params, RequestParams.class);
      if (StringUtil.isEmpty(request.asyncCallback)) {
        return dispatch(request);
      } else {
        // run in background
        executor.backgroundThread().execute(new Runnable() {
          @Override
          public void run() {
            // The reflective call runs on the background thread, and only the delivery of res
            // moves to the main thread, where the WebView has to be called.
            final String res = dispatch(request);
            executor.mainThread().execute(new Runnable() {
              @Override
              public void run() {
                WebViewUtil.callJsCallback(webView, request.asyncCallback, res);
              }
            });
          }
        });
        msg = "async";
        code = HttpURLConnection.HTTP_MOVED_TEMP;
      }
    }
    return result(code, msg, null);
  }

  /**
   * Several failures end in the same error() reply with code 502: an empty method name, a name not
   * in the cache, and exceptions caught from invoke, such as an argument mismatch or an exception
   * thrown by the target. Only the log shows which one happened.
   */
  private String dispatch(RequestParams requestParams) {
    String method = requestParams.method;
    Object[] param = requestParams.params;
    if (param == null) {
      param = new Object[]{};
    }
    if (StringUtil.isEmpty(method)) {
      return error();
    } else {
      if (methodMap.isEmpty()) {
        cacheMethods();
      }
      try {
        if (methodMap.get(method) != null) {
          // Lookup uses the name only, so the length and types of param must fit that method's
          // signature, otherwise invoke throws and the error reply follows.
          return (String) methodMap.get(method).invoke(this, param);
        }
      } catch (Exception e) {
        LogUtil.e("MetaXJsInterface", "反射出错了.....", e);
      }
      return error();
    }
  }

  private void cacheMethods() {
    Method[] methods = JsBridge.class.getDeclaredMethods();

    // Makes every declared method callable by reflection, private ones included, though only
    // annotated ones are cached below.
    Method.setAccessible(methods, true);

    for (Method m : methods) {
      // The annotation decides what exec can reach by name, so helpers such as success, error and
      // result are not callable from page script.
      if (m.isAnnotationPresent(JavascriptInterface.class)) {
        methodMap.put(m.getName(), m);
      }
    }
  }

  public String emptySuccess() {
    return success(null);
  }

  public String error() {
    return result(HttpURLConnection.HTTP_BAD_GATEWAY, "error", null);
  }

  public <T> String success(T obj) {
    return result(HttpURLConnection.HTTP_OK, "success", obj);
  }

  /**
   * obj is stored as given. A String from success(obj.toString()) reaches the page as a quoted
   * JSON string, not a nested object, and a null obj leaves the data key out, because org.json's
   * put removes the key for null.
   */
  public <T> String result(int code, String msg, T obj) {
    JSONObject res = new JSONObject();
    try {
      res.put("code", code);
      res.put("msg", msg);
      res.put("data", obj);
    } catch (Exception e) {
      e.printStackTrace();
    }
    String ret = res.toString();
    LogUtil.i("MetaXJsInterface", "result=" + ret);
    return ret;
  }

  ///////////////////INTERFACE///////////////////

  @JavascriptInterface
  public String getBaseParams() {
    Map<String, String> base = BaseParams.get();
    JSONObject obj = new JSONObject(base);
    // The parameter map is serialized first, so data holds a JSON string that the page must parse
    // again.
    return success(obj.toString());
  }

  /**
   * 获取应用版本码, 最小为 3000000
   */
  @JavascriptInterface
  public String getAppVersionCode() {
    int versionCode = AppInfo.getInstance().getVersionCode();
    // Example: a version code of 120 is reported as 3000000, while 3500000 passes through
    // unchanged.
    if (versionCode < 3000000) {
      versionCode = 3000000;
    }
    return success(versionCode);
  }

  /**
   * 获取应用版本号 String
   */
  @JavascriptInterface
  public String getAppVersionName() {
    return success(AppInfo.getInstance().getVersionName());
  }

  /**
   * 获取应用渠道 String
   */
  @JavascriptInterface
  public String getAppChannel() {
    // Returns this fixed string whatever app is installed.
    return success("intermodal");
  }

  /**
   * 获取用户信息 String
   */
  @JavascriptInterface
  public String getUserInfo() {
    // The user info is converted to a JSON string before wrapping, so data is a string, not an
    // object.
    String userStr = GsonUtil.toJson(AccountManager.getInstance().getAccountInfo().getUserInfo());
    return success(userStr);
  }

  /**
   * 获取用户 UUID String
   */
  @JavascriptInterface
  public String getUserUUID() {
    return success(AccountManager.getInstance().getAccountInfo().uuid);
  }

  @JavascriptInterface
  public String setNativeTitleShow(boolean isShow) {
    return emptySuccess();
  }

  /**
   * 关闭悬浮球菜单
   */
  @JavascriptInterface
  public String closeFloatBallMenu() {
    // Posts event id 1002 to EventDispatcher listeners registered for that id, then replies
    // without waiting for them.
    EventDispatcher.getInstance().post(1002);
    return emptySuccess();
  }

  @JavascriptInterface
  public String closeActivity() {
    return emptySuccess();
  }

  /**
   * 复制文本到系统剪切版
   *
   * @param text text string
   */
  @JavascriptInterface
  public void copyTextToClipboard(String text) {
    ClipboardUtil.copy(text);
  }

  /**
   * 显示 Toast
   *
   * @param message message string
   */
  @JavascriptInterface
  public void toast(final String message) {
    // Posted to the main handler because exec's async path runs methods on a background thread,
    // and a Toast must be shown from the main thread.
    HandlerUtil.getMainHandler().post(new Runnable() {
      @Override
      public void run() {
        Toast.makeText(ContextProvider.getContext(), message, Toast.LENGTH_SHORT).show();
      }
    });
  }

  @JavascriptInterface
  public String getCacheValue(String key) {
    // Returns the stored string without the success envelope; a missing key gives an empty string.
    return SpUtil.getString(ContextProvider.getContext(), key, "");
  }

  @JavascriptInterface
  public void saveValue(String key, String value) {
    SpUtil.putString(ContextProvider.getContext(), key, value);
  }

  @JavascriptInterface
  public String showRealNameAuthDialog() {
    // With no tracked top activity the dialog is skipped, but the reply is still success.
    Activity activity = ActivityTracker.getInstance().getTopActivity();
    if (activity != null) {
      RealNameAuthDialog.show(
          activity.getFragmentManager(), RealNameAuthFrom.FROM_BOX_SKIN.getFrom(), null, null);
    }
    return emptySuccess();
  }

  /**
   * 统计打点方法
   */
  @JavascriptInterface
  public void sendStatsEvent(Map<String, String> paramsMap) {
    // "kind" names the event and is removed from the caller's map; the remaining entries become
    // event properties. Example: {kind: "click", id: "7"} sends event "click" with id=7, and a map
    // without kind sends nothing.
    if (paramsMap != null && paramsMap.containsKey("kind")) {
      String type = paramsMap.remove("kind");
      StatsEvent event = Analytics.event(type);
      if (!paramsMap.isEmpty()) {
        for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
          event.put(entry.getKey(), entry.getValue());
        }
      }
      event.send();
    }
  }
}
