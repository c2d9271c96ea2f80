// Stand-in for the Paymob Accept SDK (com.paymob.acceptsdk): the card payment screen. It takes no
// payment: it finishes at once with the SDK's "transaction error" result (code 3) and the reason in
// the "transaction_error_reason" extra, so the caller handles the payment as not made.
package com.paymob.acceptsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {

    private static final int TRANSACTION_ERROR = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(TRANSACTION_ERROR, new Intent().putExtra("transaction_error_reason",
                "Declined: no payment is taken here"));
        finish();
    }
}
