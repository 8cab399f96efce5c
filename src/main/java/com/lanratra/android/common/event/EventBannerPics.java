/*
 * Empty marker type with no data, so an instance signals by its type alone.
 */
package com.lanratra.android.common.event;

public class EventBannerPics {
}
