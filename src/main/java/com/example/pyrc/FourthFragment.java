/*
 * Builds a tab page the same way as the other tab fragments: inflate activity_main, set the
 * session cookie, add a fresh Html5WebView to web_layout, attach Main's bridges and clients, then
 * load Nurl. The address comes from Main.web_url_pinrencai by default, or from the url argument
 * when one was set.
 */
package com.example.pyrc;

import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class FourthFragment extends Fragment {

	/**
	 * Static: replaced by each onCreateView and shared by all instances.
	 */
	public static Html5WebView mWebView;
	private FrameLayout mLayout;

	 View view = null;
	 Main mainActivity;
	String TAG = "TAG";
	String Nurl;
	public FourthFragment(){
		// Read at construction time, not when the view is created.
		Nurl=Main.web_url_pinrencai;
	}
	public FourthFragment(String url){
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
		// Arguments override Nurl. A fragment made with the URL constructor and later rebuilt
		// through the no-argument one still loads its saved address; without arguments the
		// constructor's default stays.
		if (getArguments() != null) {
			Nurl = getArguments().getString("url");
		}
		
		mLayout = view.findViewById(R.id.web_layout);
		
		//初始化cookies
		CookieSyncManager.createInstance(mainActivity);// 创建cookie同步管理
		// Binds the process-wide session cookie to the site root before any page loads.
		CookieManager.getInstance().setCookie("http://app.jobsite.example/", pyrc_Config.sessionId.toString());// 同步cookie
		CookieSyncManager.getInstance().sync();
		
		//添加WebView
		LinearLayout.LayoutParams WebViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		mWebView= new Html5WebView(mainActivity.getApplicationContext());
        mWebView.setLayoutParams(WebViewParams);
        mLayout.addView(mWebView);
        
        //web通讯接口
    	mWebView.addJavascriptInterface(mainActivity.new JsObject(), "login_jstojava");
    	// Both bridges are added before loadUrl because an interface becomes visible to scripts
    	// only from the next page load.
    	mWebView.addJavascriptInterface(new MJavascriptInterface(mainActivity),"imagelistener");
        
		// 设置WebChromeClient和WebViewClient
        mWebView.setWebChromeClient(mainActivity.new Html5WebChromeClient());
        mWebView.setWebViewClient(mainActivity.new Html5WebViewClient());
		
        //加载URL
        mWebView.loadUrl(Nurl);
		
		Log.i(TAG,"显示主Fragment");
		
    	return view;
	}

}
