// Stand-in for ijkplayer's tv.danmaku.ijk.media.player.IjkLibLoader (not served here): loads one
// native library by name.
package tv.danmaku.ijk.media.player;

public interface IjkLibLoader {
    void loadLibrary(String libName) throws UnsatisfiedLinkError, SecurityException;
}
