/*
 * Static one-line wrappers around platform calls: ImageReader builder setup, PackageManager flag
 * objects, typed Parcelable reads from Intents and Bundles, SyncFence waiting, SurfaceControl
 * settings and a View handwriting switch. No method keeps state. Callers chain them, for example
 * newImageReaderBuilder followed by the format, usage and max-images setters.
 */
package app.contacts;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.SyncFence;
import android.media.ImageReader;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.SurfaceControl;
import android.view.View;

import java.util.ArrayList;

/**
 * Abstract and built only from static methods, so it is used without an instance.
 */
public abstract class ApiCompat {
    public static void setPrivateFormat(ImageReader.Builder builder) {
        builder.setImageFormat(ImageFormat.PRIVATE);
    }

    public static void setUsageFlags(ImageReader.Builder builder) {
        // Passes the usage bit value exactly as given; it is not combined with any other flags.
        builder.setUsage(256L);
    }

    public static void setMaxImagesSmall(ImageReader.Builder builder) {
        // Fixed cap of 4 buffered images, the smaller of the two caps offered here (see
        // setMaxImagesLarge).
        builder.setMaxImages(4);
    }

    public static PackageManager.PackageInfoFlags getPackageInfoFlags() {
        return PackageManager.PackageInfoFlags.of(4096L);
    }

    public static PackageManager.ResolveInfoFlags getResolveInfoFlagsNone() {
        // A value of zero requests no extra matching flags.
        return PackageManager.ResolveInfoFlags.of(0L);
    }

    public static ImageReader.Builder newImageReaderBuilder(int width, int height) {
        return new ImageReader.Builder(width, height);
    }

    public static Object getPickedRingtoneUri(Intent intent) {
        // The typed overload returns null when the extra is absent or is not a Uri; the result is
        // returned as Object, so callers must cast.
        return intent.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, Uri.class);
    }

    public static ArrayList getSelectedItems(Bundle bundle) {
        // Returns the list stored under the "selectedItems" key, read as Parcelable elements.
        return bundle.getParcelableArrayList("selectedItems", Parcelable.class);
    }

    public static void doNothing() {
    }

    public static void awaitFenceForever(SyncFence fence) {
        // Blocks the calling thread until the fence signals, with no timeout.
        fence.awaitForever();
    }

    public static void setMaxImagesLarge(ImageReader.Builder builder) {
        // Fixed cap of 7 buffered images, the larger alternative to setMaxImagesSmall.
        builder.setMaxImages(7);
    }

    public static void showSurface(SurfaceControl.Builder builder) {
        // Makes the surface visible at creation rather than starting hidden.
        builder.setHidden(false);
    }

    public static void setSurfaceCrop(SurfaceControl.Transaction transaction, SurfaceControl sc, Rect rect) {
        transaction.setCrop(sc, rect);
    }

    public static void disableAutoHandwriting(View view) {
        view.setAutoHandwritingEnabled(false);
    }

    public static PackageManager.ResolveInfoFlags getResolveInfoFlagsDefaultOnly() {
        return PackageManager.ResolveInfoFlags.of(PackageManager.MATCH_DEFAULT_ONLY);
    }

    public static Object getChosenComponent(Intent intent) {
        // Null when the intent carries no chosen ComponentName.
        return intent.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT, ComponentName.class);
    }
}
