// Stand-in for the PYW SDK (no registry serves it): a failed request.
package com.pengyouwan.framework.volley;

public class VolleyError extends Exception {
    public VolleyError(String message) {
        super(message);
    }
}
