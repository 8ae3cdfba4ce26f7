// Stand-in for com.google.android.gms.common.GoogleApiAvailability of Google Play services. The library
// answers from the Play services app of a device; the services this app uses here are the stand-ins
// beside it (the maps client), which are always present.
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
