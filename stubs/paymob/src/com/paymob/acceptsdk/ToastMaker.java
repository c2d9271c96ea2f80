// Stand-in for the Paymob Accept SDK (com.paymob.acceptsdk): its toast helper.
package com.paymob.acceptsdk;

import android.app.Activity;
import android.widget.Toast;

public class ToastMaker {

    public static void displayShortToast(Activity activity, String text) {
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }
}
