// Stand-in for ijkplayer's IjkMediaPlayer (tv.danmaku.ijk.media:ijkplayer-java, not served by any registry; the real one loads native ffmpeg): only the public no-arg constructor the project's EC_MediaPlayer calls.
package tv.danmaku.ijk.media.player;

public class IjkMediaPlayer {

    public IjkMediaPlayer() {
    }
}
