// Stand-in for Fabric (not served): a kit that can be started, doing nothing here.
package io.fabric.sdk.android;

public abstract class Kit {
}
