/*
 * Turns a source string into a Uri and gives it to a SimpleDraweeView, in some overloads after
 * setting the hierarchy's placeholder and failure pictures. toUri picks the kind: a leading slash
 * is a file, all digits is a resource id, and anything else is parsed as it is. loadLocalImage,
 * loadUrl and loadUrlWithError only forward to the loadImage overloads.
 */
package com.sysadex.sevennujoom.shortvideo.util.image;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;

/**
 * Loads the short-video pictures into Fresco views: server addresses, local files (a video file
 * shows its first frame) and resources, with placeholder and failure pictures.
 */
public final class SvFrescoImageLoader {
    private SvFrescoImageLoader() {
    }

    private static Uri toUri(String source) {
        // Null or empty gives a null Uri, which is passed on to the view.
        if (TextUtils.isEmpty(source)) {
            return null;
        }
        if (source.startsWith("/")) {
            return Uri.fromFile(new File(source));
        }
        // "12345" becomes resource id 12345; a digit string past int range makes parseInt throw
        // NumberFormatException.
        if (TextUtils.isDigitsOnly(source)) {
            return UriUtil.getUriForResourceId(Integer.parseInt(source));
        }
        // Full addresses keep their scheme; a relative text with no slash is parsed too.
        return Uri.parse(source);
    }

    /**
     * A local file path or an address.
     */
    public static void load(String path, SimpleDraweeView view) {
        view.setImageURI(toUri(path));
    }

    public static void loadImage(String url, SimpleDraweeView view, int placeholderId, int failureId) {
        GenericDraweeHierarchy hierarchy = view.getHierarchy();
        // The hierarchy belongs to the view, so these pictures stay for later loads into it; the
        // placeholder-only overload leaves an earlier failure picture in place.
        hierarchy.setPlaceholderImage(placeholderId);
        hierarchy.setFailureImage(failureId);
        view.setImageURI(toUri(url));
    }

    public static void loadImage(String url, SimpleDraweeView view, int placeholderId) {
        view.getHierarchy().setPlaceholderImage(placeholderId);
        view.setImageURI(toUri(url));
    }

    public static void loadImage(int resourceId, SimpleDraweeView view) {
        view.setImageURI(UriUtil.getUriForResourceId(resourceId));
    }

    public static void loadLocalImage(int resourceId, SimpleDraweeView view) {
        loadImage(resourceId, view);
    }

    public static void loadUrl(String url, SimpleDraweeView view, int placeholderId) {
        loadImage(url, view, placeholderId);
    }

    public static void loadUrlWithError(String url, SimpleDraweeView view, int placeholderId, int failureId) {
        loadImage(url, view, placeholderId, failureId);
    }
}
