/*
 * Reads the whole file into memory and decodes it as UTF-8, replacing malformed bytes rather than
 * failing.
 */
package com.ixbetro.util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class TxtUtil {
	/** 读取文本文件（UTF-8） */
	public static String readTxt(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}
}
