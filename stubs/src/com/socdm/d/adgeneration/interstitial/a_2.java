/*
 * Stand-in for the Ad Generation SDK (an ad service, not rebuilt): the interstitial listener
 * under its obfuscated name; a() is called when the interstitial closes.
 */
package com.socdm.d.adgeneration.interstitial;

import com.socdm.d.adgeneration.ADGListener;

public abstract class a_2 extends ADGListener {

    public abstract void a();
}
