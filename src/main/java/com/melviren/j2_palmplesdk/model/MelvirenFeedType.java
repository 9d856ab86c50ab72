/*
 * Two constants, FEED_FACEBOOK_TO_ME and FEED_FACEBOOK_TO_MELVIREN, that choose a Facebook feed
 * target.
 */
package com.melviren.j2_palmplesdk.model;

public enum MelvirenFeedType 
{
	FEED_FACEBOOK_TO_ME, FEED_FACEBOOK_TO_MELVIREN
}
