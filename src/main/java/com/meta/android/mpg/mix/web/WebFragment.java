/*
 * Hosts one web page, whose url and title come in through newInstance arguments, under a title bar
 * and a LoadStatusView overlay that shows loading or error state. onViewCreated wires the WebView:
 * a chrome client hides the overlay once progress reaches 80, a page client flips image blocking
 * and overlay state for each navigation and keeps the page's own origin inside the view, and a
 * JsBridge is exposed to page script as MetaX. Between onCreateView and onDestroyView the fragment
 * listens for event 1001 and calls the page's realNameAuthCallBack on a successful real-name
 * result. Pause and resume are forwarded to the WebView and to PageTracker.
 */
package com.meta.android.mpg.mix.web;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.meta.android.mpg.foundation.internal.ResourceHelper;
import com.meta.android.mpg.foundation.view.LoadStatusView;
import com.meta.android.mpg.mix.analytics.PageTracker;
import com.meta.android.mpg.mix.analytics.SdkInitializer;
import com.meta.android.mpg.account.model.RealNameResult;
import com.meta.android.mpg.mix.event.Event;
import com.meta.android.mpg.mix.event.EventDispatcher;
import com.meta.android.mpg.mix.event.EventListener;
import com.meta.android.mpg.mix.util.HandlerUtil;
import com.meta.android.mpg.mix.util.LogUtil;
import com.meta.android.mpg.mix.util.NetworkUtil;
import com.meta.android.mpg.mix.webview.PageWebViewClient;
import com.meta.android.mpg.mix.webview.WebChromeHandler;
import com.meta.android.mpg.mix.webview.WebDownloadListener;
import com.meta.android.mpg.mix.webview.WebViewUtil;

public class WebFragment extends Fragment implements EventListener {

    private String url;
    private String menuTitle;
    private WebView webView;
    private WebChromeHandler webChromeHandler;

    private TextView titleView;
    private ImageView backButton;
    private ImageView closeButton;
    private LoadStatusView loadStatusView;
    //加载标记
    private boolean pageLoaded = false;

    /**
     * loadPage posts this with a 200 ms delay when there is no network; it only swaps the overlay
     * to the error view so the user can retry.
     */
    private Runnable reloadTask = new Runnable() {
        @Override
        public void run() {
            showError();
        }
    };

    /**
     * Values passed as arguments survive when the system re-creates the fragment, which is why
     * onCreate reads url and title from them.
     */
    public static WebFragment newInstance(String url, String menuTitle) {
        WebFragment fragment = new WebFragment();
        Bundle args = new Bundle();
        args.putString("extra_url", url);
        args.putString("extra_menu_title", menuTitle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        url = getArguments().getString("extra_url");
        // The "" default keeps menuTitle non-null for trackMenu, setText and PageTracker when no
        // title was supplied.
        menuTitle = getArguments().getString("extra_menu_title", "");

        SdkInitializer.trackMenu(menuTitle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       // Paired with unregister in onDestroyView, so onEvent only runs while this view and its
       // WebView exist.
       EventDispatcher.getInstance().register(1001, this);
       return inflater.inflate(ResourceHelper.getLayoutId("mpg_assistant_fragment_free_skin"), container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.i("WebFragment","onDestroy......." + url);
    }

    @Override
    public void onDestroyView() {
        // Unregistering before the WebView is destroyed keeps a late 1001 event from calling into
        // a torn-down WebView.
        EventDispatcher.getInstance().unregister(1001, this);
        WebViewUtil.destroy(webView);
        LogUtil.i("WebFragment","onDestroyView.......", webView, url);
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // The WebView is paused before super.onPause and resumed after super.onResume, mirroring
        // each other.
        WebViewUtil.pause(webView);
        super.onPause();
        LogUtil.i("WebFragment","onPause.......", webView, url);

        // Ends the timing that onResume starts under the same menuTitle, so each visible stretch
        // is counted once.
        PageTracker.getInstance().onPageEnd(menuTitle);
    }

    @Override
    public void onResume() {
        super.onResume();
        WebViewUtil.resume(webView);

        PageTracker.getInstance().onPageStart(menuTitle);
        LogUtil.i("WebFragment","onResume.......", webView, url);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        titleView = getView().findViewById(ResourceHelper.getId("tv_title"));
        backButton = getView().findViewById(ResourceHelper.getId("iv_back"));
        closeButton = getView().findViewById(ResourceHelper.getId("iv_dialog_close"));

        backButton.setVisibility(View.GONE);
        closeButton.setVisibility(View.GONE);

        titleView.setText(menuTitle);

        loadStatusView = getView().findViewById(ResourceHelper.getId("load_status_view"));
        loadStatusView.setOnActionCallBack(new LoadStatusView.OnActionCallBack() {
            @Override
            public void onRetry() {
                loadPage();
            }

            @Override
            public void onReload() {
                // Unlike onRetry, which goes through loadPage's network check, onReload loads url
                // directly.
                webView.loadUrl(url);
            }
        });

        webView = getView().findViewById(ResourceHelper.getIdByContext(getView().getContext(), "wv_webview"));
        WebViewUtil.setup(webView);
        //chrome client
        webChromeHandler = new WebChromeHandler(WebFragment.this) {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Hides the overlay at 80% progress, before onPageFinished arrives. pageLoaded is
                // false during a normal load and set only by onPageError, so progress after an
                // error leaves the error view showing.
                if (newProgress >= 80 && !pageLoaded) {
                    hideLoading();
                }
            }
        };
        webView.setWebChromeClient(webChromeHandler);
        //web client
        PageWebViewClient webClient = new PageWebViewClient(new PageWebViewClient.PageListener() {
            @Override
            public void onPageFinished(String url) {
                // Lifts the block on network images set in onPageStarted, so images are fetched
                // after the page has finished.
                webView.getSettings().setBlockNetworkImage(false);
                if (!pageLoaded) {
                    hideLoading();
                }
            }

            @Override
            public void onPageError(String url) {
                // Marks the load as ended by an error, so later progress or finish callbacks do
                // not hide the error view.
                pageLoaded = true;
                showError();
            }

            @Override
            public void onPageStarted(String url) {
                webView.getSettings().setBlockNetworkImage(true);
                pageLoaded = false;
                showLoading();
            }
        }) {
            // Only this page's own origin opens in the view, which carries the MetaX bridge; other
            // web sites open outside it and other schemes are refused.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String link) {
                Uri target = Uri.parse(link);
                // url is parsed on every navigation; String.valueOf turns a null url into "null",
                // which has no scheme or authority and so matches no link.
                Uri page = Uri.parse(String.valueOf(url));
                if (target.getHost() != null && TextUtils.equals(target.getScheme(), page.getScheme())
                        && TextUtils.equals(target.getAuthority(), page.getAuthority())) {
                    return false;
                }
                if ("http".equals(target.getScheme()) || "https".equals(target.getScheme())) {
                    // The try catches the case where no installed app handles the link; the
                    // navigation is consumed either way.
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, target));
                    } catch (Exception e) {
                        LogUtil.i("WebFragment", "no app opens " + link);
                    }
                }
                // Returning true stops the WebView from loading the link itself.
                return true;
            }
        };
        webView.setWebViewClient(webClient);

        //support download
        webView.setDownloadListener(new WebDownloadListener());
        //bind java with js
        webView.addJavascriptInterface(new JsBridge(webView), "MetaX");
        webView.loadUrl(url);
        // Shows the loading state at once, before the first page or progress callback arrives.
        loadStatusView.showLoading();
    }

    private void loadPage() {
        // Drops any queued reloadTask so that repeated retries leave at most one pending.
        HandlerUtil.getMainHandler().removeCallbacks(reloadTask);
        boolean isConnected = NetworkUtil.isConnected();
        showLoading();
        if (isConnected) {
            webView.loadUrl(url);
        } else {
            // Offline: the loading view just shown is replaced by the error view after 200 ms.
            HandlerUtil.getMainHandler().postDelayed(reloadTask, 200);
        }
    }

    private void hideLoading(){
        loadStatusView.setVisibility(View.GONE);
    }

    private void showLoading(){
        loadStatusView.showLoading();
        loadStatusView.setVisibility(View.VISIBLE);
    }

    private void showError(){
        loadStatusView.showError();
        loadStatusView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onEvent(Event event) {
        int eventId = event.getEventId();
        LogUtil.d("webFragment event id:"+eventId);
        switch (eventId){
            case 1001:
                if(webView!=null){
                    Object data = event.getData();
                    // Only a RealNameResult that passes isRealNameAuthSuccess notifies the page;
                    // failed results and other payloads are ignored.
                    if(data!= null && data instanceof RealNameResult && isRealNameAuthSuccess((RealNameResult)data)){
                        LogUtil.d("webFragment event real name auth success");
                        //如果实名认证成功，那么通知前端实名认证成功了
                        WebViewUtil.callJsFunction(webView, "realNameAuthCallBack");
                    }
                }
                break;
        }
    }

    /**
     * 判断实名认证是否成功
     */
    private boolean isRealNameAuthSuccess(RealNameResult resultEvent){
        // Success also needs count == 1, so a successful result carrying any other count is not
        // reported to the page.
        return resultEvent.isSuccess() && resultEvent.count == 1;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.i("WebFragment","onActivityresult.......");
        // webChromeHandler is set in onViewCreated, so results that arrive before then are not
        // forwarded.
        if(webChromeHandler!=null){
            webChromeHandler.onActivityResult(requestCode, resultCode, data);
        }
    }

}
