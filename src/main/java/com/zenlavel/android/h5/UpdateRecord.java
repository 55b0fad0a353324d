/*
 * Stores an UpdateInfo describing a pending update for each H5 package name, as JSON in the record
 * file under the web root. The last map read or written is kept in a static cache. readFile serves
 * the cache after the first load. insertOrUpdate and update copy the map, change the copy and pass
 * it to writeFile, which rewrites the whole file and then replaces the cache. Both mutators are
 * synchronized on the class, so their read-change-write steps do not interleave.
 */
package com.zenlavel.android.h5;

import androidx.annotation.IntDef;

import com.zenlavel.android.common.Closer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import timber.log.Timber;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import rx.Observable;

final class UpdateRecord {

    /**
     * Status values: 0 means waiting, 1 means downloaded and 2 means installed. Installed entries
     * are removed rather than stored.
     */
    public static final int DOWNLOAD_SUCCESS = 1;
    public static final int WAITING_FOR_DOWNLOAD = 0;
    public static final int INSTALL_SUCCESS = 2;
    private static final String RECORD_FILE = "up.txt";

    private static String recordFilePath = Container.getWebRoot() + RECORD_FILE;
    private static ReadWriteLock lock = new ReentrantReadWriteLock();
    /**
     * Null until the first successful read or write. After that, readFile returns it without
     * touching the file or the lock.
     */
    private static Map<String, UpdateInfo> cached;

    private UpdateRecord() {
    }

    public static synchronized void update(String fileName, @Status int status, String filePath) throws IOException {
        // The copy is shallow: the UpdateInfo objects stay shared with cached, so setStatus below
        // changes the cached entry before the file is written.
        Map<String, UpdateInfo> map = new HashMap<>(readFile());
        if (map.get(fileName) != null) {
            // An unknown name leaves the map unchanged, but the file is still rewritten.
            if (status == INSTALL_SUCCESS) {
                map.remove(fileName);
            } else {
                //更新H5包状态
                map.get(fileName).setStatus(status);
                map.get(fileName).setFilePath(filePath);
            }
        }
        writeFile(map);
    }


    public static synchronized void insertOrUpdate(String fileName, H5PackageInfo info) throws IOException {
        Map<String, UpdateInfo> map = new HashMap<>(readFile());
        map.put(fileName, new UpdateInfo(info));
        writeFile(map);
    }

    public static Observable<Map<String, UpdateInfo>> read() {
        return Observable.fromCallable(new Callable<Map<String, UpdateInfo>>() {
            @Override
            public Map<String, UpdateInfo> call() throws Exception {
                return readFile();
            }
        });
    }

    /**
     * The returned map is the shared cache, so callers must not modify it; the mutators copy it
     * first.
     */
    public static Map<String, UpdateInfo> readFile() throws IOException {
        if (cached != null) {
            return cached;
        }
        File file = new File(recordFilePath);
        Closer closer = Closer.create();
        try {
            lock.readLock().lock();
            FileInputStream is = closer.register(new FileInputStream(file));
            InputStreamReader r = closer.register(new InputStreamReader(is));
            Map<String, UpdateInfo> h5PackageInfoMap =
                    Container.getGson().fromJson(r,
                            new TypeToken<Map<String, UpdateInfo>>() {
                            }.getType());
            // An empty file makes Gson return null, which is stored as an empty map.
            cached = h5PackageInfoMap == null ? new HashMap<String, UpdateInfo>() : h5PackageInfoMap;
            return cached;
        } catch (FileNotFoundException e) {
            Timber.w(e, "No %s file, create", RECORD_FILE);
            // A missing file is created empty so later reads and writes find it.
            if (file.createNewFile()) {
                cached = new HashMap<>();
                return cached;
            } else {
                throw new IOException("Create " + RECORD_FILE + " error");
            }
        } finally {
            closer.close();
            lock.readLock().unlock();
        }
    }

    private static void writeFile(Map<String, UpdateInfo> map) throws IOException {
        File file = new File(recordFilePath);
        // If the path is a directory, createNewFile returns false and an IOException is thrown.
        if (!file.exists() || file.isDirectory()) {
            if (!file.createNewFile()) {
                throw new IOException("Create " + "'" + RECORD_FILE + "'" + " error: " + file.getPath());
            }
        }
        Closer closer = Closer.create();
        try {
            lock.writeLock().lock();
            FileOutputStream os = closer.register(new FileOutputStream(file));
            Gson gson = Container.getGson();
            String result = gson.toJson(map, new TypeToken<Map<String, UpdateInfo>>() {
            }.getType());
            // Encodes with the platform default charset.
            os.write(result.getBytes());
            os.flush();
            // The cache changes only after the bytes have been written and flushed.
            cached = map;
        } finally {
            closer.close();
            lock.writeLock().unlock();
        }
    }

    /**
     * Lint check that limits status arguments to the three constants.
     */
    @IntDef({DOWNLOAD_SUCCESS, WAITING_FOR_DOWNLOAD, INSTALL_SUCCESS})
    @Retention(value = RetentionPolicy.SOURCE)
    public @interface Status {
    }
}
