// Stand-in for the Google Maps v1 add-on: something drawn over a MapView (nothing is drawn here).
package com.google.android.maps;

public abstract class Overlay {
}
