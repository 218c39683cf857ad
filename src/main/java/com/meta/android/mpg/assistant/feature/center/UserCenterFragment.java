/*
 * Shows the user center screen: a header with avatar, nickname and account, a three-column grid of
 * menu entries, a switch-account button (exit-game in sandbox), and a real-name detail panel
 * inflated on demand. Data flows one way: onViewCreated wires the views and asks the
 * UserCenterPresenter to load user info and menu items, and the presenter answers through the
 * UserCenterView methods. Menu clicks are dispatched by item type to password, phone binding,
 * real-name, customer service, feedback and screen recording actions. Between onCreate and
 * onDestroy the fragment also listens for event 1004 and then reloads both user info and menu.
 */
package com.meta.android.mpg.assistant.feature.center;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meta.android.mpg.account.internal.feature.activity.CustomServiceActivity;
import com.meta.android.mpg.account.internal.feature.login.LoginStateManager;
import com.meta.android.mpg.account.model.UserInfo;
import com.meta.android.mpg.assistant.feature.record.ScreenRecordHelper;
import com.meta.android.mpg.assistant.feature.record.permission.RecordPermissionHelper;
import com.meta.android.mpg.foundation.adapter.BaseQuickAdapter;
import com.meta.android.mpg.foundation.internal.ResourceHelper;
import com.meta.android.mpg.foundation.mvp.MvpFragment;
import com.meta.android.mpg.foundation.view.LoadingView;
import com.meta.android.mpg.mix.bindphone.BindPhoneDialog;
import com.meta.android.mpg.mix.callback.LoginCallback;
import com.meta.android.mpg.mix.click.ClickChecker;
import com.meta.android.mpg.mix.listener.SimpleClickListener;
import com.meta.android.mpg.mix.dialog.DialogBuilder;
import com.meta.android.mpg.mix.event.EventDispatcher;
import com.meta.android.mpg.mix.event.EventListener;
import com.meta.android.mpg.mix.event.Event;
import com.meta.android.mpg.mix.feedback.FeedbackDialog;
import com.meta.android.mpg.mix.login.LoginRouter;
import com.meta.android.mpg.mix.model.AccountInfo;
import com.meta.android.mpg.mix.password.ModifyPasswordDialog;
import com.meta.android.mpg.mix.sandbox.SandboxManager;
import com.meta.android.mpg.mix.analytics.SdkInitializer;
import com.meta.android.mpg.mix.util.AppUtil;
import com.meta.android.mpg.mix.util.ImageLoader;
import com.meta.android.mpg.mix.util.LogUtil;
import com.meta.android.mpg.mix.util.ToastUtil;

import java.util.List;

/**
 * 用户中心
 */
public class UserCenterFragment extends MvpFragment<UserCenterPresenter> implements UserCenterView, EventListener {

    /**
     * Returned by getFragmentTag.
     */
    public static final String TAG = UserCenterFragment.class.getSimpleName();

    private ImageView avatarView;
    private TextView userNameText;
    private TextView accountText;

    // 实名信息
    private TextView nameText;
    private TextView cardNoText;
    /**
     * Null until the real-name stub is first inflated in showRealNameDetail, which is why
     * showRealName and setDetailVisible check for null.
     */
    private View realNameDetailView;
    /**
     * Inflated at most once, because a ViewStub leaves its parent after inflate;
     * realNameDetailView being non-null marks that this has happened.
     */
    private ViewStub realNameStub;

    private UserCenterMenuAdapter menuAdapter;
    private RecyclerView menuRecyclerView;

    private TextView switchAccountText;
    /**
     * Main content, hidden while the real-name panel is shown and shown again when it closes.
     */
    private LinearLayout parentLayout;

    private ImageView backButton;
    private LoadingView loadingView;

    /**
     * Reads presenter.userInfo, which loadUserInfo sets during loadData, so it needs that load to
     * have run first. Without a bound phone it records the tip event and shows a tip dialog
     * instead of the password dialog.
     */
    private void modifyPassword(){
        if(presenter.userInfo.phoneBound){
            if (getActivity() == null) {
                return;
            }
            //修改密码
            ModifyPasswordDialog.show(getChildFragmentManager(),true);
        }else {
            //修改密码之前需要先绑定手机
            SdkInitializer.trackBindPhoneTip();
            showBindPhoneTip();
        }

    }

    /**
     * Type codes come from UserCenterPresenter.loadMenuItems (1 to 6); any other code does
     * nothing. Each branch records a click before acting, and for type 2 the recorded label
     * depends on whether the phone is already bound.
     */
    private void handleMenuItem(UserCenterPresenter.MenuItem item) {
        if (item.type == 1) {
            //修改密码
            SdkInitializer.trackClick("修改密码");
            modifyPassword();
        } else if (item.type == 2) {
            //绑定手机
            SdkInitializer.trackClick(presenter.userInfo.phoneBound ? "修改绑定手机号" : "绑定手机号");
            showBindPhoneDialog();
        } else if (item.type == 3) {
            //查看实名
            SdkInitializer.trackClick("查看实名");
            showRealNameDetail();
        } else if (item.type == 4) {
            //在线客服
            SdkInitializer.trackClick("在线客服");
            openCustomService();
        } else if (item.type == 5) {
            //问题反馈
            SdkInitializer.trackClick("问题反馈");
            FeedbackDialog.newInstance("其他").show(getChildFragmentManager(),"feedback");
        }else if (item.type == 6) {
            //屏幕录制
            SdkInitializer.trackClick("录屏");
            onScreenRecordClick();
        }
    }

    /**
     * The two views are always toggled opposite: visible=true shows the detail panel and hides
     * parentLayout, false does the reverse.
     */
    private void setDetailVisible(boolean visible){
        if (realNameDetailView != null) {
            realNameDetailView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (parentLayout != null) {
            parentLayout.setVisibility(visible ? View.GONE : View.VISIBLE);
        }
    }

    private void showRealNameDetail(){

        // The first call inflates the stub, looks up its views, wires the back button and loads
        // real-name data with the loading mask. Later calls only show the existing panel and do
        // not reload.
        if (realNameDetailView == null) {
            realNameDetailView = realNameStub.inflate();
            cardNoText = realNameDetailView.findViewById(ResourceHelper.getViewId("tv_card_no"));
            nameText = realNameDetailView.findViewById(ResourceHelper.getViewId("tv_name"));
            backButton = realNameDetailView.findViewById(ResourceHelper.getViewId("iv_back"));
            backButton.setOnClickListener(new SimpleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    setDetailVisible(false);
                }
            });
            // Must come after nameText and cardNoText are assigned, since showRealName drops
            // results while either is null.
            presenter.loadRealName(true);
        }

        setDetailVisible(true);
    }

    /**
     * Runs from onViewCreated, after onCreateView has assigned the view fields used here.
     */
    private void setupViews() {

        //切换账号
        switchAccountText.setText(ResourceHelper.getString(SandboxManager.getInstance().isSandbox() ? "mpg_btn_other_game" : "mpg_switch_account"));
        switchAccountText.setOnClickListener(new SimpleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Checked again on each click, not only when the label is chosen above.
                if(SandboxManager.getInstance().isSandbox()){
                    AppUtil.exitApp();
                    SdkInitializer.trackClick("沙盒内退出游戏");
                }else{
                    // 切换账号
                    SdkInitializer.trackClick("切换账号");
                    if (getActivity() == null) {
                        return;
                    }

                    // On success the new user is handed to LoginStateManager; the failure callback
                    // has an empty body.
                    LoginRouter.getInstance().login(getActivity(), 5, false, new LoginCallback() {

                        @Override
                        public void loginSuccess(UserInfo info) {
                            LoginStateManager.getInstance().onLoginSuccess(info);
                        }

                        @Override
                        public void loginFail(int code, String msg) {
                        }
                    });
                }
            }
        });

        menuAdapter = new UserCenterMenuAdapter();
        // Three columns: six items fill two rows, and the four sandbox items fill one row plus one
        // cell.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        menuRecyclerView.setLayoutManager(gridLayoutManager);
        menuRecyclerView.setAdapter(menuAdapter);
        menuAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Handles the click only when ClickChecker.canClick() returns true; getItem may
                // return null, so that case is skipped.
                if (ClickChecker.canClick()) {
                    UserCenterPresenter.MenuItem item = menuAdapter.getItem(position);
                    if (item != null) {
                        handleMenuItem(item);
                    }
                }
            }
        });
    }

    private void openCustomService(){
        CustomServiceActivity.start(this.getActivity());
    }


    public static UserCenterFragment newInstance() {
        return new UserCenterFragment();
    }

    @Override
    public String getFragmentTag(){
        return TAG;
    }

    @Override
    protected UserCenterPresenter createPresenter() {
        return new UserCenterPresenter(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SdkInitializer.trackUserCenterShow();
        // Paired with the unregister in onDestroy so the listener is removed once the fragment is
        // destroyed.
        EventDispatcher.getInstance().register(1004,this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                ResourceHelper.getLayoutId("mpg_account_fragment_user_center"), container, false);

        avatarView = rootView.findViewById(ResourceHelper.getViewId("iv_avatar"));
        accountText = rootView.findViewById(ResourceHelper.getViewId("tv_account"));
        userNameText = rootView.findViewById(ResourceHelper.getViewId("tv_name"));
        menuRecyclerView = rootView.findViewById(ResourceHelper.getViewId("recycler_view"));
        switchAccountText = rootView.findViewById(ResourceHelper.getViewId("tv_switch_account"));
        parentLayout = rootView.findViewById(ResourceHelper.getViewId("ll_parent_user_center"));
        realNameStub = rootView.findViewById(ResourceHelper.getViewId("vs_real_name_detail"));
        loadingView = rootView.findViewById(ResourceHelper.getViewId("loading_view"));
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventDispatcher.getInstance().unregister(1004,this);
    }
    @Override
    public void onEvent(Event event) {
        // Only id 1004 is acted on; it reloads both the header data and the menu, whose entries
        // depend on account state.
        if(event.getEventId()==1004){
            //刷新用户信息与菜单
            presenter.loadUserInfo();
            presenter.loadMenuItems();
        }
    }

    @Override
    public void showUserInfo(AccountInfo info) {
        if (info != null) {
            userNameText.setText(info.nickname == null ? "" : info.nickname);
            // A null account gives empty text instead of the formatted string.
            accountText.setText(info.account != null ? String.format(ResourceHelper.getString("mpg_account_format"), info.account) : "");
            ImageLoader.load(avatarView, info.avatar);
        }
    }

    @Override
    public void showRealName(String name, String cardNo) {

        if (nameText != null && cardNoText != null) {
            nameText.setText(name);
            cardNoText.setText(cardNo);
        }
    }

    @Override
    public void showMenuItems(List<UserCenterPresenter.MenuItem> menuItems) {
        // Replaces the whole adapter list with the new items.
        menuAdapter.setNewData(menuItems);
    }

    @Override
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setupViews must come before loadData: loadMenuItems calls showMenuItems, which uses the
        // menuAdapter created in setupViews.
        setupViews();
        loadData();
    }

    private void loadData() {
        presenter.loadUserInfo();
        presenter.loadMenuItems();
    }


    private void  showBindPhoneTip() {

        if (getActivity() == null) {
            return;
        }

        // Back presses and outside touches cannot dismiss this dialog, and it has no close button.
        DialogBuilder.create()
                .setTitle("温馨提示")
                .setMessage("亲爱的用户：修改密码前需要先绑定手机号哦~如有不便，请您谅解~")
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setShowCloseButton(false)
                .setLeftButton("", false)
                .show(getChildFragmentManager());

    }


    /**
     * 屏幕录制
     */
    private void onScreenRecordClick() {
        //判断是否正在录制,若正在录制则提示并返回
        if (ScreenRecordHelper.isRecording()) {
            // Returns before reporting, so the record-click event is sent only when no recording
            // is running.
            ToastUtil.show("正在录制中,请先结束录制");
            return;
        }
        SdkInitializer.report("event_intermodal_sdk_record_click");
        startScreenRecord();
    }
    private boolean hasRecordPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum is 0 only when all
            // three are granted. For example, two granted and one denied give -1, so the method
            // returns false.
            int permission = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO)
                    + ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    + ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE);

            return permission == PackageManager.PERMISSION_GRANTED;
        }
        // Below API 23 permissions are granted at install time, so no runtime check is made.
        return true;
    }

    private void startScreenRecord() {
        // With audio and storage permissions in place, the flow moves on to
        // RecordPermissionHelper; a grant there posts event 1002.
        if (hasRecordPermissions()) {
            RecordPermissionHelper.request(getActivity(), new RecordPermissionHelper.Callback() {
                @Override
                public void onGranted() {

                    EventDispatcher.getInstance().post(1002);
                }

                @Override
                public void onDenied() {
                    SdkInitializer.trackRecordFailed("未开启录屏权限");
                    ToastUtil.show("未开启权限，无法进行录屏");
                }
            });
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Request code 1123 is matched in onRequestPermissionsResult.
            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO,
                            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1123);
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 1123) {
            // Re-checks through hasRecordPermissions instead of reading grantResults. When all
            // three are granted, startScreenRecord runs again and now takes its first branch.
            if (hasRecordPermissions()) {
                //有录音、存储权限，直接进行录屏
                LogUtil.debug("有录音和存储权限，直接录屏操作");
                startScreenRecord();
            } else {
                SdkInitializer.trackRecordFailed("未开启录音、存储权限，无法进行屏幕录制");
                ToastUtil.show("未开启录音、存储权限，无法进行屏幕录制");
            }
        }
    }


    /**
     * 显示绑定/修改手机号
     */
    private void showBindPhoneDialog() {
        if (getActivity() == null) {
            return;
        }
        // phoneBound tells the dialog whether to bind a new phone or change the existing one; like
        // modifyPassword, it needs presenter.userInfo to be loaded.
        BindPhoneDialog.show(getChildFragmentManager(), presenter.userInfo.phoneBound);
    }
}
