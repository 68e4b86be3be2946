/*
 * Generic adapter over a List, and home of the shared ViewHolder that the other base adapters
 * extend. getView delegates to the subclass's getViewHolder and returns its row view. The holder
 * stores itself in the row's tag so a recycled row brings back its holder, and it caches child
 * views by id so repeated binds skip tree searches.
 */
package com.lanvetra.jcbclient.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List 适配器基类：行数取自 list，行视图由 getViewHolder 给出。
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
	protected List<T> list;

	public BaseListAdapter(List<T> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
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

	public static class ViewHolder {
		/**
		 * Child views keyed by resource id, filled on first lookup.
		 */
		private final SparseArray<View> views = new SparseArray<View>();
		private final View convertView;

		protected ViewHolder(View convertView) {
			this.convertView = convertView;
			// get() relies on this tag to reuse the holder when the list recycles the row.
			convertView.setTag(this);
		}

		/** convertView 为空时按 layoutRes 新建一行，否则取回它的 ViewHolder */
		public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutRes) {
			if (convertView == null) {
				return new ViewHolder(LayoutInflater.from(context).inflate(layoutRes, parent, false));
			}
			return (ViewHolder) convertView.getTag();
		}

		@SuppressWarnings("unchecked")
		public <V extends View> V findViewById(int id) {
			View v = views.get(id);
			// Only a cache miss searches the view tree; an id that finds no view stores null and
			// is searched again next time.
			if (v == null) {
				v = convertView.findViewById(id);
				views.put(id, v);
			}
			return (V) v;
		}

		public View getConvertView() {
			return convertView;
		}
	}
}
