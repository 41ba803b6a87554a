/*
 * Writes a multipart form body to a stream: for each part a "--boundary" line, its headers, a
 * blank line, the content and a CRLF, then a closing "--boundary--" line. The constant separators
 * are encoded in US-ASCII ahead of time. The boundary, and in STRICT mode the header text, use the
 * writer's charset, while BROWSER_COMPATIBLE writes every header name and value as ASCII.
 * IOExceptions from the stream are rethrown unchanged through sneakyThrow, so writeTo declares
 * none.
 */
package com.calralix.cloud.mobile;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.util.List;

import org.apache.http.util.ByteArrayBuffer;

/* package */final class MultipartFormWriter {
	private static final ByteArrayBuffer colonSeparator = encodeToBuffer(
			AsciiCharset.asciiCharset, ": ");
	private static final ByteArrayBuffer crlf = encodeToBuffer(
			AsciiCharset.asciiCharset, "\r\n");
	private static final ByteArrayBuffer boundaryPrefix = encodeToBuffer(
			AsciiCharset.asciiCharset, "--");

	private List parts;
	private String boundary;
	private Charset charset;
	private HttpMultipartMode mode;

	/**
	 * エンコード.
	 */
	private static ByteArrayBuffer encodeToBuffer(Charset charset, String string) {
		// Only the bytes from position up to the limit are copied, because the backing array of
		// the encoded buffer may be longer than the result.
		ByteBuffer encoded = charset.encode(CharBuffer.wrap(string));
		ByteArrayBuffer bab = new ByteArrayBuffer(encoded.remaining());
		bab.append(encoded.array(), encoded.position(), encoded.remaining());

		return bab;
	}

	/**
	 * Header書き込み.
	 */
	private static void writeHeader(HeaderPair header, Charset charset,
			OutputStream out) {
		writeString(header.getName(), charset, out);
		writeBuffer(colonSeparator, out);
		writeString(header.getValue(), charset, out);
		writeBuffer(crlf, out);
	}

	/**
	 * Ascii書き込み.
	 */
	private static void writeAscii(String string, OutputStream out) {
		writeBuffer(encodeToBuffer(AsciiCharset.asciiCharset, string), out);
	}

	/**
	 * 文字列書き込み.
	 */
	private static void writeString(String string, Charset charset,
			OutputStream out) {
		writeBuffer(encodeToBuffer(charset, string), out);
	}

	private static void writeBuffer(ByteArrayBuffer buffer, OutputStream out) {
		try {
			out.write(buffer.buffer(), 0, buffer.length());
		} catch (IOException ex) {
			// sneakyThrow never returns; its RuntimeException return type only lets callers write
			// throw here.
			throw sneakyThrow(ex);
		}
	}

	/**
	 * チェック例外を宣言せずにそのまま再送出する.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(
			Throwable thrown) throws T {
		// The cast is unchecked at run time, so the original checked exception is thrown as it is.
		throw (T) thrown;
	}

	public List getParts() {
		return parts;
	}

	/**
	 * 書き込み.
	 */
	public void writeTo(OutputStream out) {
		ByteArrayBuffer boundaryBuffer = encodeToBuffer(this.charset,
				this.boundary);
		for (MultipartItem part : (List<MultipartItem>) this.parts) {

			writeBuffer(boundaryPrefix, out);
			writeBuffer(boundaryBuffer, out);
			writeBuffer(crlf, out);

			HeaderList header = part.getHeaders();

			switch (mode) {

			case STRICT:
				// STRICT writes only Content-Disposition, plus Content-Type when the content has a
				// token; any other headers are left out.
				writeHeader(part.getHeaders().getHeader("Content-Disposition"),
						this.charset, out);

				if (part.getContent().getToken() != null) {
					writeHeader(part.getHeaders().getHeader("Content-Type"),
							this.charset, out);
				}

				break;

			case BROWSER_COMPATIBLE:
				for (HeaderPair headerPair : header) {
					writeAscii(headerPair.getName(), out);
					writeBuffer(colonSeparator, out);
					writeAscii(headerPair.getValue(), out);
					writeBuffer(crlf, out);
				}
				break;

			default:
				break;
			}

			// This empty line ends the part's header block before the body.
			writeBuffer(crlf, out);

			try {
				part.getContent().writeTo(out);
			} catch (IOException ex) {
				throw sneakyThrow(ex);
			}
			writeBuffer(crlf, out);
		}

		writeBuffer(boundaryPrefix, out);
		writeBuffer(boundaryBuffer, out);
		// The trailing "--" after the last boundary marks the end of the whole multipart body.
		writeBuffer(boundaryPrefix, out);

		writeBuffer(crlf, out);
	}
}
