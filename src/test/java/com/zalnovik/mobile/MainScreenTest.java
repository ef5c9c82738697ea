/*
 * Drives the chat activity under Robolectric, one fresh activity per test, with replies coming
 * from a local server stub whose address goes through the "ai.server.url" system property. Replies
 * are produced off the main thread, so tests wait with await, which sleeps and drains the main
 * looper in turns until a condition holds. Chat rows are checked by having the adapter create and
 * bind a holder directly, not through the recycler's layout. The static Ads.interstitialAd and the
 * system property outlive a single test, which is why setUp and tearDown reset them.
 */
package com.zalnovik.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.widget.PopupMenu;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import org.robolectric.shadows.ShadowPopupMenu;
import unnamed.MessageViewHolder;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.chip.Chip;
import com.zalnovik.mobile.chat.ChatMessage;
import com.zalnovik.mobile.ui.LearningActivity;
import com.zalnovik.mobile.ui.PromptGalleryActivity;
import com.zalnovik.mobile.ui.SettingsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import stubs.AiServerStub;
import unnamed.Ads;
import unnamed.Prefs;
import unnamed.Sender;
import unnamed.ViewModelProvider;

/** The chat screen as the app starts it, against the AI server stand-in on a free loopback port. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private AiServerStub server;
    /**
     * Kept because recreation swaps the activity instance; controller.get() always returns the
     * current one, while the activity field still points at the first.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // The server has to run before the property is set, since the URL needs the port it
        // reports.
        server = AiServerStub.start(0);
        // The app reads this per request, not only at launch; the retry test changes it mid-test
        // and the next request follows it.
        System.setProperty("ai.server.url", "http://127.0.0.1:" + server.port());
        // The field is static, so a ready ad left by an earlier test would otherwise change what
        // this activity shows.
        Ads.interstitialAd = null;
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        // Asks any reply still being produced to stop before the server it talks to is shut down.
        activity.viewModel.getCancelled().set(true);
        server.stop();
        System.clearProperty("ai.server.url");
    }

    public static void idle() {
        // Runs every task already due on the main looper, such as UI updates posted by background
        // threads, without moving the clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of a 10 ms sleep, so roughly five seconds plus task time; the sleep
        // lets worker threads progress and idle delivers what they posted.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        // Checked once more so a condition that never came true fails the test here instead of
        // letting it go on.
        assertTrue(done.getAsBoolean());
    }

    /** Sends text from the input and waits until the reply is typed out; returns the last row. */
    private ChatMessage sendAndWait(String text) throws InterruptedException {
        activity.promptInput.setText(text);
        activity.sendButton.performClick();
        // isGenerating turns false only after the whole reply is typed out, so the last row is
        // final once this returns.
        await(() -> !activity.isGenerating);
        return last();
    }

    private ChatMessage last() {
        // Throws on an empty list; the greeting row keeps the list non-empty in these tests.
        return rows().get(rows().size() - 1);
    }

    private ArrayList<ChatMessage> rows() {
        // The adapter's live list, not a copy: rows added here by render and addUser are the ones
        // the adapter binds.
        return activity.chatAdapter.messages;
    }

    private String str(int id) {
        return activity.getString(id);
    }

    /** The Toolbar's navigation (home) button. */
    public static View homeButton(Toolbar toolbar) {
        // Returns the first ImageButton child, which is the navigation button as long as no other
        // ImageButton comes before it in the toolbar.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) {
                return toolbar.getChildAt(i);
            }
        }
        throw new AssertionError("no home button");
    }

    /** Runs the drawer's slide to its end (Robolectric does not draw, so it scrolls by hand). */
    private void settle() {
        // 50 steps of 20 ms give about one second of looper time; computeScroll moves the drawer's
        // scroller one step each time.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            activity.drawerLayout.computeScroll();
        }
    }

    @Test
    public void startShowsGreetingLessonChipsAndModeLabel() {
        ChatMessage first = rows().get(0);
        assertEquals(Sender.SYSTEM_GREETING, first.getSender());
        assertEquals(str(R.string.system_greeting_default), first.getText());
        // Six chips: five lessons and, at index 5, the chip that opens the whole lesson list.
        assertEquals(6, activity.suggestionChips.getChildCount());
        assertEquals(str(R.string.chip_more_lessons), ((Chip) activity.suggestionChips.getChildAt(5)).getText().toString());
        // The chip label leaves out the "Step" prefix even though the category it opens starts
        // with "Step 1", as the lesson chip test shows.
        assertFalse(((Chip) activity.suggestionChips.getChildAt(0)).getText().toString().startsWith("Step"));
        assertEquals(str(R.string.drawer_mode_default), activity.toolbarModeText.getText().toString());
    }

    @Test
    public void sendShowsStopWhileReplyingAndRejectsBadInput() throws Exception {
        // The button is enabled only while the input holds text.
        assertFalse(activity.sendButton.isEnabled());
        activity.promptInput.setText("How do I use the past tense?");
        assertTrue(activity.sendButton.isEnabled());
        activity.sendButton.performClick();
        assertEquals("", activity.promptInput.getText().toString());
        assertEquals(View.VISIBLE, activity.stopButton.getVisibility());
        assertEquals(View.GONE, activity.sendButton.getVisibility());
        await(() -> !activity.isGenerating);
        assertTrue(last().getText().contains("past tense"));
        assertEquals(View.GONE, activity.centerChipContainer.getVisibility());
        assertEquals(View.VISIBLE, activity.sendButton.getVisibility());

        // performClick calls the click listener even on a disabled view, so this reaches the
        // activity's own empty-text check and its toast.
        activity.sendButton.performClick();
        idle();
        assertEquals("Message cannot be empty", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void stopEndsTypingWhereItIs() throws Exception {
        activity.promptInput.setText("Please explain the present perfect tense with many examples");
        activity.sendButton.performClick();
        // Waits only until typing has started, so the stop below lands in the middle of the reply.
        await(() -> last().getSender() == Sender.AI && !last().getText().isEmpty());
        activity.stopButton.performClick();
        assertFalse(activity.isGenerating);
        // Index 2 is the reply: the greeting is row 0 and the question row 1.
        ChatMessage reply = activity.viewModel.getMessages().get(2);
        // Two reads 200 ms apart; if typing went on after stop, the text would grow between them.
        Thread.sleep(100);
        String stopped = reply.getText();
        Thread.sleep(200);
        assertEquals(stopped, reply.getText());
        assertFalse(stopped.contains("[suggestions]"));
    }

    @Test
    public void clearEmptiesChatAndBringsGreetingBack() throws Exception {
        sendAndWait("Hello");
        activity.clearButton.performClick();
        idle();
        // Clearing leaves exactly one row, the greeting, and brings back the centre chips that the
        // first reply hid.
        assertEquals(1, rows().size());
        assertEquals(Sender.SYSTEM_GREETING, rows().get(0).getSender());
        assertEquals(View.VISIBLE, activity.centerChipContainer.getVisibility());
    }

    @Test
    public void voiceInputAsksPermissionThenFillsTheInput() {
        activity.micButton.performClick();
        // The mic button asks for RECORD_AUDIO with request code 101; the test answers that
        // request itself through onRequestPermissionsResult.
        assertEquals(101, shadowOf(activity).getLastRequestedPermission().requestCode);
        String[] mic = {Manifest.permission.RECORD_AUDIO};
        activity.onRequestPermissionsResult(101, mic, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(str(R.string.toast_permission_mic), ShadowToast.getTextOfLatestToast());

        // The grant is recorded on the application first so the activity's own permission check
        // agrees with the granted result passed next.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        activity.onRequestPermissionsResult(101, mic, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, request.getAction());
        assertTrue(activity.isListening);
        // Two recognizer results are given; only the first, index 0, must end up in the input.
        Intent result = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList("I went to school yesterday", "I want")));
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, result);
        assertEquals("I went to school yesterday", activity.promptInput.getText().toString());
        assertFalse(activity.isListening);
    }

    @Test
    public void languageButtonTogglesAndRecreatesKeepingTheViewModel() throws Exception {
        Object viewModel = activity.viewModel;
        // Switching to spoken mode first lets the test check that the mode survives the recreation
        // below.
        activity.drawerModeGroup.check(R.id.chip_mode_spoken);
        sendAndWait("Let's talk about weekends");
        int toasts = ShadowToast.shownToastCount();
        activity.languageButton.performClick();
        idle();
        // One click flips the stored language from the default to "bn" and recreates the activity,
        // so controller.get() now returns a new instance.
        assertEquals("bn", Prefs.getLanguage(activity));
        MainActivity recreated = controller.get();
        assertNotSame(activity, recreated);
        assertEquals("বাং", recreated.languageButton.getText().toString());
        // The view model outlives the recreation, so the three rows (greeting, question, reply)
        // and the mode carry over.
        assertSame(viewModel, recreated.viewModel);
        assertEquals(3, recreated.chatAdapter.messages.size());
        assertEquals(str(R.string.drawer_mode_spoken), recreated.toolbarModeText.getText().toString());
        // No toast count change: restoring the mode after recreation does not announce a mode
        // switch.
        assertEquals(toasts, ShadowToast.shownToastCount());
        recreated.drawerModeGroup.check(R.id.chip_mode_ielts);
        idle();
        // Choosing another mode resets the chat to its single greeting.
        assertEquals(1, recreated.chatAdapter.messages.size());
        Prefs.setLanguage(recreated, "en");
        // Changing the stored language and then pausing and resuming makes the button show "EN"
        // again.
        controller.pause().resume();
        idle();
        assertEquals("EN", controller.get().languageButton.getText().toString());
        recreated = controller.get();

        // A real destroy, not a configuration change, clears the view model store, so the provider
        // has to build a new ChatViewModel.
        controller.pause().stop().destroy();
        assertNotSame(viewModel, new ViewModelProvider(recreated.getViewModelStore(), recreated.defaultFactory,
                recreated.getDefaultViewModelCreationExtras()).get(unnamed.ChatViewModel.class));
        // tearDown cancels through activity.viewModel, so it is pointed at the last live instance.
        activity = recreated;
    }

    @Test
    public void modeChipSwitchesModeAndClosesDrawer() {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        homeButton(toolbar).performClick();
        settle();
        // The drawer is opened first so the check below shows that picking a mode closes it.
        activity.drawerModeGroup.check(R.id.chip_mode_ielts);
        settle();
        assertEquals(str(R.string.drawer_mode_ielts), activity.toolbarModeText.getText().toString());
        // The toast is the switch prefix joined directly with the new mode's name.
        assertEquals(str(R.string.toast_mode_switched) + str(R.string.drawer_mode_ielts),
                ShadowToast.getTextOfLatestToast());
        assertEquals(str(R.string.system_greeting_ielts), rows().get(0).getText());
        assertFalse(activity.drawerLayout.isDrawerOpen(Gravity.START));
    }

    @Test
    public void homeOpensAndClosesDrawerAndBackClosesItFirst() {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        View home = homeButton(toolbar);
        home.performClick();
        settle();
        assertTrue(activity.drawerLayout.isDrawerOpen(Gravity.START));
        // The toggle's arrow drawable runs from 0 when closed to 1 when open, and settle drives it
        // to the end.
        assertEquals(1f, activity.drawerToggle.arrowDrawable.getProgress(), 0f);
        home.performClick();
        settle();
        assertFalse(activity.drawerLayout.isDrawerOpen(Gravity.START));
        assertEquals(0f, activity.drawerToggle.arrowDrawable.getProgress(), 0f);
        // Once closed, the button's description goes back to the open-drawer text.
        assertEquals(str(R.string.drawer_open), toolbar.getNavigationContentDescription());

        home.performClick();
        settle();
        // With the drawer open, back only closes it and the activity keeps running; the next back
        // finishes the activity.
        activity.getOnBackPressedDispatcher().onBackPressed();
        settle();
        assertFalse(activity.drawerLayout.isDrawerOpen(Gravity.START));
        assertFalse(activity.isFinishing());
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void settingsMenuOpensSettings() {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // performIdentifierAction returns true only when the item was handled.
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.action_settings, 0));
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void lessonChipsAndDrawerButtonsOpenTheirScreens() {
        activity.suggestionChips.getChildAt(0).performClick();
        Intent lesson = shadowOf(activity).getNextStartedActivity();
        assertEquals(LearningActivity.class.getName(), lesson.getComponent().getClassName());
        // The lesson chip passes both the category title and its index 0.
        assertTrue(lesson.getStringExtra("category").startsWith("Step 1"));
        assertEquals(0, lesson.getIntExtra("category_index", -1));
        activity.suggestionChips.getChildAt(5).performClick();
        // The "more lessons" chip starts the list with no extras at all, so the whole lesson list
        // is shown.
        assertNull(shadowOf(activity).getNextStartedActivity().getExtras());
        activity.drawerLessonsButton.performClick();
        assertEquals(LearningActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.drawerGalleryButton.performClick();
        assertEquals(PromptGalleryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rateMarksReplyAndSyncsItToTheServer() throws Exception {
        ChatMessage reply = sendAndWait("Is this sentence correct?");
        // Calls the activity's rate handler directly with liked set to true, the way a thumbs-up
        // would.
        activity.onRateClick(reply, true);
        assertTrue(reply.hasBeenRated());
        assertEquals(str(R.string.toast_message_liked), ShadowToast.getTextOfLatestToast());
        // The rating is sent off the main thread, so the test waits for the stub to record it; its
        // "reply" field carries the rated text.
        await(() -> server.ratings().size() == 1);
        assertEquals(reply.getText(), server.ratings().get(0).optString("reply"));
    }

    @Test
    public void reportSendsTheChosenReasonAndShowsAdsAgain() throws Exception {
        ChatMessage reply = sendAndWait("Tell me a joke");
        activity.showReportDialog(reply);
        // The ad container stays hidden while the report dialog is open.
        assertEquals(View.GONE, activity.adContainer.getVisibility());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Picks the third reason (position 2, id 2) in the dialog's list; the stub must then
        // receive that same string from report_reasons.
        dialog.getListView().performItemClick(null, 2, 2);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(reply.hasBeenReported());
        await(() -> server.reports().size() == 1);
        assertEquals(activity.getResources().getStringArray(R.array.report_reasons)[2], server.reports().get(0).optString("reason"));
        assertEquals(View.VISIBLE, activity.adContainer.getVisibility());
    }

    @Test
    public void speechEngineGetsTheLanguageWhenReady() {
        // US English has to be registered as available with the shadow before init, or the engine
        // would not take it.
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        // The test fires the captured init listener itself with SUCCESS, which is where the
        // activity sets the language.
        shadowOf(activity.textToSpeech).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals(Locale.US, shadowOf(activity.textToSpeech).getCurrentLanguage());
    }

    /** The bound row of the message at position, made and bound by the chat adapter. */
    private MessageViewHolder row(int position) {
        // A fresh holder on every call, so state read from it comes from the message being bound
        // and not from an earlier holder.
        MessageViewHolder holder = (MessageViewHolder) activity.chatAdapter.onCreateViewHolder(activity.chatRecycler, activity.chatAdapter.getItemViewType(position));
        activity.chatAdapter.onBindViewHolder(holder, position);
        return holder;
    }

    /** An AI reply's text as the chat row shows it. */
    private Spanned render(String markdown) {
        // Added without notifying the adapter; binding below reads the list directly, so that is
        // enough here.
        rows().add(new ChatMessage(markdown, Sender.AI));
        return (Spanned) row(rows().size() - 1).messageText.getText();
    }

    private static String styled(Spanned text, int style) {
        StringBuilder out = new StringBuilder();
        // Each matching span adds the text it covers plus '|'; for "**bold *and italic***" the
        // bold span yields "bold and italic|" and the italic span "and italic|".
        for (StyleSpan span : text.getSpans(0, text.length(), StyleSpan.class)) {
            if (span.getStyle() == style) {
                out.append(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span))).append('|');
            }
        }
        return out.toString();
    }

    @Test
    public void rowsShowEachKindInItsLayoutWithActionsUnderFinishedReplies() throws Exception {
        activity.promptInput.setText("What is a noun?");
        activity.sendButton.performClick();
        // Right after send, row 2 is the thinking placeholder with its own layout.
        assertEquals(R.layout.item_message_ai_thinking, activity.chatAdapter.getItemViewType(2));
        MessageViewHolder thinking = row(2);
        // The first dot starts at alpha 0.3 and brightens once 300 ms of looper time has passed.
        assertEquals(0.3f, thinking.dot1.getAlpha(), 0f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(thinking.dot1.getAlpha() > 0.3f);
        await(() -> !activity.isGenerating);
        assertEquals(R.layout.item_message_ai, activity.chatAdapter.getItemViewType(0));
        // The greeting uses the AI layout but shows no action bar; only a finished reply has one.
        assertEquals(View.GONE, row(0).aiActions.getVisibility());
        assertEquals(R.layout.item_message_user, activity.chatAdapter.getItemViewType(1));
        assertEquals("What is a noun?", row(1).messageText.getText().toString());
        MessageViewHolder reply = row(2);
        assertEquals(View.VISIBLE, reply.aiActions.getVisibility());
    }

    @Test
    public void markdownRulesOfTheReplyRow() {
        // Markers are removed from the text and their ranges become StyleSpans, nested ones
        // included.
        Spanned nested = render("**bold *and italic***");
        assertEquals("bold and italic", nested.toString());
        assertEquals("bold and italic|", styled(nested, Typeface.BOLD));
        assertEquals("and italic|", styled(nested, Typeface.ITALIC));
        // A blank line is put before the list and each "- " item becomes a "• " bullet, with the
        // item's own markers removed.
        assertEquals("Try these:\n\n• go\n• went", render("Try these:\n- *go*\n- went").toString());
        assertEquals("1. first\n2. second", render("1. first\n2. second").toString());
        // Both \r\n and a lone \r become \n, and the trailing line break is dropped.
        assertEquals("Title\n\nline one\nline two", render("**Title**\r\n\r\nline one\rline two\r\n").toString());
        assertEquals("Plain words, nothing more.", render("Plain words, nothing more.").toString());
        assertEquals("", render("").toString());
        // User rows are not rendered, so their asterisks stay as typed.
        assertEquals("keep **marks** as typed", ((TextView) row(addUser("keep **marks** as typed")).messageText).getText().toString());
    }

    private int addUser(String text) {
        rows().add(new ChatMessage(text, Sender.USER));
        return rows().size() - 1;
    }

    @Test
    public void thumbsRateTheReplyAndDisableBoth() throws Exception {
        sendAndWait("Rate me");
        MessageViewHolder reply = row(2);
        // Rating is kept in the message, so a holder bound again at 420 still shows both thumbs
        // disabled while share stays enabled.
        reply.thumbsDownButton.performClick();
        assertTrue(rows().get(2).hasBeenRated());
        assertEquals(str(R.string.toast_message_disliked), ShadowToast.getTextOfLatestToast());
        assertFalse(reply.thumbsUpButton.isEnabled());
        assertFalse(row(2).thumbsDownButton.isEnabled());
        assertTrue(row(2).shareButton.isEnabled());
    }

    @Test
    public void copyAndShareTheReply() throws Exception {
        ChatMessage reply = sendAndWait("Share me");
        row(2).copyButton.performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts the raw reply text on the clipboard as the first item of the primary clip.
        assertEquals(reply.getText(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        row(2).shareButton.performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Share starts a chooser that wraps a send intent carrying the reply text.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(reply.getText(), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void regenerateAndRetryAskTheSameUserMessageAgain() throws Exception {
        ChatMessage first = sendAndWait("Give me a word");
        // Regenerating replaces the reply at index 2 with a new message object, so the row count
        // stays at 3 and the stub has seen two chats.
        row(2).regenerateButton.performClick();
        await(() -> !activity.isGenerating);
        assertEquals(3, rows().size());
        assertNotSame(first, rows().get(2));
        assertEquals(2, server.chats().size());

        // An unknown path on the same stub, which answers with HTTP 404.
        System.setProperty("ai.server.url", "http://127.0.0.1:" + server.port() + "/missing");
        row(1).retryEditButton.performClick();
        await(() -> !activity.isGenerating);
        // The failed retry leaves an error row in place of the reply, and its text starts with the
        // status.
        assertEquals(R.layout.item_chat_error, activity.chatAdapter.getItemViewType(2));
        assertTrue(row(2).errorText.getText().toString().startsWith("Connection issue: HTTP 404"));
        System.setProperty("ai.server.url", "http://127.0.0.1:" + server.port());
        row(2).errorRetry.performClick();
        await(() -> !activity.isGenerating);
        assertEquals(Sender.AI, rows().get(2).getSender());
        assertEquals(3, rows().size());
        // Three chats, not four: the request that got the 404 is not counted by the stub.
        assertEquals(3, server.chats().size());
    }

    @Test
    public void editAUserMessageThenCancelThePendingReply() throws Exception {
        sendAndWait("I goed home");
        // Tapping a user message's text opens its inline editor, filled with the current text.
        row(1).messageText.performClick();
        MessageViewHolder editing = row(1);
        assertEquals(View.VISIBLE, editing.editInput.getVisibility());
        assertEquals("I goed home", editing.editInput.getText().toString());
        editing.editInput.setText("");
        // The send-edit button is enabled only while the editor holds text.
        assertFalse(editing.sendEditButton.isEnabled());
        editing.editInput.setText("I went home");
        assertTrue(editing.sendEditButton.isEnabled());
        editing.sendEditButton.performClick();
        // The edit replaces the question in place and starts a new reply, shown at first as the
        // thinking row.
        assertEquals("I went home", rows().get(1).getText());
        assertEquals(Sender.AI_THINKING, rows().get(2).getSender());
        // Cancelling while that reply is pending stops generation, raises the shared cancelled
        // flag and removes the thinking row.
        row(1).cancelEditButton.performClick();
        assertFalse(activity.isGenerating);
        assertTrue(activity.viewModel.getCancelled().get());
        for (ChatMessage message : rows()) {
            assertNotSame(Sender.AI_THINKING, message.getSender());
        }
    }

    @Test
    public void moreOffersReadAloudAndReportAndEditGoesToTheQuestion() throws Exception {
        ChatMessage reply = sendAndWait("Read this");
        row(2).moreButton.performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's items use string resource ids as their item ids.
        menu.getMenu().performIdentifierAction(R.string.action_read_aloud, 0);
        assertEquals(reply.getText(), shadowOf(activity.textToSpeech).getLastSpokenText());
        menu.getMenu().performIdentifierAction(R.string.action_report, 0);
        assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
        // The reply row's edit button opens the editor on the question it answers, row 1.
        row(2).editButton.performClick();
        assertSame(rows().get(1), activity.chatAdapter.editingMessage);
    }

    @Test
    public void bannerAndInterstitialOnEverySixthLaunch() {
        assertTrue(activity.adContainer.getChildAt(0) instanceof AdView);
        // The first launch stores a count of 1; recreation below does not count as a launch.
        assertEquals(1, Prefs.getPrefs(activity).getInt("launch_count", 0));
        controller.recreate();
        assertEquals(1, Prefs.getPrefs(activity).getInt("launch_count", 0));
        boolean[] shown = {false};
        // Records whether the activity called show and then does the normal show.
        InterstitialAd ready = new InterstitialAd() {
            @Override
            public void show(Activity host) {
                shown[0] = true;
                super.show(host);
            }
        };
        Ads.interstitialAd = ready;
        activity.showInterstitialAd();
        // With a count of 1 the ready ad is not shown.
        assertFalse(shown[0]);
        Prefs.getPrefs(activity).edit().putInt("launch_count", 5).commit();
        activity.showInterstitialAd();
        // Launch 6 shows the ready ad; its dismissal drops it and loads the next.
        assertTrue(shown[0]);
        // After the shown ad is dismissed, a different ad object is left in the shared field.
        assertTrue(Ads.interstitialAd != null && Ads.interstitialAd != ready);
        Prefs.getPrefs(activity).edit().putInt("launch_count", 11).commit();
        Ads.interstitialAd = null;
        // At a count of 11 no ad is ready, yet the call leaves a new one in Ads.interstitialAd.
        activity.showInterstitialAd();
        assertTrue(Ads.interstitialAd != null);
    }
}
