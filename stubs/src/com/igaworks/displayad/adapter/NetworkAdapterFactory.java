/*
 * Stand-in for IGAWorks' NetworkAdapterFactory (an ad service, not rebuilt): no mediation network
 * adapters exist, so none is released.
 */
package com.igaworks.displayad.adapter;

public class NetworkAdapterFactory {

	public static void destroyAdapterInstance() {
	}
}
