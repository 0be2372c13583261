// Stand-in for the PYW SDK (no registry serves it): carries a request's response handler.
package com.pengyouwan.sdk.net;

import com.pengyouwan.sdk.interfaces.PywNetResponse;

public class PywRequestListener<T> {
    final PywNetResponse<T> response;

    public PywRequestListener(PywNetResponse<T> response) {
        this.response = response;
    }
}
