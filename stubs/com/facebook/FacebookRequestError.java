// Stand-in for the Facebook Android SDK 3.x FacebookRequestError (com.facebook.FacebookRequestError):
// the error a stand-in Request answers with.
package com.facebook;

public class FacebookRequestError {

    private final String errorMessage;

    FacebookRequestError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
