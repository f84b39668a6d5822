// Stand-in for the download library's FileDecryptor. The packed art that it decrypts is hidden from a reader
// on purpose, so no working decoder is written: it always refuses, and its caller shows the placeholder.
package com.yyxu.download.utils;

import java.io.InputStream;
import java.io.OutputStream;

public class FileDecryptor {
	public static void main(InputStream in, OutputStream out, String key, boolean decrypt) {
		throw new UnsupportedOperationException("packed files are not decrypted here");
	}
}
