/*
 * Fieldless event class; receivers can only react to its type, never to a payload.
 */
package com.lanratra.android.common.event;

public class EventStartMainActvity {
}
