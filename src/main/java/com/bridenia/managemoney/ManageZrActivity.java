/*
 * Shows one transfer item on a three-page ViewPager (details with a submit form, person info,
 * transfer record) and submits a purchase of it. Loading is a chain: initView calls initViewPager,
 * whose setup of the first page starts getDetailsData on a background thread. The handler's case 0
 * fills the details and starts getInfoData, case 1 starts getZrRec, and case 2 fills the last
 * page, so each request runs only after the previous one succeeded. Every request sends the
 * launching intent's "id" extra and the stored "token" preference. The submit button runs lijisr
 * on a thread, whose replies come back as messages 7 (close) and 3 (show text).
 */
package com.bridenia.managemoney;

import android.content.Context;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bridenia.baseactivity.BaseActivity;
import com.bridenia.bean.MangeageInfo;
import com.bridenia.bean.MangeageZr;
import com.bridenia.bean.MangeageZrRec;
import com.bridenia.loanp2pclient.R;
import com.bridenia.my.MyWebviewActivity;
import com.bridenia.utils.BaseParams;
import com.bridenia.utils.BaseTest;
import com.bridenia.utils.JsonUtil;
import com.bridenia.utils.MycscUtils;
import com.bridenia.utils.SharePreferenceUtils;
import com.bridenia.utils.ToastUtils;
import com.bridenia.utils.Utils;
import com.bridenia.view.CustomListView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ManageZrActivity extends BaseActivity {

    private TextView srxq, infos, records;
    private ImageView iv1;
    private ViewPager vPager;
    private List<View> listView1;
    private LinearLayout linearLayout1;
    /**
     * Page index the indicator image was last moved to; onPageSelected uses it as the animation's
     * start offset and then overwrites it.
     */
    private int currIndex = 0;
    /**
     * Indicator width in pixels, one third of the display width, computed lazily by initViewPager
     * and onPageSelected while it is still 0.
     */
    private int textViewW = 0;
    WindowManager wm;
    int width;
    CustomListView list1, list2, list3, reclistview;
    /**
     * Holds the "id" intent extra; each request method reassigns it, and the agreement link passes
     * it on.
     */
    String id, tag;
    View v1, v2, v3;
    View view1, view2;
    private TextView srname_tv, srmoney_tv, srrate_tv, srpayment_tv, srinterest_tv, srduration_tv, srdeadline_tv, names_tv, nums_tv,
            register_tv, identity_tv, times_tv;

    /**
     * The "01" views receive server values in the handler; the unsuffixed views in the other field
     * list are only looked up in initchildlayout.
     */
    private TextView srmoney01_tv, srrate01_tv, srpayment01_tv, srinterest01_tv, srduration01_tv, srdeadline01_tv,

    borrower1_tv, borrowerman1_tv, borrowtime1_tv,

    names01_tv, nums01_tv, register01_tv, identity01_tv, times01_tv;

    private EditText payPassWord;// 交易密码
    private Button srButton;// 立即受让
    private CheckBox sragree;// 同意协议
    private TextView dsMoney, zrMoney, kyMoney;
 
    Bundle bundle = null;

    /**
     * Written on background threads by the request methods; the handler reads the bean from
     * msg.obj through locals of the same names instead.
     */
    MangeageZr myMangeageZr = null;
    MangeageInfo myMangeageInfo = null;
    MangeageZrRec myMangeageZrRec = null;

    /**
     * 返回主线程更新数据
     */
    private Handler mhandler = new Handler() {
        // Runs on the main thread, since the field is created while the activity is constructed
        // there. Codes 0, 1 and 2 each fill one page, 3 shows a message and 7 closes the screen.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case 0:
                // Hides the progress shown in initView; getDetailsData hides it when the details fail.
                missProcess(mActivity);
                MangeageZr myMangeageZr = (MangeageZr) msg.obj;
                srmoney01_tv.setText(myMangeageZr.getBorrow_money());
                srrate01_tv.setText(myMangeageZr.getRate());
                srpayment01_tv.setText(myMangeageZr.getPayment());
                // Rounds half-up to two decimals before adding the currency suffix; for example an
                // interest of 3.125 is shown as 3.13元.
                BigDecimal bd = new BigDecimal(myMangeageZr.getInterest()).setScale(2, BigDecimal.ROUND_HALF_UP);
                srinterest01_tv.setText(bd + "元");
                srduration01_tv.setText(myMangeageZr.getDuration() + "期");
                // Appending "000" to the digits multiplies the timestamp by 1000 as text, for
                // example "1500000000" becomes "1500000000000", before it is passed to
                // Utils.dateFormatYMD.
                String times = Utils.dateFormatYMD(myMangeageZr.getDeadline() + "000");
                srdeadline01_tv.setText(times);

                dsMoney.setText(myMangeageZr.getMoney());
                zrMoney.setText(myMangeageZr.getTransfer_price());
                kyMoney.setText(myMangeageZr.getUable() + "元");
                // The person-info request starts only after the details are shown; without network
                // here the chain stops and pages two and three keep their layout defaults.
                if (Utils.hasNetwork(mActivity)) {
                    new Thread() {
                        @Override
                        public void run() {
                            getInfoData();
                        }
                    }.start();
                }
                break;

            case 1:
                MangeageInfo myMangeageInfo = (MangeageInfo) msg.obj;
                names01_tv.setText(myMangeageInfo.getRealname());
                nums01_tv.setText(myMangeageInfo.getPhone());
                String register = Utils.dateFormatYMD(myMangeageInfo.getDate() + "000");
                register01_tv.setText(register);
                identity01_tv.setText(myMangeageInfo.getIdentity());
                times01_tv.setText(myMangeageInfo.getTimes() + "笔");
                // Last link of the chain; the record request needs the person info to have arrived
                // first.
                if (Utils.hasNetwork(mActivity)) {
                    new Thread() {
                        @Override
                        public void run() {
                            getZrRec();
                        }
                    }.start();
                }
                break;

            case 2:
                MangeageZrRec myMangeageZrRec = (MangeageZrRec) msg.obj;
                borrower1_tv.setText(myMangeageZrRec.getUsername());
                borrowerman1_tv.setText(myMangeageZrRec.getPrice() + "元");
                String time0 = Utils.dateFormatYMD(myMangeageZrRec.getTime() + "000");
                borrowtime1_tv.setText(time0);
                break;
            // Text is the "info" field of the submission reply; clearing the password forces it to
            // be typed again for a retry.
            case 3:
                ToastUtils.show(mActivity, (String) msg.obj);
                payPassWord.setText("");
                break;
            // Sent by lijisr when the submission reply passes getDateValues.
            case 7:
                finish();
                break;

            }
        }
    };

    @Override
    public void setView() {
        setContentView(R.layout.chujie_title1);
        MycscUtils.systemBarColor(this);
        setLeft();// 左边
        setMid("转让赚钱");// 中间

    }

    /**
     * Called before setListener relies on srxq, infos and records being bound here; initViewPager
     * also starts the first network request.
     */
    @Override
    public void initView() {
        if (Utils.hasNetwork(mActivity)) {
            showProcess(mActivity);
        }
        srxq = (TextView) findViewById(R.id.tv_srxq);
        infos = (TextView) findViewById(R.id.tv_info);
        records = (TextView) findViewById(R.id.tv_records);
        iv1 = (ImageView) findViewById(R.id.imageview);
        vPager = (ViewPager) findViewById(R.id.content1);
        linearLayout1 = (LinearLayout) findViewById(R.id.linearLayout1);
        list1 = (CustomListView) findViewById(R.id.listview1);
        initViewPager();

    }

    /*
     * 接口
     */
    @Override
    public void updata() {

    }

    @Override
    public void setListener() {
        // Tab labels map to pages 0, 1 and 2, matching the order the page views are added in
        // initViewPager.
        srxq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vPager.setCurrentItem(0);

            }
        });

        infos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vPager.setCurrentItem(1);
            }
        });

        records.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vPager.setCurrentItem(2);

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 借款详情
     */
    void getDetailsData() {

        // Runs on the background thread started in initchildlayout, so the blocking network call
        // stays off the main thread.
        Map<String, Object> map = new HashMap<String, Object>();// 封装参数
        id = getIntent().getStringExtra("id");
        System.out.println("转让投标获取的id————"+id);
        map.put("id", id);

        // Posts the id to the "show" action. After getDateValues accepts the reply, the "data"
        // field of the inherited jsonObjectpost is mapped onto the bean.
        String values = BaseTest.sendFileData(mActivity, BaseParams.YINUOURL +"?m=transfer&a=show", map,
                SharePreferenceUtils.getNameValue(mActivity, "token"));// 获取value
        System.out.println("values==++=="+"转让详情"+values);
        // When this returns false no message is sent; only the progress shown in initView is hidden.
        if (getDateValues(values)) {
            myMangeageZr = JsonUtil.jsonToBean(jsonObjectpost.optString("data"), MangeageZr.class);
            Message msg = mhandler.obtainMessage();
            msg.what = 0;
            msg.obj = myMangeageZr;
            mhandler.sendMessage(msg);

        }else {
            System.out.println("null-----");
            missProcess(mActivity);

        }
    }

    /**
     * 借款详情的借款人信息
     */
    void getInfoData() {

        // Started only from handler case 0. On failure it just prints, so the chain ends with
        // pages two and three unfilled.
        Map<String, Object> map = new HashMap<String, Object>();// 封装参数
        id = getIntent().getStringExtra("id");
        System.out.println("转让投标获取的id————"+id);
        map.put("id", id);

        // Same request pattern as getDetailsData, aimed at the "info" action.
        String values = BaseTest.sendFileData(mActivity, BaseParams.YINUOURL +"?m=transfer&a=info", map,
                SharePreferenceUtils.getNameValue(mActivity, "token"));// 获取value
        System.out.println("values====" + "借款人信息" + values);
        if (getDateValues(values)) {
            myMangeageInfo = JsonUtil.jsonToBean(jsonObjectpost.optString("data"), MangeageInfo.class);
            Message msg = mhandler.obtainMessage();
            msg.what = 1;
            msg.obj = myMangeageInfo;
            mhandler.sendMessage(msg);

        }else {
            System.out.println("null-----");

        }

    }
    /**
     * 借款详情的转让记录
     */
    void getZrRec() {

        // Started only from handler case 1; "data" is mapped to a single record object, so page
        // three shows one entry.
        Map<String, Object> map = new HashMap<String, Object>();// 封装参数
        id = getIntent().getStringExtra("id");
        System.out.println("id————" + id);
        map.put("id", id);

        // Same request pattern, aimed at the "record" action.
        String values = BaseTest.sendFileData(mActivity, BaseParams.YINUOURL +"?m=transfer&a=record", map,
                SharePreferenceUtils.getNameValue(mActivity, "token"));// 获取value
        System.out.println("values====" + "转让记录" + values);
        if (getDateValues(values)) {
            myMangeageZrRec = JsonUtil.jsonToBean(jsonObjectpost.optString("data"), MangeageZrRec.class);
            Message msg = mhandler.obtainMessage();
            msg.what = 2;
            msg.obj = myMangeageZrRec;
            mhandler.sendMessage(msg);

        }else {
            System.out.println("null-----");

        }
    }

    /**
     * 初始化ViewPager及指示图片宽度
     */
    private void initViewPager() {
        // List order is the page index. The tags 4, 5 and 6 select the branch in initchildlayout
        // that binds each page's views.
        listView1 = new ArrayList<View>();
        LayoutInflater mInflater = getLayoutInflater();

        View view1 = mInflater.inflate(R.layout.chujie_sr, null);
        View view2 = mInflater.inflate(R.layout.chujie_info, null);
        View view3 = mInflater.inflate(R.layout.chujie_zqrec, null);

        view1.setTag(4);
        view2.setTag(5);
        view3.setTag(6);

        listView1.add(view1);
        listView1.add(view2);
        listView1.add(view3);

        // The network thread started for view1 cannot have its message handled until this method
        // returns on the main thread, so all three pages are bound before case 0 runs.
        initchildlayout(view1);
        initchildlayout(view2);
        initchildlayout(view3);

        // 实例化适配器
        vPager.setAdapter(new MyPagerAdapter(listView1));
        vPager.setCurrentItem(0);
        // Highlights tab 0 of the three tab labels in linearLayout1.
        MycscUtils.setTextViewBackGroundSelectedColor(mActivity, 0, listView1.size(), linearLayout1);
        vPager.setOnPageChangeListener(new MyOnPageChangeListener());

        wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        // Pixel width of the default display; for 1080 the indicator width becomes 360.
        width = wm.getDefaultDisplay().getWidth();
        if (textViewW == 0) {
            textViewW = width / 3;// 屏幕宽度的1/3
        }

        setImageViewWidth(textViewW);
    }

    /**
     * Turns the tag into an int through its string form. A tag that is not numeric throws
     * NumberFormatException, and tags other than 4 to 6 bind nothing.
     */
    public void initchildlayout(View view) {
        // 获取tag
        System.out.println(view.getTag());
        switch (Integer.parseInt(String.valueOf(view.getTag()))) {
        case 4:
            srname_tv = (TextView) view.findViewById(R.id.tv_srname);
            srmoney_tv = (TextView) view.findViewById(R.id.tv_srmoney);
            srmoney01_tv = (TextView) view.findViewById(R.id.tv_srmoney_01);
            srrate_tv = (TextView) view.findViewById(R.id.tv_srrate);
            srrate01_tv = (TextView) view.findViewById(R.id.tv_srrate_01);
            srpayment_tv = (TextView) view.findViewById(R.id.tv_srpayment);
            srpayment01_tv = (TextView) view.findViewById(R.id.tv_srpayment_01);
            srinterest_tv = (TextView) view.findViewById(R.id.tv_srinterest);
            srinterest01_tv = (TextView) view.findViewById(R.id.tv_srinterest_01);
            srduration_tv = (TextView) view.findViewById(R.id.tv_srduration);
            srduration01_tv = (TextView) view.findViewById(R.id.tv_srduration_01);
            srdeadline_tv = (TextView) view.findViewById(R.id.tv_srdeadline);
            srdeadline01_tv = (TextView) view.findViewById(R.id.tv_srdeadline_01);
            sragree = (CheckBox) view.findViewById(R.id.cb_sragree);
            srButton = (Button) view.findViewById(R.id.btn_sr);
            dsMoney = (TextView) view.findViewById(R.id.tv_dsMoney1);
            zrMoney = (TextView) view.findViewById(R.id.tv_zrMoney1);
            kyMoney = (TextView) view.findViewById(R.id.tv_keyMoney1);
            // Opens MyWebviewActivity with the current id and tag "2".
            TextView talk1 = (TextView) view.findViewById(R.id.tv_talk1);// 查看协议
            payPassWord = (EditText) view.findViewById(R.id.et_passWord);// 交易密码
            talk1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", id);
                    bundle.putString("tag", "2");
                    startIntent(bundle, MyWebviewActivity.class);// 协议内容
                }
            });
            // 立即受让
            srButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    System.out.println("AAAAAAAA");
                    // Submission needs the agreement checked and a non-empty password; with no
                    // network the click does nothing. The button stays disabled until the reply.
                    if (sragree.isChecked()) {
                        if (!"".equals(payPassWord.getText().toString())) {
                            if (Utils.hasNetwork(mActivity)) {
                                srButton.setEnabled(false);
                                new Thread() {
                                    @Override
                                    public void run() {
                                        lijisr();
                                        // Re-enables the button on the UI thread once lijisr
                                        // returns, whatever the reply was.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                srButton.setEnabled(true);
                                            }
                                        });
                                    }
                                }.start();
                            }
                        } else {
                            Toast.makeText(ManageZrActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(ManageZrActivity.this, "请阅读协议", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // Details loading starts here, so it begins during initViewPager and only for the
            // tag-4 page.
            if (Utils.hasNetwork(mActivity)) {
                new Thread() {
                    @Override
                    public void run() {
                        getDetailsData();
                    }
                }.start();
            }
            break;
        case 5:
            names_tv = (TextView) view.findViewById(R.id.tv_names);
            names01_tv = (TextView) view.findViewById(R.id.tv_names_01);
            nums_tv = (TextView) view.findViewById(R.id.tv_nums);
            nums01_tv = (TextView) view.findViewById(R.id.tv_nums_01);
            register_tv = (TextView) view.findViewById(R.id.tv_register);
            register01_tv = (TextView) view.findViewById(R.id.tv_register_01);
            identity_tv = (TextView) view.findViewById(R.id.tv_identity);
            identity01_tv = (TextView) view.findViewById(R.id.tv_identity_01);
            times_tv = (TextView) view.findViewById(R.id.tv_times);
            times01_tv = (TextView) view.findViewById(R.id.tv_times_01);

            break;

        case 6:
            borrower1_tv = (TextView) view.findViewById(R.id.tv_username);
            borrowerman1_tv = (TextView) view.findViewById(R.id.tv_price);
            borrowtime1_tv = (TextView) view.findViewById(R.id.tv_time);


            break;

        default:
            break;
        }


    }

    /**
     * 立即受让
     */
    private void lijisr() {
        // Reads the password field from the background thread that called this method.
        String password = payPassWord.getText().toString();

        Map<String, Object> map = new HashMap<String, Object>();// 封装参数
        id = getIntent().getStringExtra("id");
        System.out.println("id————" + id);
        map.put("id", id);
        map.put("password", password);

        // Posts the id and password to the "save" action with the stored token.
        String values = BaseTest.sendFileData(mActivity, BaseParams.YINUOURL +"?m=transfer&a=save", map,
                SharePreferenceUtils.getNameValue(mActivity, "token"));// 获取value
        System.out.println("values====" + "立即受让" + values);
        // A reply that passes getDateValues queues message 7. Any non-empty reply also queues its
        // "info" text as message 3, and the handler processes them in that order.
        if (getDateValues(values)) {
            Message mes = mhandler.obtainMessage();
            mes.what = 7;
            mhandler.sendMessage(mes);
        }
        // A null or empty reply sends no message; a reply that is not JSON or lacks "info" only
        // prints the exception.
        if ("".equals(values) || values == null) {

        } else {
            Message mes = mhandler.obtainMessage();
            try {
                mes.obj = new JSONObject(values).getString("info");
                mes.what = 3;
                mhandler.sendMessage(mes);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 初始化动画
     */
    private void InitImageView() {
        // Sets a zero translation on the indicator's image matrix.
        Matrix matrix = new Matrix();
        matrix.postTranslate(0, 0);// 初始化translate为0,0
        iv1.setImageMatrix(matrix);

    }

    /**
     * 设置滚动条的长度为每页数的相等长度
     *
     * @param s
     */

    private void setImageViewWidth(int s) {

        // Changes the layout params only when the width differs; before layout getWidth returns 0,
        // so the first call always applies. The cast requires iv1's parent to be a LinearLayout.
        if (s != iv1.getWidth()) {
            LinearLayout.LayoutParams la_parms = (android.widget.LinearLayout.LayoutParams) iv1.getLayoutParams(); // 获取图片的布局参数
            la_parms.width = s; // 修改宽度
            iv1.setLayoutParams(la_parms); // 修改布局参数
        }
    }

    // 切换监听
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            // Same lazy one-third width as in initViewPager, in case it is still 0.
            if (textViewW == 0) {
                textViewW = width / 3;// 屏幕宽度的1/3
            }

            // Slides the indicator from the old page offset to the new one; with a width of 360,
            // going from page 0 to 2 moves it from x 0 to 720.
            Animation animation = new TranslateAnimation(textViewW * currIndex,// 起始X坐标
                    textViewW * arg0, 0f, 0f);
            currIndex = arg0;
            // Keeps the image at its end position; because the start comes from currIndex, the
            // next slide begins where this one stopped.
            animation.setFillAfter(true);
            animation.setDuration(300);
            iv1.startAnimation(animation);

            // Moves the tab highlight to the selected page.
            MycscUtils.setTextViewBackGroundSelectedColor(mActivity, arg0, listView1.size(), linearLayout1);
            setImageViewWidth(textViewW);
        }

    }

    /**
     * Serves the three fixed page views from the list it is given instead of creating views per
     * position.
     */
    public class MyPagerAdapter extends PagerAdapter {
        // 界面列表
        public List<View> mListView;

        public MyPagerAdapter(List<View> mListViews) {
            mListView = mListViews;
        }

        /**
         * 显示页数
         */
        @Override
        public int getCount() {
            // Always three here, the size of the list built in initViewPager.
            return mListView.size();
        }

        // 销毁position位置的界面
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(mListView.get(position));
        }

        @Override
        public void finishUpdate(View container) {
        }

        // 创建position位置的界面
        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(mListView.get(position), 0);
            // Returns the stored view itself as the page key, which isViewFromObject compares by
            // identity.
            return mListView.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            // No adapter state is saved, and restoreState ignores what it receives.
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }
    }

}
