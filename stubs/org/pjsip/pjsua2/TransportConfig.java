// Stand-in for pjsua2 (native, not served): a transport's settings. Port 0 takes any free port.
package org.pjsip.pjsua2;

public class TransportConfig {
    private int port;

    public void setPort(int port) {
        this.port = port;
    }

    public int getPort() {
        return port;
    }
}
