// Stand-in for Huawei HMS (no registry serves it): the status and page of a player certification request.
package com.huawei.hms.support.api.game;

import android.content.Intent;
import com.huawei.hms.support.api.client.Status;

public class CertificateIntentResult {
    private final Status status;
    private final Intent certificationIntent;

    public CertificateIntentResult(Status status, Intent certificationIntent) {
        this.status = status;
        this.certificationIntent = certificationIntent;
    }

    public Status getStatus() { return status; }
    public Intent getCertificationIntent() { return certificationIntent; }
}
