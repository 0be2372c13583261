// Stand-in for the PYW SDK (no registry serves it): the outcome of a request.
package com.pengyouwan.sdk.interfaces;

import com.pengyouwan.framework.volley.VolleyError;

public interface PywNetResponse<T> {
    void onSuccessResponse(T response);
    void onErrorResponse(VolleyError error);
}
