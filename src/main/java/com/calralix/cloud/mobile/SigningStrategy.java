/*
 * Serializable strategy that writes a signature for a request and its parameters.
 */
package com.calralix.cloud.mobile;

import java.io.Serializable;

interface SigningStrategy extends Serializable
{

	public abstract String writeSignature(String signature, RequestWrapper request, HttpParameters parameters);
}
