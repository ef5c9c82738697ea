/*
 * Turns LiveData updates, the speech result and the mode-chip choice into changes on
 * MainActivity's fields and views. The kind fixed in the constructor picks which branch runs.
 * Loading swaps the send and stop buttons, a message list refills the adapter and scrolls to the
 * end, and an error shows as a toast. An empty message list is never drawn: a greeting is added to
 * the view model's list and a copy is set on messagesState, so a later update carries the
 * greeting.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.lifecycle.Observer;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.zalnovik.mobile.MainActivity;
import com.zalnovik.mobile.R;
import com.zalnovik.mobile.chat.ChatMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat screen's observers: 0 loading, 1 messages, 2 errors, 3 history; 5 the speech
 * recognizer's result; 6 the drawer's mode chips.
 */
public final class ActivityCallback implements Observer<Object>, ActivityResultCallback<ActivityResult>,
        ChipGroup.OnCheckedStateChangeListener {
    private final MainActivity activity;
    private final int kind;

    public ActivityCallback(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onChanged(Object value) {
        if (kind == 0) {
            // A null or non-Boolean value counts as not generating.
            activity.isGenerating = Boolean.TRUE.equals(value);
            activity.sendButton.setVisibility(activity.isGenerating ? View.GONE : View.VISIBLE);
            // Only stopButton is null-checked, so it may be unset while sendButton must exist.
            if (activity.stopButton != null) {
                activity.stopButton.setVisibility(activity.isGenerating ? View.VISIBLE : View.GONE);
            }
        } else if (kind == 1) {
            // Unchecked cast: the messages LiveData must carry a List of ChatMessage.
            showMessages((List<ChatMessage>) value);
        } else if (kind == 2) {
            if (value != null) {
                Toast.makeText(activity, (String) value, Toast.LENGTH_SHORT).show();
            }
        }
        // Kind 3: nothing on this screen shows the history.
    }

    private void showMessages(List<ChatMessage> messages) {
        ChatViewModel viewModel = activity.viewModel;
        if (messages.isEmpty()) {
            // The greeting goes into the view model's own list, and a fresh copy is set so
            // observers see a new list object.
            viewModel.getMessages().add(ChatMessage.systemGreeting(activity));
            viewModel.messagesState.setValue(new ArrayList<>(viewModel.getMessages()));
            return;
        }
        activity.chatAdapter.messages.clear();
        activity.chatAdapter.messages.addAll(messages);
        activity.chatAdapter.notifyDataSetChanged();
        // The centre chips show only while the chat holds nothing but the greeting. For example,
        // one SYSTEM_GREETING message shows them, and a second message of any kind hides them.
        boolean onlyGreeting = messages.size() == 1 && messages.get(0).getSender() == Sender.SYSTEM_GREETING;
        if (activity.centerChipContainer != null) {
            activity.centerChipContainer.setVisibility(onlyGreeting ? View.VISIBLE : View.GONE);
        }
        // messages is non-empty here, so the position is at least 0.
        activity.chatRecycler.scrollToPosition(messages.size() - 1);
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        // The mic is reset before the result code is checked, so a cancelled or failed recognition
        // also restores the icon and scale.
        activity.isListening = false;
        if (activity.micButton != null) {
            activity.micButton.setImageResource(R.drawable.mic_24px);
            activity.micButton.animate().scaleX(1.0f).scaleY(1.0f).setDuration(200).start();
        }
        activity.showAdContainer();
        Intent data = result.getData();
        if (result.getResultCode() == Activity.RESULT_OK && data != null) {
            // The first recognized alternative fills the prompt and the cursor moves to its end; a
            // missing or empty list leaves the text as it was.
            ArrayList<String> texts = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (texts != null && !texts.isEmpty()) {
                activity.promptInput.setText(texts.get(0));
                activity.promptInput.setSelection(activity.promptInput.getText().length());
            }
        }
    }

    @Override
    public void onCheckedChanged(ChipGroup group, List<Integer> checkedIds) {
        // With nothing checked, the mode and the drawer stay as they are.
        if (checkedIds.isEmpty()) {
            return;
        }
        // Only the first checked chip counts, and its tag must hold the mode string.
        Chip chip = group.findViewById(checkedIds.get(0));
        activity.setMode((String) chip.getTag());
        activity.drawerLayout.closeDrawers();
    }
}
