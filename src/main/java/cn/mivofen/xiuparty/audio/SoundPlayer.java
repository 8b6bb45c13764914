/*
 * Plays one sound resource at a time by keeping a single MediaPlayer and replacing it on each play
 * call.
 */
package cn.mivofen.xiuparty.audio;

import android.content.Context;
import android.media.MediaPlayer;

public class SoundPlayer {
    private Context context;
    private MediaPlayer mediaPlayer;

    public SoundPlayer(Context context) {
        this.context = context;
    }

    public void play(int soundId){
        // The previous player is stopped and released before a new one is created, so a new call
        // cuts off any sound still playing.
        if(mediaPlayer != null){
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        mediaPlayer = MediaPlayer.create(context, soundId);
        // MediaPlayer.create returns null when it cannot prepare the resource. The field is then
        // null, and the next call skips the release step.
        if(mediaPlayer != null) {
            mediaPlayer.start();
        }
    }
}
