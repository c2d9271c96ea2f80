/*
 * Stand-in for the help-desk portal SDK: the answer of ZDPortalAPI.getDepartments, read by Gson
 * from the server stand-in's {"data":[{"id":..,"name":..}, ...]}.
 */
package com.zoho.desk.asap.api.response;

import java.util.List;

public class DepartmentsList {
    private List<Department> data;

    public List<Department> getData() {
        return data;
    }
}
