// Stand-in for the ad service: the banner sizes the project names.
package com.google.android.gms.ads;

/**
 * An enum here; the public AdSize is a class carrying width and height.
 */
public enum AdSize {
    BANNER
}
