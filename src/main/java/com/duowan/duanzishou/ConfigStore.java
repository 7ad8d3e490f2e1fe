package com.duowan.duanzishou;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

/**
 * Holds one app-wide properties file named "config" inside the app's private "config" directory.
 */
public final class ConfigStore {
	private static ConfigStore instance;
	private Context context;

	/**
	 * The first context passed is kept; later calls return the same instance and ignore their
	 * argument.
	 */
	public static ConfigStore getInstance(Context context) {
		if (instance == null) {
			instance = new ConfigStore();
			instance.context = context;
		}
		return instance;
	}

	/**
	 * Any failure, such as a missing file, returns whatever was loaded so far, which may be empty.
	 * Close errors are ignored.
	 */
	public final synchronized Properties load() {
		FileInputStream inputStream = null;
		Properties properties = null;
		try {
			properties = new Properties();

			File file = context.getDir("config", Context.MODE_PRIVATE);
			String filePath = file.getPath() + File.separator + "config";
			inputStream = new FileInputStream(filePath);
			properties.load(inputStream);
		} catch (Exception exception) {
		} finally {
			try {
				inputStream.close();
			} catch (Exception exception) {
			}
		}
		return properties;
	}

	private void save(Properties properties) {
		FileOutputStream fos = null;
		try {
			File file = context.getDir("config", Context.MODE_PRIVATE);
			file = new File(file, "config");
			fos = new FileOutputStream(file);
			properties.store(fos, null);
			fos.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				fos.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Each put or remove reads the whole file, changes it and rewrites it, one thread at a time, so
	 * that a write from another thread is not lost and no load reads a half-written file.
	 */
	public final synchronized void put(String key, String value) {
		Properties properties = load();
		properties.setProperty(key, value);
		save(properties);
	}

	public final synchronized void remove(String... key) {
		Properties properties = load();
		for (String keyItem : key) {
			properties.remove(keyItem);
		}
		save(properties);
	}

}
