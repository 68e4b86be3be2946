/*
 * Shows one advert image, loaded with Picasso from the address given to setData, and on tap
 * decides where it leads from the type string. An article opens AdvActivity with the body as
 * inline HTML, a URL type opens it with id as the address, and a coach type opens ShowActivity
 * with id as a number. For non-article types it also reports a click through the same server call
 * AdvActivity uses, behind the same numeric-id check.
 */
package com.lanvetra.jcbclient.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanvetra.jcbclient.MyBaseFragment;
import com.lanvetra.jcbclient.JCBApplication;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.entity.Result;
import com.lanvetra.jcbclient.service.OtherService;
import com.lanvetra.jcbclient.uiutils.ShowActivity;
import com.squareup.picasso.Picasso;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AdvViewFragment extends MyBaseFragment {
    /**
     * Inflated once and kept, so later onCreateView calls return the same view.
     */
    private View rootView = null;
    private String img="";
	private String title="";
	OtherService service = JCBApplication.getInstance().createCoreApi(OtherService.class);
	private String type="";
	private String id="";
	private String body="";
	private ImageView iv = null;
	/**
	 * Must be called before onCreateView for img to be loaded; the other values are read only when
	 * the image is tapped.
	 */
	public void setData(String img,String title,String type,String id,String body){
		this.img=img;
		this.title=title;
		this.type=type;
		this.id=id;
		this.body = body;
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        // A reused root view may still be attached to its previous parent, and a view can have
        // only one parent, so it is detached before being returned again.
        if (rootView != null) {  
            ViewGroup parent = (ViewGroup) rootView.getParent();  
            if (parent != null) {  
                parent.removeView(rootView);  
            }  
        } else {  
        	rootView=inflater.inflate(R.layout.page_adv, null);
        	iv = (ImageView) rootView.findViewById(R.id.pic);
        	// An empty or null address leaves the image view without a picture; ARGB_8888 decodes
        	// it at full 32-bit colour.
        	if(img!=null&&img.length()>0){
				Picasso.with(getActivity()).load(img).config(Bitmap.Config.ARGB_8888).into(iv);
			}	
        	iv.setOnClickListener(new OnClickListener() {
			@SuppressLint("DefaultLocale") @Override
			public void onClick(View v) {
				// An article is counted by the AdvActivity it opens.
				if(!type.equals("文章")) addClickcount();
				if(type.equals("文章")){
					Intent intent=new Intent(getContext(), AdvActivity.class);
					intent.putExtra("title", title);
					intent.putExtra("type", "text");
					intent.putExtra("url", body);
					intent.putExtra("id", id);
					startActivity(intent);
				}else if(type.equals("URL")){
					Intent intent=new Intent(getContext(), AdvActivity.class);
					intent.putExtra("title", title);
					intent.putExtra("type", "url");
					// For this type id carries the web address and no id extra is sent, so
					// AdvActivity makes no click report; a non-numeric address also fails the
					// digit check in addClickcount.
					intent.putExtra("url", id);
					startActivity(intent);
				} else if(type.equals("驾校")){
				}else if(type.equals("教练")){
					Intent intent=new Intent(getContext(), ShowActivity.class);
					intent.putExtra("title", "教练简介");
					// Integer.valueOf needs id to be a decimal number here, otherwise it throws
					// NumberFormatException.
					intent.putExtra("id", Integer.valueOf(id));
					intent.putExtra("content", ShowActivity.SHOW_CONTENT_COACH_INTRO);
					startActivity(intent);
				}
			}
		});
        	
        } 

		return rootView;
	}
	
	/**
	 * Same guard as AdvActivity's version, but articles are matched by their type label here. The
	 * tap handler only reaches it for non-article types, so from there it always sends 0.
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
				.addClickcount(Integer.parseInt(id), type.equals("文章") ? 1 : 0)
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
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

}
