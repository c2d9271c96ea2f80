/*
 * Stand-in for the help-desk portal SDK: the answer of ZDPortalTicketsAPI.uploadAttachment, read
 * by Gson from the server stand-in's {"id":..,"name":..,"size":..}; its id goes into a ticket's
 * uploads.
 */
package com.zoho.desk.asap.api.response;

public class ASAPAttachmentUploadResponse {
    private String id;

    public String getId() {
        return id;
    }
}
