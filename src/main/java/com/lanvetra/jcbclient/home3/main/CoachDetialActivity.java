/*
 * Shows one coach's detail page. onCreate reads coachId from the launching Intent and builds a
 * CoachService. init then asks that service for the coach, sending the user id when someone is
 * logged in. CoachObserver receives the result on the main thread, stores it in coachDetial and
 * calls setData to fill the header, stars, photo strip and comment list. coachDetial stays null
 * until that point, and the focus and comment handlers check it first. Tapping a photo dims the
 * window before opening PhotoActivity, and onResume restores full opacity.
 */
package com.lanvetra.jcbclient.home3.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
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
import com.lanvetra.jcbclient.adapter.GvAdaptor;
import com.lanvetra.jcbclient.adapter.MessageAdapter;
import com.lanvetra.jcbclient.adapter.StarsAdapter;
import com.lanvetra.jcbclient.entity.CoachDetial;
import com.lanvetra.jcbclient.entity.Result;
import com.lanvetra.jcbclient.school.PhotoActivity;
import com.lanvetra.jcbclient.service.CoachService;
import com.lanvetra.jcbclient.uiutils.WindowManagerUtils;
import com.lanvetra.jcbclient.uiutils.ShowActivity;
import com.lanvetra.jcbclient.view.CircleImageView;
import com.lanvetra.jcbclient.view.MyListView;
import com.squareup.picasso.Picasso;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CoachDetialActivity extends AbsActivity implements View.OnClickListener {
    @Bind(R.id.iv_back)
    ImageView iv_back;
    @Bind(R.id.iv_head)
    CircleImageView iv_head;
    @Bind(R.id.iv_rz)
    ImageView iv_rz;
    @Bind(R.id.tv_coach_name)
    TextView tv_coach_name;
    @Bind(R.id.tv_price)
    TextView tv_price;
    @Bind(R.id.tv_school)
    TextView tv_school;
    @Bind(R.id.tv_schoool_address)
    TextView tv_schoool_address;
    @Bind(R.id.tv_perpass)
    TextView tv_perpass;
    @Bind(R.id.ivStar1)
    ImageView ivStar1;
    @Bind(R.id.ivStar2)
    ImageView ivStar2;
    @Bind(R.id.ivStar3)
    ImageView ivStar3;
    @Bind(R.id.ivStar4)
    ImageView ivStar4;
    @Bind(R.id.ivStar5)
    ImageView ivStar5;
    @Bind(R.id.tv_jialing)
    TextView tv_jialing;
    @Bind(R.id.tv_graduation)
    TextView tv_graduation;
    @Bind(R.id.iv_more)
    ImageView iv_more;
    @Bind(R.id.rl_schoool_address)
    View rl_schoool_address;
    @Bind(R.id.rl_call_service)
    View rl_call_service;
    @Bind(R.id.iv_focus)
    ImageView iv_focus;
    @Bind(R.id.tv_focus)
    TextView tv_focus;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.tv_intro)
    TextView tv_intro;
    @Bind(R.id.rl_comment)
    View rl_comment;
    @Bind(R.id.rl_coach_more)
    View rl_coach_more;
    @Bind(R.id.gv)
    GridView gv;
    @Bind(R.id.lv_list)
    MyListView lv_list;
    @Bind(R.id.tv_usercount)
    TextView tv_usercount;
    @Bind(R.id.rl_no_comment)
    View rl_no_comment;

    /**
     * Null until a load succeeds, then replaced on each onNext with non-null data; focus() also
     * changes its isattention after a follow request.
     */
    CoachDetial coachDetial;
    /**
     * Defaults to 0 when the Intent has no coachId extra, and is sent unchanged both to the load
     * and to the follow request.
     */
    int coachId;
    CoachService service;
    /**
     * Holds the image URLs in the same order as imgs, so a grid position picks the same picture in
     * PhotoActivity.
     */
    String[] pices;//捕捉点击的图片

    MessageAdapter messageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coach_detial);
        // Must run after setContentView because the bound views come from the inflated layout, and
        // before init, which uses those fields.
        ButterKnife.bind(this);
        coachId = getIntent().getIntExtra("coachId", 0);
        // Created before init because init ends in getOneCoach, which calls this service.
        service = JCBApplication.getInstance().createCoreApi(CoachService.class);
        init();
    }

    private void init() {
        iv_back.setOnClickListener(this);
        iv_more.setOnClickListener(this);
        rl_call_service.setOnClickListener(this);
        rl_schoool_address.setOnClickListener(this);
        rl_coach_more.setOnClickListener(this);
        rl_comment.setOnClickListener(this);
        getOneCoach();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Undoes the 0.2 alpha set by the photo grid's click handler, so the page is fully opaque
        // again when it returns to the foreground.
        WindowManagerUtils.setWindowAlpha(this, 1f);
    }

    @OnClick(R.id.rl_consult)
    void consult() {

        //跳转到咨询界面

        startActivity(new Intent(this, ConsultActivity.class));

    }

    @OnClick(R.id.rl_focus)
    void focus() {
        // Following needs a user id, so a logged-out user only gets a toast.
        if (JCBApplication.user == null) {
            showToast("请先登录");
            return;
        }
        // coachDetial is assigned only in CoachObserver.onNext, so a tap before the load has
        // finished does nothing. An isattention of 1 means already followed, so the request
        // cancels; any other value adds.
        if (coachDetial == null) {
            return;
        }
        String ope = coachDetial.isattention == 1 ? "cancel" : "add";

        // The request runs on a new thread and results come back on the main thread, which lets
        // onNext change views. A failed request does nothing here and leaves the page unchanged.
        service.addAttention(ope, coachId, JCBApplication.user.userid)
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
                        // Only status "y" counts as success. The flip then mirrors the value that
                        // chose the operation: with isattention 1 the request was cancel, so it
                        // becomes 0 with the grey icon and "关注"; with 0 it becomes 1, orange,
                        // "已关注".
                        if (result != null && result.status != null && result.status.equals("y")) {
                            showToast(result.info);
                            if (coachDetial.isattention == 1) {
                                coachDetial.isattention = 0;
                                iv_focus.setImageResource(R.drawable.common_item_icon_collect_nor);
                                tv_focus.setTextColor(Color.parseColor("#333333"));
                                tv_focus.setText("关注");
                                coachDetial.isattention = 0;
                            } else {
                                coachDetial.isattention = 1;
                                iv_focus.setImageResource(R.drawable.common_item_icon_collect_sel);
                                tv_focus.setText("已关注");
                                tv_focus.setTextColor(Color.parseColor("#FF7F29"));
                                coachDetial.isattention = 1;
                            }
                        }
                    }
                });
    }

    /**
     * Called only from CoachObserver.onNext after a non-null check, so coachDetial is set. The
     * code then uses its list, imgs and intro directly.
     */
    private void setData() {
        //头像
        if (!TextUtils.isEmpty(coachDetial.logo))
            Picasso.with(this)
                    .load(coachDetial.logo)
                    .fit()
                    .centerCrop()
                    .error(R.drawable.default_img_head)
                    .placeholder(R.drawable.default_img_head)
                    .tag("CoachHead")
                    .into(iv_head);
        // The badge iv_rz appears only when ishezuo is exactly 1.
        iv_rz.setVisibility(coachDetial.ishezuo == 1 ? View.VISIBLE : View.GONE);
        // The no-comment view is shown only for an empty list; the list is still given to the
        // adapter either way.
        rl_no_comment.setVisibility(coachDetial.list.isEmpty()?View.VISIBLE:View.GONE);
        messageAdapter = new MessageAdapter(coachDetial.list);
        lv_list.setAdapter(messageAdapter);
        // Concatenating with "" turns any field type into a String; a null name shows as the word
        // null.
        tv_title.setText(coachDetial.name + "");
        tv_coach_name.setText(coachDetial.name + "");
        tv_price.setText("￥" + coachDetial.price);
        tv_school.setText(coachDetial.schoolname + "");
        tv_schoool_address.setText("");
        tv_perpass.setText("通过率" + coachDetial.perpass + "%");
        tv_jialing.setText(coachDetial.jialing + "年教龄");
        tv_usercount.setText(coachDetial.usercount + "个学员");
        tv_graduation.setText("");
        // intro is parsed as HTML markup, so tags in it are rendered rather than shown as text.
        tv_intro.setText(Html.fromHtml(coachDetial.intro));
        // The five star views are passed in order together with the coach's score.
        StarsAdapter.setStars(this, new ImageView[]{ivStar1, ivStar2, ivStar3, ivStar4, ivStar5}, coachDetial.score);
        // Sizes the grid for the photo count before the adapter is attached.
        updateView(coachDetial.imgs.size());
        GvAdaptor gvAdaptor = new GvAdaptor(this, coachDetial.imgs);
        gv.setAdapter(gvAdaptor);

        // Fills pices from imgs so the click handler below can pass a plain String array as the
        // "images" extra.
        pices = new String[coachDetial.imgs.size()];

        for (int i = 0; i < coachDetial.imgs.size(); i++) {
            pices[i] = coachDetial.imgs.get(i);
        }

        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dims the whole window to 0.2 while the photo viewer is open; onResume sets it
                // back to 1.
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 0.2f;
                getWindow().setAttributes(lp);

                Intent intent = new Intent(CoachDetialActivity.this, PhotoActivity.class);
                intent.putExtra("images", pices);
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });
        // Sets the initial focus look from the loaded isattention, using the same icon, colour and
        // text pair that focus() switches between.
        if (coachDetial.isattention == 1) {
            iv_focus.setImageResource(R.drawable.common_item_icon_collect_sel);
            tv_focus.setTextColor(Color.parseColor("#FF7F29"));
            tv_focus.setText("已关注");
        } else {
            iv_focus.setImageResource(R.drawable.common_item_icon_collect_nor);
            tv_focus.setTextColor(Color.parseColor("#333333"));
            tv_focus.setText("关注");
        }
    }

    /**
     * Lays the photos out as one horizontal row: each item is 108 dp with 5 dp spacing, so the
     * width is size * 113 + 5 dp. For 3 photos that is 344 dp, converted to pixels with the
     * display metrics.
     */
    private void updateView(int size) {
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // item宽度
        int itemWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                108, dm);
        // item间隔
        int intervalWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                5, dm);
        int gridviewWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                size * 113 + 5, dm);
        // 设置图片列表的宽度
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.FILL_PARENT);
        gv.setLayoutParams(params);
        // 子项的宽度
        gv.setColumnWidth(itemWidth);
        // 子项间隔
        gv.setHorizontalSpacing(intervalWidth);
        // NO_STRETCH keeps columns at exactly 108 dp, so the column widths add up to the computed
        // grid width.
        gv.setStretchMode(GridView.NO_STRETCH);
        // 列数目
        gv.setNumColumns(size);
    }

    /**
     * Picks the service call by login state. Both calls share one CoachObserver, so the handling
     * of the result is the same.
     */
    void getOneCoach() {
        CoachObserver coachObserver = new CoachObserver();
        if (JCBApplication.user == null) {
            service.getOneCoach(coachId)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(coachObserver);
        } else {
            service.getOneCoach(coachId, JCBApplication.user.userid)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(coachObserver);
        }

    }

    class CoachObserver implements Observer<Result<CoachDetial>> {
        @Override
        public void onError(Throwable e) {
            // valueOf guards a null message. Only a log entry is written, and the page keeps its
            // layout defaults.
            Log.e("getOneCoach", String.valueOf(e.getLocalizedMessage()));
        }

        @Override
        public void onCompleted() {
        }

        @Override
        public void onNext(Result<CoachDetial> result) {
            // A null result closes the page silently. A result whose data is null shows a toast
            // first and then closes.
            if (result != null) {
                coachDetial = result.data;
                if (null != coachDetial) {

                    setData();

                } else {
                    showToast("该教练的信息飞走了");
                    finish();
                }
            } else {
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_comment:
                // Before the load finishes there is no id or name to pass, so the tap is ignored.
                if (coachDetial == null) {
                    break;
                }
                // Opens ShowActivity with content type 7 and the coach's id and name as its title.
                startActivity(new Intent(this, ShowActivity.class)
                        .putExtra("content", 7)
                        .putExtra("id", coachDetial.id)
                        .putExtra("title", coachDetial.name));
                break;
            default:
                break;
        }
    }
}
