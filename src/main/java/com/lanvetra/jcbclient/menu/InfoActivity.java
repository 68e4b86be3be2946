/*
 * Profile editing screen. Its fields are filled from the shared BusinessData store, edits are
 * gathered into local fields, and the commit button sends them with Business.updateUserInfo, whose
 * reply comes back on handler. A new head photo comes from the camera or the gallery through
 * onActivityResult. It is copied to head.jpg in an images folder beside the app's files folder,
 * shown at once, and kept as Base64 text in photo for the next commit. Each popup dims the window
 * through setAttributes until it closes. Logout clears the stored login and the BusinessData
 * profile, then closes the screen.
 */
package com.lanvetra.jcbclient.menu;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvetra.jcbclient.AbsActivity;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.biz.Business;
import com.lanvetra.jcbclient.biz.BusinessData;
import com.lanvetra.jcbclient.school.BindPhoneActivity;
import com.lanvetra.jcbclient.uiutils.SharedPreferencesUtils;
import com.lanvetra.jcbclient.view.CircleImageView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Calendar;

public class InfoActivity extends AbsActivity {
	private CircleImageView ivHead = null;
	private Dialog dlgPic = null;
	private Dialog dlgSex = null;
	private Dialog dlgSelDate = null;
	private EditText tvName;
	private EditText tvNickname;
	private TextView tvSex;
	private TextView tvPhone;
	private TextView tvBirthday;
	private TextView tvSchool;
	/**
	 * Base64 of the latest chosen head image. It stays empty until a photo is picked, and commit
	 * sends that empty value when no photo was picked.
	 */
	private String photo = "";
	private String realname = "";
	private String nickname = "";
	/**
	 * Defaults to 男. onCreate overwrites it only when BusinessData holds a non-empty sex, and the
	 * sex dialog can change it later.
	 */
	private String sex = "男";
	private String phone = "";
	private String birthday = "";
	/**
	 * Receives the profile-update reply. Message 1 carries the new head URL in obj: the URL is
	 * stored and the avatar reloaded. For login type 0, a fresh login also runs with the saved
	 * phone, password and channel id, and its answer arrives on loginHandler. Message 2 only
	 * closes the progress dialog.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				BusinessData.setHeadUrl((String) msg.obj);
				setHead();
				if(BusinessData.getLoginType() == 0){
					Business.userLogin(loginHandler, BusinessData.getPhoneNum(), BusinessData.getPassword(), BusinessData.channelId);					
				}
				// Closes the progress dialog without waiting for the re-login reply; loginHandler
				// closes it again when that reply arrives.
				showToast("\u951f\u776b\u6539\u6210\u7678\u62f7");
				removeProgressDialog();
				break;
			case 2:
				removeProgressDialog();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Handles the re-login reply. Code 3 shows a long toast, and every message, whatever its code,
	 * closes the progress dialog.
	 */
	@SuppressLint("HandlerLeak")
	private Handler loginHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
				Toast.makeText(getApplicationContext(), "\u951f\u7ed3\u4ea4\u951f\u7f34\u7678\u62f7\u951f\u65a4\u62f7", Toast.LENGTH_LONG).show();
				
				break;
			}
			removeProgressDialog();
		}
	};	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info);
		findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						InfoActivity.this.finish();
					}
				});
		
		ivHead = (CircleImageView) findViewById(R.id.ivHead);
		
		tvName = (EditText)findViewById(R.id.tvName);
		tvName.setText(BusinessData.getRealName());
		
		tvNickname = (EditText)findViewById(R.id.tvNickName);
		tvNickname.setText(BusinessData.getNickName());
		
		tvSex = (TextView)findViewById(R.id.tvSex);
		// tvSex is filled in onResume, which runs after onCreate, so only the local sex value is
		// set here.
		if(!BusinessData.getSex().equals("")){
			sex = BusinessData.getSex();
		}
		
		// Built once and reused. Its two images start the gallery pick (request 2) or the camera
		// (request 1), and onActivityResult tells the two apart by those codes.
		dlgPic = new Dialog(this, R.style.dialog);
		dlgPic.setContentView(R.layout.popup_sel_pic);
		
		ImageView iv = (ImageView) dlgPic.findViewById(R.id.ivPic);
		iv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// hide keeps the dialog for reuse, but it does not fire the dismiss
						// listener, so full opacity is restored here by hand.
						setAttributes(1f);
						dlgPic.hide();
						
				        Intent i = new Intent(Intent.ACTION_PICK,   
				                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);  
				                  
				    	startActivityForResult(i, 2); 
					}
				});
		
		ImageView iv1 = (ImageView) dlgPic.findViewById(R.id.ivCamera);
		iv1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						setAttributes(1f);
						dlgPic.hide();
						
				        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
				        
				    	startActivityForResult(intent, 1); 
					}
				});		
		
		
		findViewById(R.id.rlHead).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Dims the window to 70% opacity while the picture dialog is up.
						setAttributes(0.7f);
						dlgPic.show();
					}
				});
		
		findViewById(R.id.rlPhone).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// When a phone number is already bound, only a toast appears; the binding
						// screen opens only when BusinessData has no phone number.
						if(!(TextUtils.isEmpty(BusinessData.getPhoneNum())))
						{
							Toast.makeText(getApplicationContext(), "\u951f\u65a4\u62f7\u951f\u7a96\u6485\u62f7\u951f\u895f\u5b9a\u7678\u62f7\u951f\u8857\u4f19\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7", Toast.LENGTH_SHORT).show();
						}else{
							Intent intent = new Intent(InfoActivity.this, BindPhoneActivity.class);
							startActivity(intent);
						}
					}
				});
		
		dlgSex = new Dialog(this, R.style.dialog);
		dlgSex.setContentView(R.layout.popup_sex);
		findViewById(R.id.rlSex).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The radio listeners are set again on every open, each replacing the
						// last. A choice stores its value in sex, shows it, and closes the dialog.
						RadioButton rb = (RadioButton)dlgSex.findViewById(R.id.rbMale);
						rb.setOnClickListener(new View.OnClickListener() {	
							@Override
							public void onClick(View v) {
								sex = "男";
								tvSex.setText(sex);
								
								dlgSex.hide();
								setAttributes(1f);
							}
						});
						
						dlgSex.findViewById(R.id.rbFemale).setOnClickListener(new View.OnClickListener() {	
							@Override
							public void onClick(View v) {
								sex = "女";
								tvSex.setText(sex);
								
								dlgSex.hide();
								setAttributes(1f);
							}
						});
						
						setAttributes(0.7f);
						dlgSex.show();
					}
				});
		
		findViewById(R.id.rlBirthday).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A new DatePickerDialog is built on each tap, starting at today's date.
						Calendar cal = Calendar.getInstance();
				    	int year = cal.get(Calendar.YEAR);
				    	int month = cal.get(Calendar.MONTH);
				    	int day = cal.get(Calendar.DAY_OF_MONTH);
				    	
				    	dlgSelDate = new DatePickerDialog(InfoActivity.this, new DatePickerDialog.OnDateSetListener() {
		            		   @Override
		            		   public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		            			   // monthOfYear is zero-based. Choosing 5 March 2001 gives
		            			   // monthOfYear 2 and the text 2001-3-5, with no zero padding.
		            			   birthday = "" + year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
		            			   tvBirthday.setText(birthday);
		            		   }
		    			}, year, month, day);
		    			
				    	// Restores full opacity however the picker closes, whether by setting a
				    	// date or by cancelling.
				    	dlgSelDate.setOnDismissListener(new DialogInterface.OnDismissListener() {
		                 	@Override
		                 	public void onDismiss(DialogInterface dialog) {
		            			setAttributes(1f);
		                 		dlgSelDate.hide();
		                 	}
		    			});
		    			
		    			setAttributes(0.7f);
		    			dlgSelDate.show();					
					}
				});
		
		findViewById(R.id.btnCommit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The progress dialog stays up until handler receives message 1 or 2.
				showProgressDialog("\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u8f83\u8fbe\u62f7\u951f\u65a4\u62f7");
				realname = tvName.getText().toString();
				nickname = tvNickname.getText().toString();
				// tvPhone and tvBirthday are first looked up in onResume, which always runs before
				// the user can tap, so they are set by now.
				phone = tvPhone.getText().toString();
				birthday = tvBirthday.getText().toString();
				// Sends the whole profile in one call, including photo, which is empty unless a
				// new head image was chosen.
				Business.updateUserInfo(handler, BusinessData.getUserId(), photo, realname, nickname, sex, phone, birthday);
			}
		});
		
		findViewById(R.id.btnLogout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears the stored phone, password and login flag in shared preferences.
				BusinessData.setLogon(false);
				SharedPreferencesUtils.setParam(getApplicationContext(), "phone", "");
				SharedPreferencesUtils.setParam(getApplicationContext(), "pwd", "");
				SharedPreferencesUtils.setParam(getApplicationContext(), "hasLogin", false);
				// Runs before setUserId(0) so this call receives the current user id rather than
				// 0.
				Business.updateUserLogon(BusinessData.getUserId(), false);
				// Resets each profile field in BusinessData to 0 or empty before the screen
				// closes.
				BusinessData.setUserId(0);
				BusinessData.setUserName("");
				BusinessData.setNickName("");
				BusinessData.setRealName("");
				BusinessData.setSex("");
				BusinessData.setPhoneNum("");
				BusinessData.setBirthday("");
				BusinessData.setShareId("");
				BusinessData.setHeadUrl("");
				InfoActivity.this.finish();
			}
		});
		
		// Runs after ivHead and both dialogs exist, because setHead and setDismissListener use
		// them.
		setHead();
		setDismissListener();
	}
	
	/**
	 * An empty head URL shows the app logo. Otherwise Picasso loads the URL as a 120 by 120
	 * center-cropped image, showing the default head while loading and on error.
	 */
	private void setHead() {
		if (BusinessData.getHeadUrl().equals("")) {
			ivHead.setImageResource(R.drawable.logo);
		} else {
			Picasso.with(this).load(BusinessData.getHeadUrl()).resize(120, 120)
						.error(R.drawable.default_img_head)
						.placeholder(R.drawable.default_img_head).centerCrop()
						.into(ivHead);
		}
	}
	
	/**
	 * Covers closing by dismissal, such as cancelling, which does not pass through the click
	 * handlers' hide calls. Each listener restores full opacity.
	 */
	private void setDismissListener() {
		dlgPic.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
    			setAttributes(1f);
        		dlgPic.hide();
            }
		});
		
		dlgSex.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
    			setAttributes(1f);
        		dlgSex.hide();
            }
		});
	}
	
	/**
	 * Sets the opacity of this activity's whole window: 0.7 dims it behind a popup and 1 restores
	 * it. The changed attributes must be set back on the window to take effect.
	 */
	private void setAttributes(float alpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);	
	}
	
	/**
	 * Refills the sex, phone, birthday and school views from BusinessData on every resume, so they
	 * show what the store holds when the screen returns to the front. An empty sex, birthday or
	 * school leaves its view unchanged.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		if(!BusinessData.getSex().equals("")){
			tvSex.setText(BusinessData.getSex());
		}
	
		// The phone and birthday views are first found here rather than in onCreate; the commit
		// handler depends on this having run.
		tvPhone = (TextView)findViewById(R.id.tvPhone);
		tvPhone.setText(BusinessData.getPhoneNum());
		
    	tvBirthday = (TextView)findViewById(R.id.tvBirthday);
		if(!BusinessData.getBirthday().equals("")){
			tvBirthday.setText(BusinessData.getBirthday());
		}
		
    	tvSchool = (TextView)findViewById(R.id.tvSchool);
		if(!BusinessData.getMySchool().equals("")){
			tvSchool.setText(BusinessData.getMySchool());
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
    /**
     * Base64.DEFAULT wraps its output onto several lines, and photo holds that text as it is.
     */
    private String encodePhoto(byte[] buf) {
		return Base64.encodeToString(buf, Base64.DEFAULT);
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request 1 is the camera and request 2 the gallery pick. Any result other than RESULT_OK,
		// such as a cancel, leaves photo and the avatar unchanged.
		switch (requestCode) {
		case 1:
			switch (resultCode) {
			case RESULT_OK:
	            // Without mounted external storage, a toast is shown and the captured image is
	            // dropped.
	            String sdStatus = Environment.getExternalStorageState();
	            if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
	                Toast.makeText(this, "SD\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u77eb\uff4f\u62f7", Toast.LENGTH_SHORT).show();
	                return;
	            }

	            // The camera returns its image as a Bitmap in the result's data extra.
	            Bitmap bitmap = (Bitmap) data.getExtras().get("data");

		    	// Replacing files with images turns, for example, /data/user/0/app/files into
		    	// /data/user/0/app/images. The folder is created if missing, and any earlier
		    	// head.jpg is removed.
		    	String path = getFilesDir().getAbsolutePath();	
		    	path = path.replace("files", "images");
		    	File file = new File(path);
		    	if (!file.exists())
		    	    file.mkdirs();

	    	    String fileName = path + "/head.jpg";
	            file = new File(fileName);
			    if (file.exists())
			    	file.delete();
	        	
	        	try {
	        	    FileOutputStream fos = new FileOutputStream(fileName);
	        	    // Saved as JPEG at quality 100, then read back twice: once to show it and once
	        	    // to fill a buffer, sized to the file length, for Base64.
	        	    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
	        	    fos.flush();
	        	    fos.close();
	        	    
	        	    Log.d("DBG", "image size = " + file.length());
	        	    
	        	    Bitmap bmp = BitmapFactory.decodeFile(Uri.parse(fileName).toString());
	        	    ivHead.setImageBitmap(bmp);

	        	    InputStream is = new FileInputStream(fileName);
	        	    int size = (int)file.length();
	        	    byte[] buffer = new byte[size];
	        	    is.read(buffer, 0, size);
	        	    is.close();
	        	    photo = encodePhoto(buffer);
	        	    Log.d("DBG", photo);
	        	} catch (Exception e) {
	        	    e.printStackTrace();
	        	}
	        	
					break;
					
	        default:
	        		break;				
			}
			break;
		case 2:
			switch (resultCode) {
			case RESULT_OK:
        		Uri uri = data.getData();
    	            	
    	        ContentResolver cr = this.getContentResolver();
    	        // The indexes 1, 2 and 3 read below follow this projection order: data path, size
    	        // and display name.
    	        Cursor cursor = cr.query(uri, new String[] { MediaStore.Images.Media._ID,
    	        		MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE,
    	        		MediaStore.Images.Media.DISPLAY_NAME }, null, null, null);
    	        // Only the first row is used.
    	        cursor.moveToFirst();	             
	             
    	        String imgPath = cursor.getString(1);
    	        String imgSize = cursor.getString(2);
    	        String imgName = cursor.getString(3);

	            Log.d("DBG", "path: " + imgPath);
	            Log.d("DBG", "file: " + imgName);
	            Log.d("DBG", "size: " + imgSize);
	            
	        	try {    	           
			    	String path = getFilesDir().getAbsolutePath();	
			    	path = path.replace("files", "images");
			    	File file = new File(path);
			    	if (!file.exists())
			    	    file.mkdirs();
	
		    	    String fileName = path + "/head.jpg";
		            file = new File(fileName);
				    if (file.exists())
				    	file.delete();
		            	
	        		// Copies the picked file into head.jpg through one buffer sized from the
	        		// MediaStore size column. size is then reset to the count actually read, so
	        		// only those bytes are written.
	        		InputStream is = new FileInputStream(imgPath);
	        		FileOutputStream fos = new FileOutputStream(fileName);
	            	int size = Integer.valueOf(imgSize);
	            	byte[] buffer = new byte[size]; 
	            	size = is.read(buffer, 0, size);
	            	fos.write(buffer, 0, size);
	            	fos.flush();
	            	fos.close();
	            	is.close();
	            	
	        	    Bitmap bmp = BitmapFactory.decodeFile(Uri.parse(fileName).toString());
	        	    ivHead.setImageBitmap(bmp);
	        	    // The Base64 text is taken from the whole buffer.
	        	    photo = encodePhoto(buffer);
	        	} catch (Exception e) {
	        	    e.printStackTrace();
	        	}
	
	            // Closed after the copy whether or not the copy threw, since any exception is
	            // caught above.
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
