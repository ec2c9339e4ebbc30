// Stand-in for the external asset archive: gives an entry's stream by name.
package com.a.a.a.a;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class b {
	final ZipFile zip;

	b(ZipFile zip) {
		this.zip = zip;
	}

	/** The entry's stream; an IOException where the archive has no such entry. */
	public InputStream open(String name) throws IOException {
		ZipEntry entry = zip.getEntry(name);
		if (entry == null)
			throw new FileNotFoundException(name);
		return zip.getInputStream(entry);
	}

	public InputStream a(String name) throws IOException {
		return open(name);
	}
}
