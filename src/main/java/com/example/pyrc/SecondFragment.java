/*
 * Shows a full-size HTML5 WebView for one page address and adds pull-to-refresh to it.
 * onCreateView restores the address, writes the session cookie, builds the WebView, registers the
 * JavaScript bridges and clients from the hosting Main activity, loads the page and attaches the
 * touch listener. The listener follows one drag from DOWN through MOVE to UP. While the page is
 * scrolled to its top, it shifts the WebView down by a quarter of the finger travel. On release it
 * either reloads the page or snaps the view back, and shuaxin_start marks an active pull between
 * events.
 */
package com.example.pyrc;

import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SecondFragment extends Fragment {

	/**
	 * Static, so each onCreateView replaces the WebView that other classes reach; the touch
	 * listener also goes through this field.
	 */
	public static Html5WebView mWebView;
	private FrameLayout mLayout;
	private LinearLayout loading_list_d;
	private ImageView loadup,loaddown;
	private TextView loadtitle;
	public static int pagenum=2;
	public static int pagenum_start;
	 View view = null;
	 Main mainActivity;
	 /**
	  * Raw screen Y of the touch-down point plus 10, and of the latest move; their difference is
	  * the pull distance.
	  */
	 public float getoldy = 0;
	 public float getnewy = 0;
	 /**
	  * Holds 1 while a pull is active and 0 otherwise, and keeps its value across the events of
	  * one gesture.
	  */
	 public float shuaxin_start = 0;
	String TAG = "TAG";
	String Nurl;
	/**
	 * When the fragment is re-created, onCreateView replaces this default with the stored argument
	 * if arguments exist.
	 */
	public SecondFragment(){
		Nurl=Main.web_url_zhaogongzuo;
	}
	public SecondFragment(String url){
		Nurl=url;
		//重建时系统用无参构造，地址从arguments取回
		Bundle args = new Bundle();
		args.putString("url", url);
		setArguments(args);
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
    		Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.activity_main, container, false);
		mainActivity = (Main) getActivity();
		if (getArguments() != null) {
			Nurl = getArguments().getString("url");
		}
		
		//刷新组件
		mLayout = view.findViewById(R.id.web_layout);
		loading_list_d= view.findViewById(R.id.loading_list);
    	loadup = view.findViewById(R.id.loadup_ico);
    	loaddown= view.findViewById(R.id.loaddown_ico);
    	loadtitle = view.findViewById(R.id.load_title);
		
		//初始化cookies
		CookieSyncManager.createInstance(mainActivity);// 创建cookie同步管理
		// The session id is written for the site host before loadUrl, so the first page request
		// already carries it.
		CookieManager.getInstance().setCookie("http://app.talent.example/", pyrc_Config.sessionId.toString());// 同步cookie
		CookieSyncManager.getInstance().sync();
		
		//添加WebView
		LinearLayout.LayoutParams WebViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		mWebView= new Html5WebView(mainActivity.getApplicationContext());
        mWebView.setLayoutParams(WebViewParams);
        mLayout.addView(mWebView);
        
        //web通讯接口
    	mWebView.addJavascriptInterface(mainActivity.new JsObject(), "login_jstojava");
    	mWebView.addJavascriptInterface(new MJavascriptInterface(mainActivity),"imagelistener");
        
		// 设置WebChromeClient和WebViewClient
        mWebView.setWebChromeClient(mainActivity.new Html5WebChromeClient());
        mWebView.setWebViewClient(mainActivity.new Html5WebViewClient());
		
        //加载URL
        mWebView.loadUrl(Nurl);
        mWebView.setOnTouchListener(pullToRefreshListener);// 下拉刷新监听
		
		Log.i(TAG,"显示主Fragment");
		
    	return view;
	}
	
	private View.OnTouchListener pullToRefreshListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch(event.getAction()) {// 获取触摸事件
                case MotionEvent.ACTION_DOWN:// 当手指按下的时候
                    // Because of the added 10, the finger must move more than 10 px below the down
                    // point before a pull starts.
                    getoldy = event.getRawY() + 10;
                    break;                    
                case MotionEvent.ACTION_MOVE:// 当手指移动的时候
                	getnewy= event.getRawY();
                	if(shuaxin_start == 1)
                        //滑动时定位到y轴0坐标，防止页面不能向下滑动。
                        mWebView.setScrollY(0);
                		
                	if(mWebView.getScrollY()==0){
		            	// Example: a touch-down at rawY 100 gives getoldy 110. A move to 710 is a
		            	// 600 px pull, which puts the WebView at 150, past 140, so the release
		            	// hint shows. A move to 510 gives 100, which keeps the pull-down hint.
		            	if(getnewy-getoldy>0){
		            		shuaxin_start = 1;
		            		mWebView.setY((int)((getnewy-getoldy)*0.25));	
		                    loading_list_d.setVisibility(View.VISIBLE);
		                    loadtitle.setVisibility(View.VISIBLE);
		                }
		            	if(shuaxin_start == 1 && mWebView.getY() <=140){
		            		loaddown.setVisibility(View.VISIBLE);
		            		loadup.setVisibility(View.GONE);
		            		loadtitle.setText("向下滑动刷新");
		            	}
		            	if(shuaxin_start == 1 && mWebView.getY() >140){
		            		loadup.setVisibility(View.VISIBLE);
		            		loaddown.setVisibility(View.GONE);
		            		loadtitle.setText("释放刷新页面");
		            	}
                	}
                    break;
                case MotionEvent.ACTION_UP:// 当手指松开的时候
                	pagenum_start = 1;
                	// 下拉超过140时刷新页面，否则复位
                	if (shuaxin_start == 1 && mWebView.getY() >= 140) {
                		loading_list_d.setVisibility(View.GONE);
                    	mWebView.setScrollY(0);
                    	shuaxin_start = 0;
                    	mWebView.setY(0);
                    	mWebView.reload();
                    }
                	else if (shuaxin_start == 1 && mWebView.getY() <140){
                		loading_list_d.setVisibility(View.GONE);
                		loaddown.setVisibility(View.GONE);
	            		loadup.setVisibility(View.GONE);
	            		loadtitle.setVisibility(View.GONE);
                    	shuaxin_start = 0;
                    	mWebView.setY(0);
                	}
                	
                    break; 
            }
            // Returning false passes the event on to the WebView, so normal scrolling and taps
            // still work.
            return false;
        }
    };
}
