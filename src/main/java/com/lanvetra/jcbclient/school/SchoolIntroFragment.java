/*
 * Shows one driving school's detail page inside a host AbsFragmentActivity: onCreateView inflates
 * the layout, wires the click handlers and asks Business.getSchoolDetail for data, passing the id
 * given through setId, so setId must run before the view is created. The reply arrives on the
 * handler, which hands the map to setData. setData fills the text views, the star rating and the
 * photo strip, and passes up to three comments to setComment. Photo taps dim the window before
 * opening PhotoActivity, and onResume restores full opacity. The pictures array and the logo URL
 * are shared between setData and the click listeners, so those listeners see real values only
 * after the detail has loaded.
 */
package com.lanvetra.jcbclient.school;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvetra.jcbclient.AbsFragmentActivity;
import com.lanvetra.jcbclient.MyBaseFragment;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.biz.Business;
import com.lanvetra.jcbclient.biz.BusinessData;
import com.lanvetra.jcbclient.uiutils.InitShare;
import com.lanvetra.jcbclient.uiutils.ShowActivity;
import com.lanvetra.jcbclient.view.MyListView;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class SchoolIntroFragment extends MyBaseFragment {
	private View content;
	private TextView tvTitle;
	private TextView tvScore;
	private TextView tvVisit;
	private TextView tvPrice;
	private TextView tvPhone;
	private TextView tvAddr;
	private TextView tvIntro;
	private TextView tvPics;
	private TextView tvTag;
	private TextView tvNum;
	private ImageView ivPic;
	/**
	 * Five star images, filled from left to right by setData according to the score.
	 */
	private ImageView ivStars[];
	private RelativeLayout rl_no_comment;
	private GridView gv = null;
	/**
	 * Image URLs from the detail map; null until the detail loads, then passed whole to
	 * PhotoActivity.
	 */
	private String pics[] = null;

	private GvAdaptor ga;
	/**
	 * Backing list of the photo grid adapter; each entry holds one URL under the key image.
	 */
	private ArrayList<HashMap<String, Object>> lst;

	private MyListView lv = null;

	private int id = 0;
	private String school = "";
	private String logo = "";
	private int isactivity = 0;
	private String activityprice;
	private TextView tv_htprice;

	public void setId(int id) {
		this.id = id;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	/**
	 * Stores the flag and the price and, once the view exists, shows the festival price label only
	 * for a nonzero flag. Before onCreateView the values are only kept, and onCreateView then
	 * replaces the flag with the host intent's isactivity extra.
	 */
	public void setIsactivity(int isA, String price) {
		this.isactivity = isA;
		this.activityprice = price;
		if (tv_htprice != null) {
			if (isA == 0) {
				tv_htprice.setVisibility(View.GONE);
			} else {
				tv_htprice.setVisibility(View.VISIBLE);
				tv_htprice.setText("学车节优惠价 ￥" + price);
			}
		}
	}

	private AbsFragmentActivity activity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		content = inflater.inflate(R.layout.fragment_school_intro, container,
				false);
		new InitShare(getActivity(), content);
		activity = (AbsFragmentActivity) getActivity();
		tv_htprice = (TextView) content.findViewById(R.id.tv_htprice);
		// The host intent's extra overrides any earlier setIsactivity call, and the price is read
		// only when the flag is nonzero.
		isactivity = getActivity().getIntent().getIntExtra("isactivity", 0);

		if (isactivity != 0) {
			activityprice = getActivity().getIntent().getStringExtra(
					"activityprice");
			tv_htprice.setVisibility(View.VISIBLE);
			tv_htprice.setText("学车节优惠价 ￥" + activityprice);
		} else {
			tv_htprice.setVisibility(View.GONE);
		}

		ivPic = (ImageView) content.findViewById(R.id.ivPic);
		tvTitle = (TextView) content.findViewById(R.id.tvTitle);
		tvScore = (TextView) content.findViewById(R.id.tvScore);
		tvVisit = (TextView) content.findViewById(R.id.tvVisit);
		tvPrice = (TextView) content.findViewById(R.id.tvPrice);
		tvPhone = (TextView) content.findViewById(R.id.tvPhone);
		tvAddr = (TextView) content.findViewById(R.id.tvAddr);
		tvIntro = (TextView) content.findViewById(R.id.tvIntro);
		tvPics = (TextView) content.findViewById(R.id.tvPics);
		tvTag = (TextView) content.findViewById(R.id.tvTag);
		tvNum = (TextView) content.findViewById(R.id.tvNumOfPic);
		ivStars = new ImageView[5];
		ivStars[0] = (ImageView) content.findViewById(R.id.ivStar1);
		ivStars[1] = (ImageView) content.findViewById(R.id.ivStar2);
		ivStars[2] = (ImageView) content.findViewById(R.id.ivStar3);
		ivStars[3] = (ImageView) content.findViewById(R.id.ivStar4);
		ivStars[4] = (ImageView) content.findViewById(R.id.ivStar5);
		rl_no_comment = (RelativeLayout) content
				.findViewById(R.id.rl_no_comment);
		// Starts collapsed at three lines. The more row toggles between 3 and 1000 lines, so any
		// maximum other than 3 counts as expanded.
		tvIntro.setMaxLines(3);
		content.findViewById(R.id.rl_school_more).setOnClickListener(
				new View.OnClickListener() {
					@SuppressLint("NewApi")
					@Override
					public void onClick(View v) {
						if (tvIntro.getMaxLines() == 3) {
							tvIntro.setMaxLines(1000);
						} else {
							tvIntro.setMaxLines(3);
						}
					}
				});
		Button btn = (Button) content.findViewById(R.id.btnBaoming);
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent2 = new Intent(getActivity(), ShowActivity.class);
				// Forwards the host's ishezuo extra and the school name as currently displayed.
				intent2.putExtra("ishezuo", getActivity().getIntent()
						.getStringExtra("ishezuo"));
				intent2.putExtra("title", "报名");
				intent2.putExtra("schoolName", tvTitle.getText().toString());
				intent2.putExtra("content", ShowActivity.SHOW_CONTENT_BAOMING);
				intent2.putExtra("id", id);
				startActivity(intent2);
			}
		});

		content.findViewById(R.id.rlComment).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),
								ShowActivity.class);
						// Uses the name from setSchool and the logo from setData, which stays
						// empty until the detail arrives.
						intent.putExtra("title", "驾校点评（" + school + "）");
						intent.putExtra("content", ShowActivity.SHOW_CONTENT_SCHOOL_COMMENT);
						intent.putExtra("id", id);
						intent.putExtra("logo", logo);
						startActivity(intent);
					}
				});

		tvPhone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Recovers the number by stripping the label that setData prepends. ACTION_DIAL
				// only opens the dialer with the number filled in; it does not place the call.
				String tel = tvPhone.getText().toString()
						.replace("联系电话：", "");
				Uri uri = Uri.parse("tel:" + tel);
				Intent intent = new Intent(Intent.ACTION_DIAL, uri);
				startActivity(intent);
			}
		});

		tvAddr.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removes the address label if present. The coordinates come from the host intent
				// and default to 0 when absent.
				String addr = tvAddr.getText().toString()
						.replace("驾校地址：", "");
				double latitude = getActivity().getIntent().getDoubleExtra(
						"latitude", 0);
				double longitude = getActivity().getIntent().getDoubleExtra(
						"longitude", 0);

				Intent intent = new Intent(getActivity(), RouteActivity.class);
				intent.putExtra("addr", addr);
				intent.putExtra("latitude", latitude);
				intent.putExtra("longitude", longitude);
				startActivity(intent);
			}
		});

		lst = new ArrayList<HashMap<String, Object>>();
		ga = new GvAdaptor(getContext(), lst);
		gv = (GridView) content.findViewById(R.id.gv);
		gv.setAdapter(ga);
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Dims the window to 20 percent opacity while the viewer opens; onResume sets it
				// back to 1 on return.
				WindowManager.LayoutParams lp = getActivity().getWindow()
						.getAttributes();
				lp.alpha = 0.2f;
				getActivity().getWindow().setAttributes(lp);
				Intent intent = new Intent(getActivity(), PhotoActivity.class);
				// Sends the whole URL array and the tapped index so the viewer can start at that
				// picture.
				intent.putExtra("images", pics);
				intent.putExtra("position", position);
				startActivity(intent);
			}
		});

		lv = (MyListView) content.findViewById(R.id.lvList);
		lv.setCacheColorHint(0);

		// The handler removes this dialog after whatever message the detail request posts.
		activity.showProgressDialog();
		Business.getSchoolDetail(handler, id);
		return content;
	}

	@Override
	public void onResume() {

		super.onResume();
		WindowManager.LayoutParams lp = getActivity().getWindow()
				.getAttributes();
		lp.alpha = 1f;
		getActivity().getWindow().setAttributes(lp);
	}

	@Override
	public void onPause() {

		super.onPause();
	}

	/**
	 * Lays the grid out as a single row of len columns. Each column is 108 dp plus 5 dp of
	 * spacing, so the width is 113 dp per picture plus 5; for 4 pictures that is 457 dp.
	 * NO_STRETCH keeps each column at exactly 108 dp.
	 */
	private void updateView(int len) {

		 DisplayMetrics dm = new DisplayMetrics();
		 getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		 int itemWidth = (int) TypedValue.applyDimension(
		 TypedValue.COMPLEX_UNIT_DIP, 108, dm);// item宽度
		 int gvWidth = (int) TypedValue.applyDimension(
		 TypedValue.COMPLEX_UNIT_DIP, 113 * len + 5, dm);// gridView的宽度
		 int horizontalSpacing = (int) TypedValue.applyDimension(
		 TypedValue.COMPLEX_UNIT_DIP, 5, dm);// 每个GridView项之间的间隔
		 android.widget.LinearLayout.LayoutParams params = new
		 LinearLayout.LayoutParams(gvWidth, ViewGroup.LayoutParams.MATCH_PARENT);
		 gv.setLayoutParams(params);
		 gv.setColumnWidth(itemWidth);
		 gv.setHorizontalSpacing(horizontalSpacing);
		 gv.setStretchMode(GridView.NO_STRETCH);
		 gv.setNumColumns(len);

	}
	private void setData(HashMap<String, Object> map) {
		// An empty or missing logo leaves the image view unchanged; otherwise Picasso center-crops
		// it to 300 by 240 pixels.
		logo = (String) map.get("logo");
		if (logo != null && logo.length() > 0) {
			Picasso.with(getContext()).load(logo)
					.resize(300, 240)
					.error(R.drawable.img_load_error)
					.placeholder(R.drawable.head_null_other)
					.centerCrop()
					.into(ivPic);
		}
		ivPic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WindowManager.LayoutParams lp = getActivity().getWindow()
						.getAttributes();
				lp.alpha = 0.2f;
				getActivity().getWindow().setAttributes(lp);
				Intent intent = new Intent(getActivity(), PhotoActivity.class);
				// No position extra is sent here, unlike a tap on a grid item.
				intent.putExtra("images", pics);
				startActivity(intent);
			}
		});
		tvTitle.setText((String) map.get("name"));
		// The unboxing casts expect score and price as Double, and visit, tag and v as Integer; a
		// missing key throws when it is unboxed.
		double db = (double) map.get("score");
		DecimalFormat df = new DecimalFormat("0.0");

		tvScore.setText("评分：" + df.format(db));
		// The number of full stars is the integer part of the score, capped at 5. For 3.6, s is 3,
		// stars 0 to 2 become full and star 3 gets a half star because 0.6 is at least 0.01. For
		// 5.2 all five are full and no half star is drawn. Stars beyond these keep their layout
		// image.
		int s = 0;
		if (db >= 5) {
			s = 5;
		} else {
			double db3 = db / 1.0d;
			s = (int) db3;
		}
		int i = 0;
		while (i < s) {
			ivStars[i].setImageResource(R.drawable.orange_star);
			i++;
		}
		if (db < 5 && (db - s) >= 0.01f) {
			ivStars[s].setImageResource(R.drawable.orange_star_half);
		}
		tvVisit.setText("人气：" + (int) map.get("visit"));
		// Prices below 0.001, zero included, show a fixed text instead of an amount.
		if ((double) map.get("price") < 0.001) {
			tvPrice.setText("面议");
		} else {
			tvPrice.setText("￥" + (double) map.get("price") + "元");
		}
		int tag = (int) map.get("tag");
		if (tag == 0) {
			tvTag.setVisibility(View.GONE);
		} else {
			tvTag.setVisibility(View.VISIBLE);
		}
		if ((int) map.get("v") == 0) {
			content.findViewById(R.id.tvv).setVisibility(View.GONE);
		} else {
			content.findViewById(R.id.tvv).setVisibility(View.VISIBLE);
		}
		tvAddr.setText("" + (String) map.get("addr"));
		tvIntro.setText(Html.fromHtml((String) map.get("intro")));
		tvPhone.setText("联系电话：" + map.get("phone"));

		// Sizes the grid to the picture count, appends each URL to the grid list and then
		// refreshes the adapter. With no images, only the count label changes.
		pics = (String[]) map.get("images");
		if (pics != null) {
			tvPics.setText(pics.length + "张");
			tvNum.setText("共" + pics.length + "张");
			updateView(pics.length);
			for (int j = 0; j < pics.length; j++) {
				HashMap<String, Object> map2 = new HashMap<String, Object>();
				map2.put("image", pics[j]);
				lst.add(map2);
			}
			ga.notifyDataSetChanged();
		} else {
			tvPics.setText("0张");
		}

		// Publishes the name into the static BusinessData.MyOrderData field, which is shared
		// beyond this fragment.
		BusinessData.MyOrderData.school = (String) map.get("name");

		@SuppressWarnings("unchecked")
		ArrayList<HashMap<String, String>> data = (ArrayList<HashMap<String, String>>) map
				.get("list");

		setComment(data);

	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			// Case 1 carries the detail map, which a fragment that has left its screen ignores. Any
			// other message only dismisses the dialog below.
			switch (msg.what) {
				case 1:
					if (getActivity() == null) {
						break;
					}
					HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
					setData(map);
				default:
					break;
			}
			// Uses the activity reference kept from onCreateView, so the dialog is dismissed even
			// when getActivity returns null.
			activity.removeProgressDialog();
		}
	};

	/**
	 * Grid adapter over lst. Each cell is a 108 by 90 dp ImageView tagged with its position;
	 * Picasso loads the picture at 240 by 200 pixels, centered inside, and FIT_XY then stretches
	 * it to the cell.
	 */
	class GvAdaptor extends BaseAdapter {
		private Context mContext;
		ArrayList<HashMap<String, Object>> data;

		public GvAdaptor(Context context,
						 ArrayList<HashMap<String, Object>> data) {
			this.data = data;
			this.mContext = context;
		}

		@Override
		public int getCount() {

			return data.size();
		}

		@Override
		public Object getItem(int position) {

			return null;
		}

		@Override
		public long getItemId(int position) {

			return 0;
		}

		@SuppressLint("ResourceAsColor")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// convertView is not reused; a fresh view is built for each position.
			ImageView iv = new ImageView(mContext);
			DisplayMetrics dm = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
			GridView.LayoutParams param = new GridView.LayoutParams(
					(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
							108, dm), (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 90, dm));

			iv.setLayoutParams(param);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			iv.setTag(position);
			HashMap<String, Object> map = data.get(position);
			// Skips Picasso's memory cache for both reading and storing, so each bind loads the
			// picture again.
			Picasso.with(getActivity()).load((String) map.get("image"))
					.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
					.resize(240, 200)
					.error(R.drawable.img_load_error)
					.placeholder(R.drawable.img_loading)
					.centerInside()
					.config(Bitmap.Config.ARGB_8888)
					.into(iv);
			return iv;
		}
	}


	/**
	 * Shows at most the first three comments: five comments yield the first three, two yield both,
	 * and null or empty shows the no-comment view with an empty list. Each call sets a new adapter
	 * in place of the previous one.
	 */
	private void setComment(ArrayList<HashMap<String, String>> data) {
		ArrayList<HashMap<String, String>> lst = new ArrayList<HashMap<String, String>>();
		if (data != null && data.size() > 3) {
			rl_no_comment.setVisibility(View.GONE);
			for (int i = 0; i < 3; i++) {
				lst.add(data.get(i));
			}
		} else if (data != null && data.size() != 0) {
			rl_no_comment.setVisibility(View.GONE);
			lst.addAll(data);
		} else {
			rl_no_comment.setVisibility(View.VISIBLE);
		}

		CommentListItemAdapter listItemAdapter = new CommentListItemAdapter(
				R.layout.list_item_comment, activity, lst);
		lv.setAdapter(listItemAdapter);
	}

}
