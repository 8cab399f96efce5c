/*
 * Empty marker class; subscribers react to its type alone.
 */
package com.lanratra.android.common.event;

public class EventNotifySelectBobyRefreshUI {
}
