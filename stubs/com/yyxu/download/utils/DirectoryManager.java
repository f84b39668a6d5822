// Working replacement for the download library's DirectoryManager (the library is not served):
// the download folder of a name is <external storage>/<name>.
package com.yyxu.download.utils;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DirectoryManager {
	/** The names of the files in the download folder, sorted; the folder is made when it is missing. */
	public static List<String> getFiles(String name) {
		File dir = new File(Environment.getExternalStorageDirectory(), name);
		dir.mkdirs();
		List<String> files = new ArrayList<String>();
		File[] list = dir.listFiles();
		if (list != null) {
			Arrays.sort(list);
			for (File f : list) {
				if (f.isFile()) {
					files.add(f.getName());
				}
			}
		}
		return files;
	}
}
