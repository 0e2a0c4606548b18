// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads): nothing is contacted.
package com.google.android.gms.ads.initialization;

import java.util.Map;

public interface InitializationStatus {
    /** Mediation adapter name to its state; the stand-in has none. */
    Map<String, Object> getAdapterStatusMap();
}
