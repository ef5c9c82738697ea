package com.zalnovik.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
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
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        server = AiServerStub.start(0);
        System.setProperty("ai.server.url", "http://127.0.0.1:" + server.port());
        Ads.interstitialAd = null;
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        activity.viewModel.getCancelled().set(true);
        server.stop();
        System.clearProperty("ai.server.url");
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Sends text from the input and waits until the reply is typed out. */
    static ChatMessage sendAndWait(MainActivity activity, String text) throws InterruptedException {
        activity.promptInput.setText(text);
        activity.sendButton.performClick();
        await(() -> !activity.isGenerating);
        ArrayList<ChatMessage> rows = activity.chatAdapter.messages;
        return rows.get(rows.size() - 1);
    }

    /** The Toolbar's navigation (home) button. */
    static View homeButton(Toolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) {
                return toolbar.getChildAt(i);
            }
        }
        throw new AssertionError("no home button");
    }

    /** Runs the drawer's slide to its end (Robolectric does not draw, so it scrolls by hand). */
    private void settle() {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            activity.drawerLayout.computeScroll();
        }
    }

    @Test
    public void startShowsGreetingLessonChipsAndModeLabel() {
        ChatMessage first = activity.chatAdapter.messages.get(0);
        assertEquals(Sender.SYSTEM_GREETING, first.getSender());
        assertEquals(activity.getString(R.string.system_greeting_default), first.getText());
        assertEquals(6, activity.suggestionChips.getChildCount());
        assertEquals(activity.getString(R.string.chip_more_lessons), ((Chip) activity.suggestionChips.getChildAt(5)).getText().toString());
        assertFalse(((Chip) activity.suggestionChips.getChildAt(0)).getText().toString().startsWith("Step"));
        assertEquals(activity.getString(R.string.drawer_mode_default), activity.toolbarModeText.getText().toString());
    }

    @Test
    public void sendShowsStopWhileReplyingAndRejectsBadInput() throws Exception {
        assertFalse(activity.sendButton.isEnabled());
        activity.promptInput.setText("How do I use the past tense?");
        assertTrue(activity.sendButton.isEnabled());
        activity.sendButton.performClick();
        assertEquals("", activity.promptInput.getText().toString());
        assertEquals(View.VISIBLE, activity.stopButton.getVisibility());
        assertEquals(View.GONE, activity.sendButton.getVisibility());
        await(() -> !activity.isGenerating);
        ArrayList<ChatMessage> rows = activity.chatAdapter.messages;
        assertEquals(Sender.AI, rows.get(rows.size() - 1).getSender());
        assertTrue(rows.get(rows.size() - 1).getText().contains("past tense"));
        assertEquals(View.GONE, activity.centerChipContainer.getVisibility());
        assertEquals(View.VISIBLE, activity.sendButton.getVisibility());

        activity.sendButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Message cannot be empty", ShadowToast.getTextOfLatestToast());
        activity.promptInput.setText(new String(new char[501]).replace('\0', 'a'));
        activity.sendButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Message too long"));
    }

    @Test
    public void stopEndsTypingWhereItIs() throws Exception {
        activity.promptInput.setText("Please explain the present perfect tense with many examples");
        activity.sendButton.performClick();
        ArrayList<ChatMessage> rows = activity.chatAdapter.messages;
        await(() -> rows.get(rows.size() - 1).getSender() == Sender.AI && !rows.get(rows.size() - 1).getText().isEmpty());
        activity.stopButton.performClick();
        assertFalse(activity.isGenerating);
        ChatMessage reply = activity.viewModel.getMessages().get(activity.viewModel.getMessages().size() - 1);
        Thread.sleep(100);
        String stopped = reply.getText();
        Thread.sleep(200);
        assertEquals(stopped, reply.getText());
        assertFalse(stopped.contains("[suggestions]"));
    }

    @Test
    public void clearEmptiesChatAndBringsGreetingBack() throws Exception {
        sendAndWait(activity, "Hello");
        activity.clearButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.chatAdapter.messages.size());
        assertEquals(Sender.SYSTEM_GREETING, activity.chatAdapter.messages.get(0).getSender());
        assertEquals(View.VISIBLE, activity.centerChipContainer.getVisibility());
    }

    @Test
    public void voiceInputAsksPermissionThenFillsTheInput() {
        activity.micButton.performClick();
        assertEquals(101, shadowOf(activity).getLastRequestedPermission().requestCode);
        String[] mic = {Manifest.permission.RECORD_AUDIO};
        activity.onRequestPermissionsResult(101, mic, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(activity.getString(R.string.toast_permission_mic), ShadowToast.getTextOfLatestToast());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        activity.onRequestPermissionsResult(101, mic, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, request.getAction());
        assertTrue(activity.isListening);
        Intent result = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList("I went to school yesterday", "I want")));
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, result);
        assertEquals("I went to school yesterday", activity.promptInput.getText().toString());
        assertFalse(activity.isListening);
    }

    @Test
    public void languageButtonTogglesAndRecreatesKeepingTheViewModel() {
        Object viewModel = activity.viewModel;
        activity.languageButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("bn", Prefs.getLanguage(activity));
        MainActivity recreated = controller.get();
        assertNotSame(activity, recreated);
        assertEquals("বাং", recreated.languageButton.getText().toString());
        assertSame(viewModel, recreated.viewModel);

        controller.pause().stop().destroy();
        assertNotSame(viewModel, new ViewModelProvider(recreated.getViewModelStore(), recreated.defaultFactory,
                recreated.getDefaultViewModelCreationExtras()).get(unnamed.ChatViewModel.class));
        activity = recreated;
    }

    @Test
    public void modeChipSwitchesModeAndClosesDrawer() {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        homeButton(toolbar).performClick();
        settle();
        assertTrue(activity.drawerLayout.isDrawerOpen(android.view.Gravity.START));
        assertEquals(activity.getString(R.string.drawer_close), toolbar.getNavigationContentDescription());
        activity.drawerModeGroup.check(R.id.chip_mode_ielts);
        settle();
        assertEquals(activity.getString(R.string.drawer_mode_ielts), activity.toolbarModeText.getText().toString());
        assertEquals(activity.getString(R.string.toast_mode_switched) + activity.getString(R.string.drawer_mode_ielts),
                ShadowToast.getTextOfLatestToast());
        assertEquals(activity.getString(R.string.system_greeting_ielts), activity.chatAdapter.messages.get(0).getText());
        assertFalse(activity.drawerLayout.isDrawerOpen(android.view.Gravity.START));
    }

    @Test
    public void homeOpensAndClosesDrawerAndBackClosesItFirst() {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        View home = homeButton(toolbar);
        home.performClick();
        settle();
        assertTrue(activity.drawerLayout.isDrawerOpen(android.view.Gravity.START));
        assertEquals(1f, activity.drawerToggle.arrowDrawable.getProgress(), 0f);
        home.performClick();
        settle();
        assertFalse(activity.drawerLayout.isDrawerOpen(android.view.Gravity.START));
        assertEquals(0f, activity.drawerToggle.arrowDrawable.getProgress(), 0f);
        assertEquals(activity.getString(R.string.drawer_open), toolbar.getNavigationContentDescription());

        home.performClick();
        settle();
        activity.getOnBackPressedDispatcher().onBackPressed();
        settle();
        assertFalse(activity.drawerLayout.isDrawerOpen(android.view.Gravity.START));
        assertFalse(activity.isFinishing());
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void settingsMenuOpensSettings() {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.action_settings, 0));
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void lessonChipsAndDrawerButtonsOpenTheirScreens() {
        activity.suggestionChips.getChildAt(0).performClick();
        Intent lesson = shadowOf(activity).getNextStartedActivity();
        assertEquals(LearningActivity.class.getName(), lesson.getComponent().getClassName());
        assertTrue(lesson.getStringExtra("category").startsWith("Step 1"));
        assertEquals(0, lesson.getIntExtra("category_index", -1));
        activity.suggestionChips.getChildAt(5).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity().getExtras());
        activity.drawerLessonsButton.performClick();
        assertEquals(LearningActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.drawerGalleryButton.performClick();
        assertEquals(PromptGalleryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rateMarksReplyAndSyncsItToTheServer() throws Exception {
        ChatMessage reply = sendAndWait(activity, "Is this sentence correct?");
        activity.onRateClick(reply, true);
        assertTrue(reply.hasBeenRated());
        assertEquals(activity.getString(R.string.toast_message_liked), ShadowToast.getTextOfLatestToast());
        await(() -> server.ratings().size() == 1);
        assertEquals(reply.getText(), server.ratings().get(0).optString("reply"));
    }

    @Test
    public void reportSendsTheChosenReasonAndShowsAdsAgain() throws Exception {
        ChatMessage reply = sendAndWait(activity, "Tell me a joke");
        activity.showReportDialog(reply);
        assertEquals(View.GONE, activity.adContainer.getVisibility());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, 2, 2);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(reply.hasBeenReported());
        await(() -> server.reports().size() == 1);
        assertEquals(activity.getResources().getStringArray(R.array.report_reasons)[2], server.reports().get(0).optString("reason"));
        assertEquals(View.VISIBLE, activity.adContainer.getVisibility());
    }

    @Test
    public void speechEngineGetsTheLanguageWhenReady() {
        ShadowTextToSpeech.addLanguageAvailability(java.util.Locale.US);
        shadowOf(activity.textToSpeech).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals(java.util.Locale.US, shadowOf(activity.textToSpeech).getCurrentLanguage());
    }
}
