/*
 * Shows the help center as a remote web page whose address the server supplies at runtime. updata
 * starts a worker thread that runs getWebUrl, which makes a blocking request and pulls a URL out
 * of the JSON reply. The URL is passed to the main-thread handler, which loads it into the WebView
 * set up in initView. Link clicks keep loading inside that WebView, and the Back key walks back
 * through its history before leaving the activity.
 */
package com.bridenia.help;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bridenia.baseactivity.BaseActivity;
import com.bridenia.loanp2pclient.R;
import com.bridenia.utils.BaseParams;
import com.bridenia.utils.BaseTest;
import com.bridenia.utils.SharePreferenceUtils;
import com.bridenia.utils.ToastUtils;
import com.bridenia.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HelpCenterActivity extends BaseActivity {

    private WebView webView;

    private String apiurl;
    private String weburl;

    @Override
    public void setView() {
        setContentView(R.layout.user_center);
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    @Override
    public void initView() {

        webView = (WebView) findViewById(R.id.webView1);

        // 启用支持Javascript
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Pages that declare their own charset still use it; UTF-8 only applies to pages that
        // declare none.
        settings.setDefaultTextEncodingName("UTF-8");

		/*
         * 设置本地调用对象及其接口
		 */
        webView.addJavascriptInterface(this, "href");

        // 设置滚动条的样式
        // 滚动条在WebView内侧显示
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

    }

    /**
     * load remote url , sync
     * */
    private void getWebUrl() {
        // No body fields are sent, so the request is just the help/index query plus the stored
        // "token" preference value.
        Map<String, Object> map = new HashMap<String, Object>();
        String values = BaseTest.sendFileData(mActivity, BaseParams.YINUOURL + "?m=help&a=index", map, SharePreferenceUtils.getNameValue(mActivity,"token"));
        // If the reply is empty, no message is posted, so the WebView stays blank and no error
        // toast appears.
        if (! TextUtils.isEmpty(values)) {
            Message mes = handler.obtainMessage();
            try {
                // The reply is parsed in two steps: "data" is read as a string and parsed again,
                // then its "url" is taken. For example, {"data":{"url":"U"}} gives "data" as the
                // text {"url":"U"}, which yields U.
                JSONObject object = new JSONObject(values);
                String data = object.getString("data");
                String rul = new JSONObject(data).getString("url");
                mes.obj = rul;
                mes.what = 1;
                handler.sendMessage(mes);
            } catch (JSONException e) {
                e.printStackTrace();
                // Any missing key or malformed JSON, at either level, ends up here and is reported
                // as message 2.
                handler.sendEmptyMessage(2);
            }
        }
    }

    /**
     * The Handler is created while the activity is constructed, so it is tied to the main thread.
     * That is why every WebView and toast call in this file goes through it and not through the
     * worker thread.
     */
    private Handler handler = new Handler() {
        @SuppressLint("SetJavaScriptEnabled")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String url =(String) msg.obj;
                    System.out.println("url:"+url);
                    // The network check happens only when the URL arrives. Without a connection
                    // the page is not loaded and no WebViewClient is installed.
                    if(Utils.hasNetwork(mActivity)) {
                        // 启用支持Javascript
                        webView.getSettings().setJavaScriptEnabled(true);
                        webView.getSettings().setSupportZoom(true);
                        webView.loadUrl(url);
                        /* 
                         * 覆盖WebView默认使用第三方或系统默认浏览器打开网页的行为，使网页用WebView打开
                         */
                        webView.setWebViewClient(new WebViewClient() {
                            @Override
                            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                // 返回值是true的时候控制去WebView打开，为false调用系统浏览器或第三方浏览器
                                view.loadUrl(url);
                                return true;
                            }

                            // 显示加载进度
                            @Override
                            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                                // onPageStarted shows the progress indicator and onPageFinished
                                // hides it. Because each link is loaded inside this WebView, this
                                // pair runs again for every navigation.
                                showProcess(mActivity);
                            }

                            @Override
                            public void onPageFinished(WebView view, String url) {
                                missProcess(mActivity);
                            }
                        });
                    }else{
                        ToastUtils.show(mActivity,"请检查网络连接");
                    }
                    break;
                case 2:
                    ToastUtils.show(mActivity,"连接错误");
                    break;
            }

        }

    };



    @Override
    public void setListener() {


    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void updata() {
        // getWebUrl blocks until the server answers, so it runs on its own thread. Results come
        // back only through handler messages.
        new Thread() {
            public void run() {
                getWebUrl();
            }
        }.start();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Check if the key event was the Back button and if there's history
        if ((webView.canGoBack()) && (keyCode == KeyEvent.KEYCODE_BACK)) {
            // The Back key is consumed only while the WebView has history to go back to. Otherwise
            // the base class handles it.
            webView.goBack();
            return true;
        }
        // If it wasn't the Back key or there's no web page history, bubble up
        // to the default system behavior
        return super.onKeyDown(keyCode, event);
    }

}
