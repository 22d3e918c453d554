/*
 * Stand-in for the Play licensing library's Policy: the library is not served here. Only the
 * answer that the licensing server's stand-in (LicenseChecker) gives.
 */
package com.google.android.vending.licensing;

/**
 * Unlike the library's Policy, this declares no methods and no LICENSED or RETRY codes.
 */
public interface Policy {
    /** The server says the user holds no licence for this application. */
    int NOT_LICENSED = 0x0231;
}
