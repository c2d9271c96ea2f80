/*
 * Stand-in for the help-desk portal SDK: helpers of its screens. getThemeColor reads a colour
 * attribute of the context's theme (or a default colour resource), getLocalisedString a string
 * resource, and showLogoText shows a list row's logo as the initial of its title.
 */
package com.zoho.desk.asap.common.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

public class DeskCommonUtil {

    private static DeskCommonUtil instance;

    public static synchronized DeskCommonUtil getInstance() {
        if (instance == null) {
            instance = new DeskCommonUtil();
        }
        return instance;
    }

    public String getLocalisedString(Context context, int stringRes) {
        return context.getString(stringRes);
    }

    /**
     * The colour the theme gives to attr, or the colour resource defaultColorRes when the theme
     * has no colour for it.
     */
    public static int getThemeColor(Context context, int attr, int defaultColorRes) {
        TypedValue typedValue = new TypedValue();
        if (context.getTheme().resolveAttribute(attr, typedValue, true)
                && typedValue.type >= TypedValue.TYPE_FIRST_COLOR_INT
                && typedValue.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return typedValue.data;
        }
        return ContextCompat.getColor(context, defaultColorRes);
    }

    /**
     * Shows the first letter of title in logoTextView and hides logoImageView. The stand-in
     * fetches no logo pictures, so logoUrl, id and token are not used.
     */
    public static void showLogoText(Context context, String title, ImageView logoImageView, TextView logoTextView,
                                    String logoUrl, String id, String token) {
        logoImageView.setVisibility(View.GONE);
        logoTextView.setVisibility(View.VISIBLE);
        logoTextView.setText(TextUtils.isEmpty(title) ? "" : title.substring(0, 1).toUpperCase());
    }
}
