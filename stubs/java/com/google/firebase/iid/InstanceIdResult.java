// Stand-in for Firebase Instance ID (a Google service, not reachable here).
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
