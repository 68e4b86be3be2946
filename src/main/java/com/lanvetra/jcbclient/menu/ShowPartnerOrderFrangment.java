/*
 * Shows one category of the signed-in user's practice orders, chosen by the status code passed to
 * the constructor, as a paged pull-to-refresh list. loadData asks Business for one page of five
 * rows, and the handler appends each reply page to the shared data array, which ListItemAdapter
 * reads to build each row. Each row's status text decides which action buttons show; those buttons
 * call, open other screens, or send Business requests that reply through the same handler. Replies
 * to cancel, refund and other actions show the server's info text and ask the host activity to
 * refreshData. The handler also dismisses the progress dialog and stops both pull indicators.
 */
package com.lanvetra.jcbclient.menu;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullListView;
import com.lanvetra.jcbclient.BaseJsonArrayListAdapter;
import com.lanvetra.jcbclient.MyBaseFragment;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.biz.Business;
import com.lanvetra.jcbclient.biz.BusinessData;
import com.lanvetra.jcbclient.school.CoachAddCommentActivity;
import com.lanvetra.jcbclient.school.PayWayActivity;
import com.lanvetra.jcbclient.uiutils.CallTool;
import com.lanvetra.jcbclient.uiutils.JSONTool;
import com.lanvetra.jcbclient.view.CircleImageView;
import com.lanvetra.jcbclient.view.MyProgressDialog;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 陪练预约的Framgent
 */
public class ShowPartnerOrderFrangment extends MyBaseFragment implements
		AbOnListViewListener
{

	/**
	 * Empty-state view; setData shows it in place of the list whenever data has no rows.
	 */
	private LinearLayout ll_null;

	/**
	 * Last page array taken from a handler reply; its rows are copied into data.
	 */
	private JSONArray newData;

	/**
	 * Every row loaded so far, across all pages; dataClear swaps in a new array rather than
	 * emptying this one.
	 */
	private JSONArray data = new JSONArray();

	private final int pagesize = 5;
	/**
	 * 1-based page number sent with each request; onLoadMore raises it first, dataClear resets it
	 * to 1, and an error reply lowers it again.
	 */
	private int pageindex = 1;

	private ListItemAdapter listItemAdapter = null;

	private AbPullListView lv = null;

	/**
	 * Order category sent as the last argument of the list request.
	 */
	private int status;
	private MyPartnerOrderActivity mActivity;
	private MyProgressDialog progressDialog;

	public ShowPartnerOrderFrangment()
	{

	}

	/**
	 * The host activity is needed for toasts, refreshData, its inflater and the progress dialog
	 * built here, so this is the constructor that leaves the fragment usable.
	 */
	public ShowPartnerOrderFrangment(int status, MyPartnerOrderActivity mActivity)
	{
		this.status = status;
		this.mActivity = mActivity;
		progressDialog = new MyProgressDialog(mActivity, "正在加载");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View content = inflater.inflate(R.layout.fragment_show_partner_order,
				container, false);

		ll_null = (LinearLayout) content.findViewById(R.id.ll_null);

		lv = (AbPullListView) content.findViewById(R.id.lvList);
		lv.setCacheColorHint(0);
		// Pull-up and pull-down gestures call back into onLoadMore and onRefresh on this fragment.
		lv.setPullLoadEnable(true);
		lv.setAbOnListViewListener(this);
		listItemAdapter = new ListItemAdapter();
		lv.setAdapter(listItemAdapter);

		// Stays hidden until the first reply reaches setData.
		ll_null.setVisibility(View.GONE);
		return content;
	}

	@Override
	public void onHiddenChanged(boolean hidden)
	{
		super.onHiddenChanged(hidden);

		// Shows the new hidden flag as the text "true" or "false".
		mActivity.showToast("" + hidden);
	}

	public void onLoadMore()
	{
		// Raised before the request, so it names the page being fetched; the error branch of the
		// handler undoes this.
		pageindex++;
		loadData();
	}

	public void onRefresh()
	{
		// Resets to page 1 with an empty array before fetching, so the refreshed list holds only
		// the new first page.
		dataClear();
		loadData();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Each time the fragment resumes, the list is rebuilt from page 1.
		onRefresh();
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	/**
	 * Receives replies from every Business call in this file, since each call is given this
	 * handler; the what codes 1 to 4 select the branch.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 1:
				if (msg.obj instanceof JSONArray)
				{
					newData = (JSONArray) msg.obj;

				}
				// Copies each object of the page onto the end of data, so page 2 rows follow page
				// 1 rows; an empty page leaves data unchanged but still reaches setData.
				if (newData != null && newData.length() > 0)
				{
					for (int i = 0; i < newData.length(); i++)
					{
						data.put(JSONTool.getJsonObject(newData, i));
					}

					listItemAdapter.notifyDataSetChanged();
				}
				setData();
				break;
			case 2:
				// loadData's error reply: step back so that page is asked for again.
				if (pageindex > 1)
				{
					pageindex--;
				}
				// The server's info text is shown and the host activity is told to refresh.
				if (msg.obj instanceof JSONObject)
				{
					JSONObject jo = (JSONObject) msg.obj;
					Toast.makeText(getActivity(),
							JSONTool.getString(jo, "info"), Toast.LENGTH_SHORT)
							.show();
					mActivity.refreshData();
				}
				break;
			// Cases 3 and 4 do the same as the tail of case 2 but keep pageindex as it is.
			case 3:
				if (msg.obj instanceof JSONObject)
				{
					JSONObject jo = (JSONObject) msg.obj;
					Toast.makeText(getActivity(),
							JSONTool.getString(jo, "info"), Toast.LENGTH_SHORT)
							.show();
					mActivity.refreshData();
				}
				break;
			case 4:
				if (msg.obj instanceof JSONObject)
				{
					JSONObject jo = (JSONObject) msg.obj;
					Toast.makeText(getActivity(),
							JSONTool.getString(jo, "info"), Toast.LENGTH_SHORT)
							.show();
					mActivity.refreshData();
				}
				break;

			default:
				break;
			}
			// Runs for every message, including unknown codes, so the spinner and the pull
			// indicators never stay active after a reply.
			if (progressDialog.isShowing())
			{
				progressDialog.dismiss();
			}
			lv.stopLoadMore();
			lv.stopRefresh();
		}
	};

	public void loadData()
	{
		// Sends the user id, page size "5", the current page and this fragment's status, each as
		// text.
		Business.jl_skinfoplxy(handler,
				"" + com.lanvetra.jcbclient.JCBApplication.user.userid, "5", pageindex + "",
				status + "");

	}

	private void setData()
	{
		// Chooses between the list and the empty view; with no rows the list itself is hidden.
		if (data != null && data.length() > 0)
		{

			ll_null.setVisibility(View.GONE);
			lv.setVisibility(View.VISIBLE);

		}
		else
		{
			ll_null.setVisibility(View.VISIBLE);
			lv.setVisibility(View.GONE);
		}
	}

	public void dataClear()
	{
		// Page 1 again, and a fresh array that the adapter picks up on its next
		// notifyDataSetChanged.
		pageindex = 1;
		data = new JSONArray();

	}

	/**
	 * Builds one order card per row of data, with its time slots and status-dependent buttons.
	 */
	class ListItemAdapter extends BaseJsonArrayListAdapter
	{

		public ListItemAdapter()
		{
			// Starts on the fragment's current array; the reference must be refreshed because
			// dataClear replaces that array.
			data = ShowPartnerOrderFrangment.this.data;

		}

		@Override
		public void notifyDataSetChanged()
		{
			super.notifyDataSetChanged();
			// Re-points the adapter at the fragment's array, which may have been replaced since
			// the last notify.
			data = ShowPartnerOrderFrangment.this.data;
		}
		@Override
		public BaseJsonArrayListAdapter.ViewHolder getViewHolder(View convertView,
				ViewGroup parent, int position)
		{

			BaseJsonArrayListAdapter.ViewHolder holder = BaseJsonArrayListAdapter.ViewHolder.get(
					getActivity().getApplicationContext(), convertView, parent,
					R.layout.list_item_partner_order);

			TextView tv_date = (TextView) holder.findViewById(R.id.tv_date);
			TextView tv_week = (TextView) holder.findViewById(R.id.tv_week);
			TextView tv_status = (TextView) holder
					.findViewById(R.id.tv_status);
			TextView tv_total_time = (TextView) holder
					.findViewById(R.id.tv_total_time);
			TextView tv_total_price = (TextView) holder
					.findViewById(R.id.tv_total_price);
			TextView tv_coach_name = (TextView) holder
					.findViewById(R.id.tv_coach_name);
			CircleImageView iv_head = (CircleImageView) holder
					.findViewById(R.id.iv_head);

			Button btn_call = (Button) holder.findViewById(R.id.btn_call);
			Button btn_cancel = (Button) holder.findViewById(R.id.btn_cancel);
			Button btn_pay = (Button) holder.findViewById(R.id.btn_pay);
			Button btn_refund = (Button) holder.findViewById(R.id.btn_refund);
			Button btn_order_details = (Button) holder
					.findViewById(R.id.btn_order_details);
			Button btn_study = (Button) holder.findViewById(R.id.btn_study);
			Button btn_evaluate = (Button) holder
					.findViewById(R.id.btn_evaluate);

			// Row objects come from the shared array by list position.
			JSONObject jo = JSONTool.getJsonObject(data, position);

			String jlid = JSONTool.getString(jo, "jlid");

			String text = JSONTool.getString(jo, "photo");

			// A blank photo field leaves the current image in place.
			if (!TextUtils.isEmpty(text))
				Picasso.with(mActivity).load(text).resize(120, 120)
						.error(R.drawable.img_load_error)
						.placeholder(R.drawable.default_img_head).centerCrop()
						.into(iv_head);

			text = JSONTool.getString(jo, "name");

			tv_coach_name.setText(text);

			LinearLayout ll_times = (LinearLayout) holder
					.findViewById(R.id.ll_times);

			JSONArray ja = JSONTool.JSONObjectGetJSONArray(jo, "info");

			// Views are recycled between rows, so old slot views must be removed or earlier rows'
			// slots would remain.
			ll_times.removeAllViews();

			// One small line per entry in the row's info array, showing its time and its price
			// prefixed with a yuan sign.
			for (int i = 0; i < ja.length(); i++)
			{
				View ll = mActivity.mInflater.inflate(
						R.layout.wodeyuyue_list_item_item, null);
				TextView tv_time = (TextView) ll.findViewById(R.id.tv_time);
				TextView tv_price = (TextView) ll.findViewById(R.id.tv_price);

				JSONObject object = JSONTool.getJsonObject(ja, i);
				tv_time.setText(JSONTool.getString(object, "time"));
				tv_price.setText("￥" + JSONTool.getString(object, "price"));

				ll_times.addView(ll);
			}

			final String orderbh = JSONTool.getString(jo, "orderbh");

			String date = JSONTool.getString(jo, "yydate");

			String week = null;
			if (!TextUtils.isEmpty(date))
			{
				// yydate is split at the first space: for "A B", "A" fills the date text and "B"
				// becomes the week label.
				String[] ss = date.split(" ");
				tv_date.setText(ss[0]);
				week = ss[1];
			}

			// A week label containing 六, 日 or 天 (Saturday or Sunday in Chinese) gets the yellow
			// badge.
			if (week != null
					&& (week.contains("六") || week.contains("日") || week
							.contains("天")))
				holder.findViewById(R.id.rl_week).setBackgroundResource(
						R.drawable.radius_all_yellow);

			tv_week.setText(week);

			// Shows the number of booked time slots, not a duration.
			tv_total_time.setText(ja.length() + "");
			final String status = JSONTool.getString(jo, "status");
			tv_status.setText(status);

			text = JSONTool.getString(jo, "totalPrice");
			tv_total_price.setText("￥" + text);

			// The checks run in order and the first status substring that matches wins; any
			// unmatched status falls to the last branch, which offers only call and details.
			if (status.contains("待教练确认"))
			{
				btn_call.setVisibility(View.VISIBLE);
				btn_cancel.setVisibility(View.VISIBLE);
				btn_pay.setVisibility(View.VISIBLE);

				// Before the coach confirms, pay is visible but greyed and its listener is
				// cleared, so tapping it does nothing.
				btn_pay.setBackgroundResource(R.drawable.radius_btn_all_gray);
				btn_pay.setOnClickListener(null);

				btn_refund.setVisibility(View.GONE);
				btn_order_details.setVisibility(View.GONE);
				btn_study.setVisibility(View.GONE);
				btn_evaluate.setVisibility(View.GONE);
			}
			else if (status.contains("教练已确认"))
			{
				btn_call.setVisibility(View.VISIBLE);
				btn_cancel.setVisibility(View.VISIBLE);
				btn_pay.setVisibility(View.VISIBLE);

				btn_pay.setBackgroundResource(R.drawable.radius_btn_all_green);

				// Pay carries the order number and totalPrice; the price text must parse as a
				// float when tapped.
				setBtnClick(btn_pay, 3, orderbh,
						JSONTool.getString(jo, "totalPrice"));

				btn_refund.setVisibility(View.GONE);
				btn_order_details.setVisibility(View.GONE);
				btn_study.setVisibility(View.GONE);
				btn_evaluate.setVisibility(View.GONE);

			}
			else if (status.contains("待学习"))
			{
				btn_call.setVisibility(View.VISIBLE);
				btn_cancel.setVisibility(View.GONE);
				btn_pay.setVisibility(View.GONE);

				btn_refund.setVisibility(View.VISIBLE);
				btn_order_details.setVisibility(View.VISIBLE);
				btn_study.setVisibility(View.VISIBLE);
				btn_evaluate.setVisibility(View.GONE);
			}
			else if (status.contains("待评价"))
			{
				btn_call.setVisibility(View.VISIBLE);
				btn_cancel.setVisibility(View.GONE);
				btn_pay.setVisibility(View.GONE);

				btn_refund.setVisibility(View.VISIBLE);
				btn_order_details.setVisibility(View.VISIBLE);
				btn_study.setVisibility(View.GONE);
				btn_evaluate.setVisibility(View.VISIBLE);
			}
			else if (status.contains("已评价"))
			{
				btn_call.setVisibility(View.VISIBLE);
				btn_cancel.setVisibility(View.GONE);
				btn_pay.setVisibility(View.GONE);
				btn_refund.setVisibility(View.GONE);
				btn_order_details.setVisibility(View.VISIBLE);
				btn_study.setVisibility(View.GONE);
				btn_evaluate.setVisibility(View.GONE);
			}
			else
			{
				btn_call.setVisibility(View.VISIBLE);
				btn_cancel.setVisibility(View.GONE);
				btn_pay.setVisibility(View.GONE);
				btn_refund.setVisibility(View.GONE);
				btn_order_details.setVisibility(View.VISIBLE);
				btn_study.setVisibility(View.GONE);
				btn_evaluate.setVisibility(View.GONE);
			}

			text = JSONTool.getString(jo, "phone");

			// Call gets the phone number in slot 0; every other button gets the order number
			// there.
			setBtnClick(btn_call, 1, text);

			setBtnClick(btn_cancel, 2, orderbh);

			setBtnClick(btn_refund, 4, orderbh);

			setBtnClick(btn_order_details, 5, orderbh);

			setBtnClick(btn_study, 6, orderbh);

			// Evaluate also needs the coach id, passed as the second argument.
			setBtnClick(btn_evaluate, 7, orderbh, jlid);

			return holder;
		}

		private void setBtnClick(Button button, final int which,
				final String... orderbh)
		{
			// Hidden buttons get no new listener; visible ones get a fresh listener bound to this
			// row's values.
			if (button.getVisibility() != View.GONE)
				button.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View arg0)
					{
						switch (which)
						{
						case 1:

							// Dials or offers the phone number held in slot 0.
							new CallTool(mActivity, orderbh[0], true);

							break;
						case 2:
							// Cancel shows the spinner, and the handler dismisses it when the
							// reply arrives.
							progressDialog.show();
							Business.jl_skinfoplxyqx(handler, orderbh[0]);

							break;
						case 3:

							// The order number and amount are also stored in the shared
							// MyOrderData fields for the payment screen.
							BusinessData.MyOrderData.num = orderbh[0];
							BusinessData.MyOrderData.pay = Float
									.valueOf(orderbh[1]);

							BusinessData.MyOrderData.payName = "陪练费用";

							Intent intent = new Intent(mActivity, PayWayActivity.class);

							intent.putExtra("isPL", true);

							intent.putExtra("OutTradeNo", orderbh[0]);
							intent.putExtra("pay_name", "陪练费用");

							// Request code 111 tags the payment screen's result.
							startActivityForResult(intent, 111);

							break;
						case 4:

							// Refund request; the reply comes back through the handler.
							Business.payBackPL(handler, orderbh[0]);

							break;
						case 5:

							startActivity(new Intent(mActivity,
									PLOrderDetailsActivity.class).putExtra(
									"orderbh", orderbh[0]));

							break;
						case 6:

							// Marking study done asks for confirmation first.
							showConfirmDialog(orderbh[0]);

							break;
						case 7:

							// Slot 1 holds the coach id and slot 0 the order number.
							mActivity.startActivity(new Intent(mActivity,
									CoachAddCommentActivity.class).putExtra(
									"jlid", orderbh[1]).putExtra("orderbh",
									orderbh[0]));

							break;

						default:
							break;
						}

					}
				});

		}

		private void showConfirmDialog(final String orderbh)
		{
			// Two-button dialog: "no" only closes it, "ok" sends the confirmation.
			final Dialog dialog = new Dialog(mActivity, R.style.dialog1);
			dialog.setContentView(R.layout.dialog_confirm_study);
			dialog.findViewById(R.id.btn_no).setOnClickListener(
					new View.OnClickListener()
					{

						@Override
						public void onClick(View arg0)
						{
							dialog.dismiss();

						}
					});
			dialog.findViewById(R.id.btn_ok).setOnClickListener(
					new View.OnClickListener()
					{

						@Override
						public void onClick(View arg0)
						{
							// Sends the confirmation for this order; the reply goes to the
							// handler, and the dialog closes at once without waiting for it.
							Business.jl_skinfoplxyqrxx(handler, orderbh);

							dialog.dismiss();

						}
					});

			dialog.show();

		}
	}

}
