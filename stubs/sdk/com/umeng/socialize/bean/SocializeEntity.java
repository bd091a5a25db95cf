// Stand-in for the Umeng social SDK's SocializeEntity: what a share posted to its platform.
package com.umeng.socialize.bean;

import com.umeng.socialize.media.UMediaObject;

public class SocializeEntity {
    /** The plain share text and the content staged for the chosen platform (its own or the image). */
    public final String text;
    public final UMediaObject media;

    public SocializeEntity(String text, UMediaObject media) {
        this.text = text;
        this.media = media;
    }
}
