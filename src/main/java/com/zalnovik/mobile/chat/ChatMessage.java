/*
 * Holds one chat entry: its text, its sender, an optional error message, and flags for whether it
 * has been rated or reported. The text, error and flags can change after construction, but the
 * sender is fixed. The static factory builds the opening system message, choosing the greeting
 * from the stored mode preference.
 */
package com.zalnovik.mobile.chat;

import android.content.Context;

import com.zalnovik.mobile.R;

import unnamed.Prefs;
import unnamed.Sender;

public class ChatMessage {
    private final Sender sender;
    /**
     * Null until setErrorMessage is called.
     */
    private String errorMessage;
    private boolean hasBeenRated;
    private boolean hasBeenReported;
    private String text;

    /**
     * Every new message starts unrated and unreported, with no error message.
     */
    public ChatMessage(String text, Sender sender) {
        hasBeenRated = false;
        hasBeenReported = false;
        this.text = text;
        this.sender = sender;
    }


    /**
     * The mode is matched case-insensitively, so "IELTS" and "ielts" both pick the IELTS greeting.
     * A missing preference reads as "default", and any unrecognized value, such as "travel", also
     * gets the default greeting.
     */
    public static ChatMessage systemGreeting(Context context) {
        String mode = Prefs.getPrefs(context).getString("pref_mode", "default");
        Prefs.getPrefs(context).getString("pref_character", "");
        Prefs.getPrefs(context).getString("pref_language", "");

        String greeting;
        if ("ielts".equalsIgnoreCase(mode)) {
            greeting = context.getString(R.string.system_greeting_ielts);
        } else if ("spoken".equalsIgnoreCase(mode)) {
            greeting = context.getString(R.string.system_greeting_spoken);
        } else if ("business".equalsIgnoreCase(mode)) {
            greeting = context.getString(R.string.system_greeting_business);
        } else if ("bengali".equalsIgnoreCase(mode)) {
            greeting = context.getString(R.string.system_greeting_bengali);
        } else {
            greeting = context.getString(R.string.system_greeting_default);
        }
        return new ChatMessage(greeting, Sender.SYSTEM_GREETING);
    }

    public String getErrorMessage() {
        return this.errorMessage;
    }

    public Sender getSender() {
        return this.sender;
    }

    public String getText() {
        return this.text;
    }

    public boolean hasBeenRated() {
        return this.hasBeenRated;
    }

    public boolean hasBeenReported() {
        return this.hasBeenReported;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setRated(boolean hasBeenRated) {
        this.hasBeenRated = hasBeenRated;
    }

    public void setReported(boolean hasBeenReported) {
        this.hasBeenReported = hasBeenReported;
    }

    public void setText(String text) {
        this.text = text;
    }
}
