// Stand-in for Twitter Kit's VideoInfo model: the tree's MediaEntity holds it by reference only.
package com.twitter.sdk.android.core.model;

import java.io.Serializable;

public class VideoInfo implements Serializable {
}
