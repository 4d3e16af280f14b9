package com.google.android.youtube.player;

/** Stand-in for the YouTube player API's failure reasons (a renderer that cannot be had here). */
public enum YouTubeInitializationResult {
    SUCCESS
}
