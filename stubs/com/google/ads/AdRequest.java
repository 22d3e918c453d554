/*
 * Stand-in for the ad service's AdRequest: the ad SDK is not served here and no ad server is
 * reached. It carries nothing.
 */
package com.google.ads;

public class AdRequest {
    public AdRequest() {
    }
}
