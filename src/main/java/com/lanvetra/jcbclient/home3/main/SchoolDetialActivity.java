/*
 * Loads one driving-school record by the id passed in the launching intent, then fills a header, a
 * logo, a star rating, three lists and a one-row photo grid. It also lets the user toggle an
 * attention flag on that school. onCreate binds the views, sets up the translucent action bar and
 * pull-zoom scroll view, reads schoolId and calls getOneSchool. That call fetches on a new thread
 * and delivers to SchoolObserver on the main thread, which stores schoolDetial and calls setData.
 * schoolDetial.isattention is shared state: setData reads it to draw the attention control, and
 * focus's callback flips it together with that control, so focus and signUp depend on the fetch
 * having finished.
 */
package com.lanvetra.jcbclient.home3.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvetra.jcbclient.AbsActivity;
import com.lanvetra.jcbclient.JCBApplication;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.adapter.ClassTypeAdapter;
import com.lanvetra.jcbclient.adapter.GvAdaptor;
import com.lanvetra.jcbclient.adapter.MessageAdapter;
import com.lanvetra.jcbclient.adapter.SchoolBranchAdapter;
import com.lanvetra.jcbclient.adapter.StarsAdapter;
import com.lanvetra.jcbclient.entity.ClassType;
import com.lanvetra.jcbclient.entity.Result;
import com.lanvetra.jcbclient.entity.SchoolDetial;
import com.lanvetra.jcbclient.school.PhotoActivity;
import com.lanvetra.jcbclient.service.SchoolService;
import com.lanvetra.jcbclient.uiutils.CallTool;
import com.lanvetra.jcbclient.uiutils.SizeUtils;
import com.lanvetra.jcbclient.uiutils.WindowManagerUtils;
import com.lanvetra.jcbclient.view.ActionBarClickListener;
import com.lanvetra.jcbclient.view.MyListView;
import com.lanvetra.jcbclient.view.TranslucentActionBar;
import com.lanvetra.jcbclient.view.TranslucentScrollView;
import com.squareup.picasso.Picasso;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The activity is its own listener for the call-service row, the action bar buttons, scroll
 * translucency changes and class sign-up requests.
 */
public class SchoolDetialActivity extends AbsActivity implements View.OnClickListener, ActionBarClickListener,
        TranslucentScrollView.TranslucentChangedListener,ClassTypeAdapter.ISchoolClassSignUp {
    /**
     * Created in onCreate before any request; every network call in this class goes through it.
     */
    SchoolService service;
    /**
     * Stays null until onNext receives a result with data, so focus checks it before using it.
     */
    SchoolDetial schoolDetial;
    @Bind(R.id.actionbar)
    TranslucentActionBar actionBar;
    @Bind(R.id.pullzoom_scrollview)
    TranslucentScrollView translucentScrollView;
    @Bind(R.id.lay_header)
    View zoomView;

    @Bind(R.id.iv_xxhf)
    ImageView iv_xxhf;
    @Bind(R.id.ivStar5)
    ImageView ivStar5;
    @Bind(R.id.ivStar1)
    ImageView ivStar1;
    @Bind(R.id.ivStar2)
    ImageView ivStar2;
    @Bind(R.id.ivStar3)
    ImageView ivStar3;
    @Bind(R.id.ivStar4)
    ImageView ivStar4;
    @Bind(R.id.rl_call_service)
    View rl_call_service;
    @Bind(R.id.gv)
    GridView gv;

    @Bind(R.id.iv_logo)
    ImageView iv_logo;
    @Bind(R.id.tv_school_name)
    TextView tv_school_name;
    @Bind(R.id.tv_popularity)
    TextView tv_popularity;
    @Bind(R.id.tv_schoool_address)
    TextView tv_schoool_address;
    @Bind(R.id.tv_intro)
    TextView tv_intro;
    @Bind(R.id.iv_mfsx)
    ImageView iv_mfsx;
    @Bind(R.id.iv_rzjx)
    ImageView iv_rzjx;
    @Bind(R.id.tv_focus)
    TextView tv_focus;
    @Bind(R.id.tv_images_count)
    TextView tv_images_count;
    @Bind(R.id.iv_focus)
    ImageView iv_focus;
    @Bind(R.id.lv_comment)
    MyListView lv_comment;
    @Bind(R.id.rl_schoool_address)
    View rl_schoool_address;
    GvAdaptor gvAdaptor;
    @Bind(R.id.lv_type)
    MyListView lv_type;
    @Bind(R.id.lv_branch_school)
    MyListView lv_branch_school;
    /**
     * Read from the intent extra schoolId, where 0 is the default getIntExtra returns when the
     * extra is absent.
     */
    int schoolId;
    SchoolBranchAdapter schoolBranchAdapter;
    ClassTypeAdapter classTypeAdapter;
    MessageAdapter messageAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_detial);
        // Must follow setContentView so the views exist, and must precede init, which uses the
        // bound fields.
        ButterKnife.bind(this);
        service = JCBApplication.getInstance().createCoreApi(SchoolService.class);
        init();
        schoolId = getIntent().getIntExtra("schoolId", 0);
        if (schoolId==0){
            showToast("该驾校信息飞走了");
            finish();
        }
        getOneSchool();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The grid click dims the window to 0.2 before opening PhotoActivity, so coming back here
        // restores full opacity.
        WindowManagerUtils.setWindowAlpha(this,1f);
    }
    // 初始化界面
    private void init() {
        // Passing this as the listener routes the left icon to onLeftClick and the right icon to
        // onRightClick.
        actionBar.setData("驾校详情", R.drawable.ic_left_light, null, R.drawable.mywallet_btn_more_nor, "更多", this);
        actionBar.setNeedTranslucent(true, true);
        actionBar.setStatusBarHeight(getStatusBarHeight());
        translucentScrollView.setTranslucentChangedListener(this);
        // dip2px converts the 50 dp and 130 dp values to pixels for the current screen density
        // before the scroll view receives them.
        translucentScrollView.setTransView(actionBar, getResources().getColor(R.color.green_main), SizeUtils.dip2px(this, 50f), SizeUtils.dip2px(this, 130f));
        translucentScrollView.setPullZoomView(zoomView);
        // This row is wired by hand instead of by @OnClick, so its clicks reach the switch in
        // onClick.
        rl_call_service.setOnClickListener(this);

    }

    @OnClick(R.id.rl_consult)
    void consult() {
        startActivity(new Intent(this, ConsultActivity.class));
    }

    /**
     * Requires schoolDetial to be non-null, which holds because onNext calls this only after
     * checking it.
     */
    private void setData() {

        // The logo loads only for a non-empty URL, is resized to 400 by 400 pixels, and uses a tag
        // so Picasso can pause or cancel these requests as a group.
        if (!TextUtils.isEmpty(schoolDetial.logo)) {
            Picasso.with(this).load(schoolDetial.logo).resize(400, 400).error(R.drawable.img_load_error)
                    .placeholder(R.drawable.img_loading).tag("SchoolDetialLogo").into(iv_logo);
        }
        tv_school_name.setText(schoolDetial.name);
        tv_popularity.setText("人气：" + schoolDetial.visitnum);
        tv_schoool_address.setText(schoolDetial.addr);
        tv_images_count.setText("共" + schoolDetial.tuji.size() + "张");
        // The stars are passed in index order one to five, and StarsAdapter sets their images from
        // the score.
        ImageView[] ivStars = new ImageView[]{ivStar1, ivStar2, ivStar3, ivStar4, ivStar5};
        StarsAdapter.setStars(this, ivStars, schoolDetial.score);
        schoolBranchAdapter = new SchoolBranchAdapter(schoolDetial.fenxiao);
        lv_branch_school.setAdapter(schoolBranchAdapter);
        classTypeAdapter = new ClassTypeAdapter(schoolDetial.banxing);
        lv_type.setAdapter(classTypeAdapter);
        messageAdapter = new MessageAdapter(schoolDetial.list);
        lv_comment.setAdapter(messageAdapter);
        // Sizes the grid for the photo count before its adapter is attached.
        updateView(schoolDetial.tuji.size());

        gvAdaptor=new GvAdaptor(this,schoolDetial.tuji);
        gv.setAdapter(gvAdaptor);
        // The list is copied into a String array because the intent carries it as a String[]
        // extra; with three photos, pices has length three and a click at position 2 opens the
        // last one.
        pices=new String[schoolDetial.tuji.size()];
        for (int i = 0; i <schoolDetial.tuji.size() ; i++) {
            pices[i]=schoolDetial.tuji.get(i);
        }
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dims the window as the photo viewer opens; onResume undoes this on return.
                WindowManagerUtils.setWindowAlpha(SchoolDetialActivity.this,0.2f);
                Intent intent = new Intent(SchoolDetialActivity.this, PhotoActivity.class);
                intent.putExtra("images", pices);
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });

        // Only isattention equal to 1 shows the filled icon and orange label; any other value
        // shows the outline icon and grey label.
        if (schoolDetial.isattention == 1) {
            iv_focus.setImageResource(R.drawable.common_item_icon_collect_sel);
            tv_focus.setText("已关注");
            tv_focus.setTextColor(Color.parseColor("#FF7F29"));
        } else {
            iv_focus.setImageResource(R.drawable.common_item_icon_collect_nor);
            tv_focus.setText("关注");
            tv_focus.setTextColor(Color.parseColor("#333333"));
        }
    }

    /**
     * Filled in setData and read by the grid's click listener, so it is null until data has
     * arrived.
     */
    String[] pices;

    @OnClick(R.id.rl_focus)
    void focus() {
        // Attention needs a logged-in user, so a null user only gets a toast and no request is
        // made.
        if (JCBApplication.user == null) {
            showToast("请先登录");
        } else if (schoolDetial != null) {
            // The action follows the current state: cancel when isattention is 1 and add
            // otherwise, keyed by schoolId and the user's id.
            service.addAttention(schoolDetial.isattention == 1 ? "cancel" : "add", schoolId, JCBApplication.user.userid)
                    .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new
                    Observer<Result<String>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(Result<String> result) {
                            // Only status y counts as success; a null result or any other status
                            // leaves the state and the views unchanged.
                            if (result != null && result.status != null && result.status.equals("y")) {
                                showToast(result.info);
                                //更新 UI 该驾校
                                if (schoolDetial.isattention == 1) {
                                    schoolDetial.isattention = 0;
                                    iv_focus.setImageResource(R.drawable.common_item_icon_collect_nor);
                                    tv_focus.setTextColor(Color.parseColor("#333333"));
                                    tv_focus.setText("关注");
                                    schoolDetial.isattention = 0;
                                } else {
                                    schoolDetial.isattention = 1;
                                    iv_focus.setImageResource(R.drawable.common_item_icon_collect_sel);
                                    tv_focus.setTextColor(Color.parseColor("#FF7F29"));
                                    tv_focus.setText("已关注");
                                    schoolDetial.isattention = 1;
                                }
                            }
                        }
                    });
        }

    }

    /**
     * All photos are laid out in one horizontal row: the grid is (113 × size + 5) dp wide with 108
     * dp columns and 5 dp gaps. With three photos the width is 344 dp, which at density 2 becomes
     * 688 pixels after the int cast.
     */
    private void updateView(int size) {// 重新计算gridview的宽
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int gridviewWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                ((113 * size) + 5), dm);
        int itemWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 108,
                dm);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth,
                LinearLayout.LayoutParams.FILL_PARENT);
        gv.setLayoutParams(params); // 重点
        gv.setColumnWidth(itemWidth); // 重点
        gv.setHorizontalSpacing((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
                dm));
        // NO_STRETCH keeps each column at exactly 108 dp instead of spreading leftover width.
        gv.setStretchMode(GridView.NO_STRETCH);
        // One column per photo keeps every image in a single row.
        gv.setNumColumns(size); // 重点
    }

    /**
     * A logged-in user's id is sent with the request; otherwise the single-argument form is used.
     * Both paths share one observer.
     */
    private void getOneSchool() {
        SchoolObserver schoolObserver = new SchoolObserver();
        if (JCBApplication.user == null) {
            service.getJiaxiaoOne(schoolId).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers
                    .mainThread())
                    .subscribe(schoolObserver);
        } else {
            service.getJiaxiaoOne(schoolId, JCBApplication.user.userid).subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers
                            .mainThread())
                    .subscribe(schoolObserver);
        }

    }

    /**
     * Receives the detail result on the main thread and either shows it or closes the screen.
     */
    class SchoolObserver implements Observer<Result<SchoolDetial>> {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            // Log refuses a null message, so guard exceptions without one
            Log.e("getJiaxiaoOne", String.valueOf(e.getLocalizedMessage()));
        }

        @Override
        public void onNext(Result<SchoolDetial> result) {
            // A null result closes the screen silently, a result without data shows a toast first,
            // and only real data reaches setData.
            if (result != null) {
                schoolDetial = result.data;
                if (schoolDetial != null) {
                    setData();
                } else {
                    showToast("该驾校的信息飞走了");
                    finish();
                }
            } else {
                finish();
            }
        }
    }

    // ------------子视图处理点击事件以及状态的改变-------------------
    @Override
    public void onTranslucentChanged(int transAlpha) {

    }

    @Override
    public void onLeftClick() {
        // The left back icon closes the screen.
        finish();
    }

    @Override
    public void onRightClick() {
    }

    // ------------------按钮监听------------------
    @Override
    public void onClick(View view) {
        // Only the call-service row is handled here; other ids fall through to default and do
        // nothing.
        switch (view.getId()) {
            case R.id.rl_call_service:
                // Constructing CallTool is the whole action, and no reference to it is kept.
                new CallTool(this, "01234567890", true, "呼叫客服", "是否拨打客服号码：");
                break;
            default:
                break;
        }
    }

    @Override
    public void signUp(ClassType classType) {
        // Passes the chosen ClassType and schoolDetial.id under the lowercase key schoolid, unlike
        // the schoolId key this activity reads.
        startActivity(new Intent(this, SchoolSignUp.class).putExtra("ClassType",classType).putExtra("schoolid",schoolDetial.id));
    }
}
