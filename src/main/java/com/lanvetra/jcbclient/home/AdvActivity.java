/*
 * Shows advert content, read from the launching Intent, in a WebView. Type "text" loads the "url"
 * extra as inline HTML whose font-size rules can be rescaled, and type "url" loads it as a web
 * address. onCreate reads the extras, reports a click to the server, configures zoom and then
 * calls reloadSize(0). Tapping tv_size opens a popup of four sizes, whose taps come back through
 * onClick into reloadSize. reloadSize rewrites the HTML kept in the url field, so each size change
 * works on the previously rewritten markup.
 */
package com.lanvetra.jcbclient.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanvetra.jcbclient.AbsActivity;
import com.lanvetra.jcbclient.JCBApplication;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.entity.Result;
import com.lanvetra.jcbclient.service.OtherService;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AdvActivity extends AbsActivity implements OnClickListener{

	private TextView tv_size;

	private PopupWindow popupWindow;
	private WebView wvBody;
	private WebSettings webSettings;
	/**
	 * Holds HTML markup rather than an address when type is "text"; reloadSize overwrites it with
	 * each rescaled version.
	 */
	private String url;
	private Intent intent;
	private String id;
	private String type;
	private String title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_adv);
		findViewById(R.id.ivBack).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_size=(TextView)findViewById(R.id.tv_size);
		tv_size.setOnClickListener(this);
		intent=getIntent();
		title=intent.getStringExtra("title");
		type=intent.getStringExtra("type");
		url=intent.getStringExtra("url");
		id=intent.getStringExtra("id");
		addClickcount();

		TextView tvTitle=(TextView)findViewById(R.id.tvTitle);
		wvBody = (WebView) findViewById(R.id.wvBody);
		webSettings = wvBody.getSettings();
        webSettings.setJavaScriptEnabled(true);
		
        // Only the on-screen zoom buttons depend on the "zoom" extra, which defaults to true;
        // pinch zoom support is enabled either way.
        boolean zoom=intent.getBooleanExtra("zoom",true);
        wvBody.getSettings().setSupportZoom(true);  
		wvBody.getSettings().setBuiltInZoomControls(zoom); 
		wvBody.getSettings().setUseWideViewPort(true);
		wvBody.setInitialScale(25);      
		wvBody.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		wvBody.getSettings().setLoadWithOverviewMode(true);
		       
        
		
		tvTitle.setText(title);
		
		// Size 0 asks for the page's own sizes to be enlarged rather than set to one fixed size.
		reloadSize(0);
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	/**
	 * 设置字体大小
	 */
	private void setSize(){
		// The popup is built once and reused; its four entries share this activity as listener, so
		// their taps arrive in onClick.
		if(popupWindow==null){
			View popupWindow_view = LayoutInflater.from(this).inflate(
					R.layout.popupwindow_size, null);
			//创建PopupWindow实例
			popupWindow_view.findViewById(R.id.tv_size16).setOnClickListener(this);
			popupWindow_view.findViewById(R.id.tv_size24).setOnClickListener(this);
			popupWindow_view.findViewById(R.id.tv_size36).setOnClickListener(this);
			popupWindow_view.findViewById(R.id.tv_size48).setOnClickListener(this);
			popupWindow = new PopupWindow(popupWindow_view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		}
		popupWindow.showAsDropDown(tv_size);
		
	}
	
	
	/**
	 * Reloads the page for a size in px, where 0 means enlarge the existing sizes. It reads type
	 * and url, which onCreate sets from the Intent.
	 */
	private void reloadSize(int size){
		showProgressDialog("请稍等……");
		if(type.equals("text")){
			boolean flag = false;
			if(url.contains("font-size")){
				flag=true;
				// Each size i becomes 2i-2, so 14px turns into 26px and 36px into 70px. Counting
				// down means a value already enlarged is never matched again by a later, smaller
				// i. Sizes above 36px are left as they are.
				if(size==0)
					for(int i=36;i>=8;i--){
						url=url.replaceAll("font-size:"+i+"px", "font-size:"+(i*2-2)+"px");
					}
				else		
					for(int i=100;i>=8;i--){
						// Every size from 100px down to 8px becomes 1.5 times the chosen size, so
						// 16 gives 24px and 48 gives 72px. Because url keeps the result, a later
						// choice rescales these uniform values; for example, 72px becomes 24px on
						// choosing 16.
						url=url.replaceAll("font-size:"+i+"px", "font-size:"+(size+size/2)+"px");
					}
			}
			if(flag){
				wvBody.loadDataWithBaseURL(null, url, "text/html", "UTF-8", null);
			}else{
				// Without any font-size rule there is nothing to rescale, so the size button is
				// hidden.
				tv_size.setVisibility(View.GONE);
				wvBody.loadDataWithBaseURL(null, "<font-size:36px>"+url+"</font>", "text/html", "UTF-8", null);
				
			}
		}else if(type.equals("url")){
			tv_size.setVisibility(View.GONE);
			wvBody.loadUrl(url);
		}
		
	
		if (popupWindow!=null&&popupWindow.isShowing())
			popupWindow.dismiss();
		
		// The progress dialog is removed after a fixed 500 ms, not when the page finishes loading.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				removeProgressDialog();
			}
		}, 500);
		
	}
	OtherService service = JCBApplication.getInstance().createCoreApi(OtherService.class);
	/**
	 * Reports one view only when id is a non-empty string of digits and type is present. The
	 * second argument is 1 for text content and 0 otherwise. The request runs on a new thread,
	 * errors are ignored and success is only logged.
	 */
	void addClickcount() {
		if (TextUtils.isEmpty(id) || type == null) {
			return;
		}
		for (int i = 0; i < id.length(); i++) {
			if (!Character.isDigit(id.charAt(i))) {
				return;
			}
		}
		service
				.addClickcount(Integer.parseInt(id), type.equals("text") ? 1 : 0)
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<Result<String>>() {
					@Override
					public void onCompleted() {
					}
					@Override
					public void onError(Throwable e) {
					}
					@Override
					public void onNext(Result<String> result) {
						Log.i("addClickcount", "type:" + type + "\nid:" + id);
					}
				});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens the size picker; the remaining cases are its entries and pass their size in px.
		case R.id.tv_size:
			setSize();
			break;
		case R.id.tv_size16:
			reloadSize(16);
			break;
		case R.id.tv_size24:
			reloadSize(24);
			break;
		case R.id.tv_size36:
			reloadSize(36);
			break;
		case R.id.tv_size48:
			reloadSize(48);
			break;

		default:
			break;
		}
	}
	
}
