/*
 * Declares PublicMonitoringNode as an empty class with no declared members.
 */
package com.ixnonix.actvity.publicopinionmonitor;

public class PublicMonitoringNode {
}
