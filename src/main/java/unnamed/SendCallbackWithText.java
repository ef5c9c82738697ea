/*
 * Called back on whatever thread the AI client uses, so every UI update goes through postValue.
 * Both outcomes first remove the thinking row; success either drops the reply when the cancel flag
 * is set or hands it to startAiResponse, while an error is posted and loading is ended here.
 */
package unnamed;

import com.zalnovik.mobile.chat.ChatMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer to a sent message: the thinking row goes, then the reply is typed out or the error is
 * posted against the sent text. The kind and flag are not used.
 */
public class SendCallbackWithText implements AiClient.Callback {
    private final ChatViewModel vm;
    private final String text;

    public SendCallbackWithText(ChatViewModel vm, String text, int kind, boolean flag) {
        this.vm = vm;
        this.text = text;
    }

    @Override
    public void onSuccess(String reply) {
        removeThinking();
        // A reply that arrives after the user stopped it is dropped.
        if (vm.getCancelled().get()) {
            // Loading must be ended here, since no typing runs to end it.
            vm.loadingState.postValue(false);
            return;
        }
        vm.startAiResponse(reply);
    }

    @Override
    public void onError(String error) {
        removeThinking();
        ChatViewModel.postError(vm, error, text);
        vm.loadingState.postValue(false);
    }

    private void removeThinking() {
        List<ChatMessage> messages = vm.getMessages();
        // Locked on the list itself, the same lock RatingSync takes while copying it.
        synchronized (messages) {
            // Scans from the end and removes only the newest AI_THINKING entry; if there is none
            // the list is unchanged but a copy is still posted.
            for (int i = messages.size() - 1; i >= 0; i--) {
                if (messages.get(i).getSender() == Sender.AI_THINKING) {
                    messages.remove(i);
                    break;
                }
            }
            // A new ArrayList is posted so observers never hold the live, shared list.
            vm.messagesState.postValue(new ArrayList<>(messages));
        }
    }
}
