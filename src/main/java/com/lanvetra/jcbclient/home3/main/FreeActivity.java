/*
 * Runs the trial-study sign-up screen. On creation it loads a TryStudyInfo from OtherService; when
 * that arrives, setData shows the sign-up count and up to three head photos and builds two
 * drop-down lists, one of areas and one of car types. Picking an entry writes it into tv_area or
 * tv_type, and commit checks name, phone, area and type before posting them with add_trystudy,
 * closing the screen when the reply status is "y". tryStudyInfo is the state shared by these
 * steps, and the popups exist only after it has loaded. Both requests run on a new thread and
 * deliver their results on the main thread, where views can be updated.
 */
package com.lanvetra.jcbclient.home3.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lanvetra.jcbclient.AbsActivity;
import com.lanvetra.jcbclient.JCBApplication;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.adapter.BaseArrayAdapter;
import com.lanvetra.jcbclient.biz.BusinessData;
import com.lanvetra.jcbclient.entity.Result;
import com.lanvetra.jcbclient.entity.TryStudyInfo;
import com.lanvetra.jcbclient.service.OtherService;
import com.lanvetra.jcbclient.uiutils.PhoneFormatCheckUtils;
import com.lanvetra.jcbclient.uiutils.ScreenUtils;
import com.lanvetra.jcbclient.view.CircleImageView;
import com.squareup.picasso.Picasso;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 免费学习界面
 */
public class FreeActivity extends AbsActivity implements View.OnClickListener {

    @Bind(R.id.iv_back)
    ImageView iv_back;
    @Bind(R.id.iv_head1)
    CircleImageView iv_head1;
    @Bind(R.id.iv_head2)
    CircleImageView iv_head2;
    @Bind(R.id.iv_head3)
    CircleImageView iv_head3;
    @Bind(R.id.ll_select_area)
    View ll_select_area;
    @Bind(R.id.ll_select_type)
    View ll_select_type;
    @Bind(R.id.tv_type)
    TextView tv_type;
    @Bind(R.id.tv_area)
    TextView tv_area;
    @Bind(R.id.tv_html_text)
    TextView tv_html_text;
    @Bind(R.id.tv_sign_up_count)
    TextView tv_sign_up_count;
    @Bind(R.id.tv_commit)
    TextView tv_commit;
    @Bind(R.id.et_name)
    EditText et_name;
    @Bind(R.id.et_phone)
    EditText et_phone;

    /**
     * Both stay null until the trial-study data has loaded; onClick relies on that to ignore
     * drop-down taps before then.
     */
    private PopupWindow popupWindow, popupWindow2;

    OtherService service;
    /**
     * Set only by a successful load; setData and both popup builders read it without a null check,
     * so they must run after it is assigned.
     */
    TryStudyInfo tryStudyInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free);
        // Binding has to follow setContentView so the ids exist, and precede init, which uses the
        // bound views.
        ButterKnife.bind(this);
        // service must be created before init, because init starts the load request through it.
        service = JCBApplication.getInstance().createCoreApi(OtherService.class);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void init(){
        getTryStudyNum();
        iv_back.setOnClickListener(this);
        ll_select_area.setOnClickListener(this);
        ll_select_type.setOnClickListener(this);
        tv_commit.setOnClickListener(this);
    }

    /**
     * Runs only from the load callback, after tryStudyInfo is set.
     */
    private void setData() {
        // Appending "" turns the int into a string, so setText treats it as text rather than as a
        // resource id.
        tv_sign_up_count.setText(tryStudyInfo.count+"");
        ImageView[] ivs = {iv_head1, iv_head2, iv_head3};
        // Bounded by both lengths: with two photos only iv_head1 and iv_head2 are loaded, and
        // iv_head3 keeps whatever the layout gives it.
        for(int i=0; (i<ivs.length)&&(i<tryStudyInfo.photos.length); i++){
            if (!TextUtils.isEmpty(tryStudyInfo.photos[i])) {
                // Empty URLs are skipped above; for the rest the default head image shows while
                // loading and on failure.
                Picasso.with(this).load(tryStudyInfo.photos[i]).resize(200,200).error(R.drawable.default_img_head).placeholder(R.drawable.default_img_head).into(ivs[i]);
            }
        }
        initPopupWindow();
        initPopupWindow2();
    }

    /**
     * Checks run in order and the first failure stops with a toast, so with an empty name the
     * phone is never examined.
     */
    private void commit() {
        String name = et_name.getText().toString().trim();
        if(TextUtils.isEmpty(name)){
            et_name.requestFocus();
            showToast("请输入姓名");
            return;
        }
        String phone = et_phone.getText().toString().trim();
        if(! PhoneFormatCheckUtils.isPhoneLegal(phone)){
            et_phone.requestFocus();
            showToast("请输入正确的手机号码");
            return;
        }
        // Area and type are read from the text views filled by the popups, so empty text in either
        // blocks the request.
        String area = tv_area.getText().toString().trim();
        if(TextUtils.isEmpty(area)){
            showToast("请选择区域");
            return;
        }
        String type = tv_type.getText().toString().trim();
        if(TextUtils.isEmpty(type)){
            showToast("请选择车型");
            return;
        }

        // The reply is handled on the main thread because onNext shows a toast and finishes the
        // activity.
        service.add_trystudy(BusinessData.getUserId(), name, phone, area, type)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result<String>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("getJiaxiaoPlace", String.valueOf(e.getLocalizedMessage()));
                    }

                    @Override
                    public void onNext(Result<String> result) {
                        // Any other status, or a null result, leaves the screen open with no
                        // message; errors are only logged.
                        if(result!=null&&result.status!=null&&result.status.equals("y")){
                            showToast(result.info);
                            finish();
                        }
                    }
                });
    }

    /**
     * Builds the area list from tryStudyInfo.areas; initPopupWindow2 repeats the same steps for
     * car types.
     */
    private void initPopupWindow() {
        View v = mInflater.inflate(R.layout.popup_place, null);
        // Width is a third of the screen height, e.g. 1920 px tall gives 640 px wide. The final
        // true makes the popup focusable so it takes touches while shown.
        popupWindow = new PopupWindow(v, ScreenUtils.getScreenHeight(this) / 3, WindowManager.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        ListView lv = (ListView) v.findViewById(R.id.lv);
        lv.setAdapter(new BaseArrayAdapter<String>(tryStudyInfo.areas) {
            @Override
            public ViewHolder getViewHolder(View convertView, ViewGroup parent, int position) {
                ViewHolder holder = ViewHolder.get(FreeActivity.this, convertView, parent, R.layout.item_text);
                TextView tv_place = (TextView) holder.findViewById(R.id.tv_place);
                tv_place.setText(tryStudyInfo.areas[position]);
                return holder;
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the same areas array the adapter was built from, so the
                // chosen row's text is what the adapter displayed.
                tv_area.setText(tryStudyInfo.areas[position]);
                popupWindow.dismiss();
            }
        });
        popupWindow.setContentView(v);
    }

    private void initPopupWindow2() {
        View v = mInflater.inflate(R.layout.popup_place, null);
        popupWindow2 = new PopupWindow(v, ScreenUtils.getScreenHeight(this) / 3, WindowManager.LayoutParams.WRAP_CONTENT, true);
        popupWindow2.setOutsideTouchable(true);
        ListView lv = (ListView) v.findViewById(R.id.lv);
        lv.setAdapter(new BaseArrayAdapter<String>(tryStudyInfo.carType) {
            @Override
            public ViewHolder getViewHolder(View convertView, ViewGroup parent, int position) {
                ViewHolder holder = ViewHolder.get(FreeActivity.this, convertView, parent, R.layout.item_text);
                TextView tv_place = (TextView) holder.findViewById(R.id.tv_place);
                tv_place.setText(tryStudyInfo.carType[position]);
                return holder;
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismissing after setting the text closes the list once a car type is chosen.
                tv_type.setText(tryStudyInfo.carType[position]);
                popupWindow2.dismiss();
            }
        });
        popupWindow2.setContentView(v);
    }

    /**
     * The progress dialog is removed on both completion and error, and an error is toasted. A null
     * result leaves tryStudyInfo unset and the popups unbuilt.
     */
    private void getTryStudyNum(){
        showProgressDialog();
        service.getTryStudyNum().subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<Result<TryStudyInfo>>() {
                @Override
                public void onNext(Result<TryStudyInfo> result) {
                    // A result lacking data is ignored here, so the screen stays without counts,
                    // photos or popups.
                    if (result != null && result.data != null) {
                        tryStudyInfo = result.data;
                        setData();
                    }
                }

                @Override
                public void onCompleted() {
                    removeProgressDialog();
                }

                @Override
                public void onError(Throwable e) {
                    removeProgressDialog();
                    showToast("加载失败，请稍后重试");
                    Log.e("getTryStudyNum", String.valueOf(e.getLocalizedMessage()));
                }
            });
    }

    @Override
    public void onClick(View v) {
        // Listeners are set in init, so only these four ids reach this switch.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.tv_commit:
                commit();
                break;

            case R.id.ll_select_area:
                // The null check makes taps before the data arrives do nothing instead of failing.
                if (popupWindow != null) popupWindow.showAsDropDown(ll_select_area);
                break;

            case R.id.ll_select_type:
                if (popupWindow2 != null) popupWindow2.showAsDropDown(ll_select_type);
                break;

        }
    }
}
