/*
 * Runs a WebView-based app shell. It decides from the incoming bundle URL whether to show one of
 * five tab fragments or to load a page into its own WebView. Link clicks are routed on the
 * target_id query parameter: to tab switches, to a new stacked instance of this activity, or to an
 * external app. The activity also exposes a JavaScript bridge for login, logout and photo capture,
 * and handles pull-to-refresh, location reporting, a version check and sharing. Many fields are
 * static and shared by every instance, so onResume repoints them at the instance in front.
 * onCreate must run getParameter before weblink because weblink reads mUrl.
 */
package com.example.pyrc;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.json.JSONArray;
import org.json.JSONObject;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

import util.MD5Util;
import util.StringUtils;

public class Main extends Activity {

    //头部菜单
    private RelativeLayout topbarBase;
    public ProgressDialog progressDialog;
    protected Context tscontext;
    public ResolveInfo homeInfo;
    private Intent intent;
    /**
     * Replaced by every new instance in onCreate, so the static always refers to the helper opened
     * by the most recently created Main, database name and schema version 2.
     */
    public static DataBaseOpenHelper dbHelper;

    private ProgressBar progressBar;
    public int new_Progress;
    /**
     * Raw screen Y of the finger at press and at the latest move; pullToRefreshListener compares
     * them to decide whether the page is being pulled down and by how much.
     */
    public float getoldy = 0;
    public float getnewy = 0;
    /**
     * Used as a 0/1 flag although declared float: 1 means a pull gesture is armed and the WebView
     * is being translated, 0 means idle.
     */
    public float shuaxin_start = 0;
    public int fenpage = 1;

    //加载loading
    public Loading_view loading;
    public AlertDialog zjbuilder = null;
    public Timer timer = null;
    /**
     * Last progress value (0 to 100) reported by onProgressChanged for the current page.
     */
    public int pagejiazai = 0;
    private int alert_zt = 0;
    private int fanhui_zt = 0;
    //顶部控件
    public static ImageView loaddown,loadup;
    public static TextView loadtitle;
    public static TextView title_n;
    private FrameLayout mLayout;
    /**
     * Static WebView of the instance last created or resumed; Zhaopian_url, tiaozhuan_url and the
     * JS bridge load into whatever it points at when they run.
     */
    public static Html5WebView mWebView;
    public static FragmentTransaction transaction;
    public static FragmentManager fm;

//底部的footer
public static  mainFragment fm_main;
    /**
     * Tab fragments are static, so they outlive the activity that created them and are reused by
     * later instances; a null entry means that tab has never been opened.
     */
    public static   FirstFragment fm_first;
    public static  SecondFragment fm_second;
    public static ThirdFragment fm_third;
    public static  FourthFragment fm_fourth;
    public static  LinearLayout loading_list_d;

    public ImageView go_center_ico,go_zhaogongzuo_ico,go_zhaopinhui_ico,go_pinrencai_ico,home_but;
    /**
     * Page counter for the loaded list; reset to 2 after each completed pull-to-refresh.
     */
    public static   int pagenum=2;
    public static String yd_url,xiaoxi_url;
    public static String web_url_home,web_url_zhaogongzuo,web_url_zhaopinhui,web_url_pinrencai,web_url,web_name;
    private ImageView logo_top;
    private ImageView meau_ico,fanhui_but,fenxiang_but;
    public static EditText title_edit;
    private RelativeLayout RelrlStatus;
    //手机的vercode
    private int vercode;
    //最新的版本号
    private int newVerCode = 0;
    /**
     * Requested as one group when write-storage permission is missing; the result arrives under
     * REQUEST_EXTERNAL_STORAGE.
     */
    private static String []PERMISSIONS_STORAGE ={
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
            "android.permission.READ_EXTERNAL_STORAGE" ,
            "android.permission.WRITE_EXTERNAL_STORAGE"};
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Set to 1 on every finger release over the WebView, whether or not a refresh was triggered.
     */
    public static  int  pagenum_start;
    private String[] imageUrls;
    /**
     * When set, a completed pull-to-refresh calls the page's ShowPage function with this value
     * instead of reloading the whole page.
     */
    public static String Shuaxin_page;
    //微信分享
    private IWXAPI wxApi;
    /**
     * Link that sharing sends out; it starts as the incoming URL with the host swapped and is
     * overwritten with every URL the WebView navigates to.
     */
    public String webURL;
    public String webTitle;
    public String target_type;
    /**
     * Pieces of the page title split on underscores; onReceivedTitle fills webTitle and webAbout
     * from them for the share dialog.
     */
    public String[] webTitle_arry;
    public String webAbout;
    public ShareDiaog shareDiaog;
    public static Long xttime;
    public  SsoHandler mSsoHandler;
    private Tencent mTencent;
    /**
     * Page this instance opens first, taken from the bundle extra or defaulting to the home page;
     * set by getParameter.
     */
    private String mUrl ;
    //菜单判断
    private  String chuan="";
    public static String user_temp_id;
    public static int ccnum=1;

    //定位
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;

   public static int  webpage_stop = 1;
    /**
     * 1 while the activity is alive and 0 after onDestroy; onPageStarted creates the loading
     * dialog only while it is 1.
     */
    public int xiaohui=1;
    public int webpage;
    private String url;
    public Handler UIhandler = null;
    /**
     * 0 marks an instance opened for a blank_list page, so back closes just this instance; 1 makes
     * back show the exit dialog instead.
     */
    private int root_id=1;
    /**
     * Output buffer written by gaoDeToBaidu; index 0 holds the converted longitude and index 1 the
     * latitude.
     */
    private double[] bd_lat_lon=new double[2];

    /**************************
     **
     **activity容器
     **/
    public static HashMap<Class<?>, Activity> activities = new LinkedHashMap<Class<?>, Activity>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Records the first instance's identity once, then counts instances; only from the second
        // instance on is the activity registered with App, so App.clearActivity leaves the first
        // instance running.
        super.onCreate(savedInstanceState);

        Log.i("closeAll:","---------------"+this.toString());

        if (TextUtils.isEmpty(pyrc_Config.activity_String)) {
            pyrc_Config.activity_String = this.toString();
        }
        pyrc_Config.openactivity++;
        if (pyrc_Config.openactivity>1 ) {
            App.addActivity(this);
        }

        // On Android 7 and later this installs an empty VM policy, so none of the StrictMode VM
        // detections, including the file-URI exposure check, stay active for the process.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }
        // Must run before setContentView; requesting a window feature after the content is set
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        dbHelper = new DataBaseOpenHelper(this, "pyfc", 2);
        //判断传递进来的URL
        getParameter();
        //微信分享注册
        wxApi = WXAPIFactory.createWXAPI(this,"YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        //QQ分享
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());


        // Everything below looks up views in this layout, so setContentView has to come first.
        setContentView(R.layout.activity_web);
        mLayout = findViewById(R.id.web_layout_sy);
        LinearLayout.LayoutParams linParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        // The WebView is built in code and becomes the first child of web_layout_sy; onResume
        // relies on it being child 0 to restore the static mWebView.
        mWebView = new Html5WebView(this);
        mWebView.setLayoutParams(linParams);
        mLayout.addView(mWebView);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setBuiltInZoomControls(false);

        // Page scripts reach JsObject as login_jstojava and the image handler as imagelistener;
        // JavaScript is enabled above so these bridges are reachable.
        mWebView.addJavascriptInterface(new JsObject(), "login_jstojava");
        mWebView.addJavascriptInterface(new MJavascriptInterface(this),"imagelistener");
        mWebView.setWebChromeClient(new Html5WebChromeClient());
        mWebView.setWebViewClient(new Html5WebViewClient());
        /**头部菜单---------------------------------------------------start**************************************************************************/
        fanhui_but=findViewById(R.id.fanhui);
        fenxiang_but=findViewById(R.id.fenxiang);
        title_n=findViewById(R.id.title);
        logo_top=findViewById(R.id.logo_top);
        meau_ico=findViewById(R.id.meau);
        loading_list_d=findViewById(R.id.loading_list);
        loadup=findViewById(R.id.loadup_ico);
        loaddown=findViewById(R.id.loaddown_ico);
        loadtitle=findViewById(R.id.load_title);
        /**底部菜单---------------------------------------------------start**************************************************************************/

        go_center_ico=findViewById(R.id.go_center);
        go_zhaogongzuo_ico=findViewById(R.id.go_zhaogongzuo);
        go_zhaopinhui_ico=findViewById(R.id.go_zhaopinhui);
        go_pinrencai_ico=findViewById(R.id.go_pinrencai);
        home_but=findViewById(R.id.ic_home);

        topbarBase = findViewById(R.id.topbarBase);//顶部控制

        RelativeLayout  rlStatus = findViewById(R.id.rlStatus);

        // mUrl was filled by getParameter: a home-page URL shows the main tab fragment, any other
        // URL loads into this activity's own WebView.
        weblink(mUrl);
        // Share link starts as the incoming URL with the app host name replaced by the mobile one;
        // shouldOverrideUrlLoading performs the reverse replacement before loading.
        webURL=mUrl.replace("app.jobsite.example","m.jobsite.example");


        // Millisecond timestamp appended as the md parameter so each launch requests fresh pages;
        // it is taken again after the saved login is read below.
        xttime=System.currentTimeMillis();
        intent = getIntent();
         // The plain url extra is only kept in a field; the page actually opened comes from the
         // bundle read by getParameter.
         url = intent.getStringExtra("url");

        // user_temp_id here is whatever pyrc_Config held before the preferences below are read, so
        // on a first launch it may still be unset.
        web_url_home="http://app.jobsite.example/index.asp?md="+xttime+"&uid="+ pyrc_Config.user_temp_id;
        web_url_zhaogongzuo="http://app.jobsite.example/job_list.asp?md="+xttime;
        web_url_zhaopinhui="http://app.jobsite.example/zhaopinhui/?md="+xttime;
        web_url_pinrencai="http://app.jobsite.example/company/rclist.asp?md="+xttime;
        web_name="示例招聘网";

        Log.i("sessionId", "-------------" + pyrc_Config.sessionId.toString());


        CookieSyncManager.createInstance(this);//创建开启cookie
        CookieManager.getInstance().setCookie("http://app.jobsite.example/", pyrc_Config.sessionId
                .toString());
        CookieSyncManager.getInstance().sync();
        // A target_id containing blank_list marks a stacked detail page: the logo gives way to
        // back, title and share controls, the status bar area is hidden, root_id becomes 0 and the
        // depth counter cengnum grows by one.
        target_type=getValueByName(mUrl,"target_id");
        if(target_type.contains("blank_list")){
            logo_top.setVisibility(View.GONE);
            fanhui_but.setVisibility(View.VISIBLE);
            title_n.setVisibility(View.VISIBLE);
            fenxiang_but.setVisibility(View.VISIBLE);
            rlStatus.setVisibility(View.GONE);
            root_id=0;
            pyrc_Config.cengnum++;
            // Registered with activity_control so a later back press or a navigation to the home
            // page can close this stacked instance.
            pyrc_Config.activity_control.add(this);
        }

        homeInfo =
                getPackageManager().resolveActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), 0);

        // Default start page, overridden by yd_url if present, otherwise by xiaoxi_url; when both
        // extras are present yd_url wins.
        web_url=("http://app.jobsite.example/index.asp?md="+xttime+"&uid="+ pyrc_Config.user_temp_id);

        yd_url=intent.getStringExtra("yd_url");
        xiaoxi_url=intent.getStringExtra("xiaoxi_url");

        if (yd_url != null) {
            web_url = yd_url;
        }else if (xiaoxi_url != null) {
            web_url = xiaoxi_url;
        }

        // Menu button: on the top level it finds the visible tab and asks that tab's page to run
        // slideDown; on a stacked page it asks this activity's own page.
        meau_ico.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View arg0) {

                Log.i("meau_ico:", "---------------onclick----------");
                chuan="";

                // At depth 0 the fragments are checked in the order first, main, second, third,
                // fourth, and each visible one overwrites caidan, so the last visible fragment in
                // that order decides.
                if(pyrc_Config.cengnum==0) {
                    if (fm_first != null) {
                        if (!fm_first.isHidden()) {
                            pyrc_Config.caidan = 2;
                        }
                        chuan += "fm_first_2:" + fm_first.isHidden();
                    }

                    if (fm_main != null) {
                        if (!fm_main.isHidden()) {
                            pyrc_Config.caidan = 1;
                        }
                        chuan += "fm_main_1:" + fm_main.isHidden();
                    }

                    if (fm_second != null) {
                        if (!fm_second.isHidden()) {
                            pyrc_Config.caidan = 3;
                        }
                        chuan += "fm_second_3:" + fm_second.isHidden();
                    }
                    if (fm_third != null) {
                        if (!fm_third.isHidden()) {
                            pyrc_Config.caidan = 4;
                        }
                        chuan += "fm_third_4:" + fm_third.isHidden();
                    }
                    if (fm_fourth != null) {
                        if (!fm_fourth.isHidden()) {
                            pyrc_Config.caidan = 5;
                        }
                        chuan += "fm_fourth_5:" + fm_fourth.isHidden();
                    }




                }else {
                    mWebView.loadUrl("javascript:slideDown()");
                }
                Log.i("menu:", chuan+"|"+pyrc_Config.caidan);
                // On a stacked page caidan is not changed above and keeps its last value, so the
                // tab chosen earlier also receives slideDown alongside this page.
                if(pyrc_Config.caidan==1){

                    mainFragment.mWebView.loadUrl("javascript:slideDown()");

                }else if(pyrc_Config.caidan==2){
                    FirstFragment.mWebView.loadUrl("javascript:slideDown()");

                }else if(pyrc_Config.caidan==3){

                    SecondFragment.mWebView.loadUrl("javascript:slideDown()");

                }else if(pyrc_Config.caidan==4){
                    ThirdFragment.mWebView.loadUrl("javascript:slideDown()");

                }else if(pyrc_Config.caidan==5){
                    FourthFragment.mWebView.loadUrl("javascript:slideDown()");

                }






                            }
        });


        // Press highlights the home icon and resets the others; release performs the switch,
        // hiding every existing tab before showing or creating the main fragment.
        home_but.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        go_center_ico.setImageDrawable(getResources().getDrawable(R.mipmap.center));
                        go_zhaogongzuo_ico.setImageDrawable(getResources().getDrawable(R.mipmap.zhaogongzuo));
                        go_zhaopinhui_ico.setImageDrawable(getResources().getDrawable(R.mipmap.zhaopinhui));
                        go_pinrencai_ico.setImageDrawable(getResources().getDrawable(R.mipmap.pinrencai));
                        home_but.setImageDrawable(getResources().getDrawable(R.mipmap.ic_home_down));

                        break;
                    case MotionEvent.ACTION_MOVE:

                        break;
                    case MotionEvent.ACTION_UP:

                        fm = getFragmentManager();
                        transaction = fm.beginTransaction();
                        hideFragment(transaction);
                        if (fm_main == null) {

                            // Created once with the temporary user id in its URL; later taps only
                            // show the existing instance.
                            fm_main = new mainFragment("http://app.jobsite.example/index.asp"+ "?uid="+pyrc_Config.user_temp_id
                                    );

                            transaction.add(R.id.web_layout_sy, fm_main);
                        } else {
                            transaction.show(fm_main);
                        }
                        pyrc_Config.caidan = 1;
                        transaction.commit();
                        root_id=1;

                        break;
                }
                return false;
            }
        });
        go_center_ico.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        Log.i("web_url_ACTION_DOWN", "" + pyrc_Config.web_url_center);
                        go_center_ico.setImageDrawable(getResources().getDrawable(R.mipmap.center_down));
                        go_zhaogongzuo_ico.setImageDrawable(getResources().getDrawable(R.mipmap.zhaogongzuo));
                        go_zhaopinhui_ico.setImageDrawable(getResources().getDrawable(R.mipmap.zhaopinhui));
                        go_pinrencai_ico.setImageDrawable(getResources().getDrawable(R.mipmap.pinrencai));
                        home_but.setImageDrawable(getResources().getDrawable(R.mipmap.ic_home));
                        break;
                    case MotionEvent.ACTION_MOVE:

                        break;
                    case MotionEvent.ACTION_UP:
                        fm = getFragmentManager();
                        transaction = fm.beginTransaction();
                        hideFragment(transaction);
                        // First tap creates the center fragment; afterwards it is only shown,
                        // unless the user is now logged in while the fragment still shows the
                        // logged-out page.
                        if (fm_first == null) {

                              fm_first = new FirstFragment();
                            transaction.add(R.id.web_layout_center, fm_first);
                        } else {
                            if(pyrc_Config.login_zhuangtai==1&&fm_first.Nurl.contains("unlogin.asp")) {
                                // The stale fragment is hidden, not removed, and a new one for the
                                // logged-in center URL is added on top of it in the same
                                // container.
                                fm_first = new FirstFragment(pyrc_Config.web_url_center);
                                transaction.add(R.id.web_layout_center, fm_first);
                                transaction.show(fm_first);
                            }
                            else{
                                transaction.show(fm_first);
                            }
                        }
                        transaction.commit();
                        pyrc_Config.caidan = 2;
                        root_id=1;
                        break;
                }
                return false;
            }
        });
        go_zhaogongzuo_ico.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        go_center_ico.setImageDrawable(getResources().getDrawable(R.mipmap.center));
                        // Same pattern as the other tabs: press swaps the icons, release shows or
                        // creates the job-search fragment and records caidan 3.
                        go_zhaogongzuo_ico.setImageDrawable(getResources().getDrawable(R.mipmap.zhaogongzuo_down));
                        go_zhaopinhui_ico.setImageDrawable(getResources().getDrawable(R.mipmap.zhaopinhui));
                        go_pinrencai_ico.setImageDrawable(getResources().getDrawable(R.mipmap.pinrencai));
                        home_but.setImageDrawable(getResources().getDrawable(R.mipmap.ic_home));
                        break;
                    case MotionEvent.ACTION_MOVE:

                        break;
                    case MotionEvent.ACTION_UP:

                        fm = getFragmentManager();
                        transaction = fm.beginTransaction();
                        hideFragment(transaction);
                        if (fm_second == null) {
                            fm_second = new SecondFragment();

                            transaction.add(R.id.web_layout_zgz, fm_second);
                        } else {
                            transaction.show(fm_second);
                        }
                        transaction.commit();
                        pyrc_Config.caidan = 3;
                        root_id=1;
                        break;
                }
                return false;
            }
        });
        go_zhaopinhui_ico.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        go_center_ico.setImageDrawable(getResources().getDrawable(R.mipmap.center));
                        go_zhaogongzuo_ico.setImageDrawable(getResources().getDrawable(R.mipmap.zhaogongzuo));
                        // Press highlights this tab's icon; release shows or creates the third
                        // fragment and records caidan 4.
                        go_zhaopinhui_ico.setImageDrawable(getResources().getDrawable(R.mipmap.zhaopinhui_down));
                        go_pinrencai_ico.setImageDrawable(getResources().getDrawable(R.mipmap.pinrencai));

                        home_but.setImageDrawable(getResources().getDrawable(R.mipmap.ic_home));
                        break;
                    case MotionEvent.ACTION_MOVE:

                        break;
                    case MotionEvent.ACTION_UP:

                        fm = getFragmentManager();
                        transaction = fm.beginTransaction();
                        hideFragment(transaction);
                        if (fm_third == null) {
                            fm_third = new ThirdFragment();

                            transaction.add(R.id.web_layout_zph, fm_third);
                        } else {
                            transaction.show(fm_third);
                        }
                        transaction.commit();
                        root_id=1;
                        pyrc_Config.caidan = 4;
                        break;
                }
                return false;
            }
        });
        go_pinrencai_ico.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        go_center_ico.setImageDrawable(getResources().getDrawable(R.mipmap.center));
                        go_zhaogongzuo_ico.setImageDrawable(getResources().getDrawable(R.mipmap.zhaogongzuo));
                        go_zhaopinhui_ico.setImageDrawable(getResources().getDrawable(R.mipmap.zhaopinhui));
                        // Press highlights this tab's icon; release shows or creates the fourth
                        // fragment and records caidan 5.
                        go_pinrencai_ico.setImageDrawable(getResources().getDrawable(R.mipmap.pinrencai_down));
                        home_but.setImageDrawable(getResources().getDrawable(R.mipmap.ic_home));
                        break;
                    case MotionEvent.ACTION_MOVE:

                        break;
                    case MotionEvent.ACTION_UP:

                        fm = getFragmentManager();
                        transaction = fm.beginTransaction();
                        hideFragment(transaction);
                        if (fm_fourth == null) {
                            fm_fourth = new FourthFragment();

                            transaction.add(R.id.web_layout_prc, fm_fourth);
                        } else {
                            transaction.show(fm_fourth);
                        }
                        transaction.commit();
                        pyrc_Config.caidan = 5;
                        root_id=1;
                        break;
                }
                return false;
            }
        });

        fanhui_but.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:


                        break;
                    case MotionEvent.ACTION_MOVE:

                        break;
                    case MotionEvent.ACTION_UP:

                        // When this is the task's root activity, root_id is forced to 1 so the
                        // simulated back press opens the exit dialog instead of closing the last
                        // screen.
                        if (isTaskRoot()){
                            root_id = 1;
                        }
                        // A null event is acceptable because onKeyDown only reads the event when
                        // passing a non-back key to the superclass.
                        onKeyDown(KeyEvent.KEYCODE_BACK, null);
                        break;
                }
                return false;
            }
        });
        fenxiang_but.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:

                        break;
                    case MotionEvent.ACTION_MOVE:

                        break;
                    case MotionEvent.ACTION_UP:


                          // A new dialog is built for every tap; the click listener is attached
                          // after show, before the user can pick a target.
                          shareDiaog = new ShareDiaog(Main.this);
                          shareDiaog.builder().show();
                          shareDiaog.setShareClickListener(shareClickListener);
                            break;
                }
                return false;
            }
        });
        /**
         * 版本升级
         */
        try {

            // If write-storage permission is missing all five permissions are requested together;
            // the version check thread is started only when the permission is already granted at
            // this point.
            int permission = ActivityCompat.checkSelfPermission(Main.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(Main.this, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
            } else {
                new Thread(checkVersionRunnable).start();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }



        mWebView.setOnTouchListener(pullToRefreshListener);

        // Location tracking starts only while dingwei_start is 0; loginByGet and Getdingwei set it
        // to 1, so instances created after a report skip it. The client is stopped in onDestroy.
        if(pyrc_Config.dingwei_start==0) {

            locationClient = new AMapLocationClient(getApplicationContext());
            // 设置定位参数
            locationOption = getDefaultOption();
            locationClient.setLocationOption(locationOption);
            // 设置定位监听
            locationClient.setLocationListener(locationListener);
            locationClient.startLocation();
        }

    // Created on the main thread so callOnJs_exit, which runs on a bridge thread, can post icon
    // updates back to the UI.
    UIhandler = new Handler();
    //读取 SharedPreferences数据
        SharedPreferences sp = getSharedPreferences("loginSharedPreferences", MODE_PRIVATE);
        pyrc_Config.user_name= sp.getString("user_name", "没有保存数据");
        pyrc_Config.user_pass= sp.getString("user_pass", "没有保存数据");
        pyrc_Config.user_leibie= sp.getString("user_leibie", "没有保存数据");
        pyrc_Config.user_id= sp.getString("user_id", "没有保存数据");
        xttime=System.currentTimeMillis();
        // No saved account: a new temporary id built from the timestamp is stored, login state is
        // set to 0 and the center tab points to the logged-out page.
        if(pyrc_Config.user_name.equals("没有保存数据")){

            SharedPreferences.Editor editor = sp.edit();
            editor.putString("user_temp_id", "Userid_"+xttime);
            user_temp_id="Userid_"+xttime;
            pyrc_Config.user_temp_id= user_temp_id;
            pyrc_Config.login_zhuangtai=0;
            editor.commit();
             pyrc_Config.web_url_center="http://app.jobsite.example/unlogin.asp?md="+Main.xttime;

        }else{

          // Account type rc or qy selects the personal or company center page; any other value
          // leaves web_url_center unchanged.
          if(pyrc_Config.user_leibie.equals("rc")){
              pyrc_Config.web_url_center="http://app.jobsite.example/manage/index.asp?md="+Main.xttime;
          }
            if(pyrc_Config.user_leibie.equals("qy")){
                pyrc_Config.web_url_center="http://app.jobsite.example/company/index.asp?md="+Main.xttime;
            }

            // Silent re-login on a background thread, since network I/O on the main thread throws;
            // name and password are URL-encoded into a GET with a 5 s connect timeout.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String path_dl = "http://app.jobsite.example/ajax/rc_app_userlogin.asp?user_name="+URLEncoder.encode(pyrc_Config.user_name, "UTF-8")+"&user_pass="+URLEncoder.encode(pyrc_Config.user_pass, "UTF-8")+"&user_leibie="+pyrc_Config.user_leibie+"&DateTime=" + xttime;
                        //日志中隐藏密码
                        Log.i("denglu_path", "" + path_dl.replace("&user_pass=" + URLEncoder.encode(pyrc_Config.user_pass, "UTF-8"), "&user_pass=***"));
                        HttpURLConnection conn = (HttpURLConnection) new URL(path_dl).openConnection();
                        conn.setConnectTimeout(5000);
                        conn.setRequestMethod("GET");
                        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {

                            BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                            StringBuffer sb = new StringBuffer();
                            String line = "";
                            while ((line = in.readLine()) != null) {
                                sb.append(line);
                            }
                            in.close();
                            Log.i("denglu", "result:" + sb.toString());
                             // Only a body of exactly true counts as success: location is then
                             // reported after a further 5 s and the temporary id is cleared.
                             if(sb.toString().equals("true")) {
                                 new Thread(new Runnable() {
                                     @Override
                                     public void run() {
                                         try {
                                             Thread.sleep(5000);
                                         } catch (InterruptedException e) {
                                             e.printStackTrace();
                                         }

                                         Main.loginByGet();

                                     }
                                 }).start();
                             pyrc_Config.user_temp_id="";
                             }
                            Log.i("denglu_login_zhuangtai", "result:" + pyrc_Config.login_zhuangtai);
                        }
                        conn.disconnect();

                        } catch (MalformedURLException e) {
                        e.printStackTrace();
                        } catch (ProtocolException e) {
                        e.printStackTrace();
                        } catch (IOException e) {
                        e.printStackTrace();
                    }
                    }
                }).start();

        }

        // Reports the position 5 s after start, giving the location listener time to store
        // coordinates first.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Main.Getdingwei();

            }
        }).start();



    }
    /**
     * High-accuracy continuous tracking: a fix every 10 s, 30 s network timeout, addresses
     * returned, Wi-Fi scanning and cached fixes allowed. The protocol setter is static and applies
     * to every client.
     */
    private AMapLocationClientOption getDefaultOption(){
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//可选，设置定位模式
        mOption.setGpsFirst(false);//可选，设置是否gps优先
        mOption.setHttpTimeOut(30000);//可选，设置网络请求超时时间
        mOption.setInterval(10000);//可选，设置定位间隔
        mOption.setNeedAddress(true);//可选，设置是否返回逆地理地址信息
        mOption.setOnceLocation(false);//可选，设置是否单次定位
        mOption.setOnceLocationLatest(false);//可选，设置是否等待wifi刷新
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//可选， 设置网络请求的协议
        mOption.setSensorEnable(false);//可选，设置是否使用传感器
        mOption.setWifiScan(true); //可选，设置是否开启wifi扫描
        mOption.setLocationCacheEnable(true); //可选，设置是否使用缓存定位
        return mOption;
    }
    /**
     * Only error code 0 updates the shared coordinates: longitude goes to jingdu and latitude to
     * weidu, which the report calls and the position list URL later read.
     */
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (null != amapLocation) {
                int errorCode = amapLocation.getErrorCode();
                if (0 == errorCode) {
                    // errCode等于0代表定位成功
                    pyrc_Config.jingdu=amapLocation.getLongitude();
                    pyrc_Config.weidu=amapLocation.getLatitude();
                    Log.i("dingwei",pyrc_Config.jingdu+"---"+errorCode+"----"+pyrc_Config.dingwei_start);

                }
            }
        }
    };
    /**
     * Sends the saved credentials and current coordinates; the response body is never read, only
     * the stream closed. It returns true whenever it returns normally, failure included.
     * dingwei_start is set before the request, so even a failed report stops later instances from
     * starting tracking.
     */
    public static String loginByGet() {
        try {
           String path = "http://app.jobsite.example/dingwei.asp?user_name="+URLEncoder.encode(pyrc_Config.user_name, "UTF-8")+"&user_pass="+URLEncoder.encode(pyrc_Config.user_pass, "UTF-8")+"&DateTime=" + xttime+"&map_x="+pyrc_Config.jingdu+"&map_y="+pyrc_Config.weidu;
            pyrc_Config.dingwei_start=1;
            //日志中隐藏密码
            Log.i("String path_loginByGet",path.replace("&user_pass=" + URLEncoder.encode(pyrc_Config.user_pass, "UTF-8"), "&user_pass=***")+"-------"+pyrc_Config.dingwei_start);

            HttpURLConnection conn=( HttpURLConnection)new URL(path).openConnection();
            conn.setConnectTimeout(5000);
            //设置请求方式
            conn.setRequestMethod("GET");

            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {

                //网页上面的流对象是InputStream
                conn.getInputStream().close();

            }
            conn.disconnect();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (ProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "true";
    }
    /**
     * Reports coordinates under the temporary user id with a fresh timestamp; dingwei_start
     * becomes 1 only when the request completes without a caught exception. Must run off the main
     * thread.
     */
    public static String Getdingwei() {
        try {

            String path_getdingwei = "http://app.jobsite.example/dingwei_session.asp?DateTime=" +System.currentTimeMillis()+"&user_temp_id="+ pyrc_Config.user_temp_id+"&map_x="+pyrc_Config.jingdu+"&map_y="+pyrc_Config.weidu;
            Log.i("String path_Getdingwei", path_getdingwei + "");

            HttpURLConnection conn = (HttpURLConnection) new URL(path_getdingwei).openConnection();

            conn.setConnectTimeout(5000);
            //设置请求方式
            conn.setRequestMethod("GET");

            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {

                //网页上面的流对象是InputStream

                conn.getInputStream().close();

            }
            conn.disconnect();
            pyrc_Config.dingwei_start=1;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (ProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "true";
    }


    @Override
    protected void onNewIntent(Intent intent) {

        // Same precedence as onCreate, yd_url before xiaoxi_url. setIntent is not called, so
        // getIntent still returns the intent this activity was created with.
        yd_url=intent.getStringExtra("yd_url");
        xiaoxi_url=intent.getStringExtra("xiaoxi_url");
        if (yd_url != null) {
            web_url = yd_url;

        }
        else if (xiaoxi_url != null) {
            web_url = xiaoxi_url;
        }

        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //回到本页时，共用的控件重新指向本页的WebView和提示
        mWebView=(Html5WebView)mLayout.getChildAt(0);
        title_n=findViewById(R.id.title);
        loading_list_d=findViewById(R.id.loading_list);
        loadup=findViewById(R.id.loadup_ico);
        loaddown=findViewById(R.id.loaddown_ico);
        loadtitle=findViewById(R.id.load_title);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back on a stacked page closes it through activity_control and lowers the depth; once
        // depth reaches 0 every existing tab page is told to run slideYincang. On a root page back
        // shows the exit dialog. The key is always consumed here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (root_id==0) {

                pyrc_Config.activity_control.close(this);
                --pyrc_Config.cengnum;

                if(pyrc_Config.cengnum==0){

                    if(fm_main!=null){

                        mainFragment.mWebView.loadUrl("javascript:slideYincang()");

                    }
                    if(fm_first!=null){

                        FirstFragment.mWebView.loadUrl("javascript:slideYincang()");

                    }
                    if(fm_second!=null){

                        SecondFragment.mWebView.loadUrl("javascript:slideYincang()");

                    }
                    if(fm_third!=null){

                        ThirdFragment.mWebView.loadUrl("javascript:slideYincang()");

                    }
                    if(fm_fourth!=null){

                        FourthFragment.mWebView.loadUrl("javascript:slideYincang()");

                    }

                }

            } else {

                dialog();
            }
            Log.i("isTaskRoot","----------" + isTaskRoot());
           if(isTaskRoot())
           {
               root_id=1;
           }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, 0, 0, "版本：" + pyrc_Config.getVerhao(this) + "  示例招聘网版权所有");
        return super.onCreateOptionsMenu(menu);
    }

   /**
    * Methods called from page JavaScript run on the WebView's bridge thread, not the UI thread, so
    * UI work inside them is posted or started from new threads.
    */
   class JsObject{

       @JavascriptInterface
       public void callOnJs_login(final String user_u_name,final String user_u_pass ,final String user_u_leibie,final String user_u_id){
           Log.i("callOnJs_login", "00000000000000000000000000000000000000000000");
           pyrc_Config.login_zhuangtai=1;
           if(user_u_leibie.equals("rc")){
               pyrc_Config.web_url_center="http://app.jobsite.example/manage/index.asp?md="+Main.xttime;
           }
           if(user_u_leibie.equals("qy")){
               pyrc_Config.web_url_center="http://app.jobsite.example/company/index.asp?md="+Main.xttime;
           }
           Log.i("callOnJs_login", pyrc_Config.web_url_center);
           new Thread() {
               @Override

               public void run() {
                   try {
                       Thread.sleep(100);
                   } catch (InterruptedException e) {
                       e.printStackTrace();
                   }
                   //读取 SharedPreferences数据
                   SharedPreferences sp = getSharedPreferences("loginSharedPreferences", MODE_PRIVATE);
                   pyrc_Config.user_name = sp.getString("user_name", "没有保存数据");
                   pyrc_Config.user_pass = sp.getString("user_pass", "没有保存数据");
                   pyrc_Config.user_leibie = sp.getString("user_leibie", "没有保存数据");
                   pyrc_Config.user_id = sp.getString("user_id", "没有保存数据");
//如果没有账户信息添加，否则修改
                   if (pyrc_Config.user_name.equals("没有保存数据")) {
                       SharedPreferences.Editor editor = sp.edit();
                       editor.putString("user_name", user_u_name);
                       editor.putString("user_pass", user_u_pass);
                       editor.putString("user_leibie", user_u_leibie);
                       editor.putString("user_id", user_u_id);
                       pyrc_Config.user_name=user_u_name;
                       pyrc_Config.user_pass=user_u_pass;
                       pyrc_Config.user_leibie=user_u_leibie;
                       pyrc_Config.user_id=user_u_id;
                       editor.commit();

                   } else {
                       SharedPreferences.Editor editor = sp.edit();
                       // Each branch stores the same text: when the references are identical the
                       // saved and incoming strings are equal, so the incoming value ends up
                       // stored in every case.
                       if (pyrc_Config.user_name == user_u_name) {
                           editor.putString("user_name", pyrc_Config.user_name);

                       } else {
                           editor.putString("user_name", user_u_name);

                       }
                       if (pyrc_Config.user_pass == user_u_pass) {
                           editor.putString("user_pass", pyrc_Config.user_pass);

                       } else {
                           editor.putString("user_pass", user_u_pass);

                       }
                       if (pyrc_Config.user_leibie == user_u_leibie) {
                           editor.putString("user_leibie", pyrc_Config.user_leibie);

                       } else {
                           editor.putString("user_leibie", user_u_leibie);

                       }
                       if (pyrc_Config.user_id == user_u_id) {
                           editor.putString("user_id", pyrc_Config.user_id);

                       } else {
                           editor.putString("user_id", user_u_id);

                       }
                       editor.commit();
                   }
                   fm = getFragmentManager();
                   transaction = fm.beginTransaction();
                   // If the center fragment exists it is replaced, not reloaded, so it starts
                   // again from the center URL chosen for the new account type.
                   if (fm_first != null) {
                       Log.i("callOnJs_login", "" +pyrc_Config.web_url_center+"22222222222222222222222222");

                       transaction.remove(fm_first);
                       fm_first = new FirstFragment(pyrc_Config.web_url_center);
                       transaction.add(R.id.web_layout_center, fm_first);
                       transaction.show(fm_first);
                   }
                   transaction.commit();
               }
           }.start();
       }
       @JavascriptInterface
       public void callOnJs_exit( ) {

           pyrc_Config.login_zhuangtai = 0;
           pyrc_Config.web_url_center="http://app.jobsite.example/unlogin.asp?md="+Main.xttime;
           // Posted to the fragment WebView's thread because WebView methods must be called from
           // the UI thread, while this bridge method runs elsewhere.
           FirstFragment.mWebView.post(new Runnable() {
               @Override
               public void run() {
                   Log.i("ceshi--------------", "22222222222");
                   FirstFragment.mWebView.loadUrl("http://app.jobsite.example/unlogin.asp?target_id=show_wu&md="+ Main.xttime);
               }
           });
           fm = getFragmentManager();
           transaction = fm.beginTransaction();
           hideFragment(transaction);

           if (fm_main == null) {
               fm_main = new mainFragment("http://app.jobsite.example/index.asp"+ "?uid="+ pyrc_Config.user_temp_id
                       );
               transaction.add(R.id.web_layout_sy, fm_main);
           } else {
               transaction.show(fm_main);
           }
           transaction.commit();
           UIhandler.post(updateUIRunnable);
           new Thread() {
               @Override

               public void run() {
                   try {
                       Thread.sleep(100);

                   } catch (InterruptedException e) {
                       e.printStackTrace();
                   }
                   // Restores the temporary id saved when no account existed; if none was ever
                   // saved this reads the placeholder string.
                   SharedPreferences sp = getSharedPreferences("loginSharedPreferences", MODE_PRIVATE);
                   user_temp_id = sp.getString("user_temp_id", "没有保存数据");
                   pyrc_Config.user_temp_id = user_temp_id;
                   SharedPreferences.Editor editor = sp.edit();
                   editor.putString("user_name", "没有保存数据");
                   editor.putString("user_pass", "没有保存数据");
                   editor.putString("user_leibie", "没有保存数据");
                   editor.putString("user_id", "没有保存数据");
                   editor.commit();
                   Log.i("ceshi--------------", "1111111111111111111");
               }
           }.start();

       }
       @JavascriptInterface
       public void callOnJs_adr( ) {
           new Thread(){
               @Override

               public void run() {
                   try {
                       Thread.sleep(100);

                   } catch (InterruptedException e) {
                       e.printStackTrace();
                   }

                   mWebView.post(new Runnable() {
                       @Override
                       public void run() {
                           Main.this.finish() ;
                           Log.i("target_",""+mWebView.getUrl());
                           mWebView.reload();
                       }
                   });
               }
           }.start();

       }
       @JavascriptInterface
       public void callOnJs2(String pic_type ) {
           pyrc_Config.pic_fenlei=pic_type;
           new Thread(){
               @Override

               public void run() {
                   try {
                       Thread.sleep(100);

                   } catch (InterruptedException e) {
                       e.printStackTrace();
                   }
                   Intent intent = new Intent();
                   intent.setClass(Main.this, Photograph.class);
                   Main.this.startActivity(intent);
               }
           }.start();

       }
       @JavascriptInterface
       public void callOnJs2( ) {
           pyrc_Config.pic_fenlei="";
           new Thread(){
               @Override

               public void run() {
                   try {
                       Thread.sleep(100);

                   } catch (InterruptedException e) {
                       e.printStackTrace();
                   }
                   Intent intent = new Intent();
                   intent.setClass(Main.this, Photograph.class);
                   Main.this.startActivity(intent);
               }
           }.start();

       }
       @JavascriptInterface
       public void callOnJs3(final String  imgurl) {
           Main.this.finish() ;
           mWebView.post(new Runnable() {
               @Override
               public void run() {
                   FirstFragment.mWebView.loadUrl("javascript: tx_imgload ('"+ imgurl+"')");

               }
           });
       }
   }
   /**
    * Posted through UIhandler after logout so the icon changes run on the UI thread: only the home
    * icon is highlighted.
    */
   Runnable updateUIRunnable = new Runnable() {
       @Override
       public void run() {
           Log.i("fanhuishouye", "66666666666666666");
           go_center_ico.setImageDrawable(getResources().getDrawable(R.mipmap.center));
           go_zhaogongzuo_ico.setImageDrawable(getResources().getDrawable(R.mipmap.zhaogongzuo));
           go_zhaopinhui_ico.setImageDrawable(getResources().getDrawable(R.mipmap.zhaopinhui));
           go_pinrencai_ico.setImageDrawable(getResources().getDrawable(R.mipmap.pinrencai));
           home_but.setImageDrawable(getResources().getDrawable(R.mipmap.ic_home_down));

       }
   };
    public void tiaozhuan_url(String url) {

        mWebView.loadUrl(url);
    }

    //把照片地址传给页面
    public static void Zhaopian_url(String url) {

        if(!"".equals(pyrc_Config.pic_fenlei)){
            mWebView.loadUrl("javascript: imgload ('"+ pyrc_Config.pic_fenlei+"','"+ url+"')");

        }else{

            mWebView.loadUrl("javascript: imgload ('"+ pyrc_Config.user_id+"','"+ url+"')");
        }
        Log.i("_photo_javascript", pyrc_Config.user_id + "-----|" + pyrc_Config.pic_fenlei + "|-----" + url);

    }

    /**
     * Exit prompt: confirming kills the whole process rather than finishing activities; the
     * neutral button only closes the dialog.
     */
    protected void dialog() {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert);
        builder.setTitle("提示");
        builder.setMessage("确定要退出吗？");
        builder.setPositiveButton("确认",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
               android.os.Process.killProcess(android.os.Process.myPid());

            }
        });

        builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.show();
    }


    /**
     * 提取url中的参数
     *
     * @param urlStr url字符串
     * @param name   要取得参数
     */
    public static String getValueByName(String urlStr, String name) {
        // Everything after the first ? is split on &, and the first parameter whose text contains
        // name has name= removed. For a.asp?x=1&target_id=blank_list and target_id the result is
        // blank_list. No match gives an empty string; without a ?, indexOf returns -1 and the
        // whole string is searched.
        String value = null;
        String query = urlStr.substring(urlStr.indexOf("?") + 1);
        String[] params = query.split("&");
        for (String param : params) {

            if (param.contains(name)) {
                value = param.replace((name + "="), "");
                break;
            }
        }
        if (value == null) {
            value = "";
        }
        return value;
    }
    /**
     * The pattern allows zero digits, so an empty string counts as numeric: "" gives true, "12"
     * gives true, "1a" gives false.
     */
    public boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }
    /**
     * Hides all tab fragments first; a home-page URL shows the main fragment, created once with
     * that URL, and highlights the home icon. Any other URL loads into the static WebView, and the
     * pending empty transaction is not committed.
     */
    public void weblink(String url2){

        fm = getFragmentManager();
        transaction = fm.beginTransaction();
        hideFragment(transaction);
        if (url2.contains("http://app.jobsite.example/index.asp")) {
            if(fm_main==null) {
                fm_main = new mainFragment(url2);

                transaction.add(R.id.web_layout_sy, fm_main);
            }
            else {
                transaction.show(fm_main);
            }
            transaction.commit();
            home_but.setImageDrawable(getResources().getDrawable(R.mipmap.ic_home_down));
        } else {

            mWebView.loadUrl(url2);
        }
    }
    /**
     * Current Unix time in whole seconds as text, for example 1700000000123 ms gives 1700000000.
     */
    public String fuc_chijianchuo() {

        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * 取得传递进来的参数
     */
    public void getParameter() {
        // The start page comes from a bundle extra named bundle, as built by
        // shouldOverrideUrlLoading when it opens a new instance; without it the home page with the
        // temporary user id is used.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            mUrl = bundle.getString("url");
        } else {
            mUrl = "http://app.jobsite.example/index.asp?uid=" + pyrc_Config.user_temp_id;
        }

    }

    @Override
    public void onPause() {
        super.onPause();



    }
    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Only the instance that started tracking has a client; setting xiaohui to 0 stops late
        // onPageStarted calls from opening the loading dialog.
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        xiaohui=0;
        System.out.println("界面被销毁了");
    }

    //拼接请求头信息
    private String getRequestHeader(HttpURLConnection conn) {
        // One key:value line per request property. It has to run before the connection is opened,
        // since reading request properties afterwards throws IllegalStateException.
        Iterator<String> it = conn.getRequestProperties().keySet().iterator();
        StringBuilder sb = new StringBuilder();
        while (it.hasNext()) {
            String key = it.next();
            String value = conn.getRequestProperty(key);
            sb.append(key);
            sb.append(":");
            sb.append(value);
            sb.append("\n");
        }
        return sb.toString();
    }

    class Html5WebChromeClient extends Html5WebView.BaseWebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

            // Titles containing a slash are ignored and the previous texts stay. Underscores split
            // the title: Jobs_Listing_About gives header Jobs, share title Listing, summary About.
            // With two parts the summary repeats the second. With limit -1 a trailing underscore
            // keeps an empty last part.
            if(!title.contains("/")){
                if(title.contains("_")){

                    webTitle_arry=title.split("_", -1);

                    title_n.setText( webTitle_arry[0]);
                    webTitle=webTitle_arry[1];
                    webAbout=webTitle_arry.length>2?webTitle_arry[2]:webTitle;

                }else{
                    title_n.setText(title);
                    webTitle=title;
                    webAbout=title;
                }
            }
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            //不记住授权和拒绝结果，每次都会执行该方法
            callback.invoke(origin, "app.jobsite.example".equals(Uri.parse(origin).getHost()), false);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Progress is shown as text in the loading dialog; at 100 the dialog is dismissed and
            // cleared, so the next onPageStarted creates a fresh one.
            pagejiazai = newProgress;
            if (Main.this.loading != null) {
                Loading_view.dushu("" + newProgress);
            }
            Log.i("newProgress", "newProgress" + "：" + newProgress);
            if (newProgress == 100 ) {
                if (Main.this.loading!= null&&Main.this.loading .isShowing()){
                    Log.i("xiaohui_Changed", "222222222");
                    Main.this.loading.dismiss();
                    Main.this.loading= null;
                }

            }
        }

        @Override
        public void onCloseWindow(WebView window) {
            super.onCloseWindow(window);
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Shows the alert in a dialog that neither back nor any other key can dismiss, because
            // the key listener consumes every key. result.confirm runs right away, so the page
            // script continues without waiting for the user.
            AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
            b.setTitle("提示信息").setMessage(message).setPositiveButton("确定", null);
            b.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                    Log.v("onJsAlert", "keyCode==" + keyCode + "event=" + event);
                    return true;
                }
            });

            // 禁止响应按back键的事件
            b.setCancelable(false);
            b.create().show();
            result.confirm();
            return true;
        }
    }

    /**
     * Hides every tab fragment that exists; callers then show one, so at most one tab is visible
     * after their commit.
     */
    public static void hideFragment(FragmentTransaction transaction) {
        if (fm_first!= null) {
            transaction.hide(fm_first);
        }
        if (fm_third!= null) {
            transaction.hide(fm_third);
        }
        if (fm_second!= null) {
            transaction.hide(fm_second);
        }
        if (fm_fourth!= null) {
            transaction.hide(fm_fourth);
        }
        if (fm_main!= null) {
            transaction.hide(fm_main);
        }
    }

    private String buildTransaction(final String type) {
        // Unique transaction tag: current milliseconds, prefixed by type when it is not null.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
    /**
     * Assembles app payment order fields, signs them with GetSign and returns them as XML. sign is
     * added after signing, so it is not part of the signed string. total_fee is in the smallest
     * currency unit.
     */
    public static String WXParamGenerate(String body,String out_trade_no,String total_fee,String fast_wxpay,String nonceStr,String user_ip){

        Log.i("callO_weixin_pay_desc", "："+body+"-"+out_trade_no+"-"+total_fee+"-"+fast_wxpay);
        //sign:微信支付-签名算法(sign)
        String appid = "YOUR_WECHAT_APP_ID";
        Map<String,String> signParams = new HashMap<String,String>();

        signParams.put("appid",appid);
        signParams.put("body",body);
        signParams.put("mch_id","YOUR_MCH_ID");
        signParams.put("nonce_str",nonceStr);
        signParams.put("notify_url","http://app.jobsite.example/weixin_pay/notify.asp");
        signParams.put("out_trade_no",out_trade_no);//订单id
        signParams.put("spbill_create_ip",user_ip);
        signParams.put("total_fee", total_fee + "");//金额（单位为分）
        signParams.put("trade_type","APP");
        signParams.put("sign",GetSign(signParams));
        return GetMapToXML(signParams);//将参数转成String
    }
    //产生随机字符串
    public static String NonceStr(){
        // Base64 of a random double, ::, and the date text, cut to 32 characters. The date text
        // alone exceeds 24 bytes, so the encoding is always longer than 32 characters, and the
        // line break DEFAULT inserts after 76 is never reached.
        return    Base64.encodeToString((Math.random() + "::" + new Date().toString()).getBytes(), Base64.DEFAULT).substring(0, 32);
    }
    //将Map结构参数转换成XML
    public static String GetMapToXML(Map<String, String> param){
        // Wraps each entry as <key>value</key> inside <xml>. The order follows the map's iteration
        // order and values are written as they are.
        StringBuffer sb = new StringBuffer();
        sb.append("<xml>");
        for (java.util.Map.Entry<String, String> entry : param.entrySet())
        {
            sb.append("<"+ entry.getKey() +">");
            sb.append(entry.getValue());
            sb.append("</"+ entry.getKey() +">");
        }
        sb.append("</xml>");
        Log.i("GetMapToXML", ":" + sb.toString());
        return sb.toString();
    }
    public static String GetSign(Map<String, String> param){
        // Sorted key=value pairs joined by &, then &key= and the API key appended, hashed with MD5
        // and upper-cased. For a=1 and b=2 the hashed text is a=1&b=2&key= followed by the key.
        String stringA=formatUrlMap(param,false,false);
        Log.i("StringA", ":" + stringA);

        String stringSignTemp=stringA+"&key="+"YOUR_API_KEY";
        stringSignTemp= MD5Util.MD5(stringSignTemp).toUpperCase();
        Log.i("stringSignTemp", ":" + stringSignTemp);
        return stringSignTemp;
    }
    /**
     * 格式化参数，签名过程需要使用
     * @param paraMap   要排序的Map对象
     * @param urlEncode   是否需要URLENCODE
     * @param keyToLower    是否需要将Key转换为全小写
     *            true:key转化成小写，false:不转化
     * @return
     */
    public static String formatUrlMap(Map<String, String> paraMap, boolean urlEncode, boolean keyToLower){
        // Sorts entries by key with String.compareTo, skips blank keys but keeps blank values, and
        // drops the final &. For {b=2, a=1} the result is a=1&b=2. An empty map gives "", and any
        // exception, such as encoding a null value, gives null.
        String buff ="";
        try {
            List<Map.Entry<String, String>> entries =
                    new ArrayList<Map.Entry<String, String>>(paraMap.entrySet());
            //对所有传入的参数按照字段名的 ASCII 码从小到大排序（字典序）

            Collections.sort(entries, new Comparator<Map.Entry<String, String>>() {
                @Override
                public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
                    return o1.getKey().compareTo(o2.getKey());
                }
            });
            //构造URL 键值对的格式
            StringBuilder buf = new StringBuilder();
            for (Map.Entry<String, String> item : entries) {
                if (StringUtils.isNotBlank(item.getKey())){
                    String key = item.getKey();
                    String val = item.getValue();
                    if (urlEncode){
                        val = URLEncoder.encode(val, "utf-8");
                    }
                    if (keyToLower){
                        buf.append(key.toLowerCase() + "=" + val);
                    }else{
                        buf.append(key + "=" + val);
                    }buf.append("&");
                }
            }
            buff = buf.toString();
            if (!buff.isEmpty()){
                buff = buff.substring(0, buff.length() -1);
            }
        }catch (Exception e){
            return  null;
        }
        return buff;
    }
    //解析反回value
    public static Map<String,String> doXMLParse(String strxml) throws Exception {
        // The declared encoding is rewritten to UTF-8 to match the bytes fed to the parser. The
        // resolver answers every external entity with empty input, so nothing outside the string
        // is loaded.
        strxml = strxml.replaceFirst("encoding=\".*\"", "encoding=\"UTF-8\"");
        if(null == strxml || "".equals(strxml)) { return null; }
        Map<String,String> m = new HashMap<String,String>();
        InputStream in = new ByteArrayInputStream(strxml.getBytes("UTF-8"));
        SAXBuilder builder = new SAXBuilder();
        //不加载外部实体
        builder.setEntityResolver(new EntityResolver() {
            @Override
            public InputSource resolveEntity(String publicId, String systemId) {
                return new InputSource(new StringReader(""));
            }
        });
        Document doc = builder.build(in);
        Element root = doc.getRootElement();
        List list = root.getChildren();
         Iterator it = list.iterator();
        // Each direct child of the root becomes one entry: leaf elements give their normalized
        // text, nested ones their children rebuilt as XML. A repeated element name keeps the last
        // value.
        while(it.hasNext()) {
            Element e = (Element) it.next();
            String k = e.getName();
            String v = "";
            List children = e.getChildren();
            if(children.isEmpty()) {
                v = e.getTextNormalize();
            } else {
                v = getChildrenText(children);
            }
            m.put(k, v);
        }
        //关闭流
        in.close();
        return m;

    }
    /**
     * Posts outputStr as form data to any URL scheme, not only HTTPS, and returns the body lines
     * joined without line breaks. Any failure returns null, with connection errors reported
     * separately.
     */
    public static String httpsRequest(String requestUrl, String requestMethod, String outputStr) {
        try {
            URL url = new URL(requestUrl);
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            con.setDoOutput(true);
            con.setDoInput(true);
            con.setUseCaches(false);
            con.setRequestMethod(requestMethod);
            con.setRequestProperty("content-type", "application/x-www-form-urlencoded");
            if (null != outputStr) {
                OutputStream outputStream =con.getOutputStream();
                outputStream.write(outputStr.getBytes("UTF-8"));
                outputStream.close();
            }
            InputStream inputStream = con.getInputStream();
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "utf-8");
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            StringBuffer buffer = new StringBuffer();
            String str = null;
            while ((str = bufferedReader.readLine()) != null) {
                buffer.append(str);
            }
            bufferedReader.close();
            inputStreamReader.close();
            inputStream.close();
            con.disconnect();
            return buffer.toString();
        }catch (ConnectException ce) {
            System.out.println("连接超时：{}" + ce);
        } catch (Exception e) {
            System.out.println("https请求异常：{}" + e);
        }
        return null;
    }

    //同步cookie到WebView
    public static void synCookies(Context context, String url, String cookie) {
        // Removes existing session cookies before setting the new one, so only the given cookie's
        // session remains for that URL.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();
        cookieManager.setCookie(url, cookie);
        CookieSyncManager.getInstance().sync();
    }

    //把子节点还原成XML文本
    public static String getChildrenText(List children) {
        // Rebuilds nested elements as XML text, putting an element's own text after its children:
        // <p>2<q>1</q></p> comes out as <p><q>1</q>2</p>. An empty list gives "".
        StringBuffer sb = new StringBuffer();
        if (!children.isEmpty()) {
            Iterator it = children.iterator();
            while (it.hasNext()) {
                Element e = (Element) it.next();
                String name = e.getName();
                String value = e.getTextNormalize();
                List list = e.getChildren();
                sb.append("<" + name + ">");
                if (!list.isEmpty()) {
                    sb.append(getChildrenText(list));
                }
                sb.append(value);
                sb.append("</" + name + ">");
            }
        }
        return sb.toString();
    }

    class Html5WebViewClient extends Html5WebView.BaseWebViewClient {
        @Override
       public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // target_id is taken from every page that starts loading; the loading dialog opens
            // only when none is showing and the activity is alive.
            target_type=getValueByName(url, "target_id");
//加载页面
            if (Main.this.loading == null&&Main.this.xiaohui==1) {

               Log.i("Loading_view", "" + Main.this.xiaohui);
              Main.this.loading = new Loading_view(Main.this, R.style.CustomDialog);
               Main.this.loading.show();
            }
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Log.i("xiaohui3", "11111111111111");
            // Re-enables network images once a page finishes, then closes the loading dialog if
            // one is open.
            view.getSettings().setBlockNetworkImage(false);


            if (Main.this.loading != null && Main.this.loading.isShowing()) {

                Log.i("xiaohui4", "222222222");
                Main.this.loading.dismiss();
                Main.this.loading = null;
                }
            super.onPageFinished(view, url);
        }
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Loads with certificate errors are aborted rather than continued.
            handler.cancel();
        }
        //监听http页面出错
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Failed page loads are replaced by the bundled 404 page from the app assets.
            view.stopLoading();
            view.loadUrl("file:///android_asset/404.html");
        }
        //高德坐标转百度坐标
        private double[] gaoDeToBaidu(double gaoDe_longitude, double gaoDe_latitude) {
            // Shifts a coordinate into another map datum: radius and angle of the point are nudged
            // by small periodic terms, then fixed offsets are added. The result goes into the
            // shared bd_lat_lon array, which is also returned.
            double x_pi = 52.35987755982988;
            double x = gaoDe_longitude, y = gaoDe_latitude;
            double z =Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * x_pi);
            double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * x_pi);
            bd_lat_lon[0] = z * Math.cos(theta) + 0.0065;
            bd_lat_lon[1] = z * Math.sin(theta) + 0.006;
            return bd_lat_lon;
        }
       @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // webURL keeps the address as clicked for sharing; the load itself uses the app host.
            fanhui_zt=1;
            webURL=url;
            url=url.replace("m.jobsite.example","app.jobsite.example");
            // The position list gets the converted coordinates appended with &, which expects the
            // URL to already carry a query.
            if((url.contains("CurrentPosition_list.asp"))){
                gaoDeToBaidu(pyrc_Config.jingdu,pyrc_Config.weidu);
                url = url+"&lon="+bd_lat_lon[0]+"&lat="+ bd_lat_lon[1];

            }
            Log.i("weburl", "======================" + url);
            // Mail, map, phone and APK links, the mqqwpa scheme, and http links to other hosts are
            // handed to other apps, so only the app's own site loads in this WebView with its JS
            // bridges.
            if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:") || url.endsWith(".apk")) {
                Intent intent= new Intent(Intent.ACTION_VIEW,Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                return true;
            }else if(url.startsWith("mqqwpa:")){
                Intent intent = new Intent("android.intent.action.VIEW",
                        Uri.parse(url));
                startActivity(intent);

                return true;
            }else if(url.startsWith("http")&&!"app.jobsite.example".equals(Uri.parse(url).getHost())){
                //站外页面用浏览器打开，不在带JS接口的WebView里加载
                Intent intent= new Intent(Intent.ACTION_VIEW,Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                return true;
            }
            // Routing on target_id uses contains and runs in this order, so the first matching
            // keyword wins: close_main, blank_list, pinrencai, zhaopinhui, zhaogongzuo, huiyuan,
            // then the home page address.
            target_type=getValueByName(url, "target_id");
            if(target_type.contains("close_main")){

                // close_main finishes the activities App registered and starts one fresh stacked
                // instance on a fixed list page.
                App.clearActivity();

                intent = new Intent(Main.this, Main.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", "http://app.jobsite.example/personal/rengoulist.asp?target_id=blank_show");
                intent.putExtra("bundle", bundle);
                startActivity(intent);
                return true;
            }else if(target_type.contains("blank_list")){
                Log.i("blank", "1111111111111111");
                // blank_list opens the URL in a new stacked Main instance, which reads it back
                // through getParameter; this instance is also registered for closing.
                intent = new Intent(Main.this, Main.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                intent.putExtra("bundle", bundle);
                startActivity(intent);
                pyrc_Config.activity_control.add(Main.this);
                return true;
            }else if(target_type.contains("pinrencai")){

                fm = getFragmentManager();
                transaction = fm.beginTransaction();
                hideFragment(transaction);
                if (fm_fourth == null) {
                    // Tab targets show or create the matching fragment and set the icons by hand,
                    // because no touch listener runs for these switches.
                    fm_fourth = new FourthFragment(web_url_pinrencai);
                    transaction.add(R.id.web_layout_prc, fm_fourth);
                } else {
                    transaction.show(fm_fourth);
                }
                transaction.commit();
                go_center_ico.setImageDrawable(getResources().getDrawable(R.mipmap.center));
                go_zhaogongzuo_ico.setImageDrawable(getResources().getDrawable(R.mipmap.zhaogongzuo));
                go_zhaopinhui_ico.setImageDrawable(getResources().getDrawable(R.mipmap.zhaopinhui));
                go_pinrencai_ico.setImageDrawable(getResources().getDrawable(R.mipmap.pinrencai_down));
                home_but.setImageDrawable(getResources().getDrawable(R.mipmap.ic_home));

                return true;
            }else if(target_type.contains("zhaopinhui")){

                fm = getFragmentManager();
                transaction = fm.beginTransaction();
                hideFragment(transaction);
                if (fm_third == null) {
                    fm_third = new ThirdFragment("http://app.jobsite.example/zhaopinhui");

                    transaction.add(R.id.web_layout_zph, fm_third);
                } else {
                    transaction.show(fm_third);
                }
                transaction.commit();
                go_center_ico.setImageDrawable(getResources().getDrawable(R.mipmap.center));
                go_zhaogongzuo_ico.setImageDrawable(getResources().getDrawable(R.mipmap.zhaogongzuo));
                go_zhaopinhui_ico.setImageDrawable(getResources().getDrawable(R.mipmap.zhaopinhui_down));
                go_pinrencai_ico.setImageDrawable(getResources().getDrawable(R.mipmap.pinrencai));
                home_but.setImageDrawable(getResources().getDrawable(R.mipmap.ic_home));

                return true;
            }else if(target_type.contains("zhaogongzuo")){

                fm = getFragmentManager();
                transaction = fm.beginTransaction();
                hideFragment(transaction);
                if (fm_second == null) {
                    fm_second = new SecondFragment("http://app.jobsite.example/job_list.asp");

                    transaction.add(R.id.web_layout_zgz, fm_second);
                } else {
                    transaction.show(fm_second);
                }
                transaction.commit();
                go_center_ico.setImageDrawable(getResources().getDrawable(R.mipmap.center));
                go_zhaogongzuo_ico.setImageDrawable(getResources().getDrawable(R.mipmap.zhaogongzuo_down));
                go_zhaopinhui_ico.setImageDrawable(getResources().getDrawable(R.mipmap.zhaopinhui));
                go_pinrencai_ico.setImageDrawable(getResources().getDrawable(R.mipmap.pinrencai));
                home_but.setImageDrawable(getResources().getDrawable(R.mipmap.ic_home));

                return true;

            }else if(target_type.contains("huiyuan")){

                fm = getFragmentManager();
                transaction = fm.beginTransaction();
                hideFragment(transaction);
                if (fm_first == null) {
                    fm_first = new FirstFragment(pyrc_Config.web_url_center);
                    transaction.add(R.id.web_layout_center, fm_first);
                } else {

                    transaction.show(fm_first);
                }
                transaction.commit();
                go_center_ico.setImageDrawable(getResources().getDrawable(R.mipmap.center_down));
                go_zhaogongzuo_ico.setImageDrawable(getResources().getDrawable(R.mipmap.zhaogongzuo));
                go_zhaopinhui_ico.setImageDrawable(getResources().getDrawable(R.mipmap.zhaopinhui));
                go_pinrencai_ico.setImageDrawable(getResources().getDrawable(R.mipmap.pinrencai));
                home_but.setImageDrawable(getResources().getDrawable(R.mipmap.ic_home));

                return true;

            } else if(url.contains("http://app.jobsite.example/index.asp")) {

                fm = getFragmentManager();
                transaction = fm.beginTransaction();
                hideFragment(transaction);
                if (fm_main == null) {

                    fm_main = new mainFragment("http://app.jobsite.example/index.asp");

                    transaction.add(R.id.web_layout_sy, fm_main);
                } else {
                    transaction.show(fm_main);
                }
                transaction.commit();
                Log.i("root_id ", "------------" + root_id + "-----" + pyrc_Config.cengnum);

                    // Going home closes every stacked instance, hides the slide menus of all
                    // existing tabs and resets the main fragment's own footer icons.
                    pyrc_Config.activity_control.closeAll();


                Log.i("pyrc_Config.cengnum ", "------------" + pyrc_Config.cengnum);

                if(fm_main!=null){

                    mainFragment.mWebView.loadUrl("javascript:slideYincang()");

                }
                if(fm_first!=null){

                    FirstFragment.mWebView.loadUrl("javascript:slideYincang()");

                }
                if(fm_second!=null){

                    SecondFragment.mWebView.loadUrl("javascript:slideYincang()");

                }
                if(fm_third!=null){

                    ThirdFragment.mWebView.loadUrl("javascript:slideYincang()");

                }
                if(fm_fourth!=null){

                    FourthFragment.mWebView.loadUrl("javascript:slideYincang()");

                }

                mainFragment.go_center_ico.setImageDrawable(getResources().getDrawable(R.mipmap.center));
                mainFragment.go_zhaogongzuo_ico.setImageDrawable(getResources().getDrawable(R.mipmap.zhaogongzuo));
                mainFragment.go_zhaopinhui_ico.setImageDrawable(getResources().getDrawable(R.mipmap.zhaopinhui));
                mainFragment.go_pinrencai_ico.setImageDrawable(getResources().getDrawable(R.mipmap.pinrencai));
                mainFragment.home_but.setImageDrawable(getResources().getDrawable(R.mipmap.ic_home_down));

                return true;

            }
           // Any other URL on the app's site is loaded here directly, with the host already
           // swapped.
           view.loadUrl(url);
            return false;

        }
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }
    }

   /**
    * Waits 3 s, reads the version list and takes the first entry's version code and APK name. arg1
    * carries the remote code and arg2 the installed one. Any fetch or parse failure leaves both at
    * 0, so the handler starts no update.
    */
   Runnable checkVersionRunnable = new Runnable() {

        @Override
        public void run() {
            //在这里获取最新版本号
            try {
                Thread.sleep(3000);
                Message message = checkVersionHandler.obtainMessage();
                try {
                    String path = "http://m.jobsite.example/app/ver.json";
                    String content = NetworkTool.getContent(path);

                    JSONArray array = new JSONArray(content);
                    if (array.length() > 0) {
                        JSONObject obj = array.getJSONObject(0);
                        newVerCode = Integer.parseInt(obj.getString("verCode"));
                        pyrc_Config.UPDATE_APKNAME = (obj.getString("apkname"));

                        if (newVerCode != 0) {
                            vercode = pyrc_Config.getVerCode(Main.this);
                            message.arg1 = newVerCode;
                            message.arg2 = vercode;

                        }
                    }
                } catch (Exception e) {
                }

                checkVersionHandler.sendMessage(message);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Pull-to-refresh: a 10 px dead zone is added at press. While the page is scrolled to the top,
     * pulling translates the WebView down by a quarter of the finger distance. Pressing at 300 and
     * moving to 900 gives (900 - 310) x 0.25 = 147, past the 140 release threshold.
     */
    private View.OnTouchListener pullToRefreshListener =new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN://手指按下
                    getoldy = event.getRawY() + 10;

                    break;
                case MotionEvent.ACTION_MOVE://手指滑动
                    getnewy = event.getRawY();
                    // Once armed, scrolling is pinned to the top so the gesture moves the whole
                    // view instead of the page content.
                    if (shuaxin_start == 1) {
                        mWebView.setScrollY(0);

                    }
                    if (mWebView.getScrollY() == 0) {

                        if (getnewy > getoldy) {
                            shuaxin_start = 1;

                            mWebView.setY((int) ((getnewy - getoldy) * 0.25));

                            loading_list_d.setVisibility(View.VISIBLE);
                            loadtitle.setVisibility(View.VISIBLE);
                        }
                        if (shuaxin_start == 1&&mWebView.getY()<=140) {
                            loaddown.setVisibility(View.VISIBLE);
                            loadup.setVisibility(View.GONE);
                            loadtitle.setText("向下滑动刷新");

                        }

                        if (shuaxin_start == 1&&mWebView.getY()>140) {

                            loadup.setVisibility(View.VISIBLE);
                            loaddown.setVisibility(View.GONE);
                            loadtitle.setText("释放刷新页面");

                        }
                    }

                    break;
                case MotionEvent.ACTION_UP://手指按下后抬起

                    pagenum_start=1;
                    // Release at 140 or more resets the offset and refreshes, through ShowPage
                    // when Shuaxin_page is set, otherwise by reload. Release below 140 only hides
                    // the indicators.
                    if (shuaxin_start == 1&&mWebView.getY()>=140) {
                        mWebView.setScrollY(0);
                         shuaxin_start = 0;

                        mWebView.setY(0);

                        if(Shuaxin_page!=null){

                            mWebView.loadUrl("javascript:ShowPage('" + Shuaxin_page + "')");
                        }else{
                            mWebView.reload();
                        }

                        pagenum=2;

                    } else{
                        if(shuaxin_start == 1&&mWebView.getY()<140){
                            loaddown.setVisibility(View.GONE);
                            loadup.setVisibility(View.GONE);
                            loadtitle.setVisibility(View.GONE);
                            shuaxin_start = 0;
                            mWebView.setY(0);
                        }
                    }

                    break;
            }
            return false;
        }
    };

    /**
     * Runs on the main looper because the field is created during construction on the UI thread.
     * An update service starts only when the remote code is higher, for example arg1 12 against
     * arg2 11.
     */
    Handler checkVersionHandler = new Handler(new Handler.Callback() {


        @Override
        public boolean handleMessage(Message msg) {
            if (msg.arg1 > msg.arg2) {
                //newVerCode > vercode
                 {

                    Intent intent =new Intent(Main.this, UpdataService.class);
                     startService(intent);
                }
            }
            return false;
            }
    });

    /**分享资源监听*/
    private ShareDiaog.ShareClickListener shareClickListener = new ShareDiaog.ShareClickListener() {
        @Override
        public void shareWechat() {
            Log.d("shareWechat", " =---------------111111111111 "+webURL+"========="+webTitle);
            //初始化一个WXWebpageObject，填写url
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = webURL;
            //用 WXWebpageObject 对象初始化一个 WXMediaMessage 对象
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title =webTitle;
            msg.description = webAbout;

            Bitmap thumb = BitmapFactory.decodeResource(Main.this.getResources(), R.drawable.ic_launcher);
            msg.setThumbImage(thumb);
            //构造一个Req
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = String.valueOf(System.currentTimeMillis());//构造唯一标识
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneSession;//朋友圈传WXSceneTimeline、好友传WXSceneSession
            wxApi.sendReq(req);//调用api接口发送数据到微信
        }

        /**
         * 分享朋友圈
         */
        @Override
        public void sharePyq() {
            Log.d("sharePyq", " =---------------111111111111 ");
            //初始化一个WXWebpageObject，填写url
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = webURL;
            //用 WXWebpageObject 对象初始化一个 WXMediaMessage 对象
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = webAbout;
            msg.description = webAbout;
            Bitmap thumb = BitmapFactory.decodeResource(Main.this.getResources(), R.drawable.ic_launcher);
            msg.setThumbImage(thumb);
            //构造一个Req
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = String.valueOf(System.currentTimeMillis());//构造唯一标识;
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneTimeline;//朋友圈传WXSceneTimeline、好友传WXSceneSession
            wxApi.sendReq(req);//调用api接口发送数据到微信
        }

        @Override
        public void shareQQ() {
            Log.d("shareQQ", " =---------------111111111111 ");
            // Shares through the QQ SDK only when one of its client packages is installed,
            // otherwise a toast asks the user to install it.
            if(isQQClientAvailable(Main.this)) {
                Bundle params = new Bundle();
                params.putInt("req_type", 1);
                params.putString("title", webTitle);//分享的标题
                params.putString("summary", webAbout);//分享的摘要
                params.putString("targetUrl", webURL);//分享的链接
                params.putString("imageUrl", "http://app.jobsite.example/logo_fx.png");//分享的图片
                params.putString("cflag", "其它附加功能");
                mTencent.shareToQQ(Main.this, params, new BaseUIListener(Main.this));
            }else{
                Toast.makeText(Main.this, "您还没有安装QQ，请先安装QQ客户端", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void ll_share_weibo() {

            Log.d("shareQzone", " =---------------111111111111 ");
        }
    };
    public static boolean isQQClientAvailable(Context context) {
        // Scans every installed package for either of the two QQ client package names, ignoring
        // case; returns false when none matches or the list is null.
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                Log.d("isQQClientAvailable", "pn = " + pn);
                if (pn.equalsIgnoreCase("com.tencent.qqlite") || pn.equalsIgnoreCase("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }

    //base64字符串转图片
    public static Bitmap base64ToBitmap(String base64Data) {
        // Base64.decode throws IllegalArgumentException on malformed input; bytes that are no
        // image make decodeByteArray return null.
        byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
          // Only result code 2 is handled, and only by logging the nurl extra of the returned
          // intent.
          if(resultCode == 2) {
              Log.d("onActivityResult", " = " + data.getStringExtra("nurl"));
      }
    }
}
