/*
 * Stand-in for the help-desk portal SDK: one department of a DepartmentsList, read by Gson from
 * the server stand-in's {"id":..,"name":..}.
 */
package com.zoho.desk.asap.api.response;

public class Department {
    private String id;

    public String getId() {
        return id;
    }
}
