package com.brilatra.sdk.model;

/**
 * 礼包列表参数: ticket=用户id
 */
public class SessionTicket {
    private String ticket;

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }
}
