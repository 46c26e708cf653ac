/*
 * A checked exception built from a message or from a wrapped cause. It also carries request
 * details (href, method, resource) and a nested Error that holds code, message, name and status.
 */
package com.pelsatro.goddess.live.bean;

public class ApplicationException extends Exception {

    private Error error;
    private String href;
    /**
     * This class has no setter for method or resource; only error and href can be set.
     */
    private String method;
    private String resource;

    public ApplicationException(String detailMessage) {
        super(detailMessage);
    }

    public ApplicationException(Exception e) {
        super(e);
    }

    public Error getError() {
        return error;
    }

    public String getHref() {
        return href;
    }

    public String getMethod() {
        return method;
    }

    public String getResource() {
        return resource;
    }

    public void setError(Error error) {
        this.error = error;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public static class Error {
        /**
         * Boxed Integers, so a missing code or status is null rather than 0.
         */
        private Integer code;
        private String message;
        private String name;
        private Integer status;

        public Integer getCode() {
            return code;
        }

        /**
         * Strips every double quote and writes the result back, so repeated calls return the same
         * text. A missing message stays null.
         */
        public String getMessage() {
            if (message != null) message = message.replaceAll("\"", "");
            return message;
        }

        public String getName() {
            return name;
        }

        public Integer getStatus() {
            return status;
        }

        public void setCode(Integer code) {
            this.code = code;
        }
    }
}
