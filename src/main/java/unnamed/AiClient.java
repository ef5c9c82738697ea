/*
 * Talks to the AI server with JSON POSTs. sendPrompt sends the prompt together with recent
 * messages, the chosen mode and the language on a new thread, then reports the reply or an error
 * to the callback. sendRating and sendReport post a reply text and only log failures. All three go
 * through post, which picks the base URL, writes a UTF-8 body, turns any non-2xx status into an
 * IOException carrying the error body, and always disconnects; read drains a stream into a UTF-8
 * string.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.zalnovik.mobile.R;
import com.zalnovik.mobile.chat.ChatMessage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** JSON over HTTP to the AI server at ai_server_url, or the system property ai.server.url if set. */
public class AiClient {

    /** Gets the reply text, or the error text ("HTTP <code>: ..." for a non-2xx answer). */
    public interface Callback {
        void onSuccess(String reply);

        void onError(String error);
    }

    public void sendPrompt(String prompt, List<ChatMessage> recentContext, Callback callback, Application app) {
        // The callback runs on this background thread, so callers must switch to the main thread
        // before touching views.
        new Thread(() -> {
            try {
                JSONArray context = new JSONArray();
                for (ChatMessage message : recentContext) {
                    // Each context entry becomes {sender, text}, where sender is the enum
                    // constant's name.
                    context.put(new JSONObject().put("sender", message.getSender().name()).put("text", message.getText()));
                }
                // The mode comes from the pref_mode preference and falls back to "default".
                JSONObject body = new JSONObject().put("prompt", prompt).put("context", context)
                        .put("mode", Prefs.getPrefs(app).getString("pref_mode", "default"))
                        .put("language", Prefs.getLanguage(app));
                // The response must contain a reply field; without one, getString throws
                // JSONException and the error goes to onError.
                callback.onSuccess(new JSONObject(post(app, "/chat", body)).getString("reply"));
            } catch (IOException | JSONException e) {
                // Only IO and JSON failures reach onError; any other exception ends the thread
                // without calling back.
                callback.onError(e.getMessage());
            }
        }).start();
    }

    /** Records a rated reply; blocks, so callers run it off the main thread. */
    public void sendRating(Context context, String replyText) {
        record(context, "/rate", replyText, null);
    }

    /** Records a reported reply with its reason; blocks like sendRating. */
    public void sendReport(Context context, String replyText, String reason) {
        record(context, "/report", replyText, reason);
    }

    private static void record(Context context, String path, String replyText, String reason) {
        try {
            // putOpt leaves out reason when it is null, so a rating carries only the reply.
            post(context, path, new JSONObject().put("reply", replyText).putOpt("reason", reason));
        } catch (IOException | JSONException e) {
            Log.w("AiClient", path + " not sent", e);
        }
    }

    private static String post(Context context, String path, JSONObject body) throws IOException {
        // The system property overrides the resource. The path is appended as is, so a base ending
        // in a slash yields a doubled slash.
        String base = System.getProperty("ai.server.url", context.getString(R.string.ai_server_url));
        HttpURLConnection connection = (HttpURLConnection) new URL(base + path).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            // Integer division checks the status class: 204 / 100 is 2 and passes, while 301 / 100
            // is 3 and throws.
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code + ": " + read(connection.getErrorStream()));
            }
            return read(connection.getInputStream());
        } finally {
            connection.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies in 4096-byte chunks until read returns -1 at the end of the stream.
            for (int n; (n = stream.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toString("UTF-8");
        }
    }
}
