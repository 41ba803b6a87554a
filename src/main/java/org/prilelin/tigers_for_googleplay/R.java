package org.prilelin.tigers_for_googleplay;

/**
 * Resource id accessor.
 */
public final class R {
}
