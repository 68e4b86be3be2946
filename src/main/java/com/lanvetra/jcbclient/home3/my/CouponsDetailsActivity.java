/*
 * Shows one coupon product and lets the user exchange for it. onCreate reads the product id from
 * the intent and creates an IntegralService. init enables JavaScript in the WebView and requests
 * the product, whose data setData uses to fill the banner, the text fields and the HTML
 * description. Tapping exchange places an order for that id and the current user; on status y it
 * opens the exchange record screen and closes this one. productInfo stays null until the first
 * successful load.
 */
package com.lanvetra.jcbclient.home3.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvetra.jcbclient.AbsActivity;
import com.lanvetra.jcbclient.JCBApplication;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.entity.ProductInfo;
import com.lanvetra.jcbclient.entity.Result;
import com.lanvetra.jcbclient.service.IntegralService;
import com.lanvetra.jcbclient.uiutils.HtmlUtil;
import com.squareup.picasso.Picasso;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CouponsDetailsActivity extends AbsActivity{
    @Bind(R.id.iv_banner)
    ImageView iv_banner;
    @Bind(R.id.wb_text)
    WebView wb_text;
    @Bind(R.id.tv_coupons_value)
    TextView tv_coupons_value;
    @Bind(R.id.tv_notice)
    TextView tv_notice;
    @Bind(R.id.tv_coupons_name)
    TextView tv_coupons_name;
    @Bind(R.id.tv_coupons_date)
    TextView tv_coupons_date;
    IntegralService service;
    /**
     * Set only from a successful getOneProduct response; setData must not run before that.
     */
    ProductInfo productInfo;
    int id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupons_details);
        ButterKnife.bind(this);
        // Defaults to 0 when the intent carries no id extra, and that value is then sent to both
        // service calls.
        id=getIntent().getIntExtra("id",0);
        service= JCBApplication.getInstance().createCoreApi(IntegralService.class);
        init();
    }
    @OnClick(R.id.iv_back)
    void back(){
        finish();
    }
    @OnClick(R.id.tv_exchange)
    void exchange(){
        addOrderProduct();
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    private void init(){
        // JavaScript is turned on before any content is loaded, so scripts in the product's HTML
        // description can run.
        wb_text.getSettings().setJavaScriptEnabled(true);
        getOneProduct();
    }
    private void setData(){
        // The image load is skipped for an empty or null img. Otherwise Picasso resizes to
        // 400x200, center-crops, and shows the loading or error drawable as needed.
        if(!TextUtils.isEmpty(productInfo.img)){
            Picasso.with(this)
                    .load(productInfo.img)
                    .resize(400, 200)
                    .centerCrop()
                    .error(R.drawable.img_load_error)
                    .placeholder(R.drawable.img_loading)
                    .into(iv_banner);
        }
        // Appending an empty string turns a null name into the text null rather than failing.
        tv_coupons_name.setText(productInfo.name+"");
        tv_coupons_date.setText("有效期至："+productInfo.edate);
        // The price is shown with a currency suffix, e.g. a price of 20 displays as 20元.
        tv_coupons_value.setText(productInfo.price+"元");
        tv_notice.setText(productInfo.explain);
        // The description goes through HtmlUtil.getHtmlData and is loaded as UTF-8 HTML with a
        // null base URL, which WebView treats as about:blank.
        wb_text.loadDataWithBaseURL(null, HtmlUtil.getHtmlData(productInfo.content), "text/html", "utf-8", null);
    }
    private void getOneProduct(){
        service.getOneProduct(id)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result<ProductInfo>>() {
                    @Override
                    public void onCompleted() {

                    }
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Result<ProductInfo> result) {
                        // A null result or absent data leaves the screen unfilled, and onError
                        // shows nothing either.
                        if(result!=null&&result.data!=null){
                            productInfo=result.data;
                            setData();
                        }
                    }
                });
    }
    private void addOrderProduct(){
        // The order uses JCBApplication.user.userid, so a user must be set in the application
        // before exchange is tapped.
        service.addOrderProduct(id,JCBApplication.user.userid)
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
                        if(result!=null){
                            // The server's info text is shown whatever the status, so both success
                            // and refusal messages reach the user.
                            if(result.info!=null){
                                showToast(result.info);
                            }
                            // Only status y moves on to ExchangeRecordActivity and finishes this
                            // screen, so pressing back from the record screen does not return
                            // here.
                            if(result.status!=null&&result.status.equals("y")){
                                startActivity(new Intent(CouponsDetailsActivity.this,ExchangeRecordActivity.class));
                                finish();
                            }
                        }
                    }
                });
    }
}
