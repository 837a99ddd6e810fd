// Stand-in of the keeplive library's wallpaper result callback, for this build (not served).
package com.fanjun.keeplive;

/**
 * Told how the live-wallpaper request of {@link KeepLive#synchronized__7} went.
 */
public interface new__2 {

    /** The wallpaper picker could not be opened. */
    void new__4();

    /** The wallpaper picker was opened. */
    void synchronized__5();
}
