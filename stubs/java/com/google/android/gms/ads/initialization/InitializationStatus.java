// Stand-in for the ads InitializationStatus.
package com.google.android.gms.ads.initialization;

/**
 * Lacks getAdapterStatusMap, which the SDK's InitializationStatus has.
 */
public interface InitializationStatus {
}
