/*
 * Lists products with a name, a score followed by "点" and a 400x400 picture, and routes taps by
 * the product's type. For type 0, the exchange label opens AddProductOrderActivity with the id and
 * name, and the row opens ProductDetailsActivity. For any other type, the exchange tap goes to the
 * IsExchange callback and the row opens CouponsDetailsActivity.
 */
package com.lanvetra.jcbclient.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.entity.Product;
import com.lanvetra.jcbclient.home3.my.AddProductOrderActivity;
import com.lanvetra.jcbclient.home3.my.CouponsDetailsActivity;
import com.lanvetra.jcbclient.home3.my.ProductDetailsActivity;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ProductAdapter extends BaseListAdapter<Product> {

    /**
     * Must be non-null whenever the list holds a product whose type is not 0, because the exchange
     * tap calls it directly.
     */
    IsExchange isExchange;

    public ProductAdapter(List<Product> list, IsExchange th) {
        super(list);
        this.isExchange = th;
    }

    @Override
    public ViewHolder getViewHolder(View convertView, ViewGroup parent, int position) {
        ViewHolder holder = ViewHolder.get(parent.getContext(), convertView, parent, R.layout.list_item_product);

        ImageView iv_picture = holder.findViewById(R.id.iv_picture);
        TextView tv_product_name = holder.findViewById(R.id.tv_product_name);
        TextView tv_score = holder.findViewById(R.id.tv_score);
        TextView tv_exchange = holder.findViewById(R.id.tv_exchange);
        final Product obj = list.get(position);
        tv_product_name.setText("" + obj.name);
        tv_score.setText(obj.score + "点");

        // An empty img cancels pending Picasso loads on the recycled view, so the default picture
        // is kept.
        if (!TextUtils.isEmpty(obj.img)) {
            Picasso.with(parent.getContext()).load(obj.img).resize(400, 400).centerCrop().error(R.drawable.default_img_160x160).placeholder(R.drawable.default_img_160x160).into(iv_picture);
        } else {
            Picasso.with(parent.getContext()).cancelRequest(iv_picture);
            iv_picture.setImageResource(R.drawable.default_img_160x160);
        }
        tv_exchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (obj.type == 0) {
                    parent.getContext().startActivity(new Intent(parent.getContext(), AddProductOrderActivity.class).putExtra("id", obj.id).putExtra("name", obj.name));
                }else {
                    isExchange.isExchange(obj);////选择优惠券   0----订单界面   1----优惠券选择
                }
            }
        });
        holder.findViewById(R.id.ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (obj.type == 0) {
                    parent.getContext().startActivity(new Intent(parent.getContext(), ProductDetailsActivity.class).putExtra("id", obj.id));
                }else {
                    parent.getContext().startActivity(new Intent(parent.getContext(), CouponsDetailsActivity.class).putExtra("id", obj.id));
                }
            }
        });
        return holder;
    }
    /**
     * Implemented by the owning screen to handle the exchange of a product whose type is not 0.
     */
    public interface IsExchange{
        void isExchange(Product product);
    }
}
