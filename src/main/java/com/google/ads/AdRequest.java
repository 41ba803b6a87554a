package com.google.ads;

import com.google.android.gms.a.b_2;

/**
 * Holds no members; loading it serves only the static block below.
 */
@Deprecated
public final class AdRequest {
  // Reading the field forces b_2 to be initialized.
  static {
    String str = b_2.a;
  }
}
