/*
 * Shows Flag entries as CheckBox items in gv_item_flag cells and allows at most one checked tag at
 * a time. Taps change the isSelect flags in the shared list, track the chosen position in select,
 * report the chosen tag text (or an empty string) through IFlag, and then rebind all items.
 */
package com.lanvetra.jcbclient.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.entity.Flag;

import java.util.List;

//标签
public class FlagAdapter extends BaseListAdapter<Flag> {
	IFlag iFlag;
	/**
	 * -1 means no tag is chosen. Otherwise it holds the position of the flag this adapter last set
	 * to true.
	 */
	private int select = -1;//选中

	public interface IFlag {
		void setFlag(String tag);
	}

	public FlagAdapter(List<Flag> list, IFlag iFlag) {
		super(list);
		this.iFlag = iFlag;
	}

	@Override
	public ViewHolder getViewHolder(View convertView, ViewGroup parent, final int position) {
		ViewHolder holder = ViewHolder.get(parent.getContext(), convertView, parent, R.layout.gv_item_flag);
		CheckBox cb = (CheckBox) holder.findViewById(R.id.cb);
		final Flag obj = list.get(position);
		cb.setText(obj.flag);//标识
		cb.setChecked(list.get(position).isSelect);
		cb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping a checked tag clears it and reports "". Tapping another tag checks it,
				// unchecks the previous one when select is still a valid index, and reports its
				// text. notifyDataSetChanged rebinds every cell so that each CheckBox matches
				// isSelect.
				if (obj.isSelect) {
					list.get(position).isSelect = false;
					select = -1;
					iFlag.setFlag("");
				} else {
					list.get(position).isSelect = true;
					if (select >= 0 && select < list.size()) {
						list.get(select).isSelect = false;
					}
					select = position;
					iFlag.setFlag(obj.flag);
				}
				notifyDataSetChanged();
			}
		});
		return holder;
	}

}
