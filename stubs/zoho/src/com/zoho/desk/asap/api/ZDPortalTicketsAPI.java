/*
 * Stand-in for the help-desk portal SDK: the ticket requests. uploadAttachment sends a file's
 * bytes to the help-desk server stand-in (POST desk/uploads) and hands back the upload's id;
 * createGuestTicket files the ticket map as JSON (POST desk/tickets) and hands back the ticket
 * the server made.
 */
package com.zoho.desk.asap.api;

import com.zoho.desk.asap.api.response.ASAPAttachmentUploadResponse;
import com.zoho.desk.asap.api.response.Ticket;

import java.io.File;
import java.util.HashMap;

public class ZDPortalTicketsAPI {

    /**
     * params are the request's options; the server stand-in takes none, so they are not sent.
     */
    public static void uploadAttachment(final ZDPortalCallback.UploadAttachmentCallback callback, File file, HashMap<String, String> params) {
        DeskServer.execute("POST", "desk/uploads", file, null, ASAPAttachmentUploadResponse.class, callback,
                new DeskServer.Delivery<ASAPAttachmentUploadResponse>() {
                    @Override
                    public void deliver(ASAPAttachmentUploadResponse result) {
                        callback.onAttachmentUploaded(result);
                    }
                });
    }

    /**
     * The ticket map is turned into JSON at once, so later changes to it do not reach this
     * ticket. params are not sent, as for uploadAttachment.
     */
    public static void createGuestTicket(final ZDPortalCallback.CreateGuestTicketCallback callback, HashMap<String, Object> ticketData, HashMap<String, String> params) {
        DeskServer.execute("POST", "desk/tickets", null, DeskServer.GSON.toJson(ticketData), Ticket.class, callback,
                new DeskServer.Delivery<Ticket>() {
                    @Override
                    public void deliver(Ticket result) {
                        callback.onGuestTicketCreated(result);
                    }
                });
    }
}
