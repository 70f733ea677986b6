/*
 * Handles a tap on a row of the sounds list. The row's file name is stored on Sounds first, and
 * the id of the tapped view then picks the action. R.id.dp streams a preview through the shared
 * MediaPlayer. R.id.select either opens PortrateActivity with a track already saved under
 * ApiClient.baseDir or starts a SoundDownloadTask for it.
 */
package app.feed;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.AdapterView;

import app.media.ApiClient;
import app.model.TextTriple;
import app.util.ApiFactory;

import com.welvato.meeyau.PortrateActivity;
import com.welvato.meeyau.R;
import com.welvato.meeyau.Sounds;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class SoundsItemClickListener implements AdapterView.OnItemClickListener {
    public final ArrayList<TextTriple> items;
    public final Sounds sounds;

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
        // Stored before the switch, so every tap, even one on a view with another id, replaces
        // musicFileName; SoundDownloadTask and PortrateActivity read this field.
        this.sounds.musicFileName = this.items.get(i).second;
        String audioPath;
        switch (view.getId()) {
            case R.id.dp:
                try {
                    // The player is reset before setDataSource so it can load the new track.
                    // prepareAsync() loads it off this thread.
                    this.sounds.mediaPlayer.pause();
                    this.sounds.mediaPlayer.reset();
                    this.sounds.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    // The preview is streamed from a fixed remote audio folder, with the file name
                    // appended; nothing is saved locally here.
                    audioPath = "http://www.media.example/Android/try1/library/audio/" + this.sounds.musicFileName;
                    this.sounds.mediaPlayer.setDataSource(audioPath);
                    // isPlaying toggles on each tap. A tap while playing leaves the track prepared
                    // but paused; otherwise it starts once prepared.
                    if (this.sounds.isPlaying) {
                        // Clearing the listener keeps the start callback set by an earlier tap
                        // from firing when this preparation completes.
                        this.sounds.mediaPlayer.setOnPreparedListener(null);
                        this.sounds.isPlaying = false;
                    } else {
                        this.sounds.mediaPlayer.setOnPreparedListener(MediaPlayer::start);
                        this.sounds.isPlaying = true;
                    }
                    this.sounds.mediaPlayer.prepareAsync();
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
            case R.id.select:
                // The local copy is found by concatenating ApiClient.baseDir and the file name, so
                // baseDir must already end with a path separator.
                if (new File(ApiClient.baseDir + this.sounds.musicFileName).exists()) {
                    Intent intent = new Intent(this.sounds.getApplicationContext(), PortrateActivity.class);
                    intent.putExtra("music", this.sounds.musicFileName);
                    this.sounds.startActivity(intent);
                    // The activity is finished and the preview stopped after the next screen has
                    // been launched with the music extra.
                    this.sounds.finish();
                    this.sounds.mediaPlayer.pause();
                    this.sounds.mediaPlayer.reset();
                    return;
                }
                // The download uses the same remote folder as the preview; the tapped view is then
                // hidden so it cannot start a second download.
                this.sounds.new SoundDownloadTask().execute(new String[]{ApiFactory.buildUrl("http://www.media.example/Android/try1/library/audio/").append(this.sounds.musicFileName).toString()});
                view.setVisibility(View.GONE);
                return;
            // Taps on views with other ids do nothing beyond the musicFileName update above.
            default:
                return;
        }
    }

    public SoundsItemClickListener(Sounds sounds, ArrayList<TextTriple> items) {
        this.sounds = sounds;
        this.items = items;
    }
}
