package com.calteto.Swachhh;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.calteto.Swachhh.RadioService.RadioService;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The host's part that Android does on a phone: Robolectric launches no service by itself, so the
 * RadioService that RadioManager binds is built here, with the stream's media info.
 */
public class Host {
    public static String stream() {
        // Media info is registered under this exact URL, so play requests must use the same
        // string.
        return RuntimeEnvironment.getApplication().getString(R.string.radioURL) + "stream";
    }

    public static RadioService radioService(int preparationDelayMs) {
        Application app = RuntimeEnvironment.getApplication();
        // The stream lasts 3,600,000 ms, one hour, and its preparation finishes preparationDelayMs
        // after prepareAsync.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stream()),
                new ShadowMediaPlayer.MediaInfo(3_600_000, preparationDelayMs));
        RadioService service = Robolectric.buildService(RadioService.class).create().get();
        // Binding to RadioService then hands out this instance's binder, so RadioManager talks to
        // the service returned here.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, RadioService.class), service.onBind(null));
        return service;
    }

    /** Runs the main looper until the condition holds, as answers come from other threads. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // This tries at most 100 rounds of 50 ms, about 5 s, and returns without failing if the
        // condition never holds, so callers assert afterwards.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            // Sleeping lets the network threads deliver; idling then runs the callbacks they
            // posted to the main looper.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    public static void savePng(View view, String name) throws Exception {
        // The view must be laid out, because a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(bitmap));
        // The file goes under target/, which must already exist.
        try (FileOutputStream out = new FileOutputStream("target/" + name)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
