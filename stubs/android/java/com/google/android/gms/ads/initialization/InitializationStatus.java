// Stand-in for the Google Mobile Ads SDK (not served here): an ad service is not rebuilt, so no ad ever loads.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
