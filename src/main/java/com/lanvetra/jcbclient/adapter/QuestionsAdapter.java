/*
 * Draws one numbered cell per exercise, coloured by its state, and reports taps to the
 * IQuestionsAdapter given to the constructor. The wrong flag takes priority: a wrong exercise is
 * pink even if it is also marked done, a done one is green, and the rest are white with grey text.
 */
package com.lanvetra.jcbclient.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.biz.BusinessData;

import java.util.List;

public class QuestionsAdapter extends BaseListAdapter<BusinessData.Exercise> {

    /**
     * Called on every cell tap, so it must not be null.
     */
    private IQuestionsAdapter iAdapter;

    public interface IQuestionsAdapter {
        void onItemClick(int position);
    }

    public QuestionsAdapter(List<BusinessData.Exercise> list, IQuestionsAdapter iAdapter) {
        super(list);
        this.iAdapter = iAdapter;
    }

    @Override
    public ViewHolder getViewHolder(View convertView, ViewGroup parent, int position) {
        ViewHolder holder = ViewHolder.get(parent.getContext(), convertView, parent, R.layout.gv_item_exercise3);
        View ll = holder.findViewById(R.id.ll);
        TextView tvTitle = holder.findViewById(R.id.tvTitle);

        final BusinessData.Exercise exercise = list.get(position);
        // Cells show the exercise's own index, not the list position.
        tvTitle.setText("" + exercise.getIndex());

        if (exercise.getWrong() == 1) {
            ll.setBackgroundResource(R.drawable.radius_pink_white_c5);
            tvTitle.setTextColor(Color.parseColor("#FF7B5C"));
        } else {
            if (exercise.getDone() == 1) {
                ll.setBackgroundResource(R.drawable.radius_green_white_c5);
                tvTitle.setTextColor(Color.parseColor("#27b783"));
            } else {
                ll.setBackgroundResource(R.drawable.radius_btn_all_white);
                tvTitle.setTextColor(Color.parseColor("#666666"));
            }
        }
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Converts the index to zero-based, so exercise 1 reports position 0; this relies
                // on indices starting at 1.
                iAdapter.onItemClick(exercise.getIndex() - 1);
            }
        });
        return holder;
    }

}
