/*
 * One listener class serves all the chat screen's buttons, and the kind chosen at construction
 * picks what a tap does. Kind 7 and any unknown kind take the default branch and send the prompt.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.zalnovik.mobile.MainActivity;
import com.zalnovik.mobile.ui.LearningActivity;
import com.zalnovik.mobile.ui.PromptGalleryActivity;

/**
 * The chat screen's buttons: 0 more lessons, 1 drawer gallery, 2 drawer lessons, 3 clear chat,
 * 4 mic, 5 language, 6 stop, 7 send.
 */
public final class ClickListener implements View.OnClickListener {
    private final MainActivity activity;
    private final int kind;

    public ClickListener(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                activity.startActivity(new Intent(activity, LearningActivity.class));
                break;
            case 1:
                // Drawer entries close the drawer before leaving, so it is shut when the user
                // returns.
                activity.drawerLayout.closeDrawers();
                activity.startActivity(new Intent(activity, PromptGalleryActivity.class));
                break;
            case 2:
                activity.drawerLayout.closeDrawers();
                activity.startActivity(new Intent(activity, LearningActivity.class));
                break;
            case 3:
                activity.viewModel.clearHistory();
                break;
            case 4:
                activity.startSpeechRecognition();
                break;
            case 5:
                // Toggles between the two languages: any stored value other than "bn" switches to
                // "bn". recreate then rebuilds the screen with the new setting.
                Prefs.setLanguage(activity, "bn".equals(Prefs.getLanguage(activity)) ? "en" : "bn");
                activity.recreate();
                break;
            case 6:
                // Setting loadingState to false ends the loading state at once instead of waiting
                // for the request to finish.
                activity.viewModel.getCancelled().set(true);
                activity.viewModel.loadingState.setValue(false);
                break;
            default:
                activity.viewModel.sendMessage(activity.promptInput.getText().toString());
                activity.promptInput.setText("");
                break;
        }
    }
}
