/*
 * Stand-in for the legacy AdMob SDK (com.google.ads): a request for an ad, with the devices that
 * only get test ads.
 */
package com.google.ads;

import java.util.HashSet;
import java.util.Set;

public class AdRequest {
    private final Set<String> testDevices = new HashSet<String>();

    public enum ErrorCode {
        NO_FILL
    }

    public AdRequest addTestDevice(String testDevice) {
        testDevices.add(testDevice);
        return this;
    }
}
