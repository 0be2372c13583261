// Stand-in for Huawei HMS (no registry serves it): receives a task's error.
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
