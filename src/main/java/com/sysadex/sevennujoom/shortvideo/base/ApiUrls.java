package com.sysadex.sevennujoom.shortvideo.base;

import android.text.TextUtils;

import com.sysadex.sevennujoom.android.constant.AppConstants;

/**
 * The server paths of the short-video screens, and how server and picture addresses are built.
 * Paths are relative to AppConstants.serverAddress; pictures that come as relative paths are under
 * AppConstants.resourceAddress.
 */
public final class ApiUrls {
    /** Meicam compile settings of a published video: 720p, medium bit rate. */
    public static final int VIDEO_RESOLUTION_GRADE = 2;
    public static final int VIDEO_BITRATE_GRADE = 1;

    /** Discover grid, paged: no, size. */
    public static final String SQUARE = "/service/video/v3/square";
    /** Recommend feed: the next videos for this user. */
    public static final String RECOMMEND = "/service/video/v3/recommend";
    /** One video: %s = video id. */
    public static final String VIDEO_DETAIL = "/service/video/v3/detail/%s";
    /** Comments of a video, paged: %s = video id; no, size. */
    public static final String COMMENT_LIST = "/service/video/v3/comment/%s";
    /** New comment (POST): videoId, content, replyId, replyUserId, userId, userNick. */
    public static final String COMMENT_POST = "/service/video/v3/comment";
    /** Like or unlike a video (POST): %s = video id; like = 1 or 0. */
    public static final String VIDEO_LIKE = "/service/video/v3/like/%s";
    /** Upload of a published video (POST, multipart). */
    public static final String VIDEO_UPLOAD = "/service/video/v3/upload";
    /** Music of a category, paged: %s = category id; no, size. */
    public static final String MUSIC_LIST = "/service/music/v3/list/%s";
    /** Music found by name, paged: key, no, size. */
    public static final String MUSIC_SEARCH = "/service/music/v3/search";
    /** One music: %s = music id. */
    public static final String MUSIC_INFO = "/service/music/v3/info/%s";
    /** Videos made with a music, paged: %s = music id; no, size. */
    public static final String MUSIC_VIDEOS = "/service/music/v3/videos/%s";
    /** Collect or uncollect a music (POST): %s = music id; collect = 1 or 0. */
    public static final String MUSIC_COLLECT = "/service/music/v3/collect/%s";
    /** Topics, paged: no, size, key (empty: the hot topics). */
    public static final String TOPIC_SEARCH = "/service/video/v3/topic/search";
    /** A topic's header: %s = topic id. */
    public static final String TOPIC_BASE = "/service/video/v3/topic/%s";
    /** Videos of a topic, paged: %s = topic id; no, size. */
    public static final String TOPIC_VIDEOS = "/service/video/v3/topic/videos/%s";

    private ApiUrls() {
    }

    /**
     * The server address of a path, with its %s parts filled from args.
     */
    public static String build(String path, Object... args) {
        // With no args the path is used as it is. String.format throws if args are fewer than the
        // %s parts. build(VIDEO_DETAIL, 42) gives serverAddress + "/service/video/v3/detail/42".
        String filled = args == null || args.length == 0 ? path : String.format(path, args);
        return AppConstants.serverAddress + filled;
    }

    /**
     * For paths without %s parts.
     */
    public static String buildUrl(String path) {
        return build(path);
    }

    /**
     * A picture address: full addresses are kept, relative paths are put under the resource
     * address, and an empty path stays empty.
     */
    public static String getFullUrl(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        // Full web addresses and local file or res addresses are returned unchanged.
        if (path.startsWith("http://") || path.startsWith("https://") || path.startsWith("file://")
                || path.startsWith("res://")) {
            return path;
        }
        String base = AppConstants.resourceAddress;
        // Only one slash is kept at the join: "base/" + "/a.png" gives "base/a.png".
        if (base.endsWith("/") && path.startsWith("/")) {
            return base + path.substring(1);
        }
        // One slash is added when neither side has one: "base" + "a.png" gives "base/a.png".
        return base.endsWith("/") || path.startsWith("/") ? base + path : base + "/" + path;
    }

    /**
     * Same as getFullUrl.
     */
    public static String resolveImageUrl(String path) {
        return getFullUrl(path);
    }
}
