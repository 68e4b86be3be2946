/*
 * Lets the signed-in user edit a profile. onCreate binds the views, builds the UserService and
 * fills the views from the shared JCBApplication.user. Taps open reusable dialogs that write
 * picked values into the photo, sex and birthday fields, while typed names are read only at save
 * time. tv_save fills any empty value from JCBApplication.user and posts the update. On a "y"
 * status it starts login() and getUserInfo(), which replace JCBApplication.user and
 * JCBApplication.userInfo and store each through SharedPreferencesUtils. While a dialog is shown,
 * setAttributes lowers the window alpha, and it is raised back to 1.0 on dismissal.
 */
package com.lanvetra.jcbclient.home3.my;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvetra.jcbclient.AbsActivity;
import com.lanvetra.jcbclient.JCBApplication;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.entity.Result;
import com.lanvetra.jcbclient.entity.User;
import com.lanvetra.jcbclient.entity.UserInfo;
import com.lanvetra.jcbclient.home3.Integral;
import com.lanvetra.jcbclient.service.MyService;
import com.lanvetra.jcbclient.service.UserService;
import com.lanvetra.jcbclient.uiutils.CompressUtils;
import com.lanvetra.jcbclient.uiutils.SharedPreferencesUtils;
import com.lanvetra.jcbclient.view.CircleImageView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserInfoAcitivity extends AbsActivity {

	/**
	 * Created in onCreate, and both tv_save and login send through it, so neither can work before
	 * onCreate has run.
	 */
	UserService				service						= null;

	@Bind(R.id.tv_phone)
	TextView				tv_phone					= null;

	@Bind(R.id.iv_head)
	CircleImageView			iv_head						= null;

	@Bind(R.id.et_nickname)
	EditText				et_nickname					= null;
	@Bind(R.id.et_username)
	EditText				et_username					= null;
	@Bind(R.id.tv_birthday)
	TextView				tv_birthday					= null;
	@Bind(R.id.tv_sex)
	TextView				tv_sex						= null;

	/**
	 * Each dialog is built on first use and then kept, so later taps reuse the same instance and
	 * its listeners.
	 */
	private Dialog			dlgPic						= null;

	private Dialog			dlgSex						= null;
	private Dialog			dlgSelDate					= null;

	/**
	 * Holds the avatar encoded by CompressUtils.Bitmap2String; it stays "" until a picture is
	 * taken or picked, and tv_save sends it without any fallback.
	 */
	private String			photo						= "";
	private String			realname					= "";
	private String			nickname					= "";
	/**
	 * Stays "" until the sex dialog picks one, so a save keeps the user's sex.
	 */
	private String			sex							= "";
	private String			phone						= "";
	private String			birthday					= "";

	/**
	 * Passed to startActivityForResult and matched again in onActivityResult to tell a camera
	 * result from a gallery result.
	 */
	private static final int	REQUEST_TAKE_PHOTO_CODE		= 1;
	private static final int	REQUEST_SELECT_PHOTO_CODE	= 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info);
		ButterKnife.bind(this);
		service = JCBApplication.getInstance().createCoreApi(UserService.class);
		init();
	}

	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Reads JCBApplication.user directly, so a user must already be set; the avatar loads only
	 * when a photo URL exists, with default_img_head shown while loading or on failure.
	 */
	private void init() {
		User user = JCBApplication.user;
		if (!TextUtils.isEmpty(user.photo)) {
			Picasso.with(this).load(JCBApplication.user.photo).fit()
					.error(R.drawable.default_img_head).placeholder(R.drawable.default_img_head)
					.tag("UserHead").into(iv_head);
		}
		// Concatenation turns a null value into the text "null", whereas the two name fields below
		// map null to "".
		tv_sex.setText("" + user.sex);
		tv_phone.setText("" + user.phone);
		tv_birthday.setText("" + user.birthday);
		// et_username shows realname and et_nickname shows username; tv_save maps them back the
		// same way.
		et_username.setText(user.realname == null ? "" : user.realname);
		et_nickname.setText(user.username == null ? "" : user.username);
	}

	@OnClick(R.id.iv_back)
	void back() {
		finish();
	}

	@OnClick(R.id.iv_head)
	void iv_head() {
		// 头像
		showDlgPic();
	}

	@OnClick(R.id.rl_sex)
	void rl_sex() {
		// 性别
		showDlgSex();
	}

	@OnClick(R.id.rl_birthday)
	void rl_birthday() {
		// 生日
		showDlgSelDate();
	}

	@OnClick(R.id.tv_save)
	void tv_save() {
		// 保存
		User user = JCBApplication.user;
		// Each blank input falls back to the stored value: clearing the real-name box and saving
		// sends user.realname, not "". birthday likewise stays "" until the date dialog sets it,
		// so an untouched birthday sends the stored one.
		realname = et_username.getText().toString().trim();
		if (TextUtils.isEmpty(realname)) {
			realname = user.realname;
		}
		nickname = et_nickname.getText().toString().trim();
		if (TextUtils.isEmpty(nickname)) {
			nickname = user.username;
		}
		if (TextUtils.isEmpty(sex)) {
			sex = user.sex;
		}
		if (TextUtils.isEmpty(birthday)) {
			birthday = JCBApplication.user.birthday;
		}
		// No view on this screen edits the phone, so the stored number is always sent.
		phone = user.phone;
		showProgressDialog("正在提交……");
		// The request runs on a new thread and the callbacks on the main thread, so the toast and
		// dialog calls below touch the UI from its own thread; the progress dialog is removed in
		// both onCompleted and onError.
		service.updateInfo(user.userid, photo, realname, nickname, sex, phone, birthday)
				.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<Result<String>>() {

					@Override
					public void onCompleted() {
						removeProgressDialog();
					}

					@Override
					public void onError(Throwable t) {
						removeProgressDialog();
					}

					@Override
					public void onNext(Result<String> result) {
						if (result != null) {
							if (!TextUtils.isEmpty(result.info)) {
								showToast(result.info);
							}
							// Only a "y" status counts as success. login() and getUserInfo() each
							// subscribe on their own new thread, so their replies can arrive in
							// either order.
							if (!TextUtils.isEmpty(result.status) && result.status.equals("y")) {
								Integral.getInstance().addIntegral("fulldata", UserInfoAcitivity.this);
								login();
								getUserInfo();
							}
						}
					}
				});
	}

	/**
	 * Fetches the profile for the current user id and, when data comes back, replaces the shared
	 * userInfo and persists it; its onError also closes the progress dialog that tv_save opened.
	 */
	void getUserInfo() {
		MyService service = JCBApplication.getInstance().createCoreApi(MyService.class);
		service.getUserInfo(JCBApplication.user.userid).subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<Result<UserInfo>>() {

					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable t) {
						removeProgressDialog();
					}

					@Override
					public void onNext(Result<UserInfo> result) {
						if (result != null && result.data != null) {
							JCBApplication.userInfo = result.data;
							SharedPreferencesUtils.setObject(UserInfoAcitivity.this, result.data);
						}
					}
				});
	}
	
	/**
	 * Logs in again with the phone and password kept under "phone" and "pwd" in shared
	 * preferences, using "" when they are absent, so JCBApplication.user picks up the saved
	 * changes; a non-"y" reply or an error changes nothing.
	 */
	void login() {
		String phone = (String) SharedPreferencesUtils.getParam(
				getApplicationContext(), "phone", "");
		String password = (String) SharedPreferencesUtils.getParam(
				getApplicationContext(), "pwd", "");
		service.login(phone, password, JCBApplication.channelId)
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<Result<User>>() {

					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable t) {

					}

					@Override
					public void onNext(Result<User> result) {
						if (result != null && result.data != null) {
							if (result.status != null
									&& result.status.equals("y")) {
								JCBApplication.user = result.data;
								SharedPreferencesUtils.setObject(UserInfoAcitivity.this, result.data);
							}
							TextUtils.isEmpty(result.info);
						}
					}
				});
	}

	// 头像 **************************************************************************
	private void showDlgPic() {
		if (dlgPic == null) {
			dlgPic = new Dialog(this, R.style.dialog);
			dlgPic.setContentView(R.layout.popup_sel_pic);

			// 从图库中选择的点击侦听
			ImageView picView = (ImageView) dlgPic.findViewById(R.id.ivPic);
			picView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					setAttributes(1.0f);
					dlgPic.dismiss();
					// ACTION_PICK on the external images table returns the chosen item's content
					// URI in data.getData(), which the REQUEST_SELECT_PHOTO_CODE branch reads.
					Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(i, REQUEST_SELECT_PHOTO_CODE);
				}
			});

			// 相机点击侦听
			ImageView cameraView = (ImageView) dlgPic.findViewById(R.id.ivCamera);
			cameraView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					setAttributes(1.0f);
					dlgPic.dismiss();
					// With no EXTRA_OUTPUT set, the camera returns only a small bitmap in the
					// "data" extra, which the REQUEST_TAKE_PHOTO_CODE branch reads.
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					startActivityForResult(intent, REQUEST_TAKE_PHOTO_CODE);
				}
			});

			// Restores full opacity however the dialog closes, including a back press or a tap
			// outside, which the two image listeners do not handle.
			dlgPic.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface arg0) {
					setAttributes(1.0f);
					dlgPic.dismiss();
				}
			});

		}
		// Dims the activity while the dialog is up; every dismissal path sets the alpha back to
		// 1.0.
		setAttributes(0.7f);
		dlgPic.show();
	}

	private void showDlgSex() {
		if (dlgSex == null) {
			dlgSex = new Dialog(this, R.style.dialog);
			dlgSex.setContentView(R.layout.popup_sex);

			dlgSex.findViewById(R.id.rbMale).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The label is shown at once and kept in sex for tv_save; dismiss also fires
					// the dismiss listener, so the alpha is restored from both places.
					sex = "男";
					tv_sex.setText(sex);
					dlgSex.dismiss();
					setAttributes(1.0f);
				}
			});

			dlgSex.findViewById(R.id.rbFemale).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					sex = "女";
					tv_sex.setText(sex);
					dlgSex.dismiss();
					setAttributes(1.0f);
				}
			});

			dlgSex.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface arg0) {
					setAttributes(1.0f);
					dlgSex.dismiss();
				}
			});
		}
		setAttributes(0.7f);
		dlgSex.show();
	}

	private void showDlgSelDate() {
		if (dlgSelDate == null) {
			// Today's date is read only when the dialog is first built, because later calls reuse
			// the same instance.
			Calendar cal = Calendar.getInstance();
			int year = cal.get(Calendar.YEAR);
			int month = cal.get(Calendar.MONTH);
			int day = cal.get(Calendar.DATE);
			dlgSelDate = new DatePickerDialog(UserInfoAcitivity.this, new DatePickerDialog.OnDateSetListener() {

				@Override
				public void onDateSet(DatePicker arg0, int year, int month, int day) {
					// DatePicker months run from 0 to 11, so a picked month index of 2 with day 5
					// gives "-3-5" after the year; no part is zero-padded.
					birthday = year + "-" + (month + 1) + "-" + day;
					tv_birthday.setText(birthday);
				}
			}, year, month, day);

			dlgSelDate.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface arg0) {
					setAttributes(1.0f);
					dlgSelDate.dismiss();
				}
			});
		}
		setAttributes(0.7f);
		dlgSelDate.show();
	}

	/**
	 * lp.alpha is the window opacity from 0 to 1, where 0.7 dims the activity behind a dialog and
	 * 1.0 restores it; the change takes effect only when the params are written back.
	 */
	private void setAttributes(float alpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = alpha;
		getWindow().setAttributes(lp);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
			// 拍照后处理
			case REQUEST_TAKE_PHOTO_CODE:
				// RESULT_CANCELED or any other result code falls to default, leaving photo and the
				// avatar as they were.
				switch (resultCode) {
					case RESULT_OK:
						// This break exits only the inner switch, and the outer break follows, so
						// nothing is saved when external storage is not mounted.
						String sdStatus = Environment.getExternalStorageState();
						if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
							Toast.makeText(this, "SD不存在", Toast.LENGTH_SHORT).show();
							break;
						}
						// 获取拍得的照片
						Bitmap bitmap = (Bitmap) data.getExtras().get("data");
						// 保存到本地
						String path = getFilesDir().getAbsolutePath().replace("files", "images");
						File dir = new File(path);
						if (!dir.exists()) {
							dir.mkdirs();
						}
						String fileName = path + "/head.jpg";
						File file = new File(fileName);
						// Removes the earlier capture so that head.jpg holds only the newest
						// photo.
						if (file.exists()) {
							file.delete();
						}
						try {
							FileOutputStream fos = new FileOutputStream(fileName);
							// Writes the bitmap at JPEG quality 100, then reloads the file through
							// CompressUtils.getSmallBitmap with 200, 200; that reloaded bitmap is
							// both shown and encoded into photo.
							bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
							fos.flush();
							fos.close();
							Log.d("DBG", "image size = " + file.length());
							// 取压缩后的图
							Bitmap bmp = CompressUtils.getSmallBitmap(fileName, 200, 200);
							// 设置头像
							iv_head.setImageBitmap(bmp);
							
							photo = CompressUtils.Bitmap2String(bmp);
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					default:
						break;
				}
				break;

			// 从相册中选择后处理
			case REQUEST_SELECT_PHOTO_CODE:
				switch (resultCode) {
					case RESULT_OK:
						Uri uri = data.getData();
						// A null projection returns every column. The reads below take the first
						// row and look each column up by name.
						Cursor cursor = getContentResolver().query(uri, null, null, null, null);
						cursor.moveToFirst();
						String imgPath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)); // 图片文件路径
						String imgSize = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.SIZE)); // 图片大小
						String imgName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME)); // 图片文件名
						Log.d("DBG", "path: " + imgPath);
						Log.d("DBG", "file: " + imgName);
						Log.d("DBG", "size: " + imgSize);
						// 取压缩后的图
						Bitmap bmp = CompressUtils.getSmallBitmap(imgPath, 200, 200);
						// 设置头像
						iv_head.setImageBitmap(bmp);
						
						photo = CompressUtils.Bitmap2String(bmp);
						
						// Closed only after imgPath has been used; the size and name are read just
						// for logging.
						cursor.close();
						break;
					default:
						break;
				}
				break;

			default:
				break;
		}
	}

}
