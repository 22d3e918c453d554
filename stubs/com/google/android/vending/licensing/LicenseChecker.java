/*
 * Stand-in for the Play licensing library's LicenseChecker and for the licensing server: neither
 * the library nor the server can be had here. As the server's stand-in it always refuses: every
 * check answers dontAllow(Policy.NOT_LICENSED).
 */
package com.google.android.vending.licensing;

import android.content.Context;

public class LicenseChecker {
    public LicenseChecker(Context context, Policy policy, String encodedPublicKey) {
    }

    public synchronized void checkAccess(LicenseCheckerCallback callback) {
        // Answers synchronously on the caller's thread; the library answers later on a background
        // thread.
        callback.dontAllow(Policy.NOT_LICENSED);
    }

    /** Nothing is bound to the server, so there is nothing to release. */
    public synchronized void onDestroy() {
    }
}
