/*
 * Fragment that displays post types in a grid. setData builds the adapter from the supplied list,
 * and onCreateView inflates the layout and attaches that adapter, so setData has to run before the
 * view is created.
 */
package com.lanvetra.jcbclient.home3.circle;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lanvetra.jcbclient.MyBaseFragment;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.adapter.PostTypeAdapter;
import com.lanvetra.jcbclient.entity.PostType;
import com.lanvetra.jcbclient.view.MyGridView;

import java.util.List;

public class PostTypeFragment extends MyBaseFragment {

    PostTypeAdapter adapter;
    @Bind(R.id.gv_post_type)
    MyGridView gv_post_type;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        content = inflater.inflate(R.layout.fragment_post_type, container, false);
        ButterKnife.bind(this, content);
        // If setData has not run yet, adapter is still null and the grid starts without an
        // adapter.
        gv_post_type.setAdapter(adapter);

        return content;
    }

    /**
     * Only replaces the adapter field; an already created grid keeps its old adapter until
     * onCreateView runs again.
     */
    public void setData(List<PostType> postTypeList){
        adapter = new PostTypeAdapter(postTypeList);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


}
