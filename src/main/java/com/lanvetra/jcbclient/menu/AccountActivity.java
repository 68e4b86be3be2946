/*
 * Account settings screen with a back arrow, a set of tappable rows and a checkbox that starts the
 * gesture-password flow through a GesturesPassword helper. The helper is handed that same
 * checkbox. The checkbox starts in the state held in JCBApplication.hasGesturesPassword, and each
 * tap chooses the helper's mode before showing its view.
 */
package com.lanvetra.jcbclient.menu;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lanvetra.jcbclient.AbsActivity;
import com.lanvetra.jcbclient.JCBApplication;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.uiutils.GesturesPassword;

public class AccountActivity extends AbsActivity implements
        View.OnClickListener {
   
	private GesturesPassword gesturesPassword;
	
	private CheckBox cb_switch;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);        
        TextView tvTitle = (TextView)findViewById(R.id.tvTitle);
        tvTitle.setText("账户管理");
        findViewById(R.id.ivBack).setOnClickListener(this);
        
        findViewById(R.id.rl_1).setOnClickListener(this);
        findViewById(R.id.rl_2).setOnClickListener(this);
        findViewById(R.id.rl_3).setOnClickListener(this);
        findViewById(R.id.rl_4).setOnClickListener(this);
        
    	gesturesPassword = new GesturesPassword(this,0);
    	
    	cb_switch = (CheckBox) findViewById(R.id.cb_switch);
    	cb_switch.setChecked(JCBApplication.hasGesturesPassword);
    	cb_switch.setOnClickListener(this);
    	
    	// Hands the helper the same checkbox that onClick reads, after the checkbox has been given
    	// its starting state.
    	gesturesPassword.setCheckBox(cb_switch);
    }
    

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        
    	case R.id.rl_1:
    		showToast("修改交易密码");
    		break;
    		
    	case R.id.rl_2:
    		showToast("找回交易密码");
    		break;
    		
    	case R.id.rl_3:
    		showToast("更改绑定手机");
    		break;   		
    		    		
    	case R.id.cb_switch:
    		// isChecked already reflects this tap. A newly checked box runs the helper with type 0
    		// and isClear false, and a newly cleared box runs it with type 1 and isClear true.
    		if (cb_switch.isChecked()) {
    			
    			gesturesPassword.type = 0;
    			gesturesPassword.isClear = false;  
    			gesturesPassword.showGesturesPasswordView();
    			
    		} else {
    			
    			gesturesPassword.type = 1;
    			gesturesPassword.isClear = true;    
    			gesturesPassword.showGesturesPasswordView();
    			
    		}

    		break;
    		
        case R.id.ivBack:
            finish();
    		break;    		
        // Taps on rl_4 reach this branch and do nothing.
        default:
        	break;
        }
    }
}
