/*
 * Stores small string entries as one file per key under the app's external cache directory, each
 * with an optional absolute expiry time and a dependency tag. put writes a file and records its
 * last-use time in shared preferences. get reads the file back, drops it when it has expired or
 * its tag differs, and otherwise refreshes that time. Running totals of bytes and file count are
 * seeded from the directory at construction and kept in step by put and remove. Once either total
 * passes its limit, cleanCache evicts entries in order of oldest last use.
 */
package com.tmall.mmaster2.mbase.cache;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tmall.mmaster2.mbase.app.AppInfo;
import com.tmall.mmaster2.mbase.log.Log;
import com.tmall.mmaster2.mbase.utils.FileUtils;
import com.tmall.mmaster2.mbase.utils.MShareHelper;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.Comparator;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

// 定位信息缓存
public class MLocationCache {

	public static final String CACHE_FILE_NAME = "m_location_cache";

	public static final String CACHE_PREFIX = "mc_";

	private static final String TAG = "MLocationCache";

	/**
	 * Limits checked by cleanCache: 1 MiB of file bytes and 100 files.
	 */
	public static final long MAX_CACHE_SIZE = 1024 * 1024;

	public static final int MAX_CACHE_COUNT = 100;

	private final File cacheRoot;

	private final AtomicLong cacheSize;

	private final AtomicInteger cacheCount;

	/**
	 * Maps each key to the time it was last written or read; this drives eviction order and is the
	 * only index of keys that cleanCache sees.
	 */
	private final SharedPreferences lastUseage;

	private static final String SHARE_KEY_CACHE_FILE_UA = "m_location_cache";

	private static class SingletonHolder {
		private static final MLocationCache INSTANCE = new MLocationCache();
	}

	public static MLocationCache instance() {
		return MLocationCache.SingletonHolder.INSTANCE;
	}

	private MLocationCache() {
		cacheRoot = new File(AppInfo.getApplication()
				.getExternalCacheDir(), CACHE_FILE_NAME);
		if (!cacheRoot.exists()) {
			if (!cacheRoot.mkdirs()) {
				Log.w(TAG, "create cache dir fail:" + cacheRoot.getName());
			}
		}
		lastUseage = MShareHelper.getShare(SHARE_KEY_CACHE_FILE_UA);
		cacheSize = new AtomicLong();
		cacheCount = new AtomicInteger();
		calculateCacheSizeAndCacheCount();
	}

	public void put(String key, String value) {
		put(key, value, 0, null);
	}

	public void put(String key, String value, long expire) {
		put(key, value, expire, null);
	}

	public void put(String key, String value, String dep) {
		put(key, value, 0, dep);
	}

	/**
	 * Each file holds the expiry on line one, the tag on line two and the value after that. An
	 * expire of 60000 at time 1000000 stores 1060000; zero or a negative value stores 0, meaning
	 * no expiry. Removing the old file first keeps the counters from counting an overwritten key
	 * twice.
	 */
	public void put(String key, String value, long expire, String dep) {
		remove(key);
		File file = new File(cacheRoot, CACHE_PREFIX + key);
		FileOutputStream fis = null;
		OutputStreamWriter osw = null;
		BufferedWriter bw = null;
		String expireTime = String
				.valueOf(expire > 0 ? (expire + System.currentTimeMillis())
						: 0);
		if (TextUtils.isEmpty(dep)) {
			dep = "";
		}
		try {
			fis = new FileOutputStream(file);
			osw = new OutputStreamWriter(fis, StandardCharsets.UTF_8);
			bw = new BufferedWriter(osw);
			bw.write(expireTime + "\n");
			bw.write(dep + "\n");
			bw.write(value);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (bw != null) {
				try {
					bw.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (osw != null) {
				try {
					osw.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// The counters and last-use time are updated only if the file was created, and
			// eviction runs even when writing failed.
			if (file.exists()) {
				lastUseage.edit().putLong(key, System.currentTimeMillis())
						.apply();
				cacheCount.incrementAndGet();
				cacheSize.set(cacheSize.get() + file.length());
			}
			cleanCache();
		}
	}

	public String get(String key) {
		return get(key, null);
	}

	public String get(String key, String dep) {
		File file = new File(cacheRoot, CACHE_PREFIX + key);
		if (!file.exists()) {
			return null;
		}
		// An empty tag becomes null, which matches a stored empty tag line, since that line is
		// also read back as null.
		if (TextUtils.isEmpty(dep)) {
			dep = null;
		}
		FileInputStream fis = null;
		InputStreamReader isr = null;
		BufferedReader br = null;
		String data = null;
		// expired or dependency mismatch: the entry is dropped instead of touched
		boolean invalid = false;
		try {
			fis = new FileInputStream(file);
			isr = new InputStreamReader(fis, StandardCharsets.UTF_8);
			br = new BufferedReader(isr);
			String line;
			line = br.readLine();
			data = br.readLine();
			if (TextUtils.isEmpty(data)) {
				data = null;
			}
			// The entry is invalid when line one is a nonzero digit string earlier than now, or
			// when the stored tag differs from dep. A non-digit expiry line counts as no expiry,
			// while a digit string too long for a long falls into the NumberFormatException
			// branch.
			if ((!TextUtils.isEmpty(line)
					&& TextUtils.isDigitsOnly(line)
					&& Long.parseLong(line) != 0 && System.currentTimeMillis() > Long
							.parseLong(line)) || !TextUtils.equals(dep, data)) {
				invalid = true;
				data = null;
			} else {
				StringBuilder sb = new StringBuilder();
				char[] buf = new char[1024];
				int n;
				while ((n = br.read(buf)) != -1) {
					sb.append(buf, 0, n);
				}
				data = sb.toString();
			}
		} catch (IOException e) {
			e.printStackTrace();
			data = null;
		} catch (NumberFormatException e) {
			e.printStackTrace();
			data = null;
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (isr != null) {
				try {
					isr.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// An invalid entry is deleted; a readable one gets a fresh last-use time, so it moves
			// back in eviction order. After an I/O error the time is still refreshed, because
			// invalid stays false.
			if (invalid) {
				remove(key);
			} else {
				lastUseage.edit().putLong(key, System.currentTimeMillis()).apply();
			}
		}
		return data;
	}

	public void remove(String key) {
		File delete = new File(cacheRoot, CACHE_PREFIX + key);
		// Length is read before deleting, since a deleted file reports 0. A missing key fails the
		// delete and leaves the counters untouched.
		long size = delete.length();
		if (delete.delete()) {
			cacheSize.set(cacheSize.get() - size);
			cacheCount.decrementAndGet();
			lastUseage.edit().remove(key).apply();
		}
	}

	private void calculateCacheSizeAndCacheCount() {
		File[] files = cacheRoot.listFiles();
		int size = 0;
		int count = 0;
		count = files != null ? files.length : 0;
		if (files != null) {
			for (File file : files) {
				size += file.length();
			}
		}
		cacheSize.set(size);
		cacheCount.set(count);
	}

	public void cleanCache() {
		// Entries are sorted by stored last-use time and removed oldest first until both limits
		// hold again. For example, 101 files under 1 MiB lose only the oldest one.
		if (cacheSize.get() > MAX_CACHE_SIZE || cacheCount.get() > MAX_CACHE_COUNT) {
			TreeSet<Map.Entry<String, ?>> entrys = new TreeSet<>(new Comparator<Map.Entry<String, ?>>() {
				@Override
				public int compare(Map.Entry<String, ?> o1, Map.Entry<String, ?> o2) {
					int c = Long.compare((Long) o1.getValue(), (Long) o2.getValue());
					return c != 0 ? c : o1.getKey().compareTo(o2.getKey());
				}
			});
			Map<String, ?> all = lastUseage.getAll();
			if (all != null) {
				entrys.addAll(all.entrySet());
			}

			for (Map.Entry<String, ?> entry : entrys) {
				remove(entry.getKey());
				if (cacheSize.get() <= MAX_CACHE_SIZE && cacheCount.get() <= MAX_CACHE_COUNT) {
					break;
				}
			}
		}
	}

	public void clear() {
		File[] files = cacheRoot.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			FileUtils.delete(file);
		}
		lastUseage.edit().clear().apply();
		calculateCacheSizeAndCacheCount();
	}

	/**
	 * 记录定位时间
	 */
	public void setLocationTime(String locationTime) {
		// Stored with no expiry and no tag, so get with no tag returns it until it is removed or
		// evicted.
		put("locationTime",locationTime);
	}

	/**
	 * 获取定位时间
	 */
	public String getLocationTime() {
		return get("locationTime");
	}

	/**
	 * 记录GeoLocation保存时间
	 */
	public void setSaveGeoLocationTime(String locationTime) {
		put("saveGeoLocationTime",locationTime);
	}

	/**
	 * 获取GeoLocation保存时间
	 */
	public String getSaveGeoLocationTime() {
		return get("saveGeoLocationTime");
	}
}
