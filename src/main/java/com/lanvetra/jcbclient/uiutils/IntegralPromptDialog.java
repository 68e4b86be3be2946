/*
 * Shows a dialog with a message and a points value and offers to open IntegralMallActivity. Each
 * of the three constructors passes its theme or cancel settings on to Dialog and then calls init.
 * init fills the layout, sets the two texts and binds the exchange and close buttons, and both
 * buttons dismiss the dialog.
 */
package com.lanvetra.jcbclient.uiutils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.home3.my.IntegralMallActivity;

public class IntegralPromptDialog extends Dialog {
    public IntegralPromptDialog(Context context, String msg,String integral) {
        super(context);
        init(context,msg,integral);
    }

    public IntegralPromptDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener,String msg,String integral) {
        super(context, cancelable, cancelListener);
        init(context,msg,integral);
    }

    public IntegralPromptDialog(Context context, int themeResId,String msg,String integral) {
        super(context, themeResId);
        init(context,msg,integral);
    }
    /**
     * Must run after the super constructor so the window exists for setContentView and
     * findViewById; the layout has to contain tv_msg, tv_integral, iv_exchange and iv_close.
     */
    private void init(final Context context,String msg,String integral){
        setContentView(R.layout.dialog_integral_prompt);
        TextView tv_msg= (TextView) findViewById(R.id.tv_msg);
        TextView tv_integral= (TextView) findViewById(R.id.tv_integral);
        tv_msg.setText(msg);
        // Adding "" turns a null integral into the text "null" instead of passing null to setText.
        tv_integral.setText(integral+"");
        this.findViewById(R.id.iv_exchange).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the dialog is opened from the mall screen itself, the exchange button only
                // closes the dialog and does not start a second copy of that screen.
                if (!(context instanceof IntegralMallActivity)){
                    context.startActivity(new Intent(context, IntegralMallActivity.class));
                }
                IntegralPromptDialog.this.dismiss();
            }
        });
        this.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                IntegralPromptDialog.this.dismiss();
            }
        });
    }
}
