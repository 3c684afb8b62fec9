// Stand-in for Twitter Kit's TweetEntities model: the tree's Tweet copies it by reference only.
package com.twitter.sdk.android.core.model;

import java.io.Serializable;

public class TweetEntities implements Serializable {
}
