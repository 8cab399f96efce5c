/*
 * Another fieldless event class, kept distinct from EventStartMainActvity so code dispatching on
 * class tells them apart.
 */
package com.lanratra.android.common.event;

public class EventStartToMainActvity {
}
