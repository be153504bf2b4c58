/*
 * Filename filter that accepts names starting with the stored prefix, case-sensitively;
 * deleteFilesWithPrefix uses it on the voice folder.
 */
package com.lanvemex.common;

import java.io.File;
import java.io.FilenameFilter;

final class PrefixFilter implements FilenameFilter {
	final String prefix;

	PrefixFilter(String prefix) {
		this.prefix = prefix;
	}

	@Override
	public boolean accept(File file, String name) {
		return name.startsWith(this.prefix);
	}
}
