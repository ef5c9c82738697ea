/*
 * Runs when the TextToSpeech engine finishes starting; any status other than SUCCESS leaves the
 * engine unconfigured. A stored "bn" selects the bn-IN locale and any other language US English.
 */
package unnamed;

import android.speech.tts.TextToSpeech;

import com.zalnovik.mobile.MainActivity;

import java.util.Locale;

/** Once the speech engine is ready, sets it to the app language. */
public final class TtsInitListener implements TextToSpeech.OnInitListener {
    private final MainActivity activity;

    public TtsInitListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInit(int status) {
        // The null check skips setup if the activity's engine field is empty by the time init
        // completes.
        if (status == TextToSpeech.SUCCESS && activity.textToSpeech != null) {
            boolean bengali = "bn".equals(Prefs.getLanguage(activity));
            activity.textToSpeech.setLanguage(bengali ? new Locale("bn", "IN") : Locale.US);
        }
    }
}
