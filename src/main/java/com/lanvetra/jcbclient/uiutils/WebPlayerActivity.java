package com.lanvetra.jcbclient.uiutils;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvetra.jcbclient.AbsActivity;
import com.lanvetra.jcbclient.R;

/**
 * 教学视频：在 WebView 中打开 extra "url"，标题取 extra "title"
 */
public class WebPlayerActivity extends AbsActivity {

	private WebView wvBody;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_player);
		((ImageView) findViewById(R.id.ivBack)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Intent intent = getIntent();
		((TextView) findViewById(R.id.tvTitle)).setText(intent.getStringExtra("title"));
		wvBody = (WebView) findViewById(R.id.wvBody);
		wvBody.getSettings().setJavaScriptEnabled(true);
		wvBody.setWebViewClient(new WebViewClient());
		wvBody.setWebChromeClient(new WebChromeClient());
		wvBody.loadUrl(intent.getStringExtra("url"));
	}

	@Override
	public void onPause() {
		super.onPause();
		wvBody.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		wvBody.onResume();
	}

	@Override
	protected void onDestroy() {
		wvBody.destroy();
		super.onDestroy();
	}
}
