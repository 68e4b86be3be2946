// Stand-in for the indicator library's tab row interface and its tab adapter.
package com.shizhefei.view.indicator;

import android.view.View;
import android.view.ViewGroup;

public interface Indicator {
	void setAdapter(IndicatorAdapter adapter);

	void setOnItemSelectListener(OnItemSelectedListener listener);

	void setCurrentItem(int item);

	interface OnItemSelectedListener {
		void onItemSelected(int position);
	}

	abstract class IndicatorAdapter {
		private Runnable mObserver;

		public abstract int getCount();

		public abstract View getView(int position, View convertView, ViewGroup parent);

		public void notifyDataSetChanged() {
			if (mObserver != null) {
				mObserver.run();
			}
		}

		void setObserver(Runnable observer) {
			mObserver = observer;
		}
	}
}
