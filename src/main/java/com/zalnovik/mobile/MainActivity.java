/*
 * Runs the main chat screen. onCreate sets up the toolbar and start drawer, fills a chip row with
 * lesson categories from a raw JSON resource, and gets a ChatViewModel whose loading, message,
 * error, history and suggestion states it observes. It also registers a speech-recognition result
 * launcher, which must happen before the activity reaches STARTED. Buttons, chips and drawer
 * controls are wired to listener objects that receive this activity. The mode, character and
 * preferred language live in fields mirrored to preferences: they are reset on a fresh start and
 * read back on recreation. Banner and interstitial ads follow the activity's resume, pause and
 * destroy calls.
 */
package com.zalnovik.mobile;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.zalnovik.mobile.chat.ChatMessage;
import com.zalnovik.mobile.ui.SettingsActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import unnamed.ActivityCallback;
import unnamed.ActivityResultRegistry;
import unnamed.AdCallback;
import unnamed.AdCallbackState;
import unnamed.Ads;
import unnamed.AppBar;
import unnamed.BackCallback;
import unnamed.BaseActivity;
import unnamed.ChatChipClickListener;
import unnamed.ChatMessageAdapter;
import unnamed.ChatViewModel;
import unnamed.ClickListener;
import unnamed.CreationExtras;
import unnamed.DialogBuilder;
import unnamed.DialogClickListener;
import unnamed.DialogDismissListener;
import unnamed.DialogParams;
import unnamed.DrawerToggle;
import unnamed.LifecycleHolder;
import unnamed.LifecycleRegistry;
import unnamed.LifecycleState;
import unnamed.ObservableValue;
import unnamed.Permissions;
import unnamed.Prefs;
import unnamed.RatingSync;
import unnamed.ResultContract;
import unnamed.ResultLauncher;
import unnamed.ResultLifecycleObserver;
import unnamed.Task;
import unnamed.TextWatcherAdapter;
import unnamed.ToggleIcon;
import unnamed.ToolbarDelegate;
import unnamed.TtsInitListener;
import unnamed.ValueObserver;
import unnamed.ViewModelFactory;
import unnamed.ViewModelProvider;
import unnamed.ViewModelStore;

public class MainActivity extends BaseActivity {

    public static final int DEFAULT_INDEX;

    public AdView adView;
    public FrameLayout adContainer;
    public ChatViewModel viewModel;
    public RecyclerView chatRecycler;
    public NestedScrollView scrollContent;
    public ChatMessageAdapter chatAdapter;
    public EditText promptInput;
    public ImageButton sendButton;
    public ImageButton stopButton;
    public ImageButton clearButton;
    public ImageButton micButton;
    public TextView languageButton;
    public ResultLauncher speechRecognizer;
    public TextToSpeech textToSpeech;
    public DrawerLayout drawerLayout;
    public DrawerToggle drawerToggle;
    public ChipGroup drawerModeGroup;
    public View drawerGalleryButton;
    public View drawerLessonsButton;
    public TextView toolbarModeText;
    /**
     * Language read at the start of onCreate; onResume compares the stored language against it and
     * recreates the activity when they differ.
     */
    public String currentLanguage;
    public ChipGroup suggestionChips;
    public View centerChipContainer;
    public LinearLayout contentLayout;
    /**
     * Set true just before the recognizer is launched and set back to false only when launching
     * throws.
     */
    public boolean isListening = false;
    public boolean isGenerating = false;
    public boolean hasAnyResponse = false;
    /**
     * These three values are written to the "pref_mode", "pref_character" and "pref_language"
     * preferences whenever they change, so a recreated activity can restore them.
     */
    public String mode = "default";
    public String character = "";
    public String preferredLanguage = "";
    public String warningMessage = "";

    static {
        DEFAULT_INDEX = 0;
    }

    /**
     * Shows an interstitial only when the launch count is a multiple of 6. Counts 0, 6 and 12
     * qualify, while 7 does nothing. The count is read while holding the Prefs class lock.
     */
    public final void showInterstitialAd() {
        AdCallbackState callbackState = new AdCallbackState();
        boolean showNow;
        synchronized (Prefs.class) {
            showNow = Prefs.getLaunchCount(this) % 6 == 0;
        }
        if (showNow) {
            // When no interstitial is loaded yet, nothing is shown now; a load is requested so a
            // later qualifying call can show it. The return after show() skips that reload.
            InterstitialAd interstitialAd = Ads.interstitialAd;
            if (interstitialAd != null) {
                interstitialAd.setFullScreenContentCallback(new AdCallback(callbackState, this));
                Ads.interstitialAd.show(this);
                return;
            }
            Ads.loadInterstitial(this);
        }
    }

    public final void hideAdContainer() {
        // adContainer stays null when the layout has no ad_container or before onCreate assigns
        // it; the visibility check skips redundant updates.
        if (adContainer != null && adContainer.getVisibility() != View.GONE) {
            adContainer.setVisibility(View.GONE);
        }
    }

    public final void showAdContainer() {
        if (adContainer != null && adContainer.getVisibility() != View.VISIBLE) {
            adContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // No transition when the activity is recreated
        if (savedInstanceState != null) {
            // Runs before super.onCreate so a recreated activity, such as one from the language
            // check in onResume, appears without an animation.
            overridePendingTransition(0, 0);
        }
        super.onCreate(savedInstanceState);
        
        currentLanguage = Prefs.getLanguage(this);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar can return null, so the home button is enabled only when a bar
        // exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().enableHomeButton();
        }

        // Registered with this activity as lifecycle owner, so the callback is tied to the
        // activity's lifecycle.
        getOnBackPressedDispatcher().addCallback(this, new BackCallback(this));

        // Initialize TextToSpeech
        textToSpeech = new TextToSpeech(this, new TtsInitListener(this));

        // Setup Drawer
        drawerLayout = findViewById(R.id.drawerLayout);
        
        drawerModeGroup = findViewById(R.id.drawer_mode_group);
        drawerGalleryButton = findViewById(R.id.drawer_btn_gallery);
        drawerLessonsButton = findViewById(R.id.drawer_btn_lessons);

        chatRecycler = findViewById(R.id.chatRecycler);
        scrollContent = findViewById(R.id.scrollContent);
        promptInput = findViewById(R.id.promptInput);
        sendButton = findViewById(R.id.sendButton);
        clearButton = findViewById(R.id.clearButton);
        micButton = findViewById(R.id.micButton);
        stopButton = findViewById(R.id.stopButton);
        languageButton = findViewById(R.id.languageButton);
        if (languageButton != null) {
            String lang = Prefs.getLanguage(this);
            // "bn".equals tolerates a null preference; any value other than "bn", null included,
            // shows "EN".
            languageButton.setText("bn".equals(lang) ? "বাং" : "EN");
        }
        toolbarModeText = findViewById(R.id.toolbar_mode_text); 
        suggestionChips = findViewById(R.id.suggestionChips);
        centerChipContainer = findViewById(R.id.centerChipContainer);
        contentLayout = findViewById(R.id.contentLayout);

        ChipGroup sc = suggestionChips;
        if (sc != null) {
            // Clears any chips declared in the layout so only the JSON-driven chips remain.
            sc.removeAllViews();

            // Load lessons from the raw resource
            try {
                // Copies the resource byte by byte into a buffer, decodes it as UTF-8 and parses
                // it as a JSON array. Any IO or JSON error lands in the catch below, and chips
                // added before the failure stay in place.
                java.io.InputStream is = getResources().openRawResource(R.raw.learning_content);
                java.io.ByteArrayOutputStream baos = new java.io.ByteArrayOutputStream();
                int b;
                while ((b = is.read()) != -1) baos.write(b);
                is.close();
                String json = baos.toString("UTF-8");
                org.json.JSONArray arr = new org.json.JSONArray(json);
                
                float density = getResources().getDisplayMetrics().density;
                // Converts 100 dp to pixels for the chip minimum width; density 2.0 gives 200 px
                // and 2.625 gives 262 px.
                int minPx = (int) (100 * density);

                int chipCount = 0;
                int maxChips = 5;
                for (int i = 0; i < arr.length(); i++) {
                    // The limit is checked at the top of each iteration. With exactly five usable
                    // entries the loop ends with no extra chip. With six or more, the sixth entry
                    // adds the bold "more" chip instead and stops, so at most six chips appear.
                    if (chipCount >= maxChips) {
                        Chip moreChip = new Chip(this, null);
                        moreChip.setText(getString(R.string.chip_more_lessons));
                        moreChip.setChipBackgroundColorResource(R.color.chip_background_selector);
                        moreChip.setChipStrokeColorResource(R.color.chip_stroke_selector);
                        moreChip.setChipStrokeWidth(3.0f);
                        moreChip.setTextColor(getColorStateList(R.color.chip_text_selector));
                        moreChip.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        moreChip.setGravity(Gravity.CENTER);
                        moreChip.setMinWidth(minPx);
                        moreChip.setTypeface(null, Typeface.BOLD);
                        moreChip.setOnClickListener(new ClickListener(this, 0));
                        sc.addView(moreChip);
                        break;
                    }
                    // optJSONObject returns null for entries that are not objects; those are
                    // skipped and do not count toward the limit.
                    org.json.JSONObject obj = arr.optJSONObject(i);
                    if (obj != null) {
                        // optString returns an empty string when "category" is missing, which
                        // gives a chip with no text.
                        String fullCategory = obj.optString("category");
                        // Removes step prefixes case-insensitively, including the Bengali words in
                        // the pattern, with an optional colon of either form. "Step 2: Greetings"
                        // becomes "Greetings". replaceAll removes every match, not only a leading
                        // one.
                        String displayedName = fullCategory.replaceAll("(?i)(Step|স্টেপ|ধাপ)\\s*\\d+\\s*[:ঃ]?\\s*", "");
                        Chip chip = new Chip(this, null);
                        chip.setText(displayedName);
                        chip.setChipBackgroundColorResource(R.color.chip_background_selector);
                        chip.setChipStrokeColorResource(R.color.chip_stroke_selector);
                        chip.setChipStrokeWidth(3.0f);
                        chip.setTextColor(getColorStateList(R.color.chip_text_selector));
                        chip.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        chip.setGravity(Gravity.CENTER);
                        chip.setMinWidth(minPx);
                        // The listener gets the unstripped category and the array index i, not the
                        // chip count, so skipped entries leave gaps in the indices.
                        chip.setOnClickListener(new ChatChipClickListener(this, fullCategory, i));
                        sc.addView(chip);
                        chipCount++;
                    }
                }
            } catch (Exception e) {
                // fallback safe behavior
            }
        }

        // Attach the drawer toggle as a drawer listener
        drawerToggle = new DrawerToggle(this, this, drawerLayout);
        drawerLayout.addDrawerListener(drawerToggle);

        // Sync the toggle icon with the start drawer state
        DrawerLayout toggleLayout = drawerToggle.drawerLayout;
        // Matches the toggle position to the drawer, 1.0 when open and 0.0 when closed, so a
        // recreated activity shows the right icon.
        View startDrawer = DrawerToggle.findDrawer(toggleLayout, Gravity.START);
        if (startDrawer != null ? toggleLayout.isDrawerOpen(startDrawer) : false) {
            drawerToggle.setPosition(1.0f);
        } else {
            drawerToggle.setPosition(0.0f);
        }
        ToggleIcon toggleIcon = drawerToggle.arrowDrawable;
        View currentDrawer = DrawerToggle.findDrawer(toggleLayout, Gravity.START);
        // Uses the same open check to pick the accessibility description: the close text when the
        // drawer is open, otherwise the open text.
        int contentDescription = (currentDrawer != null ? toggleLayout.isDrawerOpen(currentDrawer) : false)
                ? drawerToggle.closeDescription : drawerToggle.openDescription;
        ViewModelProvider toggleHost = drawerToggle.host;
        // While the flag is unset, it is set to true when the host has no action bar or its bar
        // lacks the home-as-up display option.
        if (!drawerToggle.warnedHomeAsUp) {
            ToolbarDelegate hostDelegate = (ToolbarDelegate) toggleHost.delegate;
            // ensureActionBar runs before each read of the actionBar field.
            hostDelegate.ensureActionBar();
            AppBar hostBar = hostDelegate.actionBar;
            if (!(hostBar != null && (hostBar.getDisplayOptions() & AppBar.DISPLAY_HOME_AS_UP) != 0)) {
                drawerToggle.warnedHomeAsUp = true;
            }
        }
        ToolbarDelegate toolbarDelegate = (ToolbarDelegate) toggleHost.delegate;
        toolbarDelegate.ensureActionBar();
        AppBar appBar = toolbarDelegate.actionBar;
        // The toggle icon and description are applied only when an action bar exists.
        if (appBar != null) {
            appBar.setHomeAsUpIndicator(toggleIcon);
            appBar.setHomeActionContentDescription(contentDescription);
        }

        drawerModeGroup.setOnCheckedStateChangeListener(new ActivityCallback(this, 6));
        drawerGalleryButton.setOnClickListener(new ClickListener(this, 1));

        if (drawerLessonsButton != null) {
            drawerLessonsButton.setOnClickListener(new ClickListener(this, 2));
        }

        Prefs.getLanguage(this);

        // Reset the mode on a fresh start, restore it on recreation
        if (savedInstanceState == null) {
            mode = "default";
            character = "";
            preferredLanguage = "";
            // A fresh launch resets the three values so the previous session's mode does not carry
            // over. Each key is written in its own edit and apply.
            Prefs.getPrefs(this).edit().putString("pref_mode", "default").apply();
            Prefs.getPrefs(this).edit().putString("pref_character", "").apply();
            Prefs.getPrefs(this).edit().putString("pref_language", "").apply();
        } else {
            // On recreation the values are read back, with "default" and empty strings used when a
            // key is absent.
            mode = Prefs.getPrefs(this).getString("pref_mode", "default");
            character = Prefs.getPrefs(this).getString("pref_character", "");
            preferredLanguage = Prefs.getPrefs(this).getString("pref_language", "");
        }

        // Initialize ViewModel
        ViewModelStore store = getViewModelStore();
        // The factory is built once, from the application, this activity and the intent extras
        // (null when there is no intent), and reused on later calls.
        if (this.defaultFactory == null) {
            Application application = getApplication();
            Bundle extras = getIntent() != null ? getIntent().getExtras() : null;
            this.defaultFactory = new ViewModelFactory(application, this, extras);
        }
        ViewModelFactory activityFactory = this.defaultFactory;
        CreationExtras creationExtras = getDefaultViewModelCreationExtras();
        // The ChatViewModel is obtained through a provider built from this activity's store,
        // factory and creation extras.
        viewModel = new ViewModelProvider(store, activityFactory, creationExtras).get(ChatViewModel.class);

        // Register the speech recognition launcher
        ResultContract contract = new ResultContract(1);
        ActivityCallback resultCallback = new ActivityCallback(this, 5);
        ActivityResultRegistry registry = this.activityResultRegistry;
        // Each registration gets its own key from an incrementing counter. A counter at 0 gives
        // "activity_rq#0" and moves to 1.
        String key = "activity_rq#" + nextLocalRequestCode.getAndIncrement();
        HashMap containers = registry.lifecycleContainers;
        LifecycleRegistry lifecycle = this.lifecycleRegistry;
        // Registration is refused once the lifecycle is at or past STARTED; moving this block into
        // onStart or onResume would throw.
        if (lifecycle.state.compareTo(LifecycleState.STARTED) >= 0) {
            String message = "LifecycleOwner " + this + " is attempting to register while current state is " + lifecycle.state
                    + ". LifecycleOwners must call register before they are STARTED.";
            throw new IllegalStateException(message);
        }
        registry.registerKey(key);
        // Reuses the holder already stored for this key, or creates one bound to this lifecycle.
        // The observer is attached to the lifecycle and kept in the holder's list before the
        // holder is put back in the map.
        LifecycleHolder holder = (LifecycleHolder) containers.get(key);
        if (holder == null) {
            holder = new LifecycleHolder(lifecycle);
        }
        ResultLifecycleObserver resultObserver = new ResultLifecycleObserver(registry, key, resultCallback, contract);
        holder.lifecycle.addObserver(resultObserver);
        holder.observers.add(resultObserver);
        containers.put(key, holder);
        // The launcher keeps the registry, key and contract; startSpeechRecognition launches it,
        // and results go to the callback registered above.
        speechRecognizer = new ResultLauncher(registry, key, contract);

        // Observe ViewModel
        viewModel.loadingState.observe(this, new ActivityCallback(this, 0));
        viewModel.messagesState.observe(this, new ActivityCallback(this, 1));
        viewModel.errorState.observe(this, new ActivityCallback(this, 2));
        viewModel.historyState.observe(this, new ActivityCallback(this, 3));
        viewModel.suggestionsState.observe(this, new ValueObserver(3));

        LinearLayoutManager manager = new LinearLayoutManager(this);
        // Messages are laid out top to bottom, starting from the top rather than stacked from the
        // end.
        manager.setStackFromEnd(false);
        manager.setReverseLayout(false);
        chatRecycler.setLayoutManager(manager);
        Object currentMessages = viewModel.messagesState.getValue();
        // The NOT_SET sentinel becomes null, so the adapter starts with null when no messages have
        // been posted yet.
        List chatMessages = (List) (currentMessages != ObservableValue.NOT_SET ? currentMessages : null);
        chatAdapter = new ChatMessageAdapter(chatMessages, this, this, this, this, this);
        chatRecycler.setAdapter(chatAdapter);

        clearButton.setOnClickListener(new ClickListener(this, 3));
        if (micButton != null) micButton.setOnClickListener(new ClickListener(this, 4));
        if (languageButton != null) languageButton.setOnClickListener(new ClickListener(this, 5));
        promptInput.addTextChangedListener(new TextWatcherAdapter(1, this));
        if (stopButton != null) stopButton.setOnClickListener(new ClickListener(this, 6));
        sendButton.setOnClickListener(new ClickListener(this, 7));

        // Runs after mode is reset or restored above, so the toolbar label matches it.
        updateModeLabel();

        // Initialize AdMob Banner
        try {
            adContainer = findViewById(R.id.ad_container);
            // The banner is created and an interstitial load requested only when the layout has an
            // ad container; any exception here leaves the screen without ads.
            if (adContainer != null) {
                adView = Ads.createBanner(this);
                Ads.loadInterstitial(this);
            }
        } catch (Exception e) {
            // AdMob initialization failed safely
        }
        // The interstitial check runs only on a fresh start, so recreation does not trigger
        // another ad.
        if (savedInstanceState == null) {
            showInterstitialAd();
        }
    }

    /**
     * Does nothing when the launcher is missing. Without RECORD_AUDIO it requests the permission
     * with code 101 and returns; onRequestPermissionsResult calls back in here once it is granted.
     */
    public final void startSpeechRecognition() {
        if (speechRecognizer != null) {
            if (Permissions.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                    != PackageManager.PERMISSION_GRANTED) {
                Permissions.requestPermissions(this,
                        new String[]{Manifest.permission.RECORD_AUDIO}, 101);
                return;
            }

            try {
                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                        RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                // The device's default locale is passed as the recognition language.
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
                intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Listening...");

                // Listening state, the ad container and the mic icon change before launch, so the
                // catch below must undo all three if launching fails.
                isListening = true;
                if (adContainer != null) {
                    adContainer.setVisibility(View.GONE);
                }
                if (micButton != null) {
                    // The mic shows the refresh icon, scaled to 1.1, while recognition runs.
                    micButton.setImageResource(R.drawable.refresh_24px);
                    micButton.animate()
                        .scaleX(1.1f)
                        .scaleY(1.1f)
                        .setDuration(200)
                        .start();
                }

                speechRecognizer.launch(intent);
            } catch (Exception e) {
                // Reverses the three changes made before launch: listening flag, ad container and
                // mic icon at normal scale.
                Toast.makeText(this, getString(R.string.toast_speech_unavailable), Toast.LENGTH_SHORT).show();
                isListening = false;
                showAdContainer();
                if (micButton != null) {
                    micButton.setImageResource(R.drawable.mic_24px);
                    micButton.animate()
                        .scaleX(1.0f)
                        .scaleY(1.0f)
                        .setDuration(200)
                        .start();
                }
            }
        }
    }

    /**
     * Any mode other than the four named ones, "default" included, shows the default label.
     */
    public final void updateModeLabel() {
        String modeText = getString(R.string.drawer_mode_default);
        if ("ielts".equals(mode)) {
            modeText = getString(R.string.drawer_mode_ielts);
        } else if ("spoken".equals(mode)) {
            modeText = getString(R.string.drawer_mode_spoken);
        } else if ("business".equals(mode)) {
            modeText = getString(R.string.drawer_mode_business);
        } else if ("grammar".equals(mode)) {
            modeText = getString(R.string.drawer_mode_grammar);
        }

        if (toolbarModeText != null) toolbarModeText.setText(modeText);
    }

    /**
     * The message is marked rated before the adapter refreshes, so the redraw shows the new state.
     * The rating sync runs on a new thread, and the toast depends on isHelpful. An exception at
     * any step ends the method without running the remaining steps.
     */
    public final void onRateClick(ChatMessage chatMessage, boolean isHelpful) {
        try {
            chatMessage.setRated(true);
            if (chatAdapter != null) chatAdapter.notifyDataSetChanged();

            // Sync the rating in the background
            RatingSync ratingSync = new RatingSync(viewModel);
            new Thread(new Task(5, ratingSync)).start();

            String msg = isHelpful ? getString(R.string.toast_message_liked) : getString(R.string.toast_message_disliked);
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            // Rating submit failed safely
        }
    }

    public final void showReportDialog(ChatMessage chatMessage) {
        // The ad container is hidden before the dialog opens.
        hideAdContainer();
        DialogBuilder dialog = new DialogBuilder(this);
        DialogParams params = dialog.params;
        params.title = params.context.getText(R.string.dialog_title_report);
        params.items = params.context.getResources().getTextArray(R.array.report_reasons);
        params.onClickListener = null;
        // Single-choice list of report reasons with the first reason preselected; the submit
        // button's listener carries the reported message.
        params.checkedItem = 0;
        params.isSingleChoice = true;
        dialog.setPositiveButton(R.string.dialog_btn_submit, new DialogClickListener(this, chatMessage, 1));
        // The cancel button has no click listener; the dismiss listener set next handles closing.
        dialog.setNegativeButton(null);
        params.onDismissListener = new DialogDismissListener(2, this);
        dialog.create().show();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar_menu, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Home button toggles the start drawer
        if (item != null && item.getItemId() == android.R.id.home) {
            DrawerLayout toggleLayout = drawerToggle.drawerLayout;
            int lockMode = toggleLayout.getDrawerLockMode(Gravity.START);
            View openDrawer = DrawerToggle.findDrawer(toggleLayout, Gravity.START);
            if ((openDrawer != null ? toggleLayout.isDrawerVisible(openDrawer) : false) && lockMode != 2) {
                // closeDrawers closes every drawer in the layout, not only the start one.
                toggleLayout.closeDrawers();
                return true;
            }
            if (lockMode != 1) {
                View closedDrawer = DrawerToggle.findDrawer(toggleLayout, Gravity.START);
                if (closedDrawer == null) {
                    // Opening needs a start-gravity drawer view; without one this throws instead
                    // of failing silently.
                    throw new IllegalArgumentException("No drawer view found with gravity " + Integer.toHexString(Gravity.START));
                }
                toggleLayout.openDrawer(closedDrawer);
                return true;
            }
            return true;
        }
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
            return true;
        }

        // Items other than home and settings go to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Re-enable adView
        if (adView != null) {
            // Resumes the banner that onPause paused.
            adView.resume();
        }
        
        // Check if language has changed
        String newLang = Prefs.getLanguage(this);
        // Skipped when currentLanguage is null. The field is updated before recreate so the new
        // instance and this check agree, for example after the language is changed in settings.
        if (currentLanguage != null && !currentLanguage.equals(newLang)) {
            currentLanguage = newLang;
            recreate();
        }
    }

    @Override
    public final void onPause() {
        // Cancel active animations
        if (sendButton != null) {
            sendButton.animate().cancel();
        }
        if (chatRecycler != null) {
            chatRecycler.animate().cancel();
        }
        
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public final void onDestroy() {
        // The speech engine is stopped and then shut down, and the banner destroyed, before
        // super.onDestroy.
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
        }
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Switching mode always resets character and preferred language and clears the chat history,
     * even when the new mode equals the current one.
     */
    public final void setMode(String newMode) {
        mode = newMode;
        character = "";
        preferredLanguage = "";
        // Preferences are updated immediately so a recreation restores the new mode.
        Prefs.getPrefs(this).edit().putString("pref_mode", mode).apply();
        Prefs.getPrefs(this).edit().putString("pref_character", character).apply();
        Prefs.getPrefs(this).edit().putString("pref_language", preferredLanguage).apply();

        // Clear history when mode changes
        viewModel.clearHistory();

        updateModeLabel();

        // The toast appends the mode's display name to the switched text; unknown modes use the
        // default name.
        String modeName = getString(R.string.drawer_mode_default);
        if ("ielts".equals(newMode)) {
            modeName = getString(R.string.drawer_mode_ielts);
        } else if ("spoken".equals(newMode)) {
            modeName = getString(R.string.drawer_mode_spoken);
        } else if ("business".equals(newMode)) {
            modeName = getString(R.string.drawer_mode_business);
        } else if ("grammar".equals(newMode)) {
            modeName = getString(R.string.drawer_mode_grammar);
        }
        Toast.makeText(this, getString(R.string.toast_mode_switched) + modeName, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only request code 101 is handled. An empty result array, as when the request is
        // interrupted, gets the denial toast, and a grant restarts recognition.
        if (requestCode == 101 &&
                grantResults.length > 0 &&
                grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            startSpeechRecognition();

        } else if (requestCode == 101) {
            Toast.makeText(this, getString(R.string.toast_permission_mic), Toast.LENGTH_SHORT).show();
        }
    }
}
