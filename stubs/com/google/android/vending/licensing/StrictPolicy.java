/*
 * Stand-in for the Play licensing library's StrictPolicy: the library is not served here.
 * It keeps no licence between checks, so every launch asks the server again.
 */
package com.google.android.vending.licensing;

/**
 * The body is empty, unlike the library's StrictPolicy, which implements the Policy methods.
 */
public class StrictPolicy implements Policy {
}
