// Stand-in for Google Maps' com.google.android.gms.maps.model.BitmapDescriptor.
// This is a stand-in written from the app's callers: a marker icon, either a default marker of a
// hue or a bitmap. Made by BitmapDescriptorFactory.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

    private final float hue;
    private final Bitmap bitmap;

    BitmapDescriptor(float hue, Bitmap bitmap) {
        this.hue = hue;
        this.bitmap = bitmap;
    }

    @Override
    public String toString() {
        return (bitmap != null ? "BitmapDescriptor{bitmap " + bitmap.getWidth() + "x" + bitmap.getHeight() + "}"
                : "BitmapDescriptor{hue=" + hue + "}");
    }
}
