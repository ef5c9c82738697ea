/*
 * Copies the message list under its own lock, then sends each rated AI reply outside the lock, so
 * slow network calls never hold up other threads that use the list.
 */
package unnamed;

import com.zalnovik.mobile.chat.ChatMessage;

import java.util.ArrayList;

/** Sends the chat's rated replies to the AI server; run off the main thread. */
public final class RatingSync implements Runnable {
    private final ChatViewModel viewModel;

    public RatingSync(ChatViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void run() {
        ArrayList<ChatMessage> messages;
        synchronized (viewModel.getMessages()) {
            messages = new ArrayList<>(viewModel.getMessages());
        }
        for (ChatMessage message : messages) {
            // Every rated reply is sent on each run, not only newly rated ones, and only the
            // reply's text is passed along.
            if (message.getSender() == Sender.AI && message.hasBeenRated()) {
                viewModel.getAiClient().sendRating(viewModel.getApplication(), message.getText());
            }
        }
    }
}
