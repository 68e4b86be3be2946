/*
 * Shows a paged, pull-to-refresh list of coaches filtered by a date range, with both dates
 * starting as today. onCreate builds the views and asks for page one; every request goes through
 * Business.get_coachtimepl, which reports back through handler, and handler passes new rows to
 * setData, which turns them into display maps appended to lst. Both date pickers write into the
 * shared calendar, and getWeekDay reads that calendar to label and color a weekday box, so the
 * calendar must hold the right date before each getWeekDay call. Only picking the second date
 * starts a new search.
 */
package com.lanvetra.jcbclient.home3.main;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.TextView;

import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullListView;
import com.lanvetra.jcbclient.AbsActivity;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.biz.Business;
import com.lanvetra.jcbclient.school.CoachListItemAdapter;
import com.lanvetra.jcbclient.uiutils.ShowActivity;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class SearchCoachPartnerActivity extends AbsActivity implements AbOnListViewListener {
    private TextView tv_date1, tv_date2, tv_week1, tv_week2;
    /**
     * The "yyyy-MM-dd" strings sent as the search range; init sets both to today before the first
     * request.
     */
    public String date1 = "", date2 = "";
    private DatePickerDialog datePickerDialog1, datePickerDialog2;
    /**
     * Shared by both pickers and getWeekDay: it holds whichever date was parsed last and gives
     * each picker its starting date when that picker is first built.
     */
    private Calendar calendar;
    private AbPullListView lv = null;
    /**
     * Backing rows for the adapter; after init the same list object is cleared and appended in
     * place, so the adapter always sees the current contents.
     */
    private ArrayList<HashMap<String, Object>> lst = new ArrayList<HashMap<String, Object>>();
    private CoachListItemAdapter listItemAdapter = null;
    /**
     * One-based page number sent with each request: reset to 1 on refresh, incremented on
     * load-more.
     */
    private int curPage = 1;
    /**
     * The same pattern that onDateSet produces, so parsing a picked date back into the calendar
     * round-trips.
     */
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_search_coach_partner);

        // Must come before init, because init calls getWeekDay, which reads this calendar to label
        // today.
        calendar = Calendar.getInstance();
        init();
        getData(true);
    }

    private void init() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_date1 = (TextView) findViewById(R.id.tv_date1);
        tv_date2 = (TextView) findViewById(R.id.tv_date2);
        tv_week1 = (TextView) findViewById(R.id.tv_week1);
        tv_week2 = (TextView) findViewById(R.id.tv_week2);
        // Both ends of the range default to today, so the first request covers a single day.
        date1 = date2 = df.format(new Date());
        tv_date1.setText(date1);
        tv_date2.setText(date2);
        //显示当前日期对应的星期
        tv_week1.setText(getWeekDay(findViewById(R.id.rl_bg1)));
        tv_week2.setText(getWeekDay(findViewById(R.id.rl_bg2)));
        findViewById(R.id.ll_date1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePickerDialog1();
            }
        });
        findViewById(R.id.ll_date2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               showDatePickerDialog2();
            }
        });
        lv = (AbPullListView) findViewById(R.id.lv_pl_coach);
        lv.setCacheColorHint(0);
        // Pull-down and pull-up gestures reach onRefresh and onLoadMore through the listener set
        // on the next line.
        lv.setPullLoadEnable(true);
        lv.setPullRefreshEnable(true);
        lv.setAbOnListViewListener(this);
        lst = new ArrayList<HashMap<String, Object>>();
        // Keys and view ids pair up by position, so "pic" fills ivPic, "title" fills tvTitle and
        // so on; the last argument passes this activity's simple class name to the adapter.
        listItemAdapter = new CoachListItemAdapter(this, lst, R.layout.list_item_coach, new String[]{"pic", "title", "score", "price", "jialing", "id"},
                new int[]{R.id.ivPic, R.id.tvTitle, R.id.tvScore, R.id.tvPrice, R.id.tvJialing}, this.getClass().getSimpleName());
        lv.setAdapter(listItemAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SearchCoachPartnerActivity.this, ShowActivity.class);
                // One is subtracted from the click position to index lst, so position 0 is treated
                // as a row in front of the data. title and ishezuo must be Strings and id an
                // Integer, or the casts throw; the other extras go through String.valueOf, so a
                // missing value arrives as "null".
                intent.putExtra("ishezuo", (String) lst.get(position - 1).get("ishezuo"));
                intent.putExtra("title", (String) lst.get(position - 1).get("title"));
                intent.putExtra("id", (Integer) lst.get(position - 1).get("id"));
                intent.putExtra("schoolage", String.valueOf(lst.get(position - 1).get(
                        "schoolage")));
                intent.putExtra("nowcount", String.valueOf(lst.get(position - 1)
                        .get("nowcount")));
                intent.putExtra("usercount", String.valueOf(lst.get(position - 1)
                        .get("usercount")));
                intent.putExtra("perpass", String.valueOf(lst.get(position - 1).get(
                        "perpass")));
                // Tells ShowActivity which content to show for this coach.
                intent.putExtra("content", ShowActivity.SHOW_CONTENT_COACH_PARTNER_INTRO);
                startActivity(intent);
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what > 0) {// 有页数增加
                ArrayList<HashMap<String, Object>> l = (ArrayList<HashMap<String, Object>>) msg.obj;
                // An empty page shows the no-info text only when nothing is listed yet, so an
                // empty load-more page leaves the earlier rows visible.
                if (l.size() > 0) {// 有新信息
                    findViewById(R.id.tv_no_info).setVisibility(View.GONE);
                    setData(l);
                } else if(lst.size() == 0){
                    findViewById(R.id.tv_no_info).setVisibility(View.VISIBLE);
                }
            } else {//错误信息+清空列表
                String info = (String) msg.obj;
                if (info != null) {
                    // An error shows the empty state only when the list is already empty; rows
                    // already shown stay.
                    if(lst.size() == 0) {
                        findViewById(R.id.tv_no_info).setVisibility(View.VISIBLE);
                        lst.clear();
                        listItemAdapter.notifyDataSetChanged();
                    }
                }
            }

            // Runs for every outcome, so the pull indicators and the progress dialog close whether
            // the request worked or not.
            lv.stopRefresh();
            lv.stopLoadMore();
            removeProgressDialog();
        }
    };

    @SuppressLint("DefaultLocale")
    private void setData(ArrayList<HashMap<String, Object>> l) {
        for (int i = 0; i < l.size(); i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("pic", l.get(i).get("logo"));
            map.put("title", l.get(i).get("name"));
            // score and price must be numeric strings: a null or non-numeric value makes
            // Float.valueOf throw, which aborts the whole batch. For example score "3.46" with
            // visit 12 gives "人气:12\t\t评分:3.5".
            Float db = Float.valueOf((String) l.get(i).get("score"));
            DecimalFormat df = new DecimalFormat("0.0");
            String sc = "人气:" + l.get(i).get("visit") + "\t\t评分:" + df.format(db);
            // Keeps the unformatted float next to the display text.
            map.put("scoreNum", db);
            map.put("score", sc);
            map.put("jialing", "驾龄：" + l.get(i).get("jialing") + "年");
            // A price under 0.001, such as "0", shows 面议; "120" shows "￥120" using the raw string.
            if (Float.valueOf((String) l.get(i).get("price")) < 0.001) {
                map.put("price", "面议");
            } else
                map.put("price", "￥" + l.get(i).get("price"));
            map.put("id", l.get(i).get("id"));
            map.put("school", l.get(i).get("school"));
            map.put("ishezuo", l.get(i).get("ishezuo"));
            map.put("nowcount", l.get(i).get("nowcount"));
            map.put("usercount", l.get(i).get("usercount"));
            map.put("schoolage", l.get(i).get("schoolage"));
            map.put("perpass", l.get(i).get("perpass"));
            lst.add(map);
        }
        // A single notify after the whole batch has been added.
        listItemAdapter.notifyDataSetChanged();
    }

    /**
     * With isClear true the list empties right away and page 1 is requested; with false the next
     * page is requested. The rows arrive later through handler, not as a return value.
     */
    private void getData(boolean isClear) {
        if (isClear) {
            curPage = 1;
            lst.clear();
            listItemAdapter.notifyDataSetChanged();
        } else {
            curPage++;
        }
        Business.get_coachtimepl(handler, date1, date2, curPage);
    }

    @Override
    public void onRefresh() {
        getData(true);
    }

    @Override
    public void onLoadMore() {
        getData(false);
    }

    /**
     * 日历选择器1
     */
    private void showDatePickerDialog1() {
        // 直接创建一个DatePickerDialog对话框实例，并将它显示出来
        if (datePickerDialog1 == null) {
            // 绑定监听器
            datePickerDialog1 = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year, int month, int day) {
                    // month is zero-based, so 1 is added, and month and day are zero-padded: month
                    // 0 and day 5 become "01" and "05".
                    tv_date1.setText(new StringBuilder()
                            .append(year)
                            .append("-")
                            .append((month + 1) < 10 ? "0" + (month + 1) : (month + 1))
                            .append("-")
                            .append((day < 10) ? "0" + day : day));
                    // The request reads date1 back from the label, so it uses exactly the text the
                    // user sees.
                    date1 = tv_date1.getText().toString();
                    try {
                        // Parsing into the shared calendar is what lets getWeekDay label the
                        // picked date; if parsing fails the calendar keeps its old date and the
                        // label shows that date's weekday.
                        calendar.setTime(df.parse(date1));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // Unlike the second picker, this does not reload the list; the new start date
                    // is used on the next refresh or on the next change of the end date.
                    tv_week1.setText(getWeekDay(findViewById(R.id.rl_bg1)));
                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH));
        }
        datePickerDialog1.show();
    }

    /**
     * 日历选择器2
     */
    private void showDatePickerDialog2() {
        // 直接创建一个DatePickerDialog对话框实例，并将它显示出来
        if (datePickerDialog2 == null) {
            // 绑定监听器
            datePickerDialog2 = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year, int month, int day) {
                    tv_date2.setText(new StringBuilder()
                            .append(year)
                            .append("-")
                            .append((month + 1) < 10 ? "0" + (month + 1) : (month + 1))
                            .append("-")
                            .append((day < 10) ? "0" + day : day));
                    date2 = tv_date2.getText().toString();
                    try {
                        calendar.setTime(df.parse(date2));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    tv_week2.setText(getWeekDay(findViewById(R.id.rl_bg2)));
                    // Picking the end date reloads from page 1 with the new range.
                    getData(true);
                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH));
        }
        datePickerDialog2.show();
    }

    /**
     * Uses the calendar's day of week, not anything stored in the view, so callers must set the
     * calendar first. Monday to Friday get the blue background and Saturday and Sunday the yellow
     * one. A null calendar or an unmatched value returns 星期一 without changing the background.
     */
    private String getWeekDay(View week) {
        String s = "";
        if (calendar == null) {
            s = "星期一";
        } else if (Calendar.MONDAY == calendar.get(Calendar.DAY_OF_WEEK)) {
            week.setBackgroundResource(R.drawable.radius_btn_all_blue);
            s = "星期一";
        } else if (Calendar.TUESDAY == calendar.get(Calendar.DAY_OF_WEEK)) {
            week.setBackgroundResource(R.drawable.radius_btn_all_blue);
            s = "星期二";
        } else if (Calendar.WEDNESDAY == calendar.get(Calendar.DAY_OF_WEEK)) {
            week.setBackgroundResource(R.drawable.radius_btn_all_blue);
            s = "星期三";
        } else if (Calendar.THURSDAY == calendar.get(Calendar.DAY_OF_WEEK)) {
            week.setBackgroundResource(R.drawable.radius_btn_all_blue);
            s = "星期四";
        } else if (Calendar.FRIDAY == calendar.get(Calendar.DAY_OF_WEEK)) {
            week.setBackgroundResource(R.drawable.radius_btn_all_blue);
            s = "星期五";
        } else if (Calendar.SATURDAY == calendar.get(Calendar.DAY_OF_WEEK)) {
            week.setBackgroundResource(R.drawable.radius_all_yellow);
            s = "星期六";
        } else if (Calendar.SUNDAY == calendar.get(Calendar.DAY_OF_WEEK)) {
            week.setBackgroundResource(R.drawable.radius_all_yellow);
            s = "星期日";
        } else {
            s = "星期一";
        }
        return s;
    }
}
