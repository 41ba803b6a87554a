/*
 * Stand-in for the mobile-backend SDK's file class (not in the tree).
 */
package com.calralix.cloud.mobile;

@NCMBClassName(value = "file")
public class NCMBFile extends NCMBObject {
}
