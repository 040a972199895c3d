/*
 * Stand-in for the legacy AdMob SDK (com.google.ads), which no registry serves and whose ad service
 * cannot be reached here: an ad as its listener receives it.
 */
package com.google.ads;

public interface Ad {
}
