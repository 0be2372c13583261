// Stand-in for the PYW SDK (no registry serves it): receives the privacy page address.
package com.pengyouwan.sdk.open;

public interface OnPricyListener {
    void onResponse(String url);
}
