/*
 * Robolectric tests of ChatViewModel and AiClient talking HTTP to an AiServerStub that each test
 * starts on a free loopback port and stops afterwards. The server's address is published as the
 * system property ai.server.url before the view model is built, and server.chats() lets a test
 * check exactly what the app sent. Replies arrive asynchronously, so the tests wait on
 * loadingState or idle the looper before they read messages, errors or Prefs.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zalnovik.mobile.MainScreenTest;
import com.zalnovik.mobile.R;
import com.zalnovik.mobile.chat.ChatMessage;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubs.AiServerStub;

import static com.zalnovik.mobile.MainScreenTest.await;

/** The chat engine against the AI server stand-in on a free loopback port. */
@RunWith(RobolectricTestRunner.class)
public class ChatEngineTest {
    private AiServerStub server;
    private String url;
    private Application app;
    private ChatViewModel vm;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the OS pick a free port, and port() reads the chosen one back for the URL.
        server = AiServerStub.start(0);
        url = "http://127.0.0.1:" + server.port();
        // The property is set before the view model is created.
        System.setProperty("ai.server.url", url);
        app = RuntimeEnvironment.getApplication();
        vm = new ChatViewModel(app);
    }

    @After
    public void tearDown() {
        vm.getCancelled().set(true);
        server.stop();
        // Clearing the property keeps the URL from carrying over into later tests.
        System.clearProperty("ai.server.url");
    }

    @Test
    public void sendTypesTheReplyAndSavesTheExchange() throws Exception {
        vm.sendMessage("How do I use the past tense?");
        assertEquals(Sender.USER, vm.getMessages().get(0).getSender());
        // Right after the send, the user message and an AI_THINKING placeholder are already in the
        // list.
        assertEquals(Sender.AI_THINKING, vm.getMessages().get(1).getSender());
        awaitLoaded();

        ChatMessage ai = vm.getMessages().get(1);
        // The size stays at 2, so the reply replaces the placeholder at index 1 instead of being
        // appended.
        assertEquals(2, vm.getMessages().size());
        assertEquals(Sender.AI, ai.getSender());
        assertTrue(ai.getText().startsWith("You asked: **How do I use the past tense?**"));
        // The server adds a [suggestions] block with two lines ("Give an example of" and "Quiz me
        // on" plus the topic); it is cut from the text and becomes the two suggestions. The
        // 28-character prompt is under 30, so the topic is not shortened.
        assertTrue(!ai.getText().contains("[suggestions]"));
        assertEquals(2, vm.suggestionsState.getValue().size());
        JSONObject saved = Prefs.loadHistory(app).get(0);
        assertEquals("How do I use the past tense?", saved.getString("user"));
        assertEquals(ai.getText(), saved.getString("reply"));

        vm.sendMessage("And the future?");
        awaitLoaded();
        JSONArray context = server.chats().get(1).getJSONArray("context");
        // The second request carries only the earlier prompt and the cleaned reply as context; the
        // new prompt and the placeholder are not in it.
        assertEquals(2, context.length());
        assertEquals("How do I use the past tense?", context.getJSONObject(0).getString("text"));
        assertEquals(ai.getText(), context.getJSONObject(1).getString("text"));
    }

    @Test
    public void errorsBecomeMessagesOrRows() throws Exception {
        // A prompt made only of spaces counts as empty.
        vm.sendMessage("   ");
        MainScreenTest.idle();
        assertEquals("Message cannot be empty", vm.errorState.getValue());
        // A string of 501 NUL characters with each replaced by 'a' is one character over the 500
        // limit.
        vm.sendMessage(new String(new char[501]).replace('\0', 'a'));
        MainScreenTest.idle();
        assertEquals("Message too long. Please keep it under 500 characters.", vm.errorState.getValue());
        // Neither rejected send added a message.
        assertEquals(0, vm.getMessages().size());

        CountDownLatch answered = new CountDownLatch(50);
        AiClient.Callback count = new AiClient.Callback() {
            @Override public void onSuccess(String reply) { answered.countDown(); }
            @Override public void onError(String error) { }
        };
        for (int i = 0; i < 50; i++) {
            // Fifty direct calls from the same loopback address use up the server's allowance of
            // 50 chat messages per window.
            new AiClient().sendPrompt("Hi", new ArrayList<>(), count, app);
        }
        assertTrue(answered.await(10, TimeUnit.SECONDS));
        vm.sendMessage("One more");
        awaitLoaded();
        assertEquals(Sender.ERROR, last().getSender());
        // The 51st chat gets a 429, which becomes an ERROR row with the usage-limit text.
        assertTrue(last().getErrorMessage().startsWith("⏱️ Usage Limit Reached"));
        vm.sendMessage("Then this");
        MainScreenTest.idle();
        // The ERROR row is gone once the next message is sent, so the new user message sits at
        // index 1, right after "One more".
        assertEquals("Then this", vm.messagesState.getValue().get(1).getText());
    }

    @Test
    public void modeAndLanguageReachTheServerAndPickTheGreeting() throws Exception {
        // commit() writes the mode synchronously, so the greeting below already sees "ielts".
        Prefs.getPrefs(app).edit().putString("pref_mode", "ielts").commit();
        Prefs.setLanguage(app, "bn");
        assertEquals(app.getString(R.string.system_greeting_ielts), ChatMessage.systemGreeting(app).getText());
        assertNotEquals(app.getString(R.string.system_greeting_default), ChatMessage.systemGreeting(app).getText());

        vm.sendMessage("Help me with speaking");
        awaitLoaded();
        assertEquals("ielts", server.chats().get(0).getString("mode"));
        assertEquals("bn", server.chats().get(0).getString("language"));
        // The server's reply echoes the mode it received, which shows the value came through the
        // request.
        assertTrue(last().getText().contains("- mode: ielts"));
    }

    private ChatMessage last() {
        List<ChatMessage> messages = vm.getMessages();
        return messages.get(messages.size() - 1);
    }

    private void awaitLoaded() throws InterruptedException {
        // await is the MainScreenTest helper, and it waits until loadingState turns false.
        await(() -> !vm.loadingState.getValue());
    }
}
