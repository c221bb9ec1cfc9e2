/*
 * Hosts a payment page in a WebView and, when the activity is destroyed, asks the server for the
 * order's result. onCreate reads the pay URL, order number and host from the launching Intent,
 * sets up the WebView and loads the URL with a Referer of that host. The WebViewClient routes each
 * navigation: one payment host is reloaded with the same Referer, app-scheme links go to external
 * apps, and other http(s) links reload in place. onDestroy tears down the WebView and then calls
 * payResult, which posts the order number with game and device fields and reports the outcome
 * through Select_Payment_dialog.Pay.
 */
package com.dalverex.Jp.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import com.bytedance.applog.game.GameReportHelper;
import com.dalverex.Jp.Listeners.CallBack;
import com.dalverex.Jp.Listeners.OnpayListener;
import com.dalverex.Jp.utils.LogUtil;
import com.dalverex.Jp.utils.MResource;
import com.dalverex.Jp.utils.OkhttpUtil;
import com.dalverex.Jp.utils.dalverexUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class PullPay extends Activity {
  private ImageView btn_back;
  private WebView mWebView;
  private String mReferer;// 微信H5跳转需要的referer，此处未赋值
  /**
   * Sent as the Referer header on the first load in onCreate and again for URLs of the matched
   * payment host in the client.
   */
  private String host;
  private String payUrl;
  /**
   * Read in onCreate and used only by payResult, which runs after the WebView is gone; whatever
   * the Intent carried is posted as is.
   */
  private String orderNo;
  private OnpayListener mOnpayListener;

  /**
   * Must run after mWebView is found in onCreate, because it configures that view and installs the
   * client that intercepts navigations; onCreate loads payUrl only after this returns.
   */
  private void webViewSetting() {
    WebSettings webSettings = mWebView.getSettings();
    webSettings.setJavaScriptEnabled(true);
    webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
    webSettings.setDefaultTextEncodingName("UTF-8");
    webSettings.setAllowContentAccess(false); // 是否可访问Content Provider的资源
    webSettings.setAppCacheEnabled(false);
    webSettings.setBuiltInZoomControls(false);
    webSettings.setUseWideViewPort(true);
    webSettings.setLoadWithOverviewMode(true);
    webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    webSettings.setJavaScriptCanOpenWindowsAutomatically(true); // 支持js打开新窗口
    webSettings.setLoadsImagesAutomatically(true); // 支持自动加载图片
    webSettings.setAllowFileAccess(false); // 不允许访问文件
    webSettings.setDomStorageEnabled(true); // 设置是否启用了DOM
    mWebView.loadDataWithBaseURL("https://api.example",null,"text/html","UTF-8",null);
    mWebView.setWebViewClient(new WebViewClient() {
      @Override
      public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
      }

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // For the matched payment host the page is reloaded with the Referer taken from the host
        // extra, then one step of history is undone.
        if (url.contains("https://wx.tenpay.com")){
          Log.d("sdk_game", "shouldOverrideUrlLoading: " + url);
          Map<String, String> extraHeaders = new HashMap<String, String>();
          extraHeaders.put("Referer", host);
          view.loadUrl(url, extraHeaders);
          view.goBack();
          return true;
        }
        // Checked before the generic http(s) branch so these scheme links are never loaded as web
        // pages; if starting the activity fails, such as when no app handles it, a toast is shown
        // and the page stays where it is.
        if (url.startsWith("alipays:") || url.startsWith("alipay")) {
          //尝试唤起支付宝客户端支付
          try {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(url));
            startActivity(intent);
          } catch (Exception e) {
            Toast.makeText(PullPay.this, "未检测到支付宝客户端，请选择网页支付或安装支付宝支付", Toast.LENGTH_SHORT).show();
          }
          return true;
        }
        try {
          Log.d("game_sdk", "shouldOverrideUrlLoading: " + url);
          // Plain web links are reloaded with a lower-case referer header only when mReferer is
          // non-empty, otherwise with no extra headers.
          if (url.startsWith("http:") || url.startsWith("https:")) {
            HashMap<String, String> extraHeaders = new HashMap<>();
            if (!TextUtils.isEmpty(mReferer)) {
              //设置referer
              Log.d("game_sdk", "shouldOverrideUrlLoading1: ");
              extraHeaders.put("referer", mReferer);
            }else {
              Log.d("game_sdk", "shouldOverrideUrlLoading2: ");

            }
            view.loadUrl(url, extraHeaders);
            return true;
          }
          //其他Scheme交给系统处理
          Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
          // Clearing component and selector leaves the system to resolve the intent only by its
          // action, data and BROWSABLE category.
          intent.addCategory(Intent.CATEGORY_BROWSABLE);
          intent.setComponent(null);
          intent.setSelector(null);
          startActivity(intent);
          return true;
        } catch (Exception e) {
          // Any exception in this block, including no activity for a custom scheme, shows this
          // toast and falls back to loading the URL in the WebView.
          Toast.makeText(PullPay.this, "未检测到微信客户端", Toast.LENGTH_SHORT).show();
          view.loadUrl(url);
          return true;
        }
      }
    });
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Toast.makeText(this, "正在拉取支付页面请您耐心等待....", Toast.LENGTH_LONG).show();
    Intent intent = getIntent();
    // Extra keys are case-sensitive; the URL must arrive under "Payurl".
    payUrl = intent.getStringExtra("Payurl");
    Log.d("game_sdk", "onCreate_payUrl: " +payUrl);
    orderNo = intent.getStringExtra("orderNo");
    host = intent.getStringExtra("host");

    // The layout and both view ids are resolved by name through MResource, so the resource names
    // must exist in the host app.
    setContentView(MResource.getIdByName(this, "layout", "dialog_pullpay"));

    //初始化
    btn_back = findViewById(MResource.getIdByName(this, "id", "back_pay"));
    btn_back.setOnClickListener(view -> finish());
    mWebView = findViewById(MResource.getIdByName(this, "id", "View_pay"));
    webViewSetting();
    Map<String, String> extraHeaders = new HashMap<String, String>();
    extraHeaders.put("Referer", host);
    mWebView.loadUrl(payUrl, extraHeaders);

  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (mWebView != null) {
      LogUtil.d("destroy webView");
      mWebView.removeAllViews();
      mWebView.destroy();
      mWebView = null;
    }
    // The result query runs on every destroy, whether the user paid, pressed back or the page
    // finished; it needs only orderNo and preferences, not the WebView.
    payResult();

  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    //actionbar的相关配置
    switch (item.getItemId()) {
      case android.R.id.home:
        this.finish();
        break;
      default:
        break;
    }
    // Returns true for every item, so unknown items are also reported as handled.
    return true;
  }

  @Override
  protected void onRestart() {
    super.onRestart();
  }

  /**
   * Reads the access token from LoginMemory preferences (empty if absent), sends it in an
   * authorization header with the order and device fields, and maps the reply to
   * Select_Payment_dialog.Pay.
   */
  public void payResult() {
    SharedPreferences preferences = getSharedPreferences("LoginMemory", Context.MODE_PRIVATE);
    String access_token = preferences.getString("access_token", "");
    HashMap<String, String> hashMap = new HashMap<String, String>();
    hashMap.put("authorization", "Bearer" + access_token);
    HashMap<String, String> params = new HashMap<String, String>();
    params.put("orderNo", orderNo);
    params.put("gameId", dalverexUtil.getInstance().GAME_ID);
    params.put("gameKey", dalverexUtil.getInstance().CLIENT_SECRET);
    params.put("gameVersion", dalverexUtil.getInstance().getVersionName(this));
    params.put("sdkVersion", dalverexUtil.getInstance().SdkVersion);
    params.put("ssaid", dalverexUtil.getAndroidId(this));
    params.put("oaid", dalverexUtil.getInstance().OAID);
    params.put("deviceName", dalverexUtil.getInstance().getSystemModel());
    params.put("clientType", "");

    OkhttpUtil.postHeader(dalverexUtil.getInstance().payResult, hashMap, params, new CallBack() {
      @Override
      public void onError(Call call, Exception e, int id) {
        // A network failure gets the same value 2 as an unpaid order.
        Select_Payment_dialog.Pay(2);
      }

      @Override
      public void onResponse(String response, int id) {
        JSONObject jsonObject = null;
        try {
          jsonObject = new JSONObject(response);
          // Only code "1" together with data.status "1" counts as success; any other combination
          // falls through to Pay(2).
          if ("1".equals(jsonObject.getString("code"))) {
            JSONObject data = jsonObject.getJSONObject("data");
            if ("1".equals(data.getString("status"))) {
              Select_Payment_dialog.Pay(1);
              // The purchase event is sent only when a non-empty JLAppid is stored in the same
              // preferences.
              if(!preferences.getString("JLAppid", "").equals("")){
                Log.d("game_sdk", "onResponse上报支付事件: ");
                /*商品订单事件*/
                String currency = "¥";
                String  purchaseType = "gift" ;
                String  action_id;
                int action_cnt;
               boolean is_success =  true;
                String payment_type = data.getString("payType");
                String  amount = data.getString("amount");
                JSONObject product = data.getJSONObject("product");
                action_id = product.getString("tradeName");
                String sku = product.getString("sku");
                action_cnt = 1;
                // The amount string is rounded to a whole number before use as the int price:
                // "12.6" becomes 13 and "12.4" becomes 12.
                long value = Math.round(Double.parseDouble(amount)) ;
                int price = Integer.parseInt(String.valueOf(value));
                GameReportHelper.onEventPurchase(purchaseType,action_id,sku,action_cnt,payment_type,currency,is_success,price);
              }
              // Returning here skips the Pay(2) call that follows.
              return;
            }
          }
          Select_Payment_dialog.Pay(2);

        }  catch (JSONException e) {
          e.printStackTrace();
        }

      }
    });
  }
}
