/*
 * Wraps one private SharedPreferences file behind static helpers; every write uses apply, which
 * updates memory at once and writes to disk in the background. The history is one JSON array
 * string under a single key, so every save rereads and rewrites the whole list.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The app's one preferences file: the chat mode keys that MainActivity writes, the app language,
 * the launch count and the saved history of exchanges (newest first).
 */
public final class Prefs {
    private static final String FILE = "app_prefs";
    private static final String KEY_LANGUAGE = "app_language";
    private static final String KEY_LAUNCH_COUNT = "launch_count";
    private static final String KEY_HISTORY = "chat_history";

    private Prefs() {
    }

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /** The stored app language, "en" or "bn"; "en" until one is chosen. */
    public static String getLanguage(Context context) {
        return getPrefs(context).getString(KEY_LANGUAGE, "en");
    }

    public static void setLanguage(Context context, String language) {
        getPrefs(context).edit().putString(KEY_LANGUAGE, language).apply();
    }

    /** Counts this launch and returns the new count, so the first launch is 1. */
    public static int getLaunchCount(Context context) {
        // Each call counts again, so calling it twice in one launch adds two; example: stored 4
        // gives 5, which is saved and returned.
        int count = getPrefs(context).getInt(KEY_LAUNCH_COUNT, 0) + 1;
        getPrefs(context).edit().putInt(KEY_LAUNCH_COUNT, count).apply();
        return count;
    }

    /** The saved exchanges, newest first, each with "user" and "reply". */
    public static ArrayList<JSONObject> loadHistory(Context context) {
        ArrayList<JSONObject> history = new ArrayList<>();
        try {
            // A missing key reads as "[]", so a fresh store gives an empty list rather than an
            // error.
            JSONArray array = new JSONArray(getPrefs(context).getString(KEY_HISTORY, "[]"));
            for (int i = 0; i < array.length(); i++) {
                // If an element is not an object, getJSONObject throws and the catch returns only
                // the entries read before it.
                history.add(array.getJSONObject(i));
            }
        } catch (JSONException e) {
            // A damaged store reads as empty.
        }
        return history;
    }

    /**
     * Synchronized so two concurrent saves cannot both read the same old list and each drop the
     * other's exchange.
     */
    public static synchronized void saveExchange(Context context, String userText, String reply) {
        JSONArray array = new JSONArray();
        try {
            // The new exchange goes in first and the old ones follow in stored order, which keeps
            // the list newest first; time is stored in epoch milliseconds.
            array.put(new JSONObject().put("user", userText).put("reply", reply)
                    .put("time", System.currentTimeMillis()));
        } catch (JSONException e) {
            // put only fails for a null name or a non-finite number, which these constant keys and
            // values never are; it is rethrown unchecked rather than saving a partial entry.
            throw new IllegalStateException(e);
        }
        for (JSONObject entry : loadHistory(context)) {
            array.put(entry);
        }
        getPrefs(context).edit().putString(KEY_HISTORY, array.toString()).apply();
    }

    public static void clearHistory(Context context) {
        // With the key removed, the next loadHistory reads the default empty array.
        getPrefs(context).edit().remove(KEY_HISTORY).apply();
    }
}
