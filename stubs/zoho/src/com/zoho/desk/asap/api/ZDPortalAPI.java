/*
 * Stand-in for the help-desk portal SDK: the portal requests. getDepartments lists the
 * departments of the help-desk server stand-in (GET desk/departments).
 */
package com.zoho.desk.asap.api;

import com.zoho.desk.asap.api.response.DepartmentsList;

import java.util.HashMap;

public class ZDPortalAPI {

    /**
     * params are the request's options; the server stand-in takes none, so they are not sent.
     */
    public static void getDepartments(final ZDPortalCallback.DepartmensCallback callback, HashMap<String, String> params) {
        DeskServer.execute("GET", "desk/departments", null, null, DepartmentsList.class, callback,
                new DeskServer.Delivery<DepartmentsList>() {
                    @Override
                    public void deliver(DepartmentsList result) {
                        callback.onDepartmentsDownloaded(result);
                    }
                });
    }
}
