package com.calralix.cloud.mobile;

import java.nio.charset.Charset;

/* package */final class AsciiCharset {

	//US-ASCII文字セット.
	public static final Charset asciiCharset = Charset.forName("US-ASCII");

}
