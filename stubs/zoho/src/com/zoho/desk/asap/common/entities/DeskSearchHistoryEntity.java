/*
 * Stand-in for the help-desk portal SDK: a past help-center search; its value is the query text.
 */
package com.zoho.desk.asap.common.entities;

public class DeskSearchHistoryEntity {
    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
