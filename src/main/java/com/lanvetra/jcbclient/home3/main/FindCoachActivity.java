/*
 * Hosts two tabs, coach search and partner search, as fragments in one container, and switches
 * between them with a radio group. init reuses any fragments the fragment manager already holds
 * under their tags. Otherwise it adds both, with the partner tab hidden, so the coach tab shows
 * first. A tab change swaps which fragment is shown and which toolbar action is visible. The
 * activity itself handles clicks on back, search and the time filter.
 */
package com.lanvetra.jcbclient.home3.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lanvetra.jcbclient.AbsFragmentActivity;
import com.lanvetra.jcbclient.R;

/**
 * 找教练
 */
public class FindCoachActivity extends AbsFragmentActivity implements View.OnClickListener {

    @Bind(R.id.radioGroup)
    RadioGroup radioGroup;
    @Bind(R.id.iv_back)
    ImageView iv_back;
    @Bind(R.id.tv_find_by_time)
    TextView tv_find_by_time;
    @Bind(R.id.iv_search)
    ImageView iv_search;
    FindCoachFragment findCoachFragment;
    FindCoachPartnerFragment findCoachPartnerFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_coach);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        iv_back.setOnClickListener(this);
        iv_search.setOnClickListener(this);
        tv_find_by_time.setOnClickListener(this);
        // After the activity is recreated, the fragment manager restores the fragments it held, so
        // looking them up by tag avoids stacking duplicate copies in ll_f.
        findCoachFragment=(FindCoachFragment) getSupportFragmentManager().findFragmentByTag("find_coach");
        findCoachPartnerFragment=(FindCoachPartnerFragment) getSupportFragmentManager().findFragmentByTag("find_coach_partner");
        // If either lookup returns null, both new fragments are added. The partner one is hidden
        // in the same transaction, so only one tab shows.
        if(findCoachFragment==null||findCoachPartnerFragment==null){
            findCoachFragment=new FindCoachFragment();
            findCoachPartnerFragment=new FindCoachPartnerFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.ll_f,findCoachFragment,"find_coach").add(R.id.ll_f,findCoachPartnerFragment,"find_coach_partner").hide(findCoachPartnerFragment).commit();
        }
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each check change starts a new transaction that hides one fragment and shows the
                // other, keeping both alive so that each tab keeps its state.
                FragmentTransaction fragmentTransaction= getSupportFragmentManager().beginTransaction();
                switch (checkedId){
                    case R.id.radioButton1:
                        tv_find_by_time.setVisibility(View.GONE);
                        iv_search.setVisibility(View.VISIBLE);
                        fragmentTransaction.hide(findCoachPartnerFragment).show(findCoachFragment).commit();
                        break;
                    case R.id.radioButton2:
                        tv_find_by_time.setVisibility(View.VISIBLE);
                        iv_search.setVisibility(View.GONE);
                        fragmentTransaction.hide(findCoachFragment).show(findCoachPartnerFragment).commit();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // One listener serves all three views, dispatching on the view id.
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_search:
                startActivity(new Intent(this,SearchCoachActivity3.class));
                break;
            case R.id.tv_find_by_time:
                startActivity(new Intent(this,SearchCoachPartnerActivity.class));
                break;
        }
    }
}
