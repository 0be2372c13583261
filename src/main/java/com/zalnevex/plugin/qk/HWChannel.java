/*
 * Connects a host game SDK's plugin framework to Huawei Mobile Services for init, account login,
 * role reporting, sign-out and in-app purchase. init must run first: it keeps the Activity,
 * connects a HuaweiApiClient, starts JosApps init with retries, checks for updates and creates the
 * IapClient that later calls use. Login starts in a modal dialog and tries silent sign-in, falling
 * back to the explicit sign-in page whose result comes back through onActivityResult. Both paths
 * end in getGamePlayer, which answers logincall, submits a game-begin event, schedules an
 * owned-purchase query and asks for certification. pay stores the order details in fields and
 * starts a purchase intent; onActivityResult and queryPurchases feed signed purchase data into
 * deliverProduct, which verifies, delivers and consumes it, then reports to paycallback or, when
 * none is stored, to the server through sendBuyRequest.
 */
package com.zalnevex.plugin.qk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.iap.util.IapClientHelper;
import com.huawei.hms.jos.AntiAddictionCallback;
import com.huawei.hms.jos.AppParams;
import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.games.AppPlayerInfo;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.PlayersClient;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.request.AccountAuthParamsHelper;
import com.huawei.hms.support.account.result.AccountAuthResult;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.game.CertificateIntentResult;
import com.huawei.hms.support.api.game.HuaweiGame;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;
import com.pengyouwan.framework.volley.VolleyError;
import com.pengyouwan.sdk.interfaces.PywNetResponse;
import com.pengyouwan.sdk.net.PywRequestListener;
import com.pengyouwan.sdk.net.RequestNetUtil;
import com.pengyouwan.sdk.utils.AppUtil;
import com.pengyouwan.sdk.utils.ToastUtil;
import com.zalnevex.entity.PluginPayResult;
import com.zalnevex.entity.UserParams;
import com.zalnevex.manager.PYWSDKManager;
import com.zalnevex.open.PayResult;
import com.zalnevex.plugin.PYWPlugin;
import com.zalnevex.plugin.PYWPluginExecutor;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HWChannel extends PYWPlugin {

    /**
     * Request code for the explicit HUAWEI ID sign-in page; onActivityResult sends it to
     * handleSignInResult, so it has to differ from the Constants request codes handled in the same
     * switch.
     */
    private static final int SIGN_IN_INTENT = 3000;
    private String TAG = "px";
    private String palayid;
    private String sessionId;
    private Activity activity;
    /**
     * Open ID set by getGamePlayer; it stays null until a login succeeds, and huaweiUpload and
     * upload send whatever value it holds.
     */
    private String playerId;
    private HuaweiApiClient mApiClient;
    /**
     * Host order ID from the most recent pay call; consumeOwnedPurchase puts it into every
     * PayResult, including results for purchases found by later queries.
     */
    private String orderID;
    /**
     * IAP client created at the end of huaweiInit; buy, queryPurchases and deliverProduct all go
     * through it, so they depend on init having run.
     */
    private IapClient mClient;
    private PYWPluginExecutor.executeCallback initCallback;
    private PYWPluginExecutor.executeCallback logincall;
    /**
     * Set by pay and not cleared anywhere in this class; while it is still null, successful
     * consumptions are sent to the server by sendBuyRequest instead of to a callback.
     */
    private PYWPluginExecutor.executeCallback paycallback;
    private PYWPluginExecutor.Callback sdklogoutcallback;
    /**
     * Authorization code from whichever sign-in path succeeded; getGamePlayer hands it to the host
     * as the login token.
     */
    private String AuthorizationCode;
    /**
     * Set to true only inside the JosApps init success listener; onPause and onResume check it
     * before they touch the floating window.
     */
    private boolean hasInit = false;
    /**
     * Counts init retries within one init call; init resets it to 0.
     */
    private int initRetries;
    private HuaWeiLoginDialog loginDialog;
    private PYWPluginExecutor.executeCallback logoutcallback;
    /**
     * Purchase details copied from the last pay call; buy reads productId and Channel_order again
     * when onActivityResult resumes a purchase, so they must still hold that order's values.
     */
    String productName;
    String productId;
    String price;
    String requestId;
    String requestIds;
    private String Channel_order ;
    private String gameKey = "YOUR_GAME_KEY";


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes are matched here, so sign-in results, interrupted purchases and finished
        // purchases each return through this one method.
        switch (requestCode) {
            case SIGN_IN_INTENT:
                handleSignInResult(data);
                break;
            case Constants.REQ_CODE_LOGIN:
            case Constants.REQ_CODE_BUYWITHPRICE_CONTINUE:
                // When data is non-null, the "returnCode" extra wins (-1 if absent) and the parsed
                // code is only logged. When data is null, the parsed code is used. Only 0 restarts
                // buy with the stored product fields; any other value reports a cancellation.
                int parsedReturnCode = IapClientHelper.parseRespCodeFromIntent(data);
                Log.e(TAG, "returnCode支付returnCode:"+parsedReturnCode);
                int returnCode = data!=null?data.getIntExtra("returnCode",-1):parsedReturnCode;
                if (returnCode== 0) {
                    buy();
                } else {
                    Log.e(TAG, "取消支付");
                    if(paycallback!=null) paycallback.onExecutionFailure(0, "支付取消");
                }
                break;
            case Constants.REQ_CODE_BUY:
            case Constants.REQ_CODE_BUYWITHPRICE:
                if (data==null){
                    Log.e(TAG, "data is null");
                    return;
                }
                // Return code 0 carries signed purchase data for delivery. 60000 is reported to
                // paycallback as a cancellation. Every other code starts a full owned-purchase
                // query, so an item that was paid for but not yet consumed is still found and
                // consumed.
                PurchaseResultInfo info = Iap.getIapClient(activity).parsePurchaseResultInfoFromIntent(data);
                int reCode = info.getReturnCode();
                switch (reCode) {
                    case 0:
                        String inAppPurchaseData = info.getInAppPurchaseData();
                        String inAppSignature = info.getInAppDataSignature();
                        deliverProduct(inAppPurchaseData, inAppSignature);
                        break;
                    case 60000:
                        if(paycallback!=null) paycallback.onExecutionFailure(0, "支付取消");
                        break;
                    default:
                        queryPurchases(null);
                        break;
                }
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration arg0) {

    }

    @Override
    public void onCreate(Context context) {

    }

    @Override
    public void onDestroy(Context context) {

    }

    @Override
    public void onNewIntent(Intent arg0) {

    }

    @Override
    public void onPause(Context context) {
        // Hides the floating window while the activity is paused. This is skipped before init
        // succeeds and when the context is not an Activity.
        if (hasInit&&context instanceof Activity){
            Activity activity = (Activity)context;
            Games.getBuoyClient(activity).hideFloatWindow();
        }
    }

    @Override
    public void onRestart(Context context) {

    }

    @Override
    public void onResume(Context context) {
        // Counterpart of onPause; here the context is cast to Activity without a type check.
        if (hasInit){
            Activity activity = (Activity)context;
            Games.getBuoyClient(activity).showFloatWindow();
        }
    }

    @Override
    public void onStart(Context context) {
    }

    @Override
    public void onStop(Context context) {
    }

    @Override
    public String getCategory(Context context) {
        return "channel";
    }

    @Override
    public String getName(Context context) {
        return "huawei";
    }

    @Override
    public int getVersion(Context context) {
        return 0;
    }

    public void gameExit(Context context, HashMap hashMap, PYWPluginExecutor.executeCallback executeCallback) {
        // The callback runs before System.exit(0), so only work that it does synchronously happens
        // before the process ends.
        AppUtil.gc();
        executeCallback.onExecutionSuccess(0);
        System.exit(0);
    }

    public void getRoleMessage(Context context, HashMap hashMap, PYWPluginExecutor.executeCallback executeCallback) {
        // Passes the role data to Huawei; executeCallback is not called on either outcome.
        huaweiUpload(hashMap);
    }

    public void init(Context context, HashMap hashMap, PYWPluginExecutor.executeCallback executeCallback) {
        // The context must be an Activity; it is kept for every later HMS call, for the dialog and
        // for startActivityForResult.
        this.activity = (Activity) context;
        this.initCallback = executeCallback;
        // Resetting here gives each host init call its own retry budget.
        this.initRetries = 0;
        huaweiInit();
    }

    public void login(Context context, HashMap<String, Object> hashMap, PYWPluginExecutor.executeCallback executeCallback) {
        // Only shows the dialog; logincall is answered later by getGamePlayer, handleSignInResult
        // or the empty-code branch of silent sign-in.
        this.logincall = executeCallback;
        huaweiLogin();
    }

    public void logout(Context context, HashMap hashMap, PYWPluginExecutor.executeCallback executeCallback) {
        // logoutcallback is answered only when sign-out succeeds.
        this.logoutcallback = executeCallback;
        huaweiSignOut();
    }

    public void setCallback(Context context, PYWPluginExecutor.Callback callback) {
        this.sdklogoutcallback = callback;
    }

    public void pay(Context context, HashMap hashMap, PYWPluginExecutor.executeCallback executeCallback) {
        // The query starts before paycallback is replaced, and its results arrive asynchronously,
        // so they go to whichever callback is stored when they come in.
        queryPurchases(null);
        this.paycallback = executeCallback;
        // Each value is concatenated with "", so a missing key becomes the string "null"; for
        // example, a map without "orderID" leaves orderID as "null".
        productId = hashMap.get("productId") + "";
        price =  hashMap.get("price") + "";
        productName =  hashMap.get("productName") + "";
        requestId=  hashMap.get("channel_order_sn") + "";
        // Channel_order is passed to createPurchaseIntent together with productId. The request_id
        // that deliverProduct later reads from the purchase's developer payload is the value that
        // consumeOwnedPurchase and getParams send on.
        Channel_order=  hashMap.get("channel_order_sn") + "";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("channel_order_sn", requestId);
            jsonObject.put("gamekey", gameKey);
            jsonObject.put("channel_code", "");
            // versionCode is read from this package's own PackageInfo; a lookup or JSON failure is
            // only printed and leaves requestIds unchanged.
            jsonObject.put("game_version_code", context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS).versionCode+"");
            requestIds =  jsonObject.toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        orderID =   hashMap.get("orderID") + "";
        // buy reads the fields set just above.
        buy();
    }


    private void huaweiInit() {
        // The previous client is disconnected so that a retry replaces the connection instead of
        // leaving an extra one open.
        if (mApiClient != null) mApiClient.disconnect();
        mApiClient=new HuaweiApiClient.Builder(activity)
                .addApi(HuaweiGame.GAME_API)
                .addConnectionCallbacks(new HuaweiApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected() {
                        Log.d(TAG,"HuaweiApiClient onConnected");
                    }
                    @Override
                    public void onConnectionSuspended(int i) {
                        Log.d(TAG,"onConnectionSuspended i:"+i);
                    }
                })
                .addOnConnectionFailedListener(new HuaweiApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(ConnectionResult connectionResult) {
                        Log.d(TAG,"onConnectionFailed connectionResult:"+connectionResult.getErrorCode()+"---"+connectionResult.getErrorMessage());
                    }
                }).build();
        // The connection callbacks only log; getCertificationInfo checks isConnected itself before
        // using the client.
        mApiClient.connect(activity);



        AccountAuthParams authParams = AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME;
        // When anti-addiction control calls onExit, the process is terminated.
        JosApps.getJosAppsClient(activity).init(new AppParams(authParams, new AntiAddictionCallback() {
            @Override
            public void onExit() {
                System.exit(0);
            }
        }))
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        Log.d(TAG, "huawei initscuss");
                        // initCallback is called before hasInit becomes true. Lifecycle hooks
                        // running in between still treat the plugin as uninitialised.
                        initCallback.onExecutionSuccess(null);
                        hasInit = true;
                        Games.getBuoyClient(activity).showFloatWindow();
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException) e;
                    int errCode = apiException.getStatusCode();
                    // Status 7401 ends the process. Any other ApiException rebuilds the client and
                    // runs init again, up to three times; then initCallback gets the failure.
                    // Failures that are not ApiException are not retried, and initCallback is not
                    // called.
                    if (errCode == 7401) {
                        System.exit(0);
                    }
                    Log.d(TAG, "huawei  华为初始化失败:" + errCode);
                    // Because of the postfix increment, failures seen with initRetries at 0, 1 and
                    // 2 rerun huaweiInit; the next failure sees 3 and reports errCode.
                    if (initRetries++ < 3) {
                        huaweiInit();
                    } else {
                        initCallback.onExecutionFailure(errCode, "华为初始化失败");
                    }
                }
            }
        });
        // These run right after init is started, without waiting for its result, and they run
        // again on every retry, so the update check can happen several times.
        checkUpdate();
        mClient = Iap.getIapClient(activity);

    }
    private void huaweiLogin(){
        // The dialog is built once and reused on later logins; show is posted to the UI thread so
        // it runs there whichever thread calls login.
        if (loginDialog==null) loginDialog = new HuaWeiLoginDialog(activity);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loginDialog.show();
            }
        });
    }
    /**
     * Login prompt whose button starts silent sign-in and falls back to explicit sign-in. Within
     * this class it closes only through the dismiss call in getGamePlayer's success path.
     */
    private class HuaWeiLoginDialog extends Dialog {
        public HuaWeiLoginDialog(final Context context) {
            // Style, layout and view id are looked up by name in the host package at runtime, so a
            // style PYWTheme_Widget_Dialog and a layout and view id both named huawei_login must
            // exist there.
            super(context, context.getResources().getIdentifier("PYWTheme_Widget_Dialog", "style", context.getPackageName()));
            setContentView(context.getResources().getIdentifier("huawei_login", "layout", context.getPackageName()));
            View login_view = findViewById(context.getResources().getIdentifier("huawei_login", "id", context.getPackageName()));
            login_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This progress indicator is dismissed in getGamePlayer's listeners, on an
                    // empty authorization code or in the silent sign-in failure path.
                    PYWSDKManager.getInstance().showProgress(context, "登录中");
                    // 先尝试静默登录
                    Task<AuthAccount> task = AccountAuthManager.getService(activity, getHuaweiIdParams()).silentSignIn();
                    task.addOnSuccessListener(new OnSuccessListener<AuthAccount>() {
                        @Override
                        public void onSuccess(AuthAccount authAccount) {
                            // Obtain the user's HUAWEI ID information.
                            AuthorizationCode = authAccount.getAuthorizationCode();
                            // An empty code ends the login with a failure, but the dialog stays
                            // shown so the user can tap again.
                            if (!TextUtils.isEmpty(AuthorizationCode)) {
                                SignInCenter.get().updateAuthAccount(authAccount);
                                getGamePlayer();
                            } else {
                                PYWSDKManager.getInstance().dismissProgress();
                                logincall.onExecutionFailure(0,"denglushibai");
                            }
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            PYWSDKManager.getInstance().dismissProgress();
                            Log.d("px", "授权onFailure，授权码：" + e.getMessage());
                            // 如果失败则需要通过getSignInIntent()方法进行授权
                            if (e instanceof ApiException) {
                                // When silent sign-in fails, the explicit sign-in page opens.
                                // Its result arrives later in handleSignInResult, which answers
                                // logincall or goes on to call getGamePlayer.
                                signInNewWay();
                            }
                        }
                    });
                }
            });
            setOnKeyListener(new OnKeyListener() {

                /**
                 * 拦截返回键，避免对话框被关闭
                 */
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Returning true consumes back-key events with repeat count 0, both down and
                    // up. Held-key repeats fall through to default handling.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                        return true;
                    }
                    return false;
                }
            });
            // Together with the back-key listener, this keeps the user from closing the dialog.
            setCanceledOnTouchOutside(false);
        }

        @Override
        public void show() {
            // The attributes are set after super.show(): full width, content height, and moved
            // down by a quarter of the display height; for example, a 1920 px tall display gives y
            // = 480.
            super.show();
            Display display = activity.getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();  //获取对话框当前的参数值
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;    //宽度
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;  //高度
            layoutParams.horizontalMargin = 10;  //水平边距
            layoutParams.y = (int) (display.getHeight() * 0.25);  //距离y轴多远，按自己需求改变
            //必须设置decorview的padding为0
            getWindow().getDecorView().setPadding(0, 0, 0, 0);
            getWindow().setAttributes(layoutParams);
        }
    }
    private void huaweiUpload(HashMap maps){
        PlayersClient client = Games.getPlayersClient(activity);
        /***
         * @param
         *String playerId //角色Id，同GetUserApi callback 的 set/getOpenId接口方法
         *String rank //角色等级
         *String role //角色
         *String area //角色所在区
         */
        AppPlayerInfo appPlayerInfo = new AppPlayerInfo();
        // Keys serverArea, roleLevel and roleName come from the host map, and missing ones become
        // "null". playerId is still null if no login has succeeded.
        appPlayerInfo.area = maps.get("serverArea")+"";
        appPlayerInfo.rank = maps.get("roleLevel")+"";
        appPlayerInfo.role = maps.get("roleName")+"";
        appPlayerInfo.playerId = playerId;

        // The save result is ignored both ways, so the caller never learns the outcome.
        Task<Void> saveTask = client.savePlayerInfo(appPlayerInfo);
        saveTask.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                // Player has been saved.
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
            }
        });

    }
    private void huaweiSignOut() {
        Task<Void> signOutTask = AccountAuthManager.getService(activity, getHuaweiIdParams()).signOut();
        // On success, logoutcallback is posted to the UI thread; a failure leaves it unanswered.
        signOutTask.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                // Sign-out success.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        logoutcallback.onExecutionSuccess(0);
                    }
                });
            }

        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
            }
        });

    }
    private void buy() {
        // Starts a type-0 purchase for the stored productId and Channel_order. When the checkout
        // page closes, its result comes back to onActivityResult under REQ_CODE_BUY.
        IapRequestHelper.createPurchaseIntent(mClient, productId, Channel_order, 0,
                new IapApiCallback<PurchaseIntentResult>() {
                    @Override
                    public void onSuccess(PurchaseIntentResult result) {
                        if (result == null) {
                            Log.d(TAG, "result is null");
                            return;
                        }
                        Status status = result.getStatus();
                        if (status == null) {
                            Log.d(TAG, "status is null");
                            return;
                        }
                        // 您可以拉起IAP提供的收银台页面
                        IapRequestHelper.startResolutionForResult(activity, status, Constants.REQ_CODE_BUY);
                    }

                    @Override
                    public void onFail(Exception e) {
                        // ExceptionHandle.handle turns the exception into a return code. Only
                        // 60051 leads to an owned-purchase query, and paycallback is not told
                        // about any failure here.
                        int returnCode = ExceptionHandle.handle(activity, e);
                        if (returnCode != 0) {
                            Log.i(TAG, "createPurchaseIntent, returnCode: " + returnCode);
                            if (returnCode == 60051) {
                                // 执行查询动作，查询当前是否存在已购订单
                                queryPurchases(null);
                            }
                        }
                    }
        });
    }
    private void queryPurchases(String continuationToken) {
        // type=0表示查询消耗型商品，type=1表示查询可订别型商品(含月卡)，type=2表示查询非消耗型商(不含订阅)
        IapRequestHelper.obtainOwnedPurchases(mClient, 0, continuationToken,
                new IapApiCallback<OwnedPurchasesResult>() {
                    @Override
                    public void onSuccess(OwnedPurchasesResult result) {
                        if (result == null) {
                            Log.e(TAG, "obtainOwnedPurchases result is null");
                            return;
                        }
                        // 获取用户持有的所有商品信息，以实现商品信息权益发放
                        if (result.getInAppPurchaseDataList() != null) {
                            List<String> purchaseResultInfoList = result.getInAppPurchaseDataList();
                            // The signature list is read in step with the data list, so entry i of
                            // each list must belong to the same purchase.
                            List<String> purchaseResultSignList = result.getInAppSignature();
                            for (int i = 0; i < purchaseResultInfoList.size(); i++) {
                                String inAppPurchaseData = purchaseResultInfoList.get(i);
                                String inAppPurchaseDataSign = purchaseResultSignList.get(i);
                                deliverProduct(inAppPurchaseData, inAppPurchaseDataSign);
                            }
                        }
                        // 判断是否存在未查询结束的商品
                        String continuationToken = result.getContinuationToken();
                        if (!TextUtils.isEmpty(continuationToken)) {
                            // 根据continuationToken查询剩余商品
                            queryPurchases(continuationToken);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A failed query ends the paging; nothing is reported to paycallback.
                        Log.e(TAG, "obtainOwnedPurchases, type=" + 0 + ", " + e.getMessage());
                        // 调用obtainOwnedPurchases接口失败
                        ExceptionHandle.handle(activity, e);
                    }
                });
    }
    private void deliverProduct(String inAppPurchaseData, String inAppPurchaseDataSign) {
        // The purchase data is checked against its signature with CipherUtil.getPublicKey(). On a
        // mismatch the item is only logged and left unconsumed.
        boolean checkSign = CipherUtil.doCheck(inAppPurchaseData, inAppPurchaseDataSign,
                CipherUtil.getPublicKey());
        if (checkSign) {
            try {
                InAppPurchaseData inAppPurchaseDataBean = new InAppPurchaseData(inAppPurchaseData);
                // 支付失败
                if (inAppPurchaseDataBean.getPurchaseState() != 0) {
                    return;
                }
                String purchaseToken = inAppPurchaseDataBean.getPurchaseToken();
                String product_id =inAppPurchaseDataBean.getProductId();
                String request_id =inAppPurchaseDataBean.getDeveloperPayload();
                // Both branches consume the purchase; the isDelivered check keeps
                // DeliveryUtils.deliverProduct from running twice for one token. First pass: not
                // delivered, so deliver, then consume. If that consume fails, a later query finds
                // the token already delivered and only consumes it.
                boolean isDelivered = DeliveryUtils.isDelivered(activity, purchaseToken);
                if (isDelivered) {
                    // 若已经发放过商品，则执行消耗
                    consumeOwnedPurchase(mClient, purchaseToken,product_id,request_id);
                } else {
                    // 执行发货，无论发货是否成功都进行消耗
                    boolean isDeliverSuccess = DeliveryUtils.deliverProduct(activity, product_id, purchaseToken);
                    if (isDeliverSuccess) {
                        consumeOwnedPurchase(mClient, purchaseToken,product_id,request_id);
                    }else{
                        //未发货成功的重新消耗
                        consumeOwnedPurchase(mClient, purchaseToken,product_id,request_id);
                    }
                }

            } catch (JSONException e) {
                Log.e(TAG, "delivery:"+e.getMessage());
            }
        } else {
            Log.e(TAG, "delivery:验签失败");
        }
    }
    /**
     * The mClient parameter shadows the field; every caller in this class passes the field.
     */
    private void consumeOwnedPurchase(IapClient mClient, final String purchaseToken,final String product_id,final String request_id) {
        Task<ConsumeOwnedPurchaseResult> task = mClient
                .consumeOwnedPurchase(createConsumeOwnedPurchaseReq(purchaseToken));
        task.addOnSuccessListener(new OnSuccessListener<ConsumeOwnedPurchaseResult>() {
            @Override
            public void onSuccess(ConsumeOwnedPurchaseResult result) {
                // 消耗成功，并且可以有如下返回结果
                PayResult payResult = new PayResult();
                payResult.setExtension("支付成功");
                payResult.setOrderID(orderID);
                payResult.setPayResult(true);
                PluginPayResult pluginPayResult = new PluginPayResult();
                pluginPayResult.setResultMode((short) 1);
                pluginPayResult.setPayResult(payResult);
                HashMap<String,Object> params = new HashMap<String,Object>();
                params.put("huawei_token", purchaseToken);
                params.put("product_id", product_id);
                params.put("request_id", request_id);
                pluginPayResult.setParams(params);
                // paycallback is null only when no pay has run on this plugin object, for example
                // during the delayed query after login; then the purchase is reported straight to
                // the server.
                if (paycallback!=null){
                    paycallback.onExecutionSuccess(pluginPayResult);
                }else {
                    sendBuyRequest(params);
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Both failure kinds give the same message. The purchase stays owned, so a later
                // owned-purchase query picks it up again.
                if (e instanceof IapApiException) {
                    // 消耗失败，具体返回码解释，可通过OrderStatusCode或者OrderStatusMessage查看，具体可见开发指南-创建商品。
                    if(paycallback!=null) paycallback.onExecutionFailure(0, "支付失败");

                } else {
                    // 其他外部错误
                    Log.e(TAG, e.getMessage());
                    if(paycallback!=null) paycallback.onExecutionFailure(0, "支付失败");

                }
            }
        });
    }
    private ConsumeOwnedPurchaseReq createConsumeOwnedPurchaseReq(String purchaseToken) {
        ConsumeOwnedPurchaseReq req = new ConsumeOwnedPurchaseReq();
        req.setPurchaseToken(purchaseToken);
        req.setDeveloperChallenge("testConsume");
        return req;
    }


    private void sendBuyRequest(HashMap<String,Object> params){
        // optString returns an empty string when the data info has no channel_id.
        String channel_id = PYWSDKManager.getInstance().getDataInfo().optString("channel_id");
        HashMap<String, String> buyParams = getParams(channel_id, params);
        // 只记录订单号，不输出令牌
        Log.i(TAG,"补单:"+buyParams.get("channel_order_sn"));
        // The outcome is only shown as a toast and logged; a failed request is not retried here.
        RequestNetUtil.getInstance().request(buyParams, com.zalnevex.common.Constants.URL_PAY, new PywRequestListener<>(new PywNetResponse<String>() {
            @Override
            public void onSuccessResponse(String response) {
                ToastUtil.showMsg("补单成功");
                Log.d("px","补单成功");
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showMsg("补单失败");
                Log.d("px","补单失败");
            }
        }));
    }
    private HashMap<String, String> getParams(String channel_id,HashMap<String,Object> params) {
        // Merges host pay parameters with purchase data: request_id becomes channel_order_sn,
        // huawei_token becomes purchaseToken, and product_id becomes productId.
        HashMap map = new HashMap();
        HashMap LoginParams = PYWSDKManager.getInstance().getPayParams();
        map.put("gameid", PYWSDKManager.getInstance().getGameId());
        map.put("gamekey", PYWSDKManager.getInstance().getGameKey());
        map.put("tid", AppUtil.getTid());
        map.put("channel_id", channel_id);
        map.put("cp_uid", LoginParams.get("cp_uid"));
        map.put("channel_order_sn",params.get("request_id")+"");
        map.put("pay_token", LoginParams.get("pay_token"));
        map.put("channel_token", LoginParams.get("channel_token"));
        map.put("account", LoginParams.get("account"));
        map.put("channel_uid", LoginParams.get("channel_uid"));
        map.put("purchaseToken", params.get("huawei_token")+"");
        map.put("productId", params.get("product_id")+"");
        return map;
    }

    private void huaweiExit() {
        Task<String> exitTask = Games.getPlayersClient(activity).submitPlayerEvent(palayid,sessionId,"GAMEEND");
        exitTask.addOnSuccessListener(new OnSuccessListener<String>() {
            @Override
            public void onSuccess(String aString) {
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
            }
        });
    }
    /**
     * Check whether there is an update available.
     */
    public void checkUpdate(){
        // The result arrives asynchronously in UpdateCallBack.
        AppUpdateClient appsClient = JosApps.getAppUpdateClient(activity);
        appsClient.checkAppUpdate(activity, new UpdateCallBack(activity));
    }
    /**
     * Static, so it keeps no reference to the plugin, only to the Activity it needs for showing
     * the update dialog.
     */
    private static class UpdateCallBack implements CheckUpdateCallBack {
        private Activity apiActivity;
        private UpdateCallBack(Activity activity){
            this.apiActivity=activity;
        }

        @Override
        public void onUpdateInfo(Intent intent) {
            if (intent != null) {
                // An update dialog is shown only when the extra is an ApkUpgradeInfo; a missing
                // intent or any other extra is ignored.
                Serializable info = intent.getSerializableExtra("updatesdk_update_info");
                // callback of checking update result
                if(info instanceof ApkUpgradeInfo) {
                    ApkUpgradeInfo newInfo = (ApkUpgradeInfo)info;
                    AppUpdateClient client = JosApps.getAppUpdateClient(apiActivity);
                    client.showUpdateDialog(apiActivity, newInfo, false);

                }
            }
        }
        @Override
        public void onMarketInstallInfo(Intent intent) {
            // Only logs; no dialog is shown for this path.
            Log.w("AppUpdateManager", "info not instanceof ApkUpgradeInfo");
        }
        @Override
        public void onMarketStoreError(int i) { }
        @Override
        public void onUpdateStoreError(int i) { }
    }
    public AccountAuthParams getHuaweiIdParams(){
        // Default game sign-in parameters with an authorization-code request added, so the
        // AuthAccount from either sign-in path carries the code used as the login token. Sign-out
        // builds its service with the same parameters.
        AccountAuthParamsHelper ahelper=new AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME);
        ahelper.setAuthorizationCode();
        return ahelper.createParams();
    }

    public void getGamePlayer(){
        //是否在游戏中已登录当前账号
        Task<Player> task = Games.getPlayersClient(activity).getGamePlayer();
        Log.d("pxx","拉起游戏登录");
        task.addOnSuccessListener(new OnSuccessListener<Player>() {
            @Override
            public void onSuccess(Player player) {
                if (loginDialog!=null&&loginDialog.isShowing()){
                    loginDialog.dismiss();
                }
                // Stored for huaweiUpload and upload; the host gets the same open ID as its SDK
                // user ID.
                playerId = player.getOpenId();
                UserParams params = new UserParams();
                params.setSdkUserID(player.getOpenId());
                params.setToken(AuthorizationCode);
                logincall.onExecutionSuccess(params);
                upload(playerId);
                PYWSDKManager.getInstance().dismissProgress();

            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                PYWSDKManager.getInstance().dismissProgress();
                if (e instanceof ApiException) {
                    ApiException apiException =(ApiException)e;
                    // Status codes 7400 and 7018 skip logincall, so the host gets no answer and
                    // the dialog stays open for another tap; any other ApiException reports a
                    // failure.
                    if (7400!= apiException.getStatusCode()&&7018 != apiException.getStatusCode()) {
                        logincall.onExecutionFailure(0,"登录失败");
                    }
                }
            }
        });
    }
    private void upload(String sessionToken){
        // upload is called with playerId, so both ID arguments hold the open ID. The transactionId
        // in the reply is kept in sessionId; a null or unparsable reply leaves it unchanged.
        Task<String> loginTask = Games.getPlayersClient(activity).submitPlayerEvent(playerId,sessionToken,"GAMEBEGIN");
        loginTask.addOnSuccessListener(new OnSuccessListener<String>() {
            @Override
            public void onSuccess(String s) {
                if (s == null){
                    return;
                }
                try {
                    sessionId = new JSONObject(s).getString("transactionId");
                } catch (JSONException e) {
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
            }
        });
        // The Handler uses the calling thread's Looper. After 3000 ms it queries owned purchases,
        // so items paid for earlier but never consumed are delivered after login.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                queryPurchases(null);
            }
        },3*1000);
        getCertificationInfo();
    }

    public void getCertificationInfo(){
        // When connected, it requests the certification intent and starts it with request code
        // 1000, which onActivityResult does not handle. Otherwise it only starts a connection and
        // does not repeat the request.
        if (mApiClient.isConnected()){
            HuaweiGame.HuaweiGameApi.getPlayerCertificationIntent(mApiClient).setResultCallback(new ResultCallback<CertificateIntentResult>() {
                @Override
                public void onResult(CertificateIntentResult certificateIntentResult) {
                    if (certificateIntentResult.getStatus().getStatusCode() == 0) {
                        activity.startActivityForResult(certificateIntentResult.getCertificationIntent(), 1000);
                        Log.d("px", "Huawei GetCtfIntent success, Start intent: ");
                    } else {
                        Log.d("px", "Huawei GetCtfIntent failed, Start intent: ");
                    }
                }
            });
        }else {
            mApiClient.connect(activity);
        }

    }
    private String getParam(Player mPlayer){
        JSONObject object = new JSONObject();
        try {
            object.put("playerId",mPlayer.getPlayerId());
            object.put("playerSSign",mPlayer.getPlayerSign());
            object.put("ts",mPlayer.getSignTs());
            object.put("access_token",mPlayer.getAccessToken());
            object.put("playerLevel",mPlayer.getLevel());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();

    }

    public void signInNewWay() {
        // The page's result returns through onActivityResult under SIGN_IN_INTENT.
        Intent intent  = AccountAuthManager.getService(activity, getHuaweiIdParams()).getSignInIntent();
        activity.startActivityForResult(intent , SIGN_IN_INTENT);

    }

    private void handleSignInResult(Intent data) {
        // A null intent, an empty result extra or bad JSON fail with "demg"; a non-zero status
        // fails with "登录失败". Status 0 takes the same route as silent sign-in, storing the account
        // and code before getGamePlayer.
        if (data==null){
            logincall.onExecutionFailure(0,"demg");
            return;
        }
        String jsonSignInResult = data.getStringExtra("HUAWEIID_SIGNIN_RESULT");
        if (TextUtils.isEmpty(jsonSignInResult)) {
            logincall.onExecutionFailure(0,"demg");
            return;
        }
        try {
            AccountAuthResult signInResult = new AccountAuthResult().fromJson(jsonSignInResult);
            if (0 == signInResult.getStatus().getStatusCode()) {
                SignInCenter.get().updateAuthAccount(signInResult.getAccount());
                AuthorizationCode = signInResult.getAccount().getAuthorizationCode();
                getGamePlayer();
            } else {
                logincall.onExecutionFailure(0,"登录失败");
            }
        } catch (JSONException json) {
            logincall.onExecutionFailure(0,"demg");
        }
    }
}
