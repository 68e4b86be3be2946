/*
 * Conversation list for the logged-in user, loaded page by page from CircleService. onResume
 * always reloads page 1, which covers both the first load after onCreate and the return from a
 * conversation; pull-to-refresh does the same, and load-more requests the next page. A long press
 * asks for confirmation and then deletes the whole conversation on the server, removing the row
 * only when that succeeds.
 */
package com.lanvetra.jcbclient.home3.circle;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullListView;
import com.lanvetra.jcbclient.AbsActivity;
import com.lanvetra.jcbclient.JCBApplication;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.adapter.CircleMessageListAdapter;
import com.lanvetra.jcbclient.entity.CircleMessage;
import com.lanvetra.jcbclient.entity.Result;
import com.lanvetra.jcbclient.service.CircleService;
import com.lanvetra.jcbclient.uiutils.OkCancelDialog;
import com.lanvetra.jcbclient.uiutils.ResultUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 我的消息：与各用户的留言会话，点一行进入 MessageActivity，长按删除该会话。
 */
public class CircleMessageActivity extends AbsActivity {
	AbPullListView lv_message;
	List<CircleMessage> list = new ArrayList<CircleMessage>();
	CircleMessageListAdapter adapter;
	CircleService service;
	/**
	 * The page last requested, starting at 1; it is raised before a load-more request and lowered
	 * again if that request fails.
	 */
	int pageindex = 1;
	final int pagesize = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_circle_message);
		service = JCBApplication.getInstance().createCoreApi(CircleService.class);
		((ImageView) findViewById(R.id.iv_back)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		lv_message = (AbPullListView) findViewById(R.id.lv_message);
		adapter = new CircleMessageListAdapter(list) {
			@Override
			public ViewHolder getViewHolder(View convertView, ViewGroup parent, int position) {
				ViewHolder h = super.getViewHolder(convertView, parent, position);
				// Captured on each bind, so a recycled row's long press acts on the conversation
				// now shown at this position.
				final CircleMessage obj = list.get(position);
				h.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						delete(obj);
						return true;
					}
				});
				return h;
			}
		};
		lv_message.setAdapter(adapter);
		lv_message.setAbOnListViewListener(new AbOnListViewListener() {
			@Override
			public void onRefresh() {
				pageindex = 1;
				// true replaces the rows with page 1, while load-more passes false to add the next
				// page.
				getPostMsgList(true);
			}

			@Override
			public void onLoadMore() {
				pageindex++;
				getPostMsgList(false);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 从会话页返回时刷新
		pageindex = 1;
		getPostMsgList(true);
	}

	void getPostMsgList(final boolean isClear) {
		service.getPostMsgList(JCBApplication.user.userid, pageindex, pagesize).subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Result<List<CircleMessage>>>() {
			@Override
			public void onCompleted() {
				// Both stop calls run no matter which gesture started the request.
				lv_message.stopRefresh();
				lv_message.stopLoadMore();
			}

			@Override
			public void onError(Throwable e) {
				// Undoes the load-more increment so the same page is retried; for example, if page
				// 3 fails, pageindex goes back to 2 and the next load-more asks for 3 again. A
				// failed refresh leaves it at 1.
				if (pageindex > 1) {
					pageindex--;
				}
				lv_message.stopRefresh();
				lv_message.stopLoadMore();
			}

			@Override
			public void onNext(Result<List<CircleMessage>> result) {
				if (ResultUtils.addData(result, list, isClear)) {
					adapter.notifyDataSetChanged();
				}
			}
		});
	}

	private void delete(final CircleMessage obj) {
		// The Runnable runs only on confirm; cancel has no action.
		OkCancelDialog dlg = new OkCancelDialog(this, new Runnable() {
			@Override
			public void run() {
				deletePostMsg(obj);
			}
		}, null);
		dlg.setMsg("删除与" + obj.username + "的全部留言？");
		dlg.setButtonText("删除", "取消");
		dlg.showDialog();
	}

	void deletePostMsg(final CircleMessage obj) {
		// The other side of the conversation is identified by obj.userid.
		showProgressDialog("正在删除");
		// 删除整段会话：id 传 0
		service.deletePostMsg(JCBApplication.user.userid, obj.userid, 0).subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Result<String>>() {
			@Override
			public void onCompleted() {
				removeProgressDialog();
			}

			@Override
			public void onError(Throwable e) {
				removeProgressDialog();
			}

			@Override
			public void onNext(Result<String> result) {
				// On failure the row stays in the list.
				if (ResultUtils.isSucceed(result, CircleMessageActivity.this)) {
					// Removes the same object captured when the row was bound.
					list.remove(obj);
					adapter.notifyDataSetChanged();
				}
			}
		});
	}
}
