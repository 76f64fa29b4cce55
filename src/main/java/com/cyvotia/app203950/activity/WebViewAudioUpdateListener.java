/*
 * Run as a link handler; it always resets the audio bar first, then compares the player's loaded
 * URL with the entry's playable audio URL. The same URL still playing is left alone. A different
 * URL that is playing is stopped. In all other cases, the bar is put into a loading state and the
 * player is reset.
 */
package com.cyvotia.app203950.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cyvotia.app203950.R;
import com.cyvotia.app203950.link.UrlHandler;

/**
 * Resets the audio bar and the player unless the entry's audio is already playing
 */
final class WebViewAudioUpdateListener implements UrlHandler {
    final WebViewActivity activity;

    WebViewAudioUpdateListener(WebViewActivity act) {
        activity = act;
    }

    @Override
    public final void handle( String url ) {
        activity.resetAudioBar();

        boolean playing = activity.audioPlayer.isPlaying();

        String currentlyLoaded = activity.audioPlayer.getUrl();
        // stopped means the player has no URL or a different one, for example loaded "a" and entry
        // "b". The entry's playable audio URL must be non-null, because equals is called on it.
        boolean stopped = (currentlyLoaded == null || !activity.entry.getPlayableAudioUrl().equals(currentlyLoaded));

        // Stopping first means a different stream is not still running when the player is reset
        // below.
        if( stopped && playing ) {
            activity.audioPlayer.stop();
        }

        // Cases: playing the same URL skips this block; anything not playing, or holding another
        // URL, gets reset.
        if(!playing || stopped) {
            // If nothing is playing, or another url is loaded, reset the bar and the player
            View bottomBar = activity.findViewById(R.id.audio_player);
            ImageView playButton = (ImageView)bottomBar.findViewById(R.id.audiobar_play);
            ImageView pauseButton = (ImageView)bottomBar.findViewById(R.id.audiobar_pause);
            ProgressBar spinner = (ProgressBar)bottomBar.findViewById(R.id.audiobar_spinner);

            // The bar now shows a loading state, with the spinner visible and both buttons hidden.
            spinner.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.GONE);
            pauseButton.setVisibility(View.GONE);

            activity.audioSeekBar.setProgress(0);
            activity.audioSeekBar.setSecondaryProgress(0);
            // The player is reset only after the bar and seek bar are cleared to zero.
            activity.audioPlayer.reset();
        }

    }
}
