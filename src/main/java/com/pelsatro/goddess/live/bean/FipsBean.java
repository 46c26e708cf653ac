/*
 * Gson model of a stream server address; the port is kept as a string, as received.
 */
package com.pelsatro.goddess.live.bean;

/**
 * A stream server: ip and port.
 */
public class FipsBean extends Model {

    private String ip;
    private String port;

    public String getIp() {
        return ip;
    }

    public String getPort() {
        return port;
    }

    @Override
    public String toString() {
        return "FipsBean{ip='" + ip + "', port='" + port + "'}";
    }
}
