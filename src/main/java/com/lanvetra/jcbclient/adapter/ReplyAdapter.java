/*
 * Binds each ReplyHot reply to a list_item_reply row and sends the two row actions back to the
 * screen through the IReply callback given at construction. getViewHolder fills in the avatar,
 * author, floor, text, time and place. It then wires the reply area to IReply.reply, and wires the
 * adopt area to IReply.adopt only for a logged-in viewer on replies whose typeid is 2. The login
 * flag is fixed when the adapter is built, so a change in login state needs a new adapter.
 */
package com.lanvetra.jcbclient.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.entity.ReplyHot;
import com.lanvetra.jcbclient.view.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 回复的adapter
 */
public class ReplyAdapter extends BaseListAdapter<ReplyHot> {
    private IReply iReply;
    /**
     * True only when the constructor received exactly 1; any other value keeps the adopt control
     * hidden.
     */
    private boolean isLoginUser;

    public ReplyAdapter(List<ReplyHot> list, IReply iReply,int isloginuser) {
        super(list);
        this.iReply = iReply;
        this.isLoginUser=isloginuser==1;
    }

    @Override
    public ViewHolder getViewHolder(final View convertView, final ViewGroup parent,
                                    int position) {
        ViewHolder holder = ViewHolder.get(parent.getContext(), convertView, parent,
                R.layout.list_item_reply);

        CircleImageView iv_head = (CircleImageView) holder.findViewById(R.id.iv_head);
        TextView tv_username = (TextView) holder.findViewById(R.id.tv_username);
        TextView tv_is_original = (TextView) holder.findViewById(R.id.tv_is_original);
        TextView tv_storey = (TextView) holder.findViewById(R.id.tv_storey);
        TextView tv_comment = (TextView) holder.findViewById(R.id.tv_comment);
        TextView tv_time = (TextView) holder.findViewById(R.id.tv_time);
        TextView tv_address = (TextView) holder.findViewById(R.id.tv_address);
        View ll_adopt = holder.findViewById(R.id.ll_adopt);


        final ReplyHot obj = list.get(position);

        // With no photo URL, cancelling the pending Picasso load for this recycled view stops a
        // request for a previous reply from replacing the default head image set next.
        if (!TextUtils.isEmpty(obj.photo)) {
            Picasso.with(parent.getContext()).load(obj.photo)
                    .resize(200, 200)
                    .error(R.drawable.default_img_head)
                    .placeholder(R.drawable.default_img_head)
                    .into(iv_head);
        } else {
            Picasso.with(parent.getContext()).cancelRequest(iv_head);
            iv_head.setImageResource(R.drawable.default_img_head);
        }
        // Prefixing "" turns each value into a string, so a numeric field goes through
        // setText(CharSequence) and is not read as a resource id.
        tv_username.setText("" + obj.username);
        // INVISIBLE rather than GONE keeps the badge's space, so the row lays out the same
        // whatever myself holds.
        tv_is_original.setVisibility(obj.myself == 0 ? View.INVISIBLE : View.VISIBLE);

        tv_storey.setText("" + obj.storey);
        tv_comment.setText("" + obj.cont);
        tv_time.setText("" + obj.time);

        tv_address.setText("" + obj.place);

        // For example, a viewer built with 1 sees adopt on a typeid 2 reply but not on a typeid 1
        // reply, and a viewer built with 0 never sees it.
        if (isLoginUser&&obj.typeid==2) {
            ll_adopt.setVisibility(View.VISIBLE);

            ll_adopt.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    iReply.adopt(obj.id);

                }
            });
        } else {
            ll_adopt.setVisibility(View.INVISIBLE);
        }
        holder.findViewById(R.id.ll_reply).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        iReply.reply(obj);

                    }
                });


        return holder;
    }


    /**
     * 回复
     */
    public interface IReply {

        /**
         * 回复
         *
         * @param obj
         */
        public void reply(ReplyHot obj);

        /**
         * 被采纳
         *
         * @param id
         */
        public void adopt(int id);
    }

}
