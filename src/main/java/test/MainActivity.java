/*
 * Runs a demo screen that drives the LYSDK game SDK. initUI binds the buttons and four check boxes
 * to actions. initSDK registers one LYInitListener whose callbacks report init, login, pay,
 * logout, exit and real-name results. Most lifecycle hooks forward to LYSDK. Each action and
 * callback appends a line to the shared StringBuffer sb and rewrites textView with the whole
 * buffer, so the screen shows a running log. The check boxes act as a single choice whose selected
 * id, checkId, picks the data type that submitExtraData sends.
 */
package test;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.peldevik.sdk.R;
import com.ly.sdk.LYSDK;
import com.ly.sdk.LYSDKExt;
import com.ly.sdk.LYSDKParam;
import com.ly.sdk.PayParams;
import com.ly.sdk.UserExtraData;
import com.ly.sdk.platform.LYInitListener;
import com.ly.sdk.platform.LYPlatform;
import com.ly.sdk.verify.LRealNameInfo;
import com.ly.sdk.verify.UToken;

import java.util.Map;

public class MainActivity extends Activity implements CompoundButton.OnCheckedChangeListener {
    Button btncheckrealname;
    Button btnRealname;
    Button btnTaptap;
    Button btnLogin, btnSwitch, btnLogout;
    Button btnPay;
    Button btnSubmit;
    Button btnExit, btnProtocol;
    Button btnInitparam;
    /**
     * Shows the whole content of sb after every change; it is null until initUI runs.
     */
    TextView textView = null;
    EditText tvEditView = null;//支付金额
    /**
     * Accumulates every log line for the life of the activity, so textView always shows the full
     * history, not just the latest event.
     */
    StringBuffer sb = new StringBuffer();
    /**
     * Holds the msg of the last successful init result; it stays null if init never reports
     * success.
     */
    private String channel_id;

    /**
     * Filled by initUI in box1 to box4 order so onCheckedChanged can walk all boxes and uncheck
     * the ones not chosen.
     */
    CheckBox[] checkBoxes = new CheckBox[4];
    CheckBox box1, box2,box3,box4;
    /**
     * It starts as box1's id, so submitExtraData sends TYPE_SELECT_SERVER until another box is
     * checked.
     */
    int checkId = R.id.decor_content_parent;//初始要为check中的某一个值

    private void showExitDialog(final Activity activity) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new AlertDialog.Builder(activity).setPositiveButton("继续游戏", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                LYSDK.getInstance().onExit(37);
                            }
                        }).setNegativeButton("退出游戏", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                LYSDK.getInstance().onExit(36);
                            }
                        }).setMessage("这是Demo测试的退出UI，游戏需要自行实现。确定要退出游戏吗?").create().show();
                    }
                });
            }
        }).start();
    }

    /**
     * Looks up each view and wires its handler. It must run after setContentView so findViewById
     * finds the layout's views, and before initSDK so textView is set when listener callbacks
     * write to it.
     */
    private void initUI() {

        textView = (TextView) findViewById(com.xxqz2.net.meta.R.id.ll_net_error);
        tvEditView = (EditText) findViewById(com.xxqz2.net.meta.R.id.tv_loading);
        // pay() parses this text with Integer.parseInt, so it must stay a whole number.
        tvEditView.setText("1");//默认1分钱

        // The order box1 to box4 matches the cases in submitExtraData, and box4 falls to its
        // default branch.
        box1 = (CheckBox) findViewById(R.id.decor_content_parent);
        box1.setOnCheckedChangeListener(this);
        checkBoxes[0] = box1;

        box2 = (CheckBox) findViewById(R.id.custom);
        box2.setOnCheckedChangeListener(this);
        checkBoxes[1] = box2;

        box3 = (CheckBox) findViewById(R.id.customPanel);
        box3.setOnCheckedChangeListener(this);
        checkBoxes[2] = box3;

        box4 = (CheckBox) findViewById(R.id.default_activity_button);
        box4.setOnCheckedChangeListener(this);
        checkBoxes[3] = box4;

        btnInitparam = (Button) findViewById(R.id.bottom);
        btnInitparam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only GAME_STATUS is read from the reply. A value of "1" shows the opened toast,
                // and any other value, including a missing key, shows the not-started toast; a
                // null map shows nothing.
                String[] params={"GAME_STATUS","IS_TAPTAP_CHANNEL"};
                LYPlatform.getInstance().getInitParams(MainActivity.this, params, new LYSDKParam.IParamsContent() {
                    @Override
                    public void getParamsContent(Map<String, String> statusMap) {
                        if(statusMap!=null){
                            String serverStatus=statusMap.get("GAME_STATUS");
                            if("1".equals(serverStatus)){
                                Toast.makeText(MainActivity.this,"server opened", Toast.LENGTH_LONG).show();
                            }else {
                                Toast.makeText(MainActivity.this,"server not start", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                });
            }
        });

        LYSDK.getInstance().getCurrChannel();
        btnLogin = (Button) findViewById(R.id.buttonPanel);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });

        btnPay = (Button) findViewById(R.id.checkbox);
        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay();
            }
        });

        btnExit = (Button) findViewById(R.id.blocking);
        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exit();
            }
        });

        btnSubmit = (Button) findViewById(R.id.collapseActionView);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitExtraData();
            }
        });

        btnLogout = (Button) findViewById(R.id.center_vertical);
        btnLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
            }
        });

        btnSwitch = (Button) findViewById(R.id.content);
        btnSwitch.setVisibility(View.GONE);
        btnSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        btnRealname = (Button) findViewById(R.id.chronometer);
        btnRealname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LYPlatform.getInstance().realNameRegister();
            }
        });
        //检测实名认证
        btncheckrealname = (Button) findViewById(R.id.beginning);
        btncheckrealname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LYPlatform.getInstance().queryAntiAddiction();
            }
        });

        btnTaptap = (Button) findViewById(R.id.contentPanel);
        btnTaptap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LYSDKExt.toMarket(MainActivity.this);
                LYPlatform.getInstance().totaptapUpdate(MainActivity.this);
            }
        });


        btnProtocol = (Button) findViewById(R.id.checked);
        // The protocol button is made visible and wired only when getIsProtocol() is true at setup
        // time; otherwise it keeps the layout's visibility. The click handler checks the flag
        // again before showing the protocol.
        if (LYSDK.getInstance().getIsProtocol()) {
            btnProtocol.setVisibility(View.VISIBLE);
            btnProtocol.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(LYSDK.getInstance().getIsProtocol()){
                        LYPlatform.getInstance().showProtocol(MainActivity.this);
                    }

                }
            });
        }

    }

    /**
     * Logs the request, then asks the platform to log out; the outcome comes back later through
     * onLogout in initSDK's listener.
     */
    private void logout() {
        sb.append("logout exe\n");
        textView.setText(sb.toString());
        LYPlatform.getInstance().logout();
    }

    /**
     * Registers the listener through which LYPlatform reports results after the fact. Most
     * callbacks only log to sb and textView or show a toast; onInitResult also keeps channel_id,
     * and onExit may end the process.
     */
    private void initSDK() {
        LYPlatform.getInstance().init(this, new LYInitListener() {

            @Override
            public void onSwitchAccount(UToken loginRet) {
                // A null token and a user id of 0 both count as a failed switch.
                if (loginRet == null || 0 == loginRet.getUserID()) {
                    sb.append("切换账号失败\n");
                    textView.setText(sb.toString());
                } else {
                    sb.append("切换账号成功\n");
                    textView.setText(sb.toString());
                }
            }

            @Override
            public void onPayResult(int ret, String msg) {
                // Codes 10, 11, 33 and 34 are logged as success, failure (with msg in the toast),
                // cancel and unknown. Any other code falls through the switch and leaves no trace.
                switch (ret) {
                    case 10:
                        Toast.makeText(MainActivity.this, "支付成功", Toast.LENGTH_LONG).show();
                        sb.append("支付成功\n");
                        textView.setText(sb.toString());
                        break;
                    case 11:
                        Toast.makeText(MainActivity.this, "支付失败"+msg, Toast.LENGTH_LONG).show();
                        sb.append("支付失败\n");
                        textView.setText(sb.toString());
                        break;
                    case 33:
                        Toast.makeText(MainActivity.this, "支付取消", Toast.LENGTH_LONG).show();
                        sb.append("支付取消\n");
                        textView.setText(sb.toString());
                        break;
                    case 34:
                        Toast.makeText(MainActivity.this, "未知错误", Toast.LENGTH_LONG).show();
                        sb.append("支付未知\n");
                        textView.setText(sb.toString());
                        break;
                }
            }

            @Override
            public void onLogout() {
                sb.append("注销账号成功\n");
                textView.setText(sb.toString());
            }

            @Override
            public void onLoginResult(int ret, UToken loginRet) {
                // Only codes 4 and 5 are handled, and loginRet is not read here; any other code is
                // ignored.
                switch (ret) {
                    case 4:
                        Toast.makeText(MainActivity.this, "登录成功", Toast.LENGTH_LONG).show();
                        sb.append("登录成功\n");
                        textView.setText(sb.toString());
                        break;
                    case 5:
                        Toast.makeText(MainActivity.this, "登录失败", Toast.LENGTH_LONG).show();
                        sb.append("登录失败\n");
                        textView.setText(sb.toString());
                        break;
                }
            }

            @Override
            public void onInitResult(int ret, String msg) {
                // The raw code and msg are logged for every init result, including codes the
                // switch below ignores.
                Log.d("LYSDK", "init result." + "code:" + ret + ";msg:" + msg);
                switch (ret) {
                    case 1:
                        Toast.makeText(MainActivity.this, "初始化成功", Toast.LENGTH_LONG).show();
                        sb.append("初始化成功\n");
                        textView.setText(sb.toString());
                        // A failed init leaves channel_id as it was.
                        channel_id = msg;
                        break;
                    case 2:
                        Toast.makeText(MainActivity.this, "初始化失败", Toast.LENGTH_LONG).show();
                        sb.append("初始化失败\n");
                        textView.setText(sb.toString());
                        break;
                }
            }

            @Override
            public void onExit(int code) {
                // Code 36 finishes the activity and then System.exit(0) ends the whole process.
                // Code 37 only logs and keeps the game running.
                switch (code) {
                    case 36:
                        Toast.makeText(MainActivity.this, "退出成功", Toast.LENGTH_LONG).show();
                        sb.append("退出成功\n");
                        textView.setText(sb.toString());
                        MainActivity.this.finish();
                        System.exit(0);
                        break;
                    case 37:
                        sb.append("退出失败\n");
                        textView.setText(sb.toString());
                        break;
                }
            }

            @Override
            public void onRealNameResult(final LRealNameInfo realNameInfo) {

                // A null info is reported as not real-named, and the method returns before any
                // getter is called on it.
                if(realNameInfo == null) {
                    sb.append("年龄类型：未实名\n");
                    textView.setText(sb.toString());
                    return;
                }

                Log.d("LYSDK", "onRealNameResult:" + realNameInfo.isRealname() + ";age:" + realNameInfo.getAge());
                sb.append("是否实名认证：" + realNameInfo.isRealname() + "\n");

                // The age itself goes only to Log; the screen shows the age type.
                sb.append("年龄类型：" + realNameInfo.getRealNameAgeType()  + "\n");
                textView.setText(sb.toString());
            }
        });

    }

    /**
     * Returns the boolean quitdialog meta-data from this app's manifest entry. It yields false
     * when there is no meta-data bundle, when the key is missing (Bundle.getBoolean's default), or
     * when the package lookup throws.
     */
    private boolean getMetaDataFromApp() {
        boolean quitDialog = false;

        try {
            ApplicationInfo appInfo = this.getPackageManager()
                    .getApplicationInfo(getPackageName(),
                            PackageManager.GET_META_DATA);
            if (appInfo.metaData == null){
                return false;
            }
            quitDialog = appInfo.metaData.getBoolean("quitdialog");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return quitDialog;
    }


    /**
     * Chooses who shows the exit prompt. When quitdialog is true, exitSDK is called at once, as
     * the logged message says the channel has its own box. Otherwise a cancelable game dialog
     * appears: its positive button only closes it and its neutral button calls exitSDK. The final
     * result arrives through onExit.
     */
    public void exit() {

        boolean quitDialog = getMetaDataFromApp();

        if (quitDialog) {
            sb.append("渠道有退出框，无须弹游戏退出框\n");
            textView.setText(sb.toString());
            LYPlatform.getInstance().exitSDK();
            return;
        }
        sb.append("渠道无退出框 \n");
        textView.setText(sb.toString());
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setTitle("退出确认");
        builder.setMessage("主公，现在还早，要不要再玩一会？");
        builder.setCancelable(true);
        builder.setPositiveButton("好吧", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setNeutralButton("一会再玩", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LYPlatform.getInstance().exitSDK();
            }
        });
        builder.show();

    }

    /**
     * runOnUiThread runs the block at once on the UI thread, as from the button click, and posts
     * it otherwise. The login outcome arrives through onLoginResult.
     */
    private void login() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sb.append("login exe\n");
                textView.setText(sb.toString());
                LYPlatform.getInstance().login(MainActivity.this);
            }
        });


    }

    /**
     * Builds a UserExtraData whose type comes from checkId and whose role and server fields are
     * fixed demo values, then hands it to the platform.
     */
    private void submitExtraData() {
        UserExtraData data = new UserExtraData();
        switch (checkId) {
            case R.id.decor_content_parent:
                sb.append("submitExtraData type=TYPE_SELECT_SERVER\n");
                data.setDataType(UserExtraData.TYPE_SELECT_SERVER);
                break;
            case R.id.custom:
                sb.append("submitExtraData type=TYPE_ENTER_GAME\n");
                data.setDataType(UserExtraData.TYPE_ENTER_GAME);
                break;
            case R.id.customPanel:
                sb.append("submitExtraData type=TYPE_CREATE_ROLE\n");
                data.setDataType(UserExtraData.TYPE_CREATE_ROLE);
                // Times are whole seconds: for example 1,700,000,000,123 ms becomes 1,700,000,000
                // after integer division.
                data.setRoleCreateTime(System.currentTimeMillis() / 1000);
                break;
            // Any id other than the first three, including box4's, maps to TYPE_LEVEL_UP.
            default:
                sb.append("submitExtraData type=TYPE_LEVEL_UP\n");
                data.setDataType(UserExtraData.TYPE_LEVEL_UP);
                break;


        }
        textView.setText(sb.toString());
        data.setMoneyNum(100);
        data.setRoleID("role_001");
        data.setRoleName("will");
        data.setRoleLevel("10");
        data.setRoleLevelUpTime(System.currentTimeMillis() / 1000);
        data.setServerID(10);
        data.setServerName("server_10");

        LYPlatform.getInstance().submitExtraData(data);
    }

    /**
     * Sends the amount typed in tvEditView, logged in 分, together with fixed demo product, role
     * and server data; the result comes back through onPayResult.
     */
    private void pay() {

        String priceStr = tvEditView.getText().toString();
        // Empty or non-numeric text makes Integer.parseInt throw NumberFormatException before any
        // payment is started.
        int price = Integer.parseInt(priceStr);
        sb.append("onPay() price:" + price + "分\n");
        textView.setText(sb.toString());

        PayParams data = new PayParams();
        data.setBuyNum(1);
        data.setCoinNum(100);
        data.setExtension("abcd");
        data.setPrice(price);
        data.setProductId("com.shiyue.xlwy.sy01.10");
        data.setProductName("元宝");
        data.setProductDesc("购买100元宝");
        data.setRoleId("role_001");
        data.setRoleLevel(10);
        data.setRoleName("will");
        data.setServerId("10");
        data.setServerName("server_10");
        data.setVip("vip1");
        data.setPayNotifyUrl("http://www.game.com/pay/callback");
        LYPlatform.getInstance().pay(MainActivity.this, data);
    }

    /**
     * The order matters here. The layout must be set before initUI looks up views, initUI must set
     * textView before listener callbacks can write to it, and LYSDK.onCreate is forwarded after
     * the platform is initialised.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.sdk.unity.migame.payment.R.layout.demo_main);

        initUI();

        initSDK();

        LYSDK.getInstance().onCreate();
    }

    /**
     * This hook and the lifecycle hooks below hand the event to LYSDK before calling the framework
     * implementation, so the SDK sees each event first.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LYSDK.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStart() {
        LYSDK.getInstance().onStart();
        super.onStart();

    }

    @Override
    public void onPause() {
        LYSDK.getInstance().onPause();
        super.onPause();

    }

    @Override
    public void onResume() {
        LYSDK.getInstance().onResume();
        super.onResume();
    }

    @Override
    public void onNewIntent(Intent intent) {
        LYSDK.getInstance().onNewIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    public void onStop() {
        LYSDK.getInstance().onStop();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        LYSDK.getInstance().onDestroy();
        super.onDestroy();
    }

    @Override
    public void onRestart() {
        LYSDK.getInstance().onRestart();
        super.onRestart();
    }

    /**
     * Only the framework handles configuration changes; LYSDK is not told of them.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * The permission result goes only to LYSDK; super is not called.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        LYSDK.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
    }

    /**
     * Every key returns true, so all key events are consumed here. The back key therefore never
     * finishes the activity on its own and goes through exit() instead.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d("LYSDK", "OnKeyDown:" + keyCode);
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            exit();//调出退出游戏的方法
        }
        return true;
    }

    /**
     * Makes the four boxes behave as a single choice, matching boxes by label text rather than by
     * object. Re-checking the chosen box fires no second callback, since its state does not
     * change. Unchecking the others calls back with isChecked false, which the guard ignores.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            for (int i = 0; i < checkBoxes.length; i++) {
                if (checkBoxes[i].getText().toString().equals(buttonView.getText().toString())) {
                    checkBoxes[i].setChecked(true);
                    checkId = checkBoxes[i].getId();
                } else {
                    checkBoxes[i].setChecked(false);
                }
            }
        }
    }
}
