/*
 * Runs as a JUnit test under native graphics mode, so drawing the window puts real pixels in the
 * bitmap. After sending one question it polls for at most 300 rounds of 20 ms, about six seconds,
 * until generation ends and three rows exist. The loop has no assertion, so the picture is taken
 * in whatever state the chat reached. It then lays the window out at its current size, draws it
 * into an ARGB_8888 bitmap and stores it as a PNG.
 */
package com.zalnovik.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import stubs.AiServerStub;

/**
 * The start (not a test): runs the stand-in AI server on a free loopback port, launches the
 * launcher activity pointed at it, sends one message and writes the window to target/screenshot.png.
 * Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        AiServerStub server = AiServerStub.start(0);
        System.setProperty("ai.server.url", "http://127.0.0.1:" + server.port());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.promptInput.setText("How do I use the past tense?");
        activity.sendButton.performClick();
        // Three rows means the greeting, the question and the reply.
        for (int i = 0; i < 300 && (activity.isGenerating || activity.chatAdapter.messages.size() < 3); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View window = activity.getWindow().getDecorView();
        // Exact measure specs at the window's current size, followed by layout, so the draw
        // matches what the activity would show.
        window.measure(View.MeasureSpec.makeMeasureSpec(window.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(window.getHeight(), View.MeasureSpec.EXACTLY));
        window.layout(0, 0, window.getWidth(), window.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // FileOutputStream throws if the target directory does not exist, and the server is then
        // left running.
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        server.stop();
    }
}
