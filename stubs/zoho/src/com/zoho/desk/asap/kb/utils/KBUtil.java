/*
 * Stand-in for the help-desk portal SDK: help-center helpers. getCategNameToShow gives the name a
 * category is listed under.
 */
package com.zoho.desk.asap.kb.utils;

import com.zoho.desk.asap.kb.entities.KBCategoryEntitiy;

public class KBUtil {

    private static KBUtil instance;

    public static synchronized KBUtil getInstance() {
        if (instance == null) {
            instance = new KBUtil();
        }
        return instance;
    }

    public String getCategNameToShow(KBCategoryEntitiy category) {
        return category.getName();
    }
}
