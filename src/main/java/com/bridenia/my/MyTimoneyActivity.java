/*
 * Runs the account money screen in one of three modes chosen by the intent extra "tag": promotion
 * (link and members pages), withdrawal (withdraw form, withdrawal records, bank card management)
 * or top-up (online charge, bank transfer, charge records). initViewPager inflates the pages for
 * the mode and tags them 1 to 8. initchildlayout wires each page by that tag and starts its first
 * load. Blocking requests run on new threads and report back through handler message codes, while
 * xUtils HttpUtils requests update views from their own callbacks. Fields such as accounttwo,
 * banklist, bankId, totallist, page and status are shared between those threads and the handler,
 * and tag has to be read before the pages are built.
 */
package com.bridenia.my;

import android.app.AlertDialog.Builder;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.bridenia.adapter.MyArrayAdapter;
import com.bridenia.adapter.MyPagerAdapter;
import com.bridenia.baseactivity.BaseActivity;
import com.bridenia.bean.Account;
import com.bridenia.bean.CityDB;
import com.bridenia.bean.ManageBankCardBean;
import com.bridenia.bean.MyInfo;
import com.bridenia.bean.MyRegister;
import com.bridenia.loanp2pclient.R;
import com.bridenia.utils.BaseParams;
import com.bridenia.utils.BaseTest;
import com.bridenia.utils.JsonUtil;
import com.bridenia.utils.MycscUtils;
import com.bridenia.utils.SetBankIcon;
import com.bridenia.utils.SharePreferenceUtils;
import com.bridenia.utils.TimeCount;
import com.bridenia.utils.ToastUtils;
import com.bridenia.utils.Utils;
import com.bridenia.utils.ViewHolder;
import com.bridenia.view.CustomListView;
import com.bridenia.view.MyListView;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 推广赚钱、我要提款、账户充值页面
 *
 */
public class MyTimoneyActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Shared by the page builder and onPageSelected. Each tab tap or swipe moves the pager, and
     * its listener slides the cursor under the matching tab.
     */
    private ViewPager viewpager;
    private TextView tv_woyaotikuan, tv_tikuanjilu;
    private TextView tv_bankcard;
    private List<View> listViews;
    private LinearLayout linearLayout1;
    private ImageView cursor;
    private CustomListView cuslistview;
    //提款页面银行卡信息
    private TextView tv_yue, tv_xianjin, tv_intro, tv_bank, tv_province, tv_city;
    /**
     * Fields of the withdrawal page (tags 1 and 3). In the other modes those pages are not built,
     * so these stay null.
     */
    private EditText edit_zhihname, edit_cardnum, edit_tikuanjine, edit_tikuanpwd;
    private TextView et_tkBeizhu;
    private TextView tv_wenxintishi, tv_shijicharge;
    private RadioButton rb_beila;
    private EditText edit_chargemoney, edit_beizhu, tv_yanzhengnum;
    private int width;
    private int height;
    private Button btn_querenzz, btn_yanzhengnum, btn_charge, btn_addbank, btn_ok, btn_click;
    private TextView tv_tishi;
    private Spinner spinner_bank;
    private TextView tv_phone, tv_banklist, tv_accountname;
    private EditText edit_link;
    private Button btn_gobind;
    private ListView customListView1;//管理银行卡界面lisview
    private MyListView customlistview;//绑定银行卡界面lisview

    /**
     * bankId is written by the spinner listener and sent by tiXian as the "bank" parameter. total
     * and memo are filled on the UI thread by the charge button just before the thread that runs
     * lijicharge reads them.
     */
    private String bankId, proName, method, total, memo;
    /**
     * size holds the row count of the most recently fetched record page, so zero means the server
     * had nothing more. citypos is the city index picked in setDialog with tag "2".
     */
    private int size, citypos;
    private RelativeLayout rela_gobind;
    private LinearLayout ll_layout, ll_layout1;
    /**
     * account is the top-up method parsed by getOnlineChargeIndex. accounttwo is the withdrawal
     * summary that getMytimoney parses and that the handler stores again from message 1.
     */
    private Account account, accounttwo;
    /**
     * banklist holds the withdrawal cards in the same order as strbanklist, so spinner row i maps
     * to banklist entry i.
     */
    private List<Account> acountlist, banklist;
    private List<ManageBankCardBean> banktotallist;//管理银行卡界面lisview adapter 数据
    /**
     * bankList2 receives the parsed response in getBankInfo. bankManageList is the list last
     * delivered through message 5.
     */
    private List<ManageBankCardBean> bankManageList, bankList2;
    /**
     * acclist holds the rows of the latest single response. totallist accumulates record rows
     * across pages and is replaced by a new list on each fetch.
     */
    private List<MyInfo> acclist, totallist = new ArrayList<MyInfo>();
    /**
     * Rows read from the local database through mToolDb. proDbs must be loaded by the province
     * picker before the city picker can run.
     */
    private List<CityDB> cityDBs, proDbs;
    private String[] bankArray, proarray, cityarray;
    private List<String> strbanklist = new ArrayList<String>();
    /**
     * Index of the province last confirmed or tapped in setDialog with tag "1". The city picker
     * reads it to find the parent province, and it starts at 0.
     */
    private int position;// 选中位置
    /**
     * Reassigned by BankAdapter.getView for every row it builds, so after a redraw these point at
     * the views of the last row inflated.
     */
    private ImageView iv_moren;
    private TextView tv_moren;
    private View btn_shenqingtixian;
    private BankAdapter bankAdapter;
    private MyArrayAdapter myArrayAdapter;
    private MyAdapter myBankAdapter;

    private String tag;//判断从我的平台过来的  连接 还是 提款// tuiguang  表示 推广赚钱 ;  tikuan 表示 提款； charge 表示充值；

    @Override
    public void setView() {
        setContentView(R.layout.my_timoney);
        setLeft();
        MycscUtils.systemBarColor(this);

        // initViewPager, onPageSelected and updata all branch on this value, so it must be read
        // before any of them runs.
        tag = getIntent().getStringExtra("tag");

        if("tuiguang".equals(tag)){
            setMid("推广赚钱");
        }else if("tikuan".equals(tag)){
            setMid("我要提款");
        }else if ("charge".equals(tag)){
            setMid("账户充值");
        }
    }

    @Override
    public void initView() {
        height = MycscUtils.getScreenHeight(mActivity);

        // The progress dialog is shown only when online, in withdrawal mode; handler message 1 dismisses it.
        if (Utils.hasNetwork(mActivity) && "tikuan".equals(tag)) {
            showProcess(mActivity);
        }
        tv_woyaotikuan = (TextView) findViewById(R.id.tv_woyaotikuan);
        tv_tikuanjilu = (TextView) findViewById(R.id.tv_tikuanjilu);
        tv_bankcard = (TextView) findViewById(R.id.tv_bankcard);

        viewpager = (ViewPager) findViewById(R.id.viewpager);
        linearLayout1 = (LinearLayout) findViewById(R.id.linearLayout1);
        cursor = (ImageView) findViewById(R.id.cursor);
        initViewPager();//初始化底部 线条

        // Marks tab 0 as selected among as many tabs as there are pages. listViews is always
        // non-null here because initViewPager creates it before adding any pages.
        MycscUtils.setTextViewBackGroundSelectedColor(mActivity, 0, listViews.size(), linearLayout1);
    }

    @Override
    public void setListener() {

    }

    /**
     * Inflates the pages for the current mode and tags each one so initchildlayout can tell them
     * apart. It then sizes the cursor to one tab width. For example, on a 1080 px wide screen the
     * promotion mode's two pages give a 540 px cursor, and the three-page modes give 360 px.
     */
    private void initViewPager() {
        // 将要分页显示的View装入数组中
        listViews = new ArrayList<View>();
        LayoutInflater mInflater = getLayoutInflater();

        if("tuiguang".equals(tag)){// 从我的平台过来到 推广赚钱  隐藏了第三个

            // Promotion mode has only two pages, so the third tab is hidden and the first two get
            // the promotion captions.
            tv_bankcard.setVisibility(View.GONE);
            tv_woyaotikuan.setText("推广链接");
            tv_tikuanjilu.setText("我的用户");

            View collectmatter = mInflater.inflate(R.layout.my_expandlink, null);
            View collectcontract = mInflater.inflate(R.layout.my_mymember, null);
            // Tags 4 and 5 send these views to the promotion-link and member branches of
            // initchildlayout.
            collectmatter.setTag(4);
            collectcontract.setTag(5);

            listViews.add(collectmatter);
            listViews.add(collectcontract);

            initchildlayout(collectmatter);
            initchildlayout(collectcontract);
            //初始化
            width = MycscUtils.getScreenWidth(mActivity);
            // textViewW is zero only before the first sizing, so the cursor width is computed once
            // and kept.
            if (textViewW == 0) {
                textViewW = width / 2;
            }
            setImageViewWidth(textViewW);

        }else if("tikuan".equals(tag)){// 从我的平台过来到 我要提款

            tv_bankcard.setVisibility(View.VISIBLE);

            View view1 = mInflater.inflate(R.layout.mytikuan, null);//我要提款
            View view2 = mInflater.inflate(R.layout.mytikuanjiu, null);//提款记录
            View view3 = mInflater.inflate(R.layout.my_bankcardmanage, null);//银行卡管理
            view1.setTag(1);
            view2.setTag(2);
            view3.setTag(3);

            // 加入要分页显示的View
            listViews.add(view1);
            listViews.add(view2);
            listViews.add(view3);

            // 初始化每个子View里面的控件
            initchildlayout(view1);
            initchildlayout(view2);
            initchildlayout(view3);

            // 获取手机屏幕宽度， 动态改变ImageView的宽度
            width = MycscUtils.getScreenWidth(mActivity);
            if (textViewW == 0) {
                textViewW = width / 3;
            }
            setImageViewWidth(textViewW);
        }else if ("charge".equals(tag)){// 从我的平台过来到 账户充值

            tv_woyaotikuan.setText("在线充值");
            tv_tikuanjilu.setText("银行转账");
            tv_bankcard.setText("充值记录");

            View view1 = mInflater.inflate(R.layout.my_pay, null);
            View view2 = mInflater.inflate(R.layout.my_banktransfer, null);
            View view3 = mInflater.inflate(R.layout.my_chongzijilu, null);
            view1.setTag(6);
            view2.setTag(7);
            view3.setTag(8);

            // 加入要分页显示的View
            listViews.add(view1);
            listViews.add(view2);
            listViews.add(view3);
            // 初始化每个子View里面的控件
            initchildlayout(view1);
            initchildlayout(view2);
            initchildlayout(view3);

            width = MycscUtils.getScreenWidth(mActivity);
            if (textViewW == 0) {
                textViewW = width / 3;
            }
            setImageViewWidth(textViewW);
        }
        // The adapter serves the views in list order, so page index 0, 1 and 2 match the order in
        // which they were added above.
        viewpager.setAdapter(new MyPagerAdapter(listViews));// 设置适配器
        viewpager.setCurrentItem(0);// 设置当前是哪一页
        viewpager.setOnPageChangeListener(new MyOnPageChangeListener());// 设置监听

    }

    /**
     * 每个页面初始化里面的every控件
     *
     * @param view 具体子View
     */
    public void initchildlayout(View view) {
        // The tag is a boxed Integer, and String.valueOf then parseInt turn it back into an int.
        // Every view built in initViewPager carries a tag, so each reaches one of the cases below.
        int pageTag = Integer.parseInt(String.valueOf(view.getTag()));
        switch (pageTag) {
            case 1://提款界面
                tv_yue = (TextView) view.findViewById(R.id.tv_yue);
                tv_xianjin = (TextView) view.findViewById(R.id.tv_xianjin);
                edit_tikuanjine = (EditText) view.findViewById(R.id.edit_tikuanjine);
                spinner_bank = (Spinner) view.findViewById(R.id.spinner_bank);
                tv_phone = (TextView) view.findViewById(R.id.tv_phone);
                btn_yanzhengnum = (Button) view.findViewById(R.id.btn_yanzhengnum);
                final TimeCount timeCount = new TimeCount(60000, 1000, btn_yanzhengnum);
                TextView tv_settingPassWord = (TextView) view.findViewById(R.id.tv_settingPassWord);//设置提款密码
                btn_shenqingtixian = view.findViewById(R.id.btn_shenqingtixian);//申请
                tv_yanzhengnum = (EditText) view.findViewById(R.id.tv_yanzhengnum);//验证码输入框
                edit_tikuanpwd = (EditText) view.findViewById(R.id.edit_tikuanpwd);
                tv_intro = (TextView) view.findViewById(R.id.tv_intro);
                rela_gobind = (RelativeLayout) view.findViewById(R.id.rela_gobind);//去绑定银行卡
                btn_gobind = (Button) view.findViewById(R.id.btn_gobind);

                et_tkBeizhu= (TextView) view.findViewById(R.id.et_tkBeizhu);


                //提款密码设置
                tv_settingPassWord.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mActivity, MySetActivity.class);
                        intent.putExtra("tag", "4");
                        startActivity(intent);
                    }
                });
                //验证码发送
                btn_yanzhengnum.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Without a network nothing happens: no countdown and no request. When
                        // online, the countdown starts at once, and sendSmsCode reports the
                        // server's info through message 3.
                        if (Utils.hasNetwork(mActivity)) {
                            timeCount.start();
                            new Thread() {
                                public void run() {
                                    sendSmsCode();
                                }
                            }.start();
                        }
                    }
                });


                spinner_bank.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // This index points into banklist, which holds the same entries in the
                        // same order as the spinner's labels. bankId stays null until the spinner
                        // reports a first selection.
                        int itemPosition = spinner_bank.getSelectedItemPosition();
                        bankId = banklist.get(itemPosition).getId();
                        System.out.println("bankId" + bankId);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

                btn_shenqingtixian.setOnClickListener(new OnClickListener() {
                    //申请提取

                    @Override
                    public void onClick(View v) {
                        System.out.println("申请提款");
                        String money;
                        // An empty total from the server, or none loaded yet, counts as a zero
                        // balance, so any positive amount is then refused as insufficient.
                        if (accounttwo == null || accounttwo.getTotal().equals("")) {
                            money = "0.00";
                        } else {
                            money = accounttwo.getTotal();
                        }

                        // The inputs are read here on the UI thread and handed to the worker as
                        // final copies, so tiXian never touches these views.
                        final String jine = edit_tikuanjine.getText().toString();
                        final String yanzhengnum = tv_yanzhengnum.getText().toString();
                        final String pwd = edit_tikuanpwd.getText().toString();
                        final String beihzu = et_tkBeizhu.getText().toString();
                        // The memo is the only optional field: an empty amount, code or password
                        // stops the request with a toast.
                        if ("".equals(jine) || "".equals(yanzhengnum) || "".equals(pwd)) {
                            ToastUtils.show(mActivity, "请检查提款金额、验证码、提款密码是否为空");
                        } else if (".".equals(jine)) {// 数字键盘能输入的唯一非数字金额
                            ToastUtils.show(mActivity, "您输入的金额有误");
                        } else {
                            // The amount is compared as a double against the balance string. With
                            // a balance of "100.00", an amount of "150" gets the
                            // insufficient-balance toast, while "50" is sent. An amount of 0
                            // passes both checks and is sent too.
                            if (Double.parseDouble(jine) > Double.parseDouble(money)) {
                                ToastUtils.show(mActivity, "您的账户余额不足");
                            } else if (Double.parseDouble(jine) < 0) {
                                ToastUtils.show(mActivity, "您输入的金额有误");
                            } else {
                                // tiXian reports through message 3 with the server's info, or
                                // message 4 on an empty response. With no network the click does
                                // nothing.
                                if (Utils.hasNetwork(mActivity)) {
                                    new Thread() {
                                        @Override
                                        public void run() {
                                            tiXian(bankId, beihzu, pwd, yanzhengnum, jine);
                                        }
                                    }.start();
                                }
                            }
                        }

                    }
                });

                break;
            case 2://提款记录界面

                // Only the list is set up here. Its rows and refresh listeners come from
                // getMoneyAndChargeCode(2), which updata calls in withdrawal mode. cuslistview is
                // also assigned in case 8, but only one of these two pages exists in any mode.
                cuslistview = (CustomListView) view.findViewById(R.id.customlistview);
                cuslistview.setCanLoadMore(true);

                break;
            case 3://银行卡管理界面
                // These lists are created only when the bank card page is built. getBankInfo and
                // handler cases 6 and 7 use them, so they must not run before this page exists.
                banktotallist = new ArrayList<ManageBankCardBean>();

                bankList2 = new ArrayList<ManageBankCardBean>();//接口返回的数据
                bankManageList = new ArrayList<ManageBankCardBean>();

                tv_accountname = (TextView) view.findViewById(R.id.tv_accountname);
                tv_bank = (TextView) view.findViewById(R.id.tv_bank);
                tv_province = (TextView) view.findViewById(R.id.tv_province);
                tv_city = (TextView) view.findViewById(R.id.tv_city);
                edit_zhihname = (EditText) view.findViewById(R.id.edit_zhihname);
                edit_cardnum = (EditText) view.findViewById(R.id.edit_cardnum);
                // The account holder name comes from the "user" preference and is not editable
                // here.
                tv_accountname.setText(SharePreferenceUtils.getNameValue(mActivity, "user"));
                tv_tishi = (TextView) view.findViewById(R.id.tv_tishi);
                customListView1 = (ListView) view.findViewById(R.id.customListView1);
                btn_addbank = (Button) view.findViewById(R.id.btn_addbank);
                btn_ok = (Button) view.findViewById(R.id.btn_ok);
                ll_layout = (LinearLayout) view.findViewById(R.id.ll_layout);
                ll_layout1 = (LinearLayout) view.findViewById(R.id.ll_layout1);
                // Attaches the bank, province and city pickers to the add-card form fields found
                // just above.
                addBankCard();//设置开户银行、省、市的选择器


                //点击添加银行卡
                btn_addbank.setOnClickListener(this);
                btn_ok.setOnClickListener(this);

                break;
            case 4://推广链接界面
                // tv_intro is the same field the withdrawal page uses. Only one of the two pages
                // exists in a given mode, so they never compete.
                tv_intro = (TextView) view.findViewById(R.id.tv_intro);
                edit_link = (EditText) view.findViewById(R.id.edit_link);
                btn_click = (Button) view.findViewById(R.id.btn_click);
                // The request runs through HttpUtils, and its callback fills the intro, the link
                // field and the button once the reply arrives.
                getExpandlinkdata();//推广界面数据
                break;
            case 5:// 从我的平台过来到 推广赚钱
                break;
            case 6:// 充值 界面

                Account acc = (Account) getIntent().getSerializableExtra("account");
                edit_chargemoney = (EditText) view.findViewById(R.id.edit_chargemoney);
                tv_shijicharge = (TextView) view.findViewById(R.id.tv_shijicharge);
                rb_beila = (RadioButton) view.findViewById(R.id.rb_beila);
                tv_wenxintishi = (TextView) view.findViewById(R.id.tv_wenxintishi);
                btn_charge = (Button) view.findViewById(R.id.btn_charge);
                edit_beizhu = (EditText) view.findViewById(R.id.edit_beizhu);

                // Fills the tip text and the payment-method label when the reply arrives. If it
                // fails, the layout's own text stays.
                getOnlineChargeIndex();//充值 界面

                edit_chargemoney.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Mirrors each change of the amount into tv_shijicharge. The charge button
                        // reads the amount from this mirror, not from the edit box.
                        tv_shijicharge.setText(s);

                    }
                });
                btn_charge.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // method is always empty; lijicharge also puts an empty "method" of its
                        // own, so this field is not sent.
                        method = "";
                        total = tv_shijicharge.getText().toString();
                        memo = edit_beizhu.getText().toString();
                        // Both the amount and the memo must be non-empty. Otherwise the click does
                        // nothing and shows no toast.
                        if (!"".equals(total) && !"".equals(memo)) {
                            // The request blocks, so it runs on its own thread; the reply comes
                            // back through message 3 or 4.
                            new Thread() {
                                public void run() {
                                    lijicharge();//在线充值
                                }
                            }.start();
                        }
                    }
                });
                break;
            case 7://银行充值 界面
                customlistview = (MyListView) view.findViewById(R.id.customlistview);//银行卡列表
                tv_banklist = (TextView) view.findViewById(R.id.tv_banklist);//银行卡列表
                btn_querenzz = (Button) view.findViewById(R.id.btn_querenzz);
                // The bank transfer list loads asynchronously, and its callback sets the adapter
                // on customlistview.
                MyTimoneyActivity.this.getbanklist();
                tv_banklist.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        String[] ss = new String[acclist == null ? 0 : acclist.size()];

                        // The picker offers the bank names from the banklist resource array and
                        // writes the chosen name into tv_banklist.
                        String[] bankarr = getResources().getStringArray(R.array.banklist);//银行卡名称 数组
                        MycscUtils.getDialogselect(mActivity, bankarr, tv_banklist);
                    }
                });
                break;
            case 8://充值 记录
                cuslistview = (CustomListView) view.findViewById(R.id.customlistview);
                cuslistview.setCanLoadMore(true);
                // Tag 0 selects the charge record URL and makes the reply arrive as handler
                // message 0.
                getMoneyAndChargeCode(0);//充值记录
                break;
        }
    }

    /**
     * 获取银行卡绑定信息列表
     */
    private void getBankInfo() {
        Map<String, Object> map = new HashMap<String, Object>();
        String url = BaseParams.YINUOURL + "?m=bank&a=index";
        String values = BaseTest.sendFileData(mActivity, url, map, SharePreferenceUtils.getNameValue(mActivity, "token"));
        System.out.println("银行卡绑定信息" + values);

        if (!TextUtils.isEmpty(values)) {
            Message msg = handler.obtainMessage();
            Type type = new TypeToken<List<ManageBankCardBean>>() {
            }.getType();
            try {
                JSONObject jsonObjectpost = new JSONObject(values);
                // Emptying both lists first means the message carries only the cards from this
                // response, not rows from an earlier load.
                if (bankList2.size() > 0) {//如果集合里有数据先清空
                    bankList2.clear();
                }
                if (banktotallist.size() > 0) {//如果集合里有数据先清空
                    banktotallist.clear();
                }
                // Replaces bankList2 with the parsed list object rather than filling the cleared
                // one. If parsing the outer JSON fails, the cleared list is used instead.
                bankList2 = JsonUtil.jsonToList(jsonObjectpost.optString("data"), type);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            banktotallist.addAll(bankList2);

            msg = handler.obtainMessage();
            msg.what = 5;
            // The message carries banktotallist itself, and handler case 5 copies it before giving
            // it to an adapter.
            msg.obj = banktotallist;
            handler.sendMessage(msg);
        }
    }

    /***
     * 提现申请
     *
     * @param bank
     * @param memo
     * @param paycode
     * @param smscode
     * @param total
     */
    private void tiXian(String bank, String memo, String paycode, String smscode, String total) {

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("bank", bank);
        map.put("memo", memo);
        map.put("paycode", paycode);
        map.put("smscode", smscode);
        map.put("total", total);

        String url = BaseParams.YINUOURL + "?m=withdraw&a=save";

        String values = BaseTest.sendFileData(mActivity, url, map, SharePreferenceUtils.getNameValue(mActivity, "token"));
        System.out.println("申请提现" + values);

        if (!TextUtils.isEmpty(values)) {
            Message mes = handler.obtainMessage();
            try {
                JSONObject json = new JSONObject(values);
                mes.obj = json.getString("info");
                mes.what = 3;
                handler.sendMessage(mes);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

        } else {
            Message mes = handler.obtainMessage();
            mes.what = 4;
            handler.sendMessage(mes);
        }

    }
    /**
     * 删除银行卡
     * @param id
     */
    private void deleteBankCard(String id){

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("id", id);
        String url = BaseParams.YINUOURL + "?m=bank&a=del";

        String values = BaseTest.sendFileData(mActivity, url, map, SharePreferenceUtils.getNameValue(mActivity, "token"));
        System.out.println("删除银行卡" + values);

        //状态0表示成功
        SendMessageToUI(values);

    }

    /**
     * Written from worker threads by makeSureAddBank and SendMessageToUI. It holds the last
     * "status" string parsed, and "0" means success.
     */
    private String status;
    /**
     * Runs on the thread that built the activity, the main thread, so views are touched only here.
     * Worker threads report by code: 0 charge records, 1 withdrawal page data, 2 withdrawal
     * records, 3 server info text, 4 empty or failed response (it also ends the loading dialog),
     * 5 bank card list, 6 delete or set-default succeeded, 7 card added.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 0:// 充值记录 界面

                    // The list arrives as a fresh copy from getChongzhirecodlist, so a new adapter
                    // is built around it instead of changing the old one.
                    totallist = (List<MyInfo>) msg.obj;
                    size = msg.arg1;
                    MyAdapter myadpter = new MyAdapter(totallist, "chongzhijilu");
                    cuslistview.setAdapter(myadpter);
                    // size is the row count of the page just fetched. Zero means the server
                    // returned nothing, so loading more is turned off until a later page reports
                    // rows.
                    if (size == 0) {
                        ToastUtils.show(mActivity, "没有更多数据了");
                        cuslistview.setCanLoadMore(false);
                    } else {
                        cuslistview.setCanLoadMore(true);
                    }
                    // Scrolls so the last ten rows start the view. With 20 rows it puts row 10 at
                    // the top.
                    cuslistview.setSelection(totallist.size() - 10);
                    break;
                case 1://我要提款界面
                    // Ends the loading dialog that initView opened in withdrawal mode.
                    missProcess(mActivity);
                    accounttwo = (Account) msg.getData().getSerializable("accounttwo");
                    banklist = (List<Account>) msg.obj;
                    String intro = msg.getData().getString("intro");
                    tv_intro.setText(intro);
                    // An empty total shows "0.00" and the unit. The cash balance is formatted to
                    // two decimals, so "1234.5" shows as "1234.50" and the unit.
                    tv_yue.setText(accounttwo.getTotal().equals("") ? "0.00 元" : accounttwo.getTotal() + " 元");
                    DecimalFormat df = new DecimalFormat("0.00");
                    tv_xianjin.setText(accounttwo.getBalance().equals("") ? "0.00" : df.format(Double.parseDouble(accounttwo.getBalance())) + " 元");
                    tv_phone.setText(accounttwo.getPhone());

                    // With at least one card, the bind prompt is hidden and each spinner label is
                    // built as "name (number)". Without cards the prompt is shown, and its button
                    // moves to page 2, the card management page, when jumpTologin returns true.
                    if (banklist != null && banklist.size() != 0) {
                        rela_gobind.setVisibility(View.GONE);
                        strbanklist.clear();
                        for (int i = 0; i < banklist.size(); i++) {
                            strbanklist.add(banklist.get(i).getName() + " (" + banklist.get(i).getNumber() + ")");
                        }
                        myArrayAdapter = new MyArrayAdapter(mActivity, strbanklist);
                        spinner_bank.setAdapter(myArrayAdapter);
                    } else {
                        rela_gobind.setVisibility(View.VISIBLE);
                        btn_gobind.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                //判断有没有登陆

                                if (jumpTologin()) {
                                    viewpager.setCurrentItem(2);
                                }
                            }
                        });
                    }

                    break;
                case 2:// 我要提现 提现记录 界面
                    totallist = (List<MyInfo>) msg.obj;
                    size = msg.arg1;
                    MyAdapter adapter = new MyAdapter(totallist, "tikuanjilu");
                    cuslistview.setAdapter(adapter);
                    if (size == 0) {
                        ToastUtils.show(mActivity, "没有更多数据了");
                        cuslistview.setCanLoadMore(false);
                    } else {
                        cuslistview.setCanLoadMore(true);
                    }
                    cuslistview.setSelection(totallist.size() - 10);
                    break;
                case 3://操作 之后的 通知 信息

                    String info = (String) msg.obj;
                    ToastUtils.show(mActivity, info);

                    // Every code-3 message clears these two fields of the withdrawal page. That
                    // includes the reply to an SMS request, a withdrawal reply and a rejected card
                    // save; the top-up reply comes here too, where the page is not built.
                    if (tv_yanzhengnum != null) {
                        tv_yanzhengnum.setText("");
                        edit_tikuanpwd.setText("");
                    }
                    break;
                case 4:
                    missProcess(mActivity);
                    ToastUtils.show(mActivity, "操作失败！");
                    break;
                case 5: // 查询 添加银行卡信息

                    bankManageList = (List<ManageBankCardBean>) msg.obj;
                    System.out.println(bankManageList.size() + "银行卡管理");

                    // Shows the empty-list hint when no cards came back, and shows the list
                    // otherwise.
                    if (bankManageList.size() > 0) {
                        tv_tishi.setVisibility(View.GONE);
                        customListView1.setVisibility(View.VISIBLE);
                    } else {
                        tv_tishi.setVisibility(View.VISIBLE);
                        customListView1.setVisibility(View.GONE);
                    }
                    // a copy: the reload threads of messages 6 and 7 clear these lists while the list view shows them
                    bankAdapter = new BankAdapter(new ArrayList<ManageBankCardBean>(bankManageList));
                    customListView1.setAdapter(bankAdapter);

                    break;
                case 6://删除成功之后去重新请求银行卡列表
                    String info1 = (String) msg.obj;
                    ToastUtils.show(mActivity, info1);

                    // Refetches the cards on a worker thread. getBankInfo then posts message 5,
                    // which builds a new adapter with the fresh rows.
                    if (Utils.hasNetwork(mActivity)) {
                        new Thread() {
                            @Override
                            public void run() {
                                if (bankList2.size() > 0) {
                                    bankList2.clear();
                                }
                                if (bankManageList.size() > 0) {
                                    bankManageList.clear();
                                }
                                getBankInfo();
                            }
                        }.start();
                    }
                    // Runs at once, before the refetch finishes. The adapter holds its own copy of
                    // the list, so it redraws the old rows until message 5 replaces it.
                    bankAdapter.notifyDataSetChanged();

                    break;
                case 7://添加成功 清空

                    // Resets the add-card form to its default bank text and placeholders, so the
                    // next card starts from a blank form.
                    tv_bank.setText("招商银行");
                    tv_province.setText("请选择");
                    tv_city.setText("请选择");
                    edit_zhihname.setText("");
                    edit_cardnum.setText("");

                    String info2 = (String) msg.obj;
                    ToastUtils.show(mActivity, info2);

                    // Same reload as case 6: the new card shows up once getBankInfo posts message
                    // 5.
                    if (Utils.hasNetwork(mActivity)) {
                        new Thread() {
                            @Override
                            public void run() {
                                if (bankList2.size() > 0) {
                                    bankList2.clear();
                                }
                                if (bankManageList.size() > 0) {
                                    bankManageList.clear();
                                }
                                getBankInfo();
                            }
                        }.start();
                    }

                    bankAdapter.notifyDataSetChanged();


                    break;
            }
        }
    };


    /**
     * Wires the three pickers of the add-card form. The province choice feeds the city list
     * through position and proDbs.
     */
    private void addBankCard() {//点击添加银行卡布局 选择器
        tv_bank.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each click reloads the bank names from the banklist resource. makeSureAddBank
                // then looks the chosen name up in this same array.
                bankArray = new String[0];
                bankArray = getResources().getStringArray(R.array.banklist);
                System.out.println("bankArray" + bankArray);
                MycscUtils.getDialogselect(mActivity, bankArray,
                        tv_bank);

            }
        });

        tv_province.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                try {
                    // Provinces are the CityDB rows whose reid is 1. A DbException is only logged,
                    // and then no dialog opens.
                    proDbs = mToolDb.findAll(Selector.from(CityDB.class).where("reid", "=", 1));

                    String[] proarray = new String[proDbs.size()];
                    for (int i = 0; i < proDbs.size(); i++) {
                        proarray[i] = proDbs.get(i).getName();
                    }
                    // Tag "1" makes setDialog store the tapped index in position and start citypos
                    // again at 0.
                    setDialog(proarray, tv_province, "1");
                    System.out.println("proposition" + position);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        });

        tv_city.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The city picker needs the province rows loaded by the province picker. Until
                // then it only shows a toast. After that, it lists the cities of the province at
                // position, which starts at 0.
                if (proDbs != null) {
                    proName = proDbs.get(position).getName();
                    try {
                        // Cities are the rows whose reid equals the chosen province's id, so the
                        // list changes with the province.
                        cityDBs = mToolDb.findAll(Selector.from(CityDB.class).where(
                                "reid", "=", proDbs.get(position).getId()));

                        cityarray = new String[cityDBs.size()];
                        for (int i = 0; i < cityDBs.size(); i++) {
                            cityarray[i] = cityDBs.get(i).getName();
                        }
                        setDialog(cityarray, tv_city, "2");
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtils.show(mActivity, "请选择省");
                }
            }

        });

    }

    /**
     * 获取 充值 或 提款 记录
     */
    private int page = 1;

    /**
     * Starts the first load of records for tag 0 (charge) or 2 (withdrawal) on a worker thread, in
     * mode 0. It then hooks pull-to-refresh (mode 1) and load-more (mode 2) on cuslistview, so
     * cuslistview must already be set by initchildlayout.
     */
    public void getMoneyAndChargeCode(final int tag) {

        new Thread() {
            public void run() {
                //充值 记录
                getChongzhirecodlist(page, 0, tag);
            }
        }.start();


        // 下拉刷新
        cuslistview.setOnRefreshListener(new CustomListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (Utils.hasNetwork(mActivity)) {
                    page = 1;
                    new Thread() {
                        public void run() {
                            getChongzhirecodlist(page, 1, tag);
                        }
                    }.start();

                }

            }
        });
        // 上拉加载
        cuslistview.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (Utils.hasNetwork(mActivity)) {
                    page++;
                    new Thread() {
                        public void run() {
                            getChongzhirecodlist(page, 2, tag);
                        }
                    }.start();
                }
            }
        });
    }


    /**
     * Builds a small HTML string with two font spans, the first red and the second grey, and lets
     * Html.fromHtml turn it into styled text for the view.
     */
    void setTxtRedColor(TextView textView, String secondeTxt, String thirdtxt) {
        String fee_txt = "<font color='red'>" + secondeTxt
                + "</font><font color='#9f9d9d'>" + thirdtxt + "</font>";
        textView.setText(Html.fromHtml(fee_txt));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_addbank: // 点击添加银行卡 到添加界面
                // Swaps the card list layout for the add-card form on the same page.
                ll_layout1.setVisibility(View.GONE);
                ll_layout.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_ok:

                final String number = edit_cardnum.getText().toString();
                //判断银行卡号是否正确
                if ((number.length() == 16) || (number.length() == 18)) {
                    if (Utils.hasNetwork(mActivity)) {
                        new Thread() {
                            @Override
                            public void run() {
                                makeSureAddBank(number);
                            }
                        }.start();
                    }
                } else {
                    ToastUtils.show(mActivity, "请检查银行卡号是否输入有误");
                }

                break;
            case R.id.tv_woyaotikuan://我要提现
                viewpager.setCurrentItem(0);
                break;
            case R.id.tv_tikuanjilu://提款记录
                viewpager.setCurrentItem(1);
                break;
            case R.id.tv_bankcard://银行卡
                viewpager.setCurrentItem(2);
                // The two layouts exist only in withdrawal mode. In the other modes they are null,
                // so the tab only moves the pager.
                if (ll_layout1 != null) {
                    if (ll_layout != null) {
                        ll_layout1.setVisibility(View.VISIBLE);
                        ll_layout.setVisibility(View.GONE);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 确定添加银行卡
     *
     * @param number
     */
    private void makeSureAddBank(String number) {
        String bank = tv_bank.getText().toString();

        String[] bankjc = mActivity.getResources().getStringArray(R.array.bankjc);

        // 未打开过银行选择框时银行名称数组尚未加载
        if (bankArray == null) {
            bankArray = mActivity.getResources().getStringArray(R.array.banklist);
        }

        String icon = "";
        // If the bank text matches no name, as with a placeholder, icon stays empty and is sent
        // that way. If the chosen name is at index 3, icon is bankjc[3].
        for (int i = 0; i < bankArray.length; i++) {
            if (bank.equals(bankArray[i])) {
                icon = bankjc[i];
            }
        }
        String province = tv_province.getText().toString();
        String city = tv_city.getText().toString();
        String zhihang = edit_zhihname.getText().toString();


        Map<String, Object> map = new HashMap<String, Object>();
        map.put("address", zhihang);
        map.put("city", city);
        map.put("name", bank);
        map.put("number", number);
        map.put("province", province);
        map.put("icon", icon);

        String url = BaseParams.YINUOURL + "?m=bank&a=save";

        String values = BaseTest.sendFileData(mActivity, url, map, SharePreferenceUtils.getNameValue(mActivity, "token"));
        System.out.println("添加银行卡" + values);

        if (!TextUtils.isEmpty(values)) {
            Message mes = handler.obtainMessage();
            JSONObject json = null;
            try {
                json = new JSONObject(values);
                status = json.getString("status");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            //状态0表示成功
            if ("0".equals(status)) {

                try {
                    mes.obj = json.getString("info");
                    mes.what = 7;
                    handler.sendMessage(mes);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    mes.obj = json.getString("info");
                    mes.what = 3;//其他的情况
                    handler.sendMessage(mes);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        } else {
            Message mes = handler.obtainMessage();
            mes.what = 4;
            handler.sendMessage(mes);
        }
    }

    /**
     * Lists the bound cards with delete and set-default actions. It holds the copy made in handler
     * case 5, so reloads that clear the activity's lists do not change the rows it shows.
     */
    class BankAdapter extends BaseAdapter {

        private List<ManageBankCardBean> bankManageList;

        public BankAdapter(List<ManageBankCardBean> bankManageList) {
            this.bankManageList = bankManageList;
        }

        @Override
        public int getCount() {

            return bankManageList.size();
        }

        @Override
        public Object getItem(int position) {
            return bankManageList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // A new row is inflated on every call, so rows are never reused and listeners are
            // never doubled up on a reused view.
            convertView = LayoutInflater.from(mActivity).inflate(
                    R.layout.managebank_item, null);


            ImageView iv_icon = (ImageView) ViewHolder.get(convertView, R.id.iv_icon);
            //是否是默认银行卡
            iv_moren = (ImageView) ViewHolder.get(convertView, R.id.iv_moren);
            TextView tv_bankcard = (TextView) ViewHolder.get(convertView, R.id.tv_bankName1);
            TextView tv_bankNum = (TextView) ViewHolder.get(convertView, R.id.tv_bankNum);
            TextView tv_bankType = (TextView) ViewHolder.get(convertView, R.id.tv_bankName2);
            TextView delete = (TextView) ViewHolder.get(convertView, R.id.delete);
            tv_moren = (TextView) ViewHolder.get(convertView, R.id.moren);

            //如果是默认银行卡就做相应处理 如果不是也相应的处理
            if (bankManageList.size() > 0) {
                // An is_default value of "1" shows the default mark and hides the set-default
                // text. Any other value shows the set-default text and keeps it clickable.
                if (bankManageList.get(position).getIs_default().equals("1")) {
                    iv_moren.setVisibility(View.VISIBLE);
                    tv_moren.setText("已默认");
                    tv_moren.setVisibility(View.GONE);
                    tv_moren.setEnabled(false);
                } else {
                    iv_moren.setVisibility(View.GONE);
                    tv_moren.setText("设为默认");
                    tv_moren.setEnabled(true);
                }
            }

            delete.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (Utils.hasNetwork(mActivity)) {
                        // The id is read when the delete is tapped, from this adapter's copy.
                        // deleteBankCard then reports through message 6 or 3.
                        final String id = bankManageList.get(position).getId();
                        new Thread() {
                            @Override
                            public void run() {
                                deleteBankCard(id);
                            }
                        }.start();
                    }

                }
            });

            //设为默认银行卡
            tv_moren.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (Utils.hasNetwork(mActivity)) {
                        new Thread() {
                            // The id is taken on the UI thread when the thread object is built,
                            // before run starts on the worker.
                            final String id = bankManageList.get(position).getId();

                            @Override
                            public void run() {
                                moRenBankCard(id);
                            }
                        }.start();

                    }

                }
            });


            if (bankManageList.size() > 0) {
                //显示银行卡信息
                String bankName = bankManageList.get(position).getName();
                SetBankIcon setBankIcon = new SetBankIcon(mActivity, bankName, iv_icon);
                setBankIcon.setBankIcon();

                String num = bankManageList.get(position).getNumber();
                // Shows only the last four characters of the card number, so "6222000011112222"
                // shows as "2222" after the bank name.
                String newNum = num.substring(num.length() - 4);
                tv_bankcard.setText(bankName + "(尾号：" + newNum + ")");
            }

            return convertView;
        }

    }

    /**
     * 设置默认银行卡
     *
     * @param id
     */
    private void moRenBankCard(String id) {

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("id", id);
        String url = BaseParams.YINUOURL + "?m=bank&a=set";

        String values = BaseTest.sendFileData(mActivity, url, map, SharePreferenceUtils.getNameValue(mActivity, "token"));
        System.out.println("添加默认银行卡" + values);

        SendMessageToUI(values);

    }


    //发送消息
    private void SendMessageToUI(String values) {
        if (!TextUtils.isEmpty(values)) {
            Message mes = handler.obtainMessage();

            JSONObject json = null;
            try {
                json = new JSONObject(values);
                status = json.getString("status");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            //状态0表示成功
            if ("0".equals(status)) {

                try {
                    mes.obj = json.getString("info");
                    mes.what = 6;
                    handler.sendMessage(mes);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {

                try {
                    mes.obj = json.getString("info");
                    mes.what = 3;
                    handler.sendMessage(mes);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        } else {

            Message mes = handler.obtainMessage();
            mes.what = 4;
            handler.sendMessage(mes);

        }
    }

    /**
     * Ends the list's pull-to-refresh indicator for mode 1 and the load-more indicator for mode 2.
     * Mode 0, the first load, has neither.
     */
    private void onrefMore(int mode) {
        if (mode == 1) {
            cuslistview.onRefreshComplete();// 刷新数据完成
        } else if (mode == 2) {
            cuslistview.onLoadMoreComplete();// 加载更多数据完成
        }

    }

    /**
     * 充值记录    我要提款的提款记录
     *
     * @param page     页数
     * @param mode     上下拉刷新
     * @param tag 0 充值记录   2 提款记录
     */
    public synchronized void getChongzhirecodlist(final int page, final int mode, int tag) {
        // values stays null unless tag is 0 or 2, since only those two tags choose a URL.
        String values = null;
        Map<String, Object> map = new HashMap<String, Object>();
        // The page number is sent as a string, for example "2" on the first load-more.
        map.put("page", page + "");
        System.out.println("pagee" + page);

        if (tag == 0) {
            //充值 记录
            String url = BaseParams.YINUOURL + "?m=charge&a=record";
            values = BaseTest.sendFileData(mActivity, url, map, SharePreferenceUtils.getNameValue(mActivity, "token"));
            System.out.println("充值记录:" + values);
        }

        if (tag == 2) {
            //提款 记录
            String url = BaseParams.YINUOURL + "?m=withdraw&a=record";
            values = BaseTest.sendFileData(mActivity, url, map, SharePreferenceUtils.getNameValue(mActivity, "token"));
            System.out.println("提款记录:" + values);
        }

        if (getDateValues(values)) {
            System.out.println("-----------------------------------------------");
            Type type = new TypeToken<List<MyInfo>>() {
            }.getType();

            // jsonObjectpost is read only after getDateValues has accepted this response; this and
            // getMytimoney share it from their threads, hence synchronized.
            acclist = JsonUtil.jsonToList(jsonObjectpost.optString("data"), type);
            // Mode 1 is pull-to-refresh and replaces the accumulated rows. Mode 0 (first load) and
            // mode 2 (load more) append to totallist. Both work on a copy, as the shown adapter
            // holds the old list and gets the new one only through the handler.
            totallist = new ArrayList<MyInfo>(totallist);
            if (mode == 1) {
                totallist.clear();
            }
            totallist.addAll(acclist);
            Message msg = handler.obtainMessage();
            // The request tag doubles as the handler message code, so 0 (charge records) lands in
            // case 0 and 2 (withdrawal records) lands in case 2. Any other tag leaves values null
            // and posts no data.
            msg.what = tag;
            msg.obj = totallist;
            msg.arg1 = acclist.size();
            handler.sendMessage(msg);
        }

        // Ends the refresh or load-more indicator a second after the data message is queued, or
        // after a failed request. Mode 0 has no indicator, and onrefMore ignores it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onrefMore(mode);

            }
        }, 1000);
    }

    /**
     * 获取在线充值界面的数据
     */
    public void getOnlineChargeIndex() {
        // Fetches the top-up page data through HttpUtils without the user's token, unlike the
        // sendFileData calls. Failures are ignored and the views keep their layout text.
        HttpUtils httpUtils = new HttpUtils();

        httpUtils.send(HttpMethod.POST, BaseParams.YINUOURL + "?m=charge&a=index", new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException arg0, String arg1) {

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                if (getResultCode(responseInfo)) {
                    try {
                        // data.method is parsed as an Account whose name labels the payment radio
                        // button, and data.info becomes the tip text.
                        JSONObject dataobj = jsonObject.getJSONObject("data");
                        account = JsonUtil.jsonToBean(dataobj.optString("method"), Account.class);

                        String info = dataobj.getString("info");


                        System.out.println("-----------------------------");
                        System.out.println("account" + account.toString());
                        System.out.println("info" + info);
                        System.out.println("getName" + account.getName());

                        tv_wenxintishi.setText(info);
                        rb_beila.setText(account.getName());

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    /**
     * 中间层 充值
     */
    public void lijicharge() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("method", "");
        map.put("total", total);
        map.put("memo", memo);

        String url = BaseParams.YINUOURL + "?m=charge&a=save";

        String values = BaseTest.sendFileData(mActivity, url, map);

        // The server's info is shown via message 3. An empty response gives the generic failure
        // toast.
        if (!TextUtils.isEmpty(values)) {
            Message mes = handler.obtainMessage();
            try {
                mes.obj = new JSONObject(values).getString("info");
                mes.what = 3;
                handler.sendMessage(mes);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        } else {
            handler.sendEmptyMessage(4);
        }
    }

    /**
     * 获取所有银行卡信息
     */
    public void getbanklist() {

        HttpUtils httpUtils = new HttpUtils();

        // An expiry of 0 gives cached GET responses no lifetime in xUtils.
        httpUtils.configDefaultHttpCacheExpiry(0);

        httpUtils.send(HttpMethod.POST, BaseParams.YINUOURL + "?m=charge&a=bank", new RequestCallBack<String>() {


            @Override
            public void onFailure(HttpException arg0, String arg1) {

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                System.out.println("banklist" + responseInfo.result);

                Type type = new TypeToken<List<MyInfo>>() {
                }.getType();
                // The adapter is set only when the response passes getResultCode. Otherwise the
                // list keeps whatever it showed before.
                if (getResultCode(responseInfo)) {
                    acclist = JsonUtil.jsonToList(jsonObject.optString("data"), type);
                    System.out.println("acclist" + acclist.size());
                    if (acclist != null) {
                        System.out.println("acclistli" + acclist.size());
                        myBankAdapter = new MyAdapter(acclist, "bank");
                        customlistview.setAdapter(myBankAdapter);
                    }
                }
            }
        });

    }

    /**
     * One adapter class for three lists, chosen by adatag: "bank" for transfer accounts,
     * "chongzhijilu" for charge records and "tikuanjilu" for withdrawal records.
     */
    class MyAdapter extends BaseAdapter {

        private List<MyInfo> alist;
        private String adatag;// 以便在适配器内判断item具体显示那个内容

        public MyAdapter(List<MyInfo> alist, String adatag) {
            super();
            this.alist = alist;
            this.adatag = adatag;
            System.out.println("alist" + alist.size());
        }

        @Override
        public int getCount() {
            return alist.size();
        }

        @Override
        public Object getItem(int position) {
            return alist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A layout is inflated only when no view comes in for reuse. A reused row keeps the
            // layout and background set when it was first inflated.
            if (convertView == null) {
                // 银行卡列表 提款记录 充值记录
                if ("bank".equals(adatag)) {
                    System.out.println("131313131313");
                    convertView = LayoutInflater.from(
                            mActivity).inflate(R.layout.bank_item, null);

                } else if ("chongzhijilu".equals(adatag)) {// 充值记录
                    convertView = LayoutInflater.from(
                            mActivity).inflate(R.layout.my_moneywater_item, null);
                } else if ("tikuanjilu".equals(adatag)) {//  提款记录
                    convertView = LayoutInflater.from(mActivity).inflate(R.layout.my_moneywater_item, null);
                    //设置间隔背景色
                    if (position % 2 == 0) {//偶数行
                        if ((position % 2) == 0) {
                            convertView.setBackgroundColor(getResources().getColor(R.color.tb_chujie_color));
                        } else {
                            convertView.setBackgroundColor(getResources().getColor(R.color.white));
                        }
                    }
                }
            }
            if ("bank".equals(adatag)) {
                System.out.println("121212121212121");
                //银行卡列表
                ImageView image_icon = (ImageView) ViewHolder.get(convertView, R.id.image_icon);
                TextView tv_bankaccount = (TextView) ViewHolder.get(convertView, R.id.tv_bankaccount);
                TextView tv_acountname = (TextView) ViewHolder.get(convertView, R.id.tv_acountname);
                TextView tv_kaihubank = (TextView) ViewHolder.get(convertView, R.id.tv_kaihubank);


                System.out.println("alist" + alist.get(position).getAccount());

                // The icon path from the server is appended to the base URL before mToolBitmap
                // loads it into the row.
                mToolBitmap.display(image_icon, BaseParams.YINUOURL + alist.get(position).getIcon());
                tv_bankaccount.setText(alist.get(position).getAccount());
                tv_acountname.setText(alist.get(position).getBank());
                tv_kaihubank.setText(alist.get(position).getAddress());


            } else if ("chongzhijilu".equals(adatag)) {//充值记录
                TextView tv_time = (TextView) ViewHolder.get(convertView, R.id.tv_time);
                TextView tv_type = (TextView) ViewHolder.get(convertView, R.id.tv_type);
                TextView tv_money = (TextView) ViewHolder.get(convertView, R.id.tv_total);
                TextView tv_balance = (TextView) ViewHolder.get(convertView, R.id.tv_balance);


                tv_time.setText(alist.get(position).getTime());
                // Charge record columns: the type column shows the way, the total column shows the
                // status and the balance column shows the money.
                tv_type.setText(alist.get(position).getWay());
                tv_money.setText(alist.get(position).getStatus());
                tv_balance.setText(alist.get(position).getMoney());

            } else if ("tikuanjilu".equals(adatag)) {//提款记录
                TextView tv_time = (TextView) ViewHolder.get(convertView, R.id.tv_time);
                TextView tv_type = (TextView) ViewHolder.get(convertView, R.id.tv_type);
                TextView tv_money = (TextView) ViewHolder.get(convertView, R.id.tv_total);
                TextView tv_balance = (TextView) ViewHolder.get(convertView, R.id.tv_balance);

                String statue;
                // Status "2", "1" and "0" each get their own label. Any other value, including an
                // unknown one, gets the not-approved label.
                if (alist.get(position).getStatus().equals("2")) {
                    statue = "已提现";
                } else if (alist.get(position).getStatus().equals("1")) {
                    statue = "审核中";
                } else if (alist.get(position).getStatus().equals("0")) {
                    statue = "待审核";
                } else {
                    statue = "未通过";
                }


                // Three zeros are appended to the time string before Utils.dateFormatYMD formats
                // it, so "1500000000" is passed as "1500000000000".
                String formatYMD = Utils.dateFormatYMD(alist.get(position).getTime() + "" + "000");
                tv_time.setText(formatYMD);
                tv_type.setText(alist.get(position).getBank());
                tv_money.setText(statue);
                tv_balance.setText(alist.get(position).getMoney() + "元");

            }
            return convertView;
        }
    }

    /**
     * 短信验证码
     */
    void sendSmsCode() {

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("bind", "true");

        String sendmessage = BaseParams.YINUOURL + "?m=my&a=sendsms";
        String values = BaseTest.sendFileData(mActivity, sendmessage, map, SharePreferenceUtils.getNameValue(mActivity, "token"));
        System.out.println("values====" + values);
        Message mes = handler.obtainMessage();
        mes.what = 3;
        try {
            if (values != null) {
                if (!"".equals(values)) {
                    JSONObject json = new JSONObject(values);
                    mes.obj = json.getString("info");

                    handler.sendMessage(mes);
                }
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * 获取用户信息，账户信息 及银行卡信息
     */
    public synchronized void getMytimoney() {

        Map<String, Object> map = new HashMap<String, Object>();
        String url = BaseParams.YINUOURL + "?m=withdraw&a=index";
        String values = BaseTest.sendFileData(mActivity, url, map, SharePreferenceUtils.getNameValue(mActivity, "token"));
        System.out.println("AABBCC" + values);
        if (getDateValues(values)) {

            // The whole data object is parsed into the summary Account. Its "bank" array and
            // "intro" string are then read separately below.
            accounttwo = JsonUtil.jsonToBean(jsonObjectpost.optString("data"), Account.class);
            Type type = new TypeToken<List<Account>>() {
            }.getType();

            Message msg = handler.obtainMessage();

            try {
                JSONObject dataobj = jsonObjectpost.getJSONObject("data");

                banklist = JsonUtil.jsonToList(dataobj.optString("bank"), type);
                String intro = dataobj.getString("intro");

                System.out.println("banklist:" + banklist.size());
                msg.what = 1;
                Bundle bundle = new Bundle();
                // The summary and intro go in the Bundle, and the card list goes in obj. Handler
                // case 1 reads them back under these keys.
                bundle.putSerializable("accounttwo", accounttwo);
                bundle.putString("intro", intro);
                msg.obj = banklist;
                msg.setData(bundle);
                handler.sendMessage(msg);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            handler.sendEmptyMessage(4);// 加载失败也要关掉进度框
        }
    }

    /**
     * 提款申请
     */
    void savetixian() {
    }

    /******
     * 获取推广信息
     */
    public void getExpandlinkdata() {

        HttpUtils httpUtils = new HttpUtils();

        httpUtils.send(HttpMethod.POST, BaseParams.YINUOURL + "?m=invite&a=index", new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException arg0, String arg1) {

            }

            @Override
            public void onSuccess(final ResponseInfo<String> responseInfo) {

                if (getResultCode(responseInfo)) {

                    MyRegister myRegister = JsonUtil.jsonToBean(jsonObject.optString("data"), MyRegister.class);
                    tv_intro.setText(myRegister.getIntro());
                    edit_link.setText("http://" + myRegister.getUrl() + SharePreferenceUtils.getNameValue(mActivity, "user"));
                    btn_click.setText("http://" + myRegister.getUrl() + SharePreferenceUtils.getNameValue(mActivity, "user"));
                }

            }
        });
    }

    /**
     * 动态设置游标长度
     *
     * @param width
     */
    private void setImageViewWidth(int width) {
        if (width != cursor.getWidth()) {
            // 改变游标的长宽
            LayoutParams laParams = (LayoutParams) cursor.getLayoutParams();
            laParams.width = width;
            cursor.setLayoutParams(laParams);
        }
    }

    /**
     * Index of the page the cursor sits under. The next slide starts from here.
     */
    private int currIndex = 0;// 当前页卡的位置编号
    private int textViewW = 0;// 游标的宽度

    // ViewPager的页面切换监听
    public class MyOnPageChangeListener implements
            ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            //更新数据
            if (position == 0 && "tikuan".equals(tag) && Utils.hasNetwork(mActivity)) {
                new Thread() {
                    @Override
                    public void run() {
                        getMytimoney();
                    }
                }.start();
            }
            // textViewW is normally set already by initViewPager, so width / 3 applies only if it
            // is still zero.
            if (textViewW == 0) {
                textViewW = width / 3;
            }
            // Slides the cursor by whole tab widths. With a 360 px tab, going from page 0 to page
            // 2 moves it from 0 to 720 px. setFillAfter keeps it there once the 300 ms animation
            // ends.
            Animation animation = new TranslateAnimation(textViewW * currIndex,
                    textViewW * position, 0, 0);
            currIndex = position;
            animation.setFillAfter(true);
            animation.setDuration(300);

            cursor.startAnimation(animation);
            MycscUtils.setTextViewBackGroundSelectedColor(mActivity,
                    position, listViews.size(), linearLayout1);

            setImageViewWidth(textViewW);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

    }

    /**
     * Shows a single-choice dialog over array, and only the confirm button writes the choice into
     * tv. tag "1" is the province picker and "2" the city picker.
     */
    public void setDialog(final String[] array, final TextView tv, final String tag) {

        Builder dialog = new Builder(mActivity);
        // No item is pre-checked (-1). Tag "1" stores the tapped index in position and, as the
        // cities change with the province, starts citypos again at 0; tag "2" stores it in citypos.
        dialog.setSingleChoiceItems(array, -1,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if ("1".equals(tag)) {
                            position = which;
                            citypos = 0;
                        } else if ("2".equals(tag)) {
                            citypos = which;
                        }

                    }
                });
        dialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // If nothing was tapped, position or citypos keeps its earlier value, 0 at
                        // first, so confirming shows that entry. Cancel leaves the text and the
                        // stored index as they were.
                        if ("1".equals(tag)) {
                            tv.setText(array[position]);
                        } else if ("2".equals(tag)) {
                            tv.setText(array[citypos]);
                        }

                    }
                });
        dialog.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        dialog.create().show();
    }


    @Override
    public void updata() {
        // Loads the withdrawal page data, the withdrawal records and the bound cards, in withdrawal
        // mode only. Each one runs on a thread because the requests block.
        if (!"tikuan".equals(tag)) {
            return;
        }
        new Thread() {
            public void run() {
                getMytimoney();
            }
        }.start();

        // 查询提款记录
        getMoneyAndChargeCode(2);

        // 初始化 银行卡列表
        new Thread() {
            @Override
            public void run() {
                getBankInfo();
            }
        }.start();
    }
}
