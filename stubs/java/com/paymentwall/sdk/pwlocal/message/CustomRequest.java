// Stand-in for the Paymentwall SDK's CustomRequest: the parameters of a widget request, with the
// secret and signature version it is to be signed with.
package com.paymentwall.sdk.pwlocal.message;

import java.util.HashMap;

public class CustomRequest extends HashMap<String, String> {
    private String secret;
    private int signVersion;

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public void setSignVersion(int signVersion) {
        this.signVersion = signVersion;
    }
}
