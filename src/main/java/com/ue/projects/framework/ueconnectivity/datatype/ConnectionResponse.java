/*
 * Holds an HTTP status code and header fields; the code is set at construction, both can be
 * replaced later, and the headers stay null until setHeaders is called.
 */
package com.ue.projects.framework.ueconnectivity.datatype;

import java.util.List;
import java.util.Map;

/**
 * Status code and header fields of an HTTP response.
 */
public class ConnectionResponse {

    private Integer code;
    private Map<String, List<String>> headers;

    public ConnectionResponse(int code) {
        this.code = code;
    }

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, List<String>> headers) {
        this.headers = headers;
    }
}
