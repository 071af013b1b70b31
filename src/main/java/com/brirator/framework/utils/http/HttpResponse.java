package com.brirator.framework.utils.http;

/**
 * Status code and body of an HTTP reply; a request that got no reply has code -1 and an empty body.
 */
public class HttpResponse {
    private int mCode;
    private String mBody;

    /**
     * Values are kept as given; an instance never changes after it is built.
     */
    public HttpResponse(int code, String body) {
        mCode = code;
        mBody = body;
    }

    public int getCode() {
        return mCode;
    }

    public String getBody() {
        return mBody;
    }
}
