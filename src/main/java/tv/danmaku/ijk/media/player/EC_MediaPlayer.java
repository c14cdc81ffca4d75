/*
 * IjkMediaPlayer subclass that adds nothing; its constructor only calls the parent's.
 */
package tv.danmaku.ijk.media.player;

public class EC_MediaPlayer extends IjkMediaPlayer {

    public EC_MediaPlayer() {
        super();
    }

}
