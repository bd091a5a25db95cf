// Stand-in for the Umeng social SDK's media type: anything UMSocialService.setShareMedia stages.
package com.umeng.socialize.media;

public interface UMediaObject {
}
