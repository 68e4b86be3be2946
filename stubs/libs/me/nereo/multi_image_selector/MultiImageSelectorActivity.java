// Stand-in for the multi-image picker: lists the images in MediaStore, returns the checked paths under "select_result".
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

public class MultiImageSelectorActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final int max = getIntent().getIntExtra("max_select_count", 9);
		boolean multi = getIntent().getIntExtra("select_count_mode", 1) == 1;
		final ArrayList<String> paths = new ArrayList<>();
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				paths.add(cursor.getString(0));
			}
			cursor.close();
		}
		final ListView list = new ListView(this);
		list.setChoiceMode(multi ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_SINGLE);
		list.setAdapter(new ArrayAdapter<>(this, multi ? android.R.layout.simple_list_item_multiple_choice
				: android.R.layout.simple_list_item_single_choice, paths));
		list.setOnItemClickListener((parent, view, position, id) -> {
			if (list.getCheckedItemCount() > max) {
				list.setItemChecked(position, false);
				Toast.makeText(this, "最多选择" + max + "张图片", Toast.LENGTH_SHORT).show();
			}
		});
		Button done = new Button(this);
		done.setText("完成");
		done.setOnClickListener(v -> {
			ArrayList<String> result = new ArrayList<>();
			SparseBooleanArray checked = list.getCheckedItemPositions();
			for (int i = 0; i < paths.size(); i++) {
				if (checked.get(i)) {
					result.add(paths.get(i));
				}
			}
			setResult(RESULT_OK, new Intent().putStringArrayListExtra("select_result", result));
			finish();
		});
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		root.addView(done, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(root);
	}
}
