/*
 * Stand-in for the mobile-backend SDK's role class (not in the tree).
 */
package com.calralix.cloud.mobile;

@NCMBClassName(value = "role")
public class NCMBRole extends NCMBObject {
}
