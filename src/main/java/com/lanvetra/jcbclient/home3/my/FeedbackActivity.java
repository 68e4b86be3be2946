/*
 * Feedback screen: the user picks one category from a grid of five labels, types feedback text
 * with a live length counter against 500, enters an email or phone number, and submits through
 * MyService.addFeedback. onCreate inflates the layout, creates the service, binds the views, then
 * init() fills the label list and the grid adapter. The inner adapter writes the chosen label into
 * the activity field tip, which commit() checks first. commit() validates the label, the content
 * and the contact in that order, sends the request off the main thread, and closes the screen only
 * when the server returns status "y".
 */
package com.lanvetra.jcbclient.home3.my;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvetra.jcbclient.AbsActivity;
import com.lanvetra.jcbclient.JCBApplication;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.adapter.BaseListAdapter;
import com.lanvetra.jcbclient.entity.Result;
import com.lanvetra.jcbclient.service.MyService;
import com.lanvetra.jcbclient.uiutils.PhoneFormatCheckUtils;
import com.lanvetra.jcbclient.uiutils.RegexValidateUtil;
import com.lanvetra.jcbclient.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FeedbackActivity extends AbsActivity {

    @Bind(R.id.et_content)
    EditText et_content;
    @Bind(R.id.tv_count)
    TextView tv_count;
    @Bind(R.id.et_mail)
    EditText et_mail;
    @Bind(R.id.gv_tip)
    MyGridView gv_tip;
    
    MyService service;

    /**
     * Stays null until a grid row is tapped, so commit() refuses to submit before a category is
     * chosen.
     */
    String tip;
    /**
     * Fixed category labels; init() wraps each in an unselected FeedbackTip, in this order.
     */
    final String tips[] = {"学车问题", "联系考试", "软件功能", "预约问题", "其他"};
    List<FeedbackTip> list = new ArrayList<>();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        service = JCBApplication.getInstance().createCoreApi(MyService.class);
        // Must run before init(), because init() uses gv_tip, et_content and tv_count, which are
        // null until ButterKnife binds them.
        ButterKnife.bind(this);
        init();
    }

    @OnClick(R.id.iv_back)
    void back() {
        finish();
    }

    private void init() {
        // Clearing first keeps the grid at exactly five entries even if init() were run again.
        list.clear();
        for (String tip : tips) {
            list.add(new FeedbackTip(tip, false));
        }
        gv_tip.setAdapter(new FeedbackTipAdapter(list));
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter only shows the current length, e.g. 37 characters gives "37/500";
                // this watcher does not cut longer text.
                tv_count.setText(s.length() + "/500");
            }
        });
    }
    

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @OnClick(R.id.btn_commit)
    void commit() {
        // Checks run in order (category, then content, then contact), and each failure shows one
        // toast and stops, so only the first problem is reported.
        if (TextUtils.isEmpty(tip)) {
            showToast("选择标签");
        } else {
            String content = et_content.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                // Focus moves to the field that failed so the user can correct it at once.
                et_content.requestFocus();
                showToast("请输入反馈内容");
            } else {
                String email = et_mail.getText().toString().trim();
                // The contact passes if either the email check or the phone check accepts it.
                if (!RegexValidateUtil.checkEmail(email) && !PhoneFormatCheckUtils.isChinaPhoneLegal(email)) {
                    et_mail.requestFocus();
                    showToast("请输入正确的邮箱或手机号");
                } else {
                    // With no logged-in user the request is sent with userid 0.
                    int userid = 0;
                    if (JCBApplication.user != null) {
                        userid = JCBApplication.user.userid;
                    }
                    showProgressDialog("正在提交……");
                    // The request runs on a new thread and its callbacks run on the main thread,
                    // so they can safely touch the dialog, show toasts and call finish().
                    service.addFeedback(userid, tip, email, content).subscribeOn(Schedulers.newThread()).
                            observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Result<String>>() {
                        @Override
                        public void onCompleted() {
                            // The progress dialog is removed on both completion and error; an
                            // error shows no message and leaves the form filled so the user can
                            // retry.
                            removeProgressDialog();
                        }

                        @Override
                        public void onError(Throwable e) {
                            removeProgressDialog();
                        }

                        @Override
                        public void onNext(Result<String> result) {
                            if (result != null) {
                                if (!TextUtils.isEmpty(result.info)) {
                                    // Any server message is shown, whether or not the submission
                                    // succeeded.
                                    showToast(result.info);
                                }
                                // Only a non-empty status equal to "y" closes the screen; any
                                // other status leaves the form open after the toast.
                                if (!TextUtils.isEmpty(result.status)&&result.status.equals("y")) {
                                    finish();
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Grid adapter that keeps single selection itself: rows take their checked state only from
     * each FeedbackTip.isSelect.
     */
    class FeedbackTipAdapter extends BaseListAdapter<FeedbackTip> {

        /**
         * Position of the currently selected row; -1 means nothing has been chosen yet.
         */
        int select = -1;

        public FeedbackTipAdapter(List<FeedbackTip> list) {
            super(list);
        }

        @Override
        public ViewHolder getViewHolder(View convertView, ViewGroup parent, final int position) {
            ViewHolder holder = ViewHolder.get(parent.getContext(), convertView, parent,
                    R.layout.item_radio);
            final RadioButton rb_tip = (RadioButton) holder.findViewById(R.id.rb_tip);
            final FeedbackTip obj = list.get(position);
            rb_tip.setText("" + obj.tip);
            rb_tip.setChecked(obj.isSelect);
            rb_tip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the row that is already selected does nothing. Example: select=2 and
                    // row 4 is tapped: row 4 becomes selected, row 2 is cleared, select becomes 4,
                    // tip takes row 4's label, and the grid redraws.
                    if (!obj.isSelect) {
                        list.get(position).isSelect = true;
                        // The range check skips the clear on the first pick, when select is still
                        // -1.
                        if (select >= 0 && select < list.size()) {
                            list.get(select).isSelect = false;
                        }
                        select = position;
                        tip = obj.tip;
                        // A redraw is needed so the previously checked row picks up its cleared
                        // isSelect flag and shows as unchecked.
                        notifyDataSetChanged();
                    }
                }
            });
            return holder;
        }
    }

    /**
     * One grid entry: its label and whether it is the current choice.
     */
    class FeedbackTip {
        String tip;
        boolean isSelect;

        public FeedbackTip(String tip, boolean isSelect) {
            this.tip = tip;
            this.isSelect = isSelect;
        }
    }

}
