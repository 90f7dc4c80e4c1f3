/*
 * Stand-in for the Outbrain SDK (not served by Maven Central): one recommended article.
 */
package com.outbrain.OBSDK.Entities;

public interface OBRecommendation {

    String getContent();

    String getAuthor();

    String getSourceName();

    OBThumbnail getThumbnail();
}
