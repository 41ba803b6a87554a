/*
 * Stand-in for the mobile-backend SDK's dialog-push settings (obfuscated name L, not in the tree):
 * NCMBReceiver makes one and hands it nowhere, so it holds nothing.
 */
package com.calralix.cloud.mobile;

public final class L {
}
