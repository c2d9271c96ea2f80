/*
 * Stand-in for the help-desk portal SDK: the ticket ZDPortalTicketsAPI.createGuestTicket hands
 * back, read by Gson from the server stand-in's stored ticket.
 */
package com.zoho.desk.asap.api.response;

public class Ticket {
    private String ticketNumber;

    public String getTicketNumber() {
        return ticketNumber;
    }
}
