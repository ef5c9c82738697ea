/*
 * Runs on a worker thread and reaches the UI only through postValue, so observers see at most the
 * latest snapshot per frame. Each step changes the shared aiMsg in place and posts a fresh copy of
 * the list, so observers get a new list object each time.
 */
package unnamed;

import com.zalnovik.mobile.chat.ChatMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Types a reply into its AI message three characters every 15 ms, stopping where it is once the
 * view model is cancelled; then posts the suggestions and ends loading.
 */
public class ResponseRunnable implements Runnable {
    private final ChatViewModel vm;
    private final String text;
    private final ChatMessage aiMsg;
    private final List<String> suggestions;

    public ResponseRunnable(ChatViewModel vm, String text, ChatMessage aiMsg, List<String> suggestions) {
        this.vm = vm;
        this.text = text;
        this.aiMsg = aiMsg;
        this.suggestions = suggestions;
    }

    @Override
    public void run() {
        try {
            // The cancel flag is checked before every step, so a cancelled reply keeps the text
            // typed so far; an empty text skips the loop.
            for (int end = 0; end < text.length() && !vm.getCancelled().get(); ) {
                // Example: a 7-character text shows 3, then 6, then 7 characters; min clamps the
                // last step.
                end = Math.min(end + 3, text.length());
                aiMsg.setText(text.substring(0, end));
                vm.messagesState.postValue(new ArrayList<>(vm.getMessages()));
                Thread.sleep(15);
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag; the suggestions and end of loading below are still
            // posted.
            Thread.currentThread().interrupt();
        }
        // Reached whether the loop finished, was cancelled or was interrupted, so loading always
        // ends.
        vm.suggestionsState.postValue(suggestions);
        vm.loadingState.postValue(false);
    }
}
