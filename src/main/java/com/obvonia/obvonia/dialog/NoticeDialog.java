/*
 * Dialog that shows a message and lets the user act on the phone number inside it. initialize
 * strips every digit out of the message into number and shows the rest of the text followed by
 * those digits in blue. Tapping the text opens the dialer with the number filled in; the OK button
 * either opens the subscription plans screen or just closes the dialog, depending on the
 * constructor flag.
 */
package com.obvonia.obvonia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.obvonia.obvonia.R;
import com.obvonia.obvonia.activity.SubscriptionPlansActivity;

public class NoticeDialog extends Dialog implements View.OnClickListener {

    private static final String TAG = "NoticeDialog";
    /**
     * When true, OK starts the subscription plans screen instead of dismissing.
     */
    boolean goToSubscriptionPlans=false;
    /**
     * All digits of the message joined together; empty when the message has none, and the dialer
     * then opens with no number.
     */
    String number;
    Context context;
    String message;
    Button btnOk;
    TextView tvMessage;

    public NoticeDialog(Context context, String message, boolean goToSubscriptionPlans) {
        super(context);
        this.message = message;
        this.context = context;
        this.goToSubscriptionPlans=goToSubscriptionPlans;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_notice);
        initialize();
    }

    private void initialize() {
        tvMessage = findViewById(R.id.tvMessage);

        // split the message into its text and a highlighted phone number
        number=message.replaceAll("[^0-9]", "");
        String text=message.replaceAll("[0-9]", "");
        // Removes every period, not only a trailing one.
        text=text.replace(".","");

        String afterNumber= "<font color=\"#0000FF\">" + number + "</font>";

        tvMessage.setText(Html.fromHtml(text+""+afterNumber));

        btnOk = findViewById(R.id.btnOk);
        btnOk.setOnClickListener(this);
        tvMessage.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnOk) {
            if (goToSubscriptionPlans){
                // The dialog is not dismissed here, so it stays open behind the started activity.
                goToSubscriptionPlans();
            }else {
                dismiss();
            }
        }else if (view.getId()==R.id.tvMessage){
            dialNumber();
        }
    }

    private void goToSubscriptionPlans() {
        Intent intent=new Intent(context, SubscriptionPlansActivity.class);
        context.startActivity(intent);
    }

    private void dialNumber(){
        Log.e(TAG, "dialNumber: "+number);
        // ACTION_DIAL only opens the dialer with the number filled in; the user must still place
        // the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel",number, null));
        context.startActivity(intent);
    }
}
