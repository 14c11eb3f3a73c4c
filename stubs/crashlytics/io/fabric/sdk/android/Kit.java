// Stand-in for Fabric's kit base type (a library handed to Fabric.with).
package io.fabric.sdk.android;

public abstract class Kit {
}
