// Stand-in for the Easemob (Hyphenate) SDK's EMImageMessageBody: an image message keeps the path
// of its image file on this device.
package com.hyphenate.chat;

import java.io.File;

public class EMImageMessageBody extends EMMessageBody {
    private final String localUrl;
    private final boolean sendOriginalImage;

    public EMImageMessageBody(File imageFile) {
        this(imageFile, false);
    }

    EMImageMessageBody(File imageFile, boolean sendOriginalImage) {
        this.localUrl = imageFile.getAbsolutePath();
        this.sendOriginalImage = sendOriginalImage;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    @Override
    public String toString() {
        return "image:" + localUrl;
    }
}
