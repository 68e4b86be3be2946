/*
 * Binds circle posts to list_item_post rows and wires their taps. Each row shows the author, type,
 * an optional coloured flag, text, time, place and counts, plus a nested grid whose own anonymous
 * array adapter loads the post's image URLs as 200x200 thumbnails. Taps open the photo viewer at
 * the tapped image, the author's circle (own or another user's), or the post detail. Tapping the
 * praise area calls praise, which sends the request through a lazily created CircleService on a
 * new thread and updates the count on the main thread.
 */
package com.lanvetra.jcbclient.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvetra.jcbclient.JCBApplication;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.entity.Post;
import com.lanvetra.jcbclient.entity.Result;
import com.lanvetra.jcbclient.home3.circle.AnotherCircleActivity;
import com.lanvetra.jcbclient.home3.circle.MyCircleActivity;
import com.lanvetra.jcbclient.home3.circle.PostDetialActivity;
import com.lanvetra.jcbclient.school.PhotoActivity;
import com.lanvetra.jcbclient.service.CircleService;
import com.lanvetra.jcbclient.uiutils.WindowManagerUtils;
import com.lanvetra.jcbclient.view.CircleImageView;
import com.lanvetra.jcbclient.view.MyGridView;
import com.squareup.picasso.Picasso;

import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PostAdapter extends BaseListAdapter<Post> {

    /**
     * Set from the first parent seen in getViewHolder and used by praise for its toasts, so praise
     * only runs after a row has been bound.
     */
    private Context context;

    public PostAdapter(List<Post> list) {
        super(list);
    }

    @Override
    public ViewHolder getViewHolder(View convertView, ViewGroup parent, int position) {
        if (context == null) {
            context = parent.getContext();
        }
        ViewHolder holder = ViewHolder.get(context, convertView, parent, R.layout.list_item_post);


        CircleImageView iv_head = holder.findViewById(R.id.iv_head);
        TextView tv_username = holder.findViewById(R.id.tv_username);
        TextView tv_typestr = holder.findViewById(R.id.tv_typestr);
        TextView tv_flag = holder.findViewById(R.id.tv_flag);
        TextView tv_comment = holder.findViewById(R.id.tv_comment);
        TextView tv_time = holder.findViewById(R.id.tv_time);
        TextView tv_address = holder.findViewById(R.id.tv_address);
        TextView tv_reply_count = holder.findViewById(R.id.tv_reply_count);
        TextView tv_praise_count = holder.findViewById(R.id.tv_praise_count);
        ImageView iv_praise = holder.findViewById(R.id.iv_praise);
        ImageView iv_reply = holder.findViewById(R.id.iv_reply);
        MyGridView gv_imgs = holder.findViewById(R.id.gv_imgs);

        final Post obj = list.get(position);
        tv_username.setText("" + obj.username);
        tv_typestr.setText("" + obj.typestr);
        // Whenever flag is non-empty, flagcolor must be a string Color.parseColor accepts, such as
        // "#FF0000"; otherwise parsing throws while the row is being bound.
        if (TextUtils.isEmpty(obj.flag)) {
            tv_flag.setVisibility(View.GONE);
        } else {
            tv_flag.setVisibility(View.VISIBLE);
            tv_flag.setText("" + obj.flag);
            tv_flag.setTextColor(Color.parseColor(obj.flagcolor));
        }
        tv_comment.setText("" + obj.cont);
        tv_time.setText("" + obj.timestr);
        tv_address.setText("" + obj.place);
        tv_praise_count.setText("" + obj.praise);
        tv_reply_count.setText("" + obj.reply);


        // A new adapter is built on every bind. Its position parameter and holder shadow the outer
        // ones and refer to the grid's cells.
        BaseArrayAdapter photoadapter = new BaseArrayAdapter<String>(obj.imgs) {

            @Override
            public ViewHolder getViewHolder(View convertView, ViewGroup parent, int position) {

                ViewHolder holder = ViewHolder.get(parent.getContext(), convertView, parent, R.layout.item_photo_post);

                ImageView iv_photo = holder.findViewById(R.id.iv_photo);

                // Empty entries cancel any pending load on the recycled cell, so it keeps the
                // default image.
                if (!TextUtils.isEmpty(arr[position])) {
                    Picasso.with(parent.getContext()).load(arr[position]).resize(200, 200).centerCrop().error(R.drawable.default_img_160x160).centerCrop().placeholder(R.drawable.default_img_160x160).into(iv_photo);
                } else {
                    Picasso.with(parent.getContext()).cancelRequest(iv_photo);
                    iv_photo.setImageResource(R.drawable.default_img_160x160);
                }
                return holder;
            }
        };

        gv_imgs.setAdapter(photoadapter);
        gv_imgs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The outer parent is shadowed here, so parent is the grid. The full image array
                // and the tapped index let the viewer open on that image; for example, tapping the
                // third thumbnail passes position 2.
                WindowManagerUtils.setWindowAlpha(parent.getContext(), 0.2f);
                final Intent intent = new Intent(parent.getContext(), PhotoActivity.class);
                intent.putExtra("images", obj.imgs);
                intent.putExtra("position", position);
                parent.getContext().startActivity(intent);

            }
        });
        // When photo is empty, pending loads on iv_head are cancelled, for the same recycling
        // reason as the thumbnails.
        if (!TextUtils.isEmpty(obj.photo)) {
            Picasso.with(parent.getContext()).load(obj.photo).resize(200, 200).centerCrop().error(R.drawable.default_img_head).placeholder(R.drawable.default_img_head).into(iv_head);
        } else {
            Picasso.with(parent.getContext()).cancelRequest(iv_head);
            iv_head.setImageResource(R.drawable.default_img_head);
        }
        iv_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-in user tapping their own avatar gets MyCircleActivity. Anyone else,
                // including when nobody is logged in, goes to AnotherCircleActivity with the
                // author's id.
                if (JCBApplication.user != null && obj.userid == JCBApplication.user.userid) {
                    parent.getContext().startActivity(new Intent(parent.getContext(), MyCircleActivity.class));
                } else {
                    parent.getContext().startActivity(new Intent(parent.getContext(), AnotherCircleActivity.class).putExtra("anotherUserId", obj.userid));
                }
            }
        });

        holder.findViewById(R.id.ll_praise).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count captured at bind time is passed in, so after success the label shows
                // that value plus one.
                praise(obj.id, tv_praise_count, obj.praise);
            }
        });
        iv_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.v("iv_replyOnClick", obj.username);
            }
        });

        holder.findViewById(R.id.ll_post).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isAsk is true only when isask is exactly 1.
                parent.getContext().startActivity(new Intent(parent.getContext(), PostDetialActivity.class).putExtra("id", obj.id).putExtra("isAsk", obj.isask == 1));
            }
        });
        return holder;
    }

    /**
     * Created on the first praise by a logged-in user and reused for later requests.
     */
    CircleService service;

    /**
     * Without a logged-in user, only a login toast is shown. Otherwise the request runs on a new
     * thread and its result is handled on the main thread: any info text is toasted, and a status
     * of "y" sets the label to praise + 1, so 7 becomes 8. The post's own praise field is not
     * changed, so a later rebind shows the original count.
     */
    private void praise(int postsid, TextView tv_praise_count, int praise) {
        if (JCBApplication.user == null) {
            Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
        } else {
            if (service == null) {
                service = JCBApplication.getInstance().createCoreApi(CircleService.class);
            }
            service.praise(JCBApplication.user.userid, postsid).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Result<String>>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(Result<String> result) {
                    if (result != null) {
                        if (!TextUtils.isEmpty(result.info)) {
                            Toast.makeText(context, result.info, Toast.LENGTH_SHORT).show();
                        }
                        if (result.status != null && result.status.equals("y")) {
                            tv_praise_count.setText("" + (praise + 1));
                        }
                    }
                }
            });
        }
    }


}
