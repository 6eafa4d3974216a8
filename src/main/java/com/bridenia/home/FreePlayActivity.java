/*
 * Offers a free trial: the terms are fetched from the event/experience endpoint and shown, and the
 * user can then apply for them. getFreeData runs the fetch through an xUtils callback and keeps
 * the result in freeBean. The button, if jumpTologin allows, posts those same terms back to that
 * endpoint on a worker thread with type "5". The main-thread handler then dismisses the progress
 * indicator and shows a success dialog or a failure toast.
 */
package com.bridenia.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.bridenia.baseactivity.BaseActivity;
import com.bridenia.bean.FreeBean;
import com.bridenia.loanp2pclient.R;
import com.bridenia.utils.BaseParams;
import com.bridenia.utils.BaseTest;
import com.bridenia.utils.JsonUtil;
import com.bridenia.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class FreePlayActivity extends BaseActivity {
    private TextView money_tv, deposit_tv, total_tv, duration_tv, time_tv;
    private Button button;
    /**
     * freeBean is set only by a successful fetch. commitData depends on it and treats null as a
     * failure.
     */
    private FreeBean freeBean;

    @Override
    public void setView() {
        systemBarColor();
        setContentView(R.layout.freeplay_view);
        setMid("免费体验");
        setLeft();
    }

    @Override
    public void initView() {
        money_tv = (TextView) findViewById(R.id.money_tv);
        deposit_tv = (TextView) findViewById(R.id.deposit_tv);
        total_tv = (TextView) findViewById(R.id.total_tv);
        duration_tv = (TextView) findViewById(R.id.duration_tv);
        time_tv = (TextView) findViewById(R.id.time_tv);
        button = (Button) findViewById(R.id.button1);
        getFreeData();
    }

    @Override
    public void setListener() {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Nothing is submitted unless jumpTologin returns true. When it does, the progress
                // indicator is shown here and dismissed by the handler.
                if (jumpTologin()) {
                    showProcess(mActivity);
                    new Thread() {
                        @Override
                        public void run() {
                            commitData();
                        }
                    }.start();
                }
            }
        });
    }

    void getFreeData() {
        // This indicator is dismissed in both callbacks, so it is cleared whether the fetch
        // succeeds or fails.
        showProcess(mActivity);
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, BaseParams.YINUOURL + "?m=event&a=experience",
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> res) {
                        missProcess(mActivity);
                        if (getResultCode(res)) {
                            // The "data" field is mapped to a FreeBean, and its fields fill the
                            // amount, deposit, total, duration and sell-deadline labels.
                            freeBean = JsonUtil.jsonToBean(jsonObject.optString("data"), FreeBean.class);

                            money_tv.setText(freeBean.getMoney() + "  元");
                            deposit_tv.setText(freeBean.getDeposit() + "  元");
                            total_tv.setText(freeBean.getTotal() + "  元");
                            duration_tv.setText(freeBean.getDuration() + "  天");
                            // The time value sits inside a sentence saying shares must be sold
                            // before that time on the second trading day.
                            time_tv.setText("第二个交易日" + freeBean.getTime() + "前必须卖出股票");

                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        missProcess(mActivity);
                    }
                });
    }

    void commitData() {
        // If the terms never loaded, this reports failure at once without contacting the server,
        // so the user sees the failure toast.
        if (freeBean == null) {
            handler.sendEmptyMessage(1);
            return;
        }
        Map<String, Object> map = new HashMap<String, Object>();
        // The trial terms are sent back exactly as the server supplied them; the user cannot
        // change any of them.
        map.put("money", freeBean.getMoney());
        map.put("deposit", freeBean.getDeposit());
        map.put("total", freeBean.getTotal());
        map.put("duration", freeBean.getDuration());
        map.put("type", "5");
        // The submit goes to the same event/experience address as the fetch, this time with a form
        // body. It blocks, so commitData must run off the UI thread.
        String values = BaseTest.sendFileData(mActivity, BaseParams.YINUOURL + "?m=event&a=experience", map);
        if (getDateValues(values)) {
            handler.sendEmptyMessage(0);
        } else {
            handler.sendEmptyMessage(1);
        }

    }

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Both outcomes dismiss the progress indicator first, so it always closes once
            // commitData finishes.
            missProcess(mActivity);
            if (msg.what == 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                builder.setTitle("提示");
                builder.setMessage("申请成功");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Only confirming the success dialog closes the screen. After a failure
                        // the user can try again.
                        finish();
                    }
                });
                builder.create().show();
            } else if (msg.what == 1) {
                ToastUtils.show(mActivity, "申请失败");
            }
        }
    };

    @Override
    public void updata() {

    }

}
