/*
 * Holds one SSDP reply: the sender address and the raw header text. The ST, USN, SERVER and
 * LOCATION values are cut out of that text once, in the constructor. `toString` reassembles them
 * as CRLF-separated lines.
 */
package com.soldetix.soldetix;

class SsdpDevice {

    final String hostAddress;
    /**
     * The full reply text as received, including the status line.
     */
    final String headers;

    final String searchTarget;
    final String uniqueServiceName;
    final String server;
    final String location;

    private final static String SEARCH_TARGET_HEADER = "ST: ";
    private final static String UNIQUE_SERVICE_NAME_HEADER = "USN: ";
    private final static String SERVER_HEADER = "SERVER: ";
    private final static String LOCATION_HEADER = "LOCATION: ";

    private final static String LINE_END = "\r\n";

    SsdpDevice(String hostAddress, String headers) {
        this.hostAddress = hostAddress;
        this.headers = headers;

        searchTarget = parseHeader(headers, SEARCH_TARGET_HEADER);
        uniqueServiceName = parseHeader(headers, UNIQUE_SERVICE_NAME_HEADER);
        server = parseHeader(headers, SERVER_HEADER);
        location = parseHeader(headers, LOCATION_HEADER);
    }

    /**
     * Finds the first exact, case-sensitive occurrence of the name. An absent header gives an
     * empty string rather than null.
     */
    private String parseHeader(String headers, String headerName) {
        int headerLocation = headers.indexOf(headerName);
        if (headerLocation == -1) {
            return "";
        }

        int startLocation = headerLocation + headerName.length();
        // The value runs up to the next CRLF. If none follows, `endLocation` is -1 and substring
        // throws.
        int endLocation = headers.indexOf(LINE_END, startLocation);

        return headers.substring(startLocation, endLocation);
    }

    @Override
    public String toString() {
        // Lines are joined with CRLF and there is no trailing line end.
        return "HostAddress: " + hostAddress
                + LINE_END
                + SEARCH_TARGET_HEADER + searchTarget
                + LINE_END
                + UNIQUE_SERVICE_NAME_HEADER + uniqueServiceName
                + LINE_END
                + SERVER_HEADER + server
                + LINE_END
                + LOCATION_HEADER + location;
    }
}
