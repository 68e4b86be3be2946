/*
 * Lets a logged-in user write a post with text, a topic type, an optional flag, images from a
 * picker or one camera photo, and an optional located address, then sends it through
 * CircleService. onCreate binds the views and reads the type id, and init builds the type popup,
 * which also starts fetching the types. When they arrive, setLabel settles the current type and
 * fills the flag grid from it. Three radio buttons open the bottom panels through setButtomView,
 * which shows at most one at a time. Picker and camera results replace mSelectPath, which publish
 * compresses into a JSON "data" array next to typeid, flag and address.
 */
package com.lanvetra.jcbclient.home3.circle;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lanvetra.jcbclient.AbsFragmentActivity;
import com.lanvetra.jcbclient.JCBApplication;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.adapter.BaseListAdapter;
import com.lanvetra.jcbclient.adapter.FlagAdapter;
import com.lanvetra.jcbclient.adapter.ImageAdapter;
import com.lanvetra.jcbclient.entity.PostType;
import com.lanvetra.jcbclient.entity.Result;
import com.lanvetra.jcbclient.home3.LoginActivity;
import com.lanvetra.jcbclient.service.CircleService;
import com.lanvetra.jcbclient.uiutils.CompressUtils;
import com.lanvetra.jcbclient.uiutils.MyLocation;
import com.lanvetra.jcbclient.uiutils.SizeUtils;
import com.lanvetra.jcbclient.uiutils.WindowManagerUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import me.nereo.multi_image_selector.utils.FileUtils;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 发布信息
 * 
 */
public class PublishActivity extends AbsFragmentActivity implements FlagAdapter.IFlag, ImageAdapter.IImage
{
	@Bind(R.id.iv_has_address)
	ImageView iv_has_address;
	@Bind(R.id.ll_address)
	View ll_address;
	@Bind(R.id.gv_image)
	GridView gv_image;
	@Bind(R.id.ll_label)
	View ll_label;
	@Bind(R.id.tv_post_type)
	TextView tv_post_type;
	@Bind(R.id.et_content)
	EditText et_content;
	@Bind(R.id.cb_set_address)
	CheckBox cb_set_address;
	@Bind(R.id.iv_has_picture)
	ImageView iv_has_picture;
	@Bind(R.id.ll_camera)
	View ll_camera;
	@Bind(R.id.gv_label)
	GridView gv_label;
	@Bind(R.id.tv_address)
	TextView tv_address;
	@Bind(R.id.iv_has_flag)
	ImageView iv_has_flag;
	@Bind(R.id.rg)
	RadioGroup rg;

	/**
	 * Maps each bottom radio button id to the panel it toggles; filled in init and walked by
	 * setButtomView.
	 */
	HashMap<Integer, View> buttomViews = new HashMap<>();
	String typeString;
	/**
	 * Zero means no type chosen: publish refuses values <= 0 and setLabel replaces 0 with the
	 * first fetched type.
	 */
	int typeid;
	List<PostType> list = new ArrayList<PostType>();
	BaseListAdapter<PostType> adapter;
	PopupWindow popupWindow;

	/**
	 * Set just before the request starts and cleared in onCompleted or onError, so taps in between
	 * are ignored.
	 */
	boolean isPublishing = false;
	/**
	 * Last located address, empty after a failed location; publish blanks it when the checkbox is
	 * unchecked.
	 */
	String address;
	Handler handler = new Handler();

	PostType postType;
	int select = -1;
	/**
	 * Set through setFlag by FlagAdapter and sent as it stands, so it is null if no flag was ever
	 * chosen.
	 */
	String flag;

	CircleService service;
	/**
	 * Absolute paths of the images to upload; ImageAdapter is built on this list, so each change
	 * is followed by showImage.
	 */
	private ArrayList<String> mSelectPath = new ArrayList<>();
	/**
	 * These request codes let onActivityResult tell picker results from camera results.
	 */
	private static final int REQUEST_IMAGE = 2;
	private static final int REQUEST_CAMERA = 100;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish);
		service = JCBApplication.getInstance().createCoreApi(CircleService.class);
		// Binding must follow setContentView and precede init, which writes to tv_post_type.
		ButterKnife.bind(this);
		typeid = getIntent().getIntExtra("typeid", 0);
		init();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Restores full opacity in case the window was left dimmed at 0.5 by selectType.
		WindowManagerUtils.setWindowAlpha(this, 1f);
	}

	private void init()
	{
		// The title extra labels a type passed in by the caller; without it the label waits for
		// setLabel or a popup pick.
		typeString = getIntent().getStringExtra("title");
		if (!TextUtils.isEmpty(typeString))
		{
			tv_post_type.setText(typeString);
		}
		// Building the popup also starts getPostsType, so the type list loads as the screen opens.
		initPopupWindow();
		buttomViews.put(R.id.rb_camera, ll_camera);
		buttomViews.put(R.id.rb_label, ll_label);
		buttomViews.put(R.id.rb_address, ll_address);
	}

	@OnClick(R.id.tv_publish)
	void publish()
	{

		if (isPublishing)
		{
			return;
		}
		// Without a user, the login screen opens and the typed content stays in place.
		if (JCBApplication.user == null)
		{
			startActivity(new Intent(this, LoginActivity.class));
			return;
		}
		if (typeid <= 0)
		{
			showToast("请选择话题类型");
			return;
		}
		String con = et_content.getText().toString().trim();
		if (TextUtils.isEmpty(con))
		{
			showToast("请输入内容");
			et_content.requestFocus();
			return;
		}
		showProgressDialog("发布中");
		isPublishing = true;
		JsonObject jobj = new JsonObject();
		JsonArray jarr = new JsonArray();
		// Each path is compressed and added as one array element, e.g. two picks give
		// {"data":[c1,c2]} with c1 and c2 from CompressUtils.
		for (String s : mSelectPath)
		{
			jarr.add(CompressUtils.compressImage(s, 204800));
		}
		jobj.add("data", jarr);
		// The address is sent only while the checkbox is checked; otherwise an empty string goes
		// out.
		address = cb_set_address.isChecked() ? address : "";
		// The request runs on a new thread and its callbacks return on the main thread, so they
		// may touch views.
		service.addPosts(JCBApplication.user.userid, con, typeid, flag, jobj.toString(), address).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Result<String>>()
		{

			@Override
			public void onCompleted()
			{
				removeProgressDialog();
				isPublishing = false;
			}

			@Override
			public void onError(Throwable e)
			{
				isPublishing = false;
				removeProgressDialog();
				showToast("发布失败");
				Log.e("addPosts_onError", "" + e.getLocalizedMessage());
			}

			@Override
			public void onNext(Result<String> result)
			{
				if (result != null)
				{
					// The server's info text is shown for any status; only status "y" sets the
					// success result for the caller and closes the screen.
					if (!TextUtils.isEmpty(result.info))
					{
						showToast(result.info);
					}
					if (result.status != null && result.status.equals("y"))
					{
						Intent intent = new Intent();
						intent.putExtra("success", true);
						setResult(2004, intent);
						finish();

					}
				}

			}
		});

	}

	// 点击编辑框关闭底部菜单
	@OnClick(R.id.et_content)
	void et_content()
	{
		// Passing null matches no id, so every open panel slides out.
		setButtomView(null);
	}

	@OnClick(R.id.rb_camera)
	void cb_camera(RadioButton cb)
	{
		setButtomView(cb);
	}

	@OnClick(R.id.rb_label)
	void cb_label(RadioButton cb)
	{
		setButtomView(cb);
	}

	@OnClick(R.id.rb_address)
	void cb_address(RadioButton cb)
	{
		// setButtomView runs first, so the visibility check sees the new state: location starts
		// only when the address panel has just opened.
		setButtomView(cb);
		if (ll_address.getVisibility() == View.VISIBLE)
		{
			showProgressDialog("定位中……");
			tv_address.setText("定位中……");
			MyLocation.getInstance(getApplicationContext()).startLocationClient();
			// There is no location callback here; after 2000 ms whatever MyLocation.location holds
			// is read once.
			handler.postDelayed(new Runnable()
			{
				
				@Override
				public void run()
				{
					if (MyLocation.location != null&&!TextUtils.isEmpty(MyLocation.location.getAddrStr()))
					{
						// The parts are joined with no separator, e.g. city "CityA", district
						// "DistB", street "Main", number "12" give "CityADistBMain12".
						address = MyLocation.location.getAddress().city + MyLocation.location.getAddress().district + MyLocation.location.getAddress().street + MyLocation.location.getAddress().streetNumber;
						tv_address.setText(""+address);
						cb_set_address.setVisibility(View.VISIBLE);
					}
					else
					{
						address = "";
						tv_address.setText("定位失败");
						// Hiding the checkbox on failure leaves no way to attach an address.
						cb_set_address.setVisibility(View.GONE);
					}
					removeProgressDialog();
				}
			}, 2000);
			
		}
	}

	@OnCheckedChanged(R.id.cb_set_address)
	void hasAddress(CheckBox cb, boolean isCheck)
	{
		// The checkbox only drives this indicator here; publish reads isChecked itself.
		iv_has_address.setVisibility(isCheck ? View.VISIBLE : View.GONE);
	}

	// 设置显示和隐藏
	private void setButtomView(RadioButton cb)
	{
		// The chosen panel toggles and the others close, e.g. with the address panel open, tapping
		// rb_camera hides it and slides the camera panel in; tapping rb_camera again hides it and
		// unchecks the button.
		for (int id : buttomViews.keySet())
		{
			if (cb != null && id == cb.getId())
			{
				if (buttomViews.get(id).getVisibility() != View.VISIBLE)
				{
					startAnimation(buttomViews.get(id), R.anim.push_bottom_in);
					buttomViews.get(id).setVisibility(View.VISIBLE);
					cb.setChecked(true);
				}
				else
				{
					startAnimation(buttomViews.get(id), R.anim.push_bottom_out);
					buttomViews.get(id).setVisibility(View.GONE);
					cb.setChecked(false);
				}
			}
			else
			{
				if (buttomViews.get(id).getVisibility() == View.VISIBLE)
				{
					startAnimation(buttomViews.get(id), R.anim.push_bottom_out);
					buttomViews.get(id).setVisibility(View.GONE);
				}
			}

		}
	}

	private void startAnimation(View view, int id)
	{
		view.startAnimation(AnimationUtils.loadAnimation(PublishActivity.this, id));
	}

	/**
	 * Refills the list that backs the popup; a null result or an empty data list leaves the
	 * previous entries.
	 */
	void getPostsType()
	{
		showProgressDialog();
		service.getPostsType().subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Result<List<PostType>>>()
		{

			@Override
			public void onCompleted()
			{
				removeProgressDialog();
			}

			@Override
			public void onError(Throwable e)
			{
				removeProgressDialog();
			}

			@Override
			public void onNext(Result<List<PostType>> result)
			{
				if (result != null && !result.data.isEmpty())
				{
					list.clear();
					list.addAll(result.data);
					adapter.notifyDataSetChanged();
					// setLabel runs only after the list is filled, since it picks the current type
					// from it.
					setLabel();
				}
			}
		});
	}

	@OnClick(R.id.ll_select_type)
	void selectType(View view)
	{
		// Normally built in init; this rebuilds it if it is still null.
		if (popupWindow == null)
		{
			initPopupWindow();
		}
		// The window is dimmed to half while the popup shows; the popup's dismiss listener sets it
		// back to 1.
		setBackgroundAlpha(0.5f);
		popupWindow.showAsDropDown(view);
	}

	@OnClick(R.id.iv_back)
	void back()
	{
		finish();
	}

	private void initPopupWindow()
	{
		View view = mInflater.inflate(R.layout.popup_post_type, null);
		ListView lv = (ListView) view.findViewById(R.id.lv);
		// Width and height are 150 and 300 dp, turned into pixels for the screen density.
		popupWindow = new PopupWindow(view, SizeUtils.dip2px(this, 150), SizeUtils.dip2px(this, 300), true);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
		{

			@Override
			public void onDismiss()
			{
				setBackgroundAlpha(1f);
			}
		});
		// A row click sets typeid and postType, swaps the flag grid for that type's flags, shows
		// the name and closes the popup.
		adapter = new BaseListAdapter<PostType>(list)
		{

			@Override
			public BaseListAdapter.ViewHolder getViewHolder(View convertView, ViewGroup parent, int position)
			{
				BaseListAdapter.ViewHolder holder = BaseListAdapter.ViewHolder.get(parent.getContext(), convertView, parent, R.layout.item_text);
				TextView tv = (TextView) holder.findViewById(R.id.tv_place);
				final PostType obj = list.get(position);
				tv.setText("" + obj.name);
				holder.getConvertView().setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						typeid = obj.id;
						for (PostType item : list)
						{
							if (item.id == typeid)
							{
								postType = item;
								break;
							}
						}
						gv_label.setAdapter(new FlagAdapter(obj.flags, PublishActivity.this));
						tv_post_type.setText("" + obj.name);
						popupWindow.dismiss();
					}
				});
				return holder;
			}
		};
		lv.setAdapter(adapter);
		getPostsType();

	}

	public void setBackgroundAlpha(float bgAlpha)
	{
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
	}

	private void setLabel()
	{
		if (list.size() == 0)
		{
			return;
		}
		// A type id from the intent is only looked up; if no entry matches, postType keeps its
		// earlier value and the grid is left as it was.
		if (typeid != 0)
		{
			for (PostType item : list)
			{
				if (item.id == typeid)
				{
					postType = item;
					break;
				}
			}
		}
		else
		{
			// With no type given, the first entry is shown and taken.
			postType = list.get(0);
			typeid = postType.id;
			tv_post_type.setText(postType.name);
		}
		// The grid is replaced only when the type has at least one flag.
		if (postType != null && !postType.flags.isEmpty())
		{
			gv_label.setAdapter(new FlagAdapter(postType.flags, this));
		}
	}

	@Override
	public void setFlag(String flag)
	{
		this.flag = flag;
		// An empty or null flag hides the indicator.
		iv_has_flag.setVisibility(TextUtils.isEmpty(flag) ? View.GONE : View.VISIBLE);
	}

	@OnClick(R.id.rl_camera)
	void camera()
	{
		Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
		// The capture starts only when some app can handle it; otherwise a toast reports that
		// there is no camera.
		if (cameraIntent.resolveActivity(getPackageManager()) != null)
		{
			// The camera writes into this file and returns no path, so the file is kept in
			// mTmpFile for onActivityResult.
			mTmpFile = FileUtils.createTmpFile(this);
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTmpFile));
			startActivityForResult(cameraIntent, REQUEST_CAMERA);
		}
		else
		{
			Toast.makeText(this, R.string.msg_no_camera, Toast.LENGTH_SHORT).show();
		}
	}

	ImageAdapter imageAdapter;

	private void showImage()
	{
		// The adapter is created once over mSelectPath; later calls only notify it of the new
		// contents.
		if (imageAdapter == null)
		{
			imageAdapter = new ImageAdapter(mSelectPath, this);
			gv_image.setAdapter(imageAdapter);
		}
		else
		{
			imageAdapter.notifyDataSetChanged();
		}
		// The indicator shows while at least one path is selected.
		hasPicture(!mSelectPath.isEmpty());
	}

	@Override
	public void hasPicture(boolean has)
	{
		iv_has_picture.setVisibility(has ? View.VISIBLE : View.GONE);
	}

	@OnClick(R.id.rl_picture)
	void picture()
	{
		Intent intent = new Intent(this, MultiImageSelectorActivity.class);
		// whether show camera
		intent.putExtra("show_camera", false);
		// max select image amount
		intent.putExtra("max_select_count", 5);
		// select mode
		intent.putExtra("select_count_mode", 1);
		startActivityForResult(intent, REQUEST_IMAGE);

	}

	private File mTmpFile;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// A picker result replaces the whole selection with the returned paths.
		if (requestCode == REQUEST_IMAGE)
		{
			if (resultCode == RESULT_OK)
			{
				mSelectPath.clear();
				mSelectPath.addAll(data.getStringArrayListExtra("select_result"));
				showImage();
			}
		}
		else if (requestCode == REQUEST_CAMERA)
		{
			if (resultCode == RESULT_OK)
			{
				// A camera photo replaces any picked images, leaving exactly one path.
				if (mTmpFile != null)
				{
					mSelectPath.clear();
					mSelectPath.add(mTmpFile.getAbsolutePath());
					// The scanner broadcast makes the new photo visible to other media apps.
					sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(mTmpFile)));
					showImage();
				}
			}
			else
			{
				// When the capture is cancelled, the file made before launch is deleted.
				if (mTmpFile != null && mTmpFile.exists())
				{
					mTmpFile.delete();
				}
			}
		}
	}
}
