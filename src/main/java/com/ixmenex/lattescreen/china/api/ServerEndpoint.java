/*
 * An immutable pair of a URL scheme prefix and the host-and-port path that follows the country
 * code in ServerUrls.
 */
package com.ixmenex.lattescreen.china.api;

class ServerEndpoint {

    private final String protocol;
    private final String hostPath;

    ServerEndpoint(String protocol, String hostPath) {
        super();
        this.protocol = protocol;
        this.hostPath = hostPath;
    }

    String getProtocol() {
        return protocol;
    }

    String getHostPath() {
        return hostPath;
    }
}
