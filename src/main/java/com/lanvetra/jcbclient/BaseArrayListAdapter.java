/*
 * Base adapter for lists whose row count is a number the subclass keeps in dataSize rather than a
 * collection. getView asks the subclass for a ViewHolder and returns its row view, and the nested
 * ViewHolder reuses recycled rows through the view tag.
 */
package com.lanvetra.jcbclient;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lanvetra.jcbclient.adapter.BaseListAdapter;

/**
 * 列表适配器基类：行数取自子类维护的 dataSize，行视图由 getViewHolder 给出。
 */
public abstract class BaseArrayListAdapter extends BaseAdapter {
	/**
	 * The subclass must update this before calling notifyDataSetChanged, since getCount returns it
	 * unchanged.
	 */
	protected int dataSize;

	@Override
	public int getCount() {
		return dataSize;
	}

	@Override
	public Object getItem(int position) {
		// No item objects are exposed; every position gives null.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getViewHolder(convertView, parent, position).getConvertView();
	}

	public abstract ViewHolder getViewHolder(View convertView, ViewGroup parent, int position);

	public static class ViewHolder extends BaseListAdapter.ViewHolder {
		private ViewHolder(View convertView) {
			super(convertView);
		}

		/** convertView 为空时按 layoutRes 新建一行，否则取回它的 ViewHolder */
		public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutRes) {
			// For a new row the holder constructor tags the view with itself, which is what the
			// getTag branch reads back when the row is recycled.
			if (convertView == null) {
				return new ViewHolder(LayoutInflater.from(context).inflate(layoutRes, parent, false));
			}
			return (ViewHolder) convertView.getTag();
		}
	}
}
