/*
 * Stand-in for Google Play services' connection callbacks (obfuscated name f): a(Bundle) when
 * connected, a(int) when suspended.
 */
package com.google.android.gms.common.api;

import android.os.Bundle;

public interface f {

    void a(Bundle hint);

    void a(int cause);
}
