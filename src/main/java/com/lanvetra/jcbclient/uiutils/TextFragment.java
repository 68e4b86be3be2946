/*
 * Renders an HTML string in a WebView; putBody must be called before the view is created, because
 * onCreateView loads whatever body holds at that moment.
 */
package com.lanvetra.jcbclient.uiutils;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.lanvetra.jcbclient.R;

public class TextFragment extends Fragment {
	/**
	 * Defaults to an empty string, so a fragment created without putBody shows a blank page.
	 */
	private String body = "";
	private WebView wvBody;
	public void putBody(String str){
		body=str;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {	
			View content=inflater.inflate(R.layout.fragment_text, container,false);
			wvBody=(WebView)content.findViewById(R.id.wvBody);
			wvBody.getSettings().setJavaScriptEnabled(true);
			wvBody.getSettings().setSupportZoom(true);
			wvBody.getSettings().setBuiltInZoomControls(true);
			wvBody.getSettings().setUseWideViewPort(true);
			// Opens at 25 percent scale with a wide viewport, so a wide page fits the screen and
			// can be zoomed in with the built-in controls.
			wvBody.setInitialScale(25);
			wvBody.loadDataWithBaseURL(null, body, "text/html", "UTF-8", null);
			return content;
	}
	
}
