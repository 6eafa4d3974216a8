/*
 * Confirms a stock-financing plan whose figures arrive as string extras from the previous screen.
 * It shows those figures and lets the user choose a new or an existing trading account. Pressing
 * the button sends the plan to the stock/done endpoint on a worker thread. The main-thread handler
 * then hides the progress indicator and shows a success dialog or a failure toast. type and
 * hashoms are set on the UI thread and then read by confirmOrder on the worker thread.
 */
package com.bridenia.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.bridenia.adapter.MyArrayAdapter;
import com.bridenia.baseactivity.BaseActivity;
import com.bridenia.loanp2pclient.R;
import com.bridenia.utils.BaseParams;
import com.bridenia.utils.BaseTest;
import com.bridenia.utils.JsonUtil;
import com.bridenia.utils.ToastUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConfirmOrderActivity extends BaseActivity {
    // 配资首页传入
    private String money, interest, desposit, warning, finish, total, fee, duration, stockType;
    // 类型(按日配资=8，按月配资=9)
    private String type;
    // 开立新账户(hashoms=0用新号)，使用原账号(hashoms=1用老号)
    private String hashoms;
    // 界面变量
    private TextView top_txt, money_tv, desposit_tv, date_tv, total_tv, monthfee_tv, close_tv, warning_tv;
    private Button button1;
    private Spinner spinner;
    private String[] mitems;
    private MyArrayAdapter myArrayAdapter;
    private DecimalFormat df;

    @Override
    public void setView() {
        systemBarColor();
        setContentView(R.layout.confirm_view);
        setMid("配资方案");
        setLeft();
        money = getIntent().getStringExtra("money");
        desposit = getIntent().getStringExtra("desposit");
        warning = getIntent().getStringExtra("warning");
        finish = getIntent().getStringExtra("finish");
        total = getIntent().getStringExtra("total");
        fee = getIntent().getStringExtra("fee");
        interest = getIntent().getStringExtra("interest");
        duration = getIntent().getStringExtra("duration");
        // The "stock" extra decides between the month plan and the day plan in initView.
        stockType = getIntent().getStringExtra("stock");
        df = new DecimalFormat("#######.##");
    }

    @Override
    public void initView() {
        top_txt = (TextView) findViewById(R.id.top_txt);
        money_tv = (TextView) findViewById(R.id.money_tv);
        desposit_tv = (TextView) findViewById(R.id.desposit_tv);
        date_tv = (TextView) findViewById(R.id.date_tv);
        total_tv = (TextView) findViewById(R.id.total_tv);
        monthfee_tv = (TextView) findViewById(R.id.monthfee_tv);
        close_tv = (TextView) findViewById(R.id.close_tv);
        warning_tv = (TextView) findViewById(R.id.warning_tv);
        button1 = (Button) findViewById(R.id.button1);

        spinner = (Spinner) findViewById(R.id.spinner);
        // The order of these labels matters: positions 0 and 1 map to hashoms "0" and "1" in the
        // selection listener.
        mitems = new String[]{"开立新账户", "使用原账号"};

        List<String> strlist = new ArrayList<String>();
        for (int i = 0; i < mitems.length; i++) {
            strlist.add(mitems[i]);
        }
        myArrayAdapter = new MyArrayAdapter(mActivity, strlist);
        spinner.setAdapter(myArrayAdapter);

        // If the extra is neither "month" nor "day", type stays null, the heading and fee line
        // keep their layout text, and a null type is sent.
        if ("month".equals(stockType)) {
            top_txt.setText("按月配资,配资方案确认");
            type = "9";
            // The month plan shows the interest figure as a monthly fee. The day plan shows the
            // fee figure per day.
            monthfee_tv.setText(interest + "元/月");
        } else if ("day".equals(stockType)) {
            top_txt.setText("按日配资,配资方案确认");
            type = "8";
            monthfee_tv.setText(fee + "元/每天");
        }

        money_tv.setText(money + "  元");
        desposit_tv.setText(desposit + "  元");
        total_tv.setText(total + "  元");
        warning_tv.setText(warning + "  元");
        close_tv.setText(finish + "  元");
        date_tv.setText(duration);
    }

    @Override
    public void setListener() {
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The progress indicator shown here is dismissed by the handler for both outcomes.
                showProcess(mActivity);
                // The selected item is compared against the two labels. If neither matches,
                // hashoms keeps whatever the selection listener last set.
                if ("开立新账户".equals(spinner.getSelectedItem())) {
                    hashoms = "0";
                } else if ("使用原账号".equals(spinner.getSelectedItem())) {
                    hashoms = "1";
                }
                new Thread() {
                    @Override
                    public void run() {
                        confirmOrder();
                    }
                }.start();
            }
        });
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // This mirrors the label check in the click handler, so hashoms is usually already
                // set before the button is pressed.
                if (arg2 == 0) {
                    hashoms = "0";
                } else if (arg2 == 1) {
                    hashoms = "1";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
    }

    void confirmOrder() {
        // Every plan field goes into one map under the server's key names. "event" and "risk" are
        // sent as empty strings.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("quota", money);
        map.put("interest", interest);// 月费用
        map.put("deposit", desposit);// 操盘保证金
        map.put("warning", warning);// 预警金额
        map.put("finish", finish);// 平仓金额
        map.put("total", total);
        map.put("interest", interest);// 配资月费用
        map.put("fee", fee);// 配资日费用
        map.put("duration", duration);
        map.put("type", type);// 按日、按月配资
        map.put("hashoms", hashoms);
        map.put("event", "");
        map.put("risk", "");
        System.out.println("json" + JsonUtil.objectToJson(map));
        // The call blocks until the server replies, which is why confirmOrder runs off the UI
        // thread. getDateValues turns the reply into success or failure.
        String values = BaseTest.sendFileData(mActivity, BaseParams.YINUOURL + "?m=stock&a=done", map);
        System.out.println("values-------" + values);
        if (getDateValues(values)) {
            // Message 0 means success and 1 means failure. The handler reads these codes.
            handler.sendEmptyMessage(0);
        } else {
            handler.sendEmptyMessage(1);
        }
    }

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // The progress indicator is dismissed before either result is shown, so it never
            // outlives the request.
            missProcess(mActivity);
            if (msg.what == 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                builder.setTitle("提示");
                builder.setMessage("申请成功");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Only confirming the success dialog closes the screen. On failure the
                        // user stays here and can press the button again.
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
