// Stand-in for the external asset archive's opener: a zip file named assets_SET_LOCALE.zip in the
// app's files folder, read with java.util.zip.
package com.a.a.a.a;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipFile;

public final class a {
	/** Opens the archive for that set and locale, or returns null where there is none. */
	public static b a(Context context, int set, int locale) throws IOException {
		File file = new File(context.getFilesDir(), "assets_" + set + "_" + locale + ".zip");
		if (!file.isFile())
			return null;
		return new b(new ZipFile(file));
	}
}
