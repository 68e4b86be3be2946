/*
 * Shows one promoted event. onCreate reads the event id from the launching intent, binds the views
 * and builds the service client, then init sizes the status-bar spacer and requests the event. The
 * request runs on a new thread and its reply is handled on the main thread. There, a non-null
 * payload is stored in activityIndex, and setActivity fills the title, price, quota, sign-up
 * count, deadline, banner, up to three participant avatars and the HTML description. The back view
 * closes the screen, and the school view opens ActivitySchoolActivity with the same id.
 */
package com.lanvetra.jcbclient.home3.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvetra.jcbclient.AbsActivity;
import com.lanvetra.jcbclient.JCBApplication;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.entity.ActivityIndex;
import com.lanvetra.jcbclient.entity.Result;
import com.lanvetra.jcbclient.service.ActivityService;
import com.lanvetra.jcbclient.uiutils.HtmlUtil;
import com.lanvetra.jcbclient.view.CircleImageView;
import com.squareup.picasso.Picasso;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 活动广告页
 */
public class ActivityAdvertActivity extends AbsActivity {

    @Bind(R.id.v_statusbar)
    View v_statusbar;

    @Bind(R.id.tv_limit_num)
    TextView tv_limit_num;

    @Bind(R.id.tv_sign_up_count)
    TextView tv_sign_up_count;

    @Bind(R.id.tv_limit_time)
    TextView tv_limit_time;  //截止时间

    @Bind(R.id.iv_head3)
    CircleImageView iv_head3;

    @Bind(R.id.tv_price)
    TextView tv_price; //价格

    @Bind(R.id.wb_text)
    WebView wb_text;


    @Bind(R.id.iv_banner)
    ImageView iv_banner;

    @Bind(R.id.iv_head2)
    CircleImageView iv_head2;

    @Bind(R.id.tv_activity_title)
    TextView tv_activity_title;//活动title

    @Bind(R.id.iv_head1)
    CircleImageView iv_head1;
    ActivityService service;
    ActivityIndex activityIndex;

    /**
     * Event id from the "ActivityId" intent extra. 0 means none was supplied.
     */
    int ActivityId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advert_activity);
        // Must follow setContentView, since every bound view is looked up in the layout just
        // inflated.
        ButterKnife.bind(this);
        ActivityId = getIntent().getIntExtra("ActivityId",0);
        // finish only asks the screen to close. The lines below still run, with an id of 0.
        if( ActivityId ==0)
            finish();
        service = JCBApplication.getInstance().createCoreApi(ActivityService.class);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void init() {
        ViewGroup.LayoutParams params = v_statusbar.getLayoutParams();
        // The spacer is given the status bar's height, so the content below it starts under the
        // bar.
        params.height = getStatusBarHeight();
        v_statusbar.setLayoutParams(params);
        WebSettings webSettings = wb_text.getSettings();
        // JavaScript is enabled so that scripts in the description HTML, loaded later, can run.
        webSettings.setJavaScriptEnabled(true);
        getActivityOne();
    }

    /**
     * Reads activityIndex, so it is called only after a reply has stored a non-null value there.
     */
    void setActivity(){
        // The banner is fetched only when an image URL is present. Picasso scales it to 200x200
        // and shows bg_banner_my while loading or on error.
        if (!TextUtils.isEmpty(activityIndex.img)) {
            Picasso.with(this)
                    .load(activityIndex.img)
                    .resize(200, 200)
                    .error(R.drawable.bg_banner_my)
                    .placeholder(R.drawable.bg_banner_my)
                    .into(iv_banner);
        }
        // Concatenating with "" turns each value into text. A number is shown as its digits, and a
        // null value shows as "null".
        tv_activity_title.setText( "" + activityIndex.title);
        tv_price.setText( "￥" + activityIndex.price);
        tv_limit_num.setText( "" + activityIndex.numerus);
        tv_sign_up_count.setText( "" + activityIndex.baomingcount);
        tv_limit_time.setText( "截止" + activityIndex.edate);

        // The loop stops at whichever is shorter, the three views or userimg. With two URLs, only
        // iv_head1 and iv_head2 load and iv_head3 keeps its layout image. Empty URLs are skipped.
        ImageView iv[] = new ImageView[]{iv_head1,iv_head2,iv_head3};
        for (int i = 0; i < iv.length&& i<activityIndex.userimg.length; i++) {
            if ( !TextUtils.isEmpty(activityIndex.userimg[i])) {
                Picasso.with(this)
                        .load(activityIndex.userimg[i])
                        .resize(200, 200)
                        .error(R.drawable.default_img_head)
                        .placeholder(R.drawable.default_img_head)
                        .into(iv[i]);
            }
        }
        // The HTML built from explain is loaded with no base URL, as UTF-8 text/html.
        wb_text.loadDataWithBaseURL(null, HtmlUtil.getHtmlData( activityIndex.explain), "text/html", "utf-8", null);
    }
/**
 * Network work runs on a fresh thread. Callbacks are moved to the main thread because onNext
 * updates views.
 */
void getActivityOne(){
    service.getActivityOne(
            ActivityId
            )
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<Result<ActivityIndex>>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    // Errors are only logged. The views keep their layout defaults, and no retry
                    // is made.
                    Log.v("getActivityOne", "" + e.getLocalizedMessage(), e);

                }

                @Override
                public void onNext(Result<ActivityIndex> activityIndexResult) {
                    // An empty reply, or one without data, leaves activityIndex and the views
                    // unchanged.
                    if ( activityIndexResult == null ||activityIndexResult.data == null)
                        return;

                    activityIndex = activityIndexResult.data;
                    setActivity();

                }
            })   ;


    }
    @OnClick(R.id.iv_back)
    void back() {
        finish();
    }
    @OnClick(R.id.tv_select_school)
    void select_school() {
        // Passes the id to the school screen under the same key it arrived with.
        startActivity(new Intent(this,ActivitySchoolActivity.class).putExtra("ActivityId", ActivityId));
    }

}
