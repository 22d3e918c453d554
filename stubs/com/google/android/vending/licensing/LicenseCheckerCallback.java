/*
 * Stand-in for the Play licensing library's callback: the library is not served here.
 */
package com.google.android.vending.licensing;

/**
 * Unlike the library's interface, this declares no ERROR_ codes for applicationError.
 */
public interface LicenseCheckerCallback {
    void allow(int reason);

    void dontAllow(int reason);

    void applicationError(int errorCode);
}
