// Stand-in for the Paymob Accept SDK (com.paymob.acceptsdk): the 3-D Secure verification screen. The
// app only names it in an Intent it never starts, so it has no content.
package com.paymob.acceptsdk;

import android.app.Activity;

public class ThreeDSecureWebViewActivty extends Activity {
}
