// Stand-in for the platform's FileUtils, which lives in a bundle that can't be had.
package com.pelnelio.ide.internal.api.core;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class FileUtils {
	/** Writes the characters in the given encoding, or in the default one when it is null. */
	public static void writeFileContents(File file, char[] contents, String encoding) throws IOException {
		Charset charset = encoding == null ? Charset.defaultCharset() : Charset.forName(encoding);
		Files.write(file.toPath(), new String(contents).getBytes(charset));
	}

	/** Copies the file's bytes, replacing the target. */
	public static void copyFile(File from, File to) throws IOException {
		Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}
}
