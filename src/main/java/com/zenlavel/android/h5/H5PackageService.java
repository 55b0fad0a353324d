/*
 * Checks the server for newer versions of H5 packages already present locally, records them,
 * downloads them and installs whatever is ready. checkAndUpdate runs three stages in order through
 * concatWith: updateRecode writes pending updates into UpdateRecord, the download service fetches
 * them, then install applies each record entry marked as needing install. UpdateRecord is the
 * state shared between the stages, and each later stage is subscribed only after the earlier one
 * completes.
 */
package com.zenlavel.android.h5;

import com.zenlavel.android.net.Venus;

import timber.log.Timber;

import java.io.IOException;
import java.util.Map;

import rx.Observable;
import rx.exceptions.Exceptions;
import rx.functions.Func1;

class H5PackageService {

    /**
     * Remote API that lists H5 packages, created in the constructor.
     */
    private H5PackageApi api;

    private H5DownloadService downloadService;

    public H5PackageService(H5DownloadService service) {
        this.downloadService = service;
        this.api = Venus.create(H5PackageApi.class);
    }

    /**
     * Errors from recording and from downloading are logged and dropped, so a failed server check
     * still lets download and install work on earlier records; errors from install reach the
     * subscriber.
     */
    public Observable<Void> checkAndUpdate() {
        return updateRecode()
                .onErrorResumeNext(new Func1<Throwable, Observable<Void>>() {
                    @Override
                    public Observable<Void> call(Throwable throwable) {
                        Timber.e(throwable);
                        return Observable.empty();
                    }
                })
                .concatWith(downloadService.download())
                .onErrorResumeNext(new Func1<Throwable, Observable<Void>>() {
                    @Override
                    public Observable<Void> call(Throwable throwable) {
                        Timber.e(throwable);
                        return Observable.empty();
                    }
                })
                .concatWith(install());
    }

    /**
     * Emits one null per package whose record was written. Example: the local config holds "a" at
     * "1.0", the server reports "a" at "1.1" and the record has no "a", so the entry passes both
     * filters and is recorded.
     */
    private Observable<Void> updateRecode() {
        return api.queryH5Packages()
                .flatMap(new Func1<Map<String, H5PackageInfo>, Observable<Map.Entry<String, H5PackageInfo>>>() {
                    @Override
                    public Observable<Map.Entry<String, H5PackageInfo>> call(Map<String, H5PackageInfo> m) {
                        return Observable.from(m.entrySet());
                    }
                })
                // 1. remote not equal local
                .filter(new Func1<Map.Entry<String, H5PackageInfo>, Boolean>() {
                    @Override
                    public Boolean call(Map.Entry<String, H5PackageInfo> e) {
                        try {
                            // The local config file is read again for each entry; a package
                            // missing from it is dropped, so only packages already present locally
                            // get updates.
                            Map<String, String> map = H5Config.readFile();
                            H5PackageInfo p = e.getValue();
                            return map != null
                                    && map.containsKey(e.getKey())
                                    && p.getVersion() != null
                                    && !p.getVersion().equals(map.get(e.getKey()));
                        } catch (IOException err) {
                            // Wraps the checked IOException so it travels through the stream as
                            // onError.
                            throw Exceptions.propagate(err);
                        }
                    }
                })
                // 2. remote not equal cache
                .filter(new Func1<Map.Entry<String, H5PackageInfo>, Boolean>() {
                    @Override
                    public Boolean call(Map.Entry<String, H5PackageInfo> e) {
                        try {
                            // If the record already holds the same remote version, the entry is
                            // skipped, so an update already waiting or downloaded is not recorded
                            // again.
                            UpdateInfo u = UpdateRecord.readFile().get(e.getKey());
                            if (u == null || u.getPackageInfo() == null) {
                                return true;
                            }
                            String version = u.getPackageInfo().getVersion();
                            return !(version != null && version.equals(e.getValue().getVersion()));
                        } catch (IOException err) {
                            throw Exceptions.propagate(err);
                        }
                    }
                })
                // 3. update cache
                .map(new Func1<Map.Entry<String, H5PackageInfo>, Void>() {
                    @Override
                    public Void call(Map.Entry<String, H5PackageInfo> e) {
                        try {
                            Timber.d("H5 App has update: %s %s %s",
                                    e.getKey(), e.getValue().getVersion(), e.getValue().getUrl());
                            // Replaces any existing entry for this name with a fresh UpdateInfo
                            // built from the remote info.
                            UpdateRecord.insertOrUpdate(e.getKey(), e.getValue());
                            return null;
                        } catch (IOException err) {
                            throw Exceptions.propagate(err);
                        }
                    }
                });
    }

    /**
     * Reads the whole record, installs each entry whose needInstall is true from its saved file
     * path, then calls update with INSTALL_SUCCESS, which deletes that entry from the record.
     */
    private Observable<Void> install() {
        return UpdateRecord.read()
                .flatMap(new Func1<Map<String, UpdateInfo>, Observable<Map.Entry<String, UpdateInfo>>>() {
                    @Override
                    public Observable<Map.Entry<String, UpdateInfo>> call(Map<String, UpdateInfo> m) {
                        return Observable.from(m.entrySet());
                    }
                })
                .filter(new Func1<Map.Entry<String, UpdateInfo>, Boolean>() {
                    @Override
                    public Boolean call(Map.Entry<String, UpdateInfo> e) {
                        return e.getValue().needInstall();
                    }
                })
                .flatMap(new Func1<Map.Entry<String, UpdateInfo>, Observable<String>>() {
                    @Override
                    public Observable<String> call(final Map.Entry<String, UpdateInfo> entry) {
                        final H5App h5App = new H5App(entry.getKey());
                        Timber.d("Install H5 App: %s %s", entry.getKey(),
                                entry.getValue().getPackageInfo().getVersion());
                        return h5App.install(entry.getValue().getFilePath())
                                .map(new Func1<Void, String>() {
                                    @Override
                                    public String call(Void aVoid) {
                                        // Carries the package name forward so its record entry can
                                        // be cleared once the install succeeds.
                                        return entry.getKey();
                                    }
                                });
                    }
                })
                .flatMap(new Func1<String, Observable<Void>>() {
                    @Override
                    public Observable<Void> call(String s) {
                        try {
                            UpdateRecord.update(s, 2, "");
                            // Emits nothing per package; this stage only completes or fails.
                            return Observable.empty();
                        } catch (IOException e) {
                            throw Exceptions.propagate(e);
                        }
                    }
                });
    }
}
