package com.google.android.youtube.player;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for the YouTube player fragment (a video renderer that cannot be had here). It plays
 * nothing: its view shows which video id it was handed. No developer key is checked.
 */
public class YouTubePlayerFragment extends Fragment implements YouTubePlayer.Provider, YouTubePlayer {
    private TextView screen;
    private String videoId = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        screen = new TextView(inflater.getContext());
        screen.setBackgroundColor(Color.BLACK);
        screen.setTextColor(Color.WHITE);
        screen.setGravity(Gravity.CENTER);
        screen.setText(videoId);
        return screen;
    }

    @Override
    public void initialize(String developerKey, OnInitializedListener listener) {
        listener.onInitializationSuccess(this, this, false);
    }

    @Override
    public void setFullscreenControlFlags(int flags) {
    }

    @Override
    public void addFullscreenControlFlag(int flag) {
    }

    @Override
    public void loadVideo(String videoId) {
        this.videoId = videoId;
        if (screen != null) {
            screen.setText(videoId);
        }
    }

    @Override
    public void play() {
    }

    @Override
    public void release() {
    }
}
