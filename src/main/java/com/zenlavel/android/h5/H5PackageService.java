package com.zenlavel.android.h5;

import com.zenlavel.android.net.Venus;

import d.a.a_2;

import java.io.IOException;
import java.util.Map;

import rx.b.b_2;
import rx.c.d_2;
import rx.e_2;

/**
 * Runs the H5 package update as one chain: record which packages changed, download them, then
 * install whatever the record marks as needing install.
 */
class H5PackageService {

    private H5PackageApi api;

    private H5DownloadService downloadService;

    public H5PackageService(H5DownloadService service) {
        this.downloadService = service;
        this.api = Venus.create(H5PackageApi.class);
    }

    /**
     * Each stage has its error logged and replaced by an empty stream, so a failed query or
     * download never stops the later stages. Install still runs on whatever the record file
     * already holds.
     */
    public e_2<Void> checkAndUpdate() {
        return updateRecode()
                .e(new d_2<Throwable, e_2<Void>>() {
                    @Override
                    public e_2<Void> call(Throwable throwable) {
                        a_2.a(throwable);
                        return e_2.c();
                    }
                })
                .c(downloadService.download())
                .e(new d_2<Throwable, e_2<Void>>() {
                    @Override
                    public e_2<Void> call(Throwable throwable) {
                        a_2.a(throwable);
                        return e_2.c();
                    }
                })
                .c(install());
    }

    /**
     * Writes one record entry for each remote package whose version differs from the local config
     * and from the record.
     */
    private e_2<Void> updateRecode() {
        return api.queryH5Packages()
                .c(new d_2<Map<String, H5PackageInfo>, e_2<Map.Entry<String, H5PackageInfo>>>() {
                    @Override
                    public e_2<Map.Entry<String, H5PackageInfo>> call(Map<String, H5PackageInfo> m) {
                        return e_2.a(m.entrySet());
                    }
                })
                // 1. remote not equal local
                .b(new d_2<Map.Entry<String, H5PackageInfo>, Boolean>() {
                    @Override
                    public Boolean call(Map.Entry<String, H5PackageInfo> e) {
                        try {
                            // The local config file is read again for every entry, not once per
                            // query.
                            Map<String, String> map = H5Config.readFile();
                            H5PackageInfo p = e.getValue();
                            return map != null
                                    && map.containsKey(e.getKey())
                                    && p.getVersion() != null
                                    && !p.getVersion().equals(map.get(e.getKey()));
                        } catch (IOException err) {
                            throw b_2.a(err);
                        }
                    }
                })
                // 2. remote not equal cache
                .b(new d_2<Map.Entry<String, H5PackageInfo>, Boolean>() {
                    @Override
                    public Boolean call(Map.Entry<String, H5PackageInfo> e) {
                        try {
                            UpdateInfo u = UpdateRecord.readFile().get(e.getKey());
                            if (u == null || u.getPackageInfo() == null) {
                                return true;
                            }
                            String version = u.getPackageInfo().getVersion();
                            return !(version != null && version.equals(e.getValue().getVersion()));
                        } catch (IOException err) {
                            throw b_2.a(err);
                        }
                    }
                })
                // 3. update cache
                .d(new d_2<Map.Entry<String, H5PackageInfo>, Void>() {
                    @Override
                    public Void call(Map.Entry<String, H5PackageInfo> e) {
                        try {
                            a_2.a("H5 App has update: %s %s %s",
                                    e.getKey(), e.getValue().getVersion(), e.getValue().getUrl());
                            // Replaces any earlier record for this key with a new UpdateInfo built
                            // from the remote info.
                            UpdateRecord.insertOrUpdate(e.getKey(), e.getValue());
                            return null;
                        } catch (IOException err) {
                            throw b_2.a(err);
                        }
                    }
                });
    }

    /**
     * Installs only entries whose needInstall() is true. After a successful install, setting
     * INSTALL_SUCCESS makes UpdateRecord drop the entry.
     */
    private e_2<Void> install() {
        return UpdateRecord.read()
                .c(new d_2<Map<String, UpdateInfo>, e_2<Map.Entry<String, UpdateInfo>>>() {
                    @Override
                    public e_2<Map.Entry<String, UpdateInfo>> call(Map<String, UpdateInfo> m) {
                        return e_2.a(m.entrySet());
                    }
                })
                .b(new d_2<Map.Entry<String, UpdateInfo>, Boolean>() {
                    @Override
                    public Boolean call(Map.Entry<String, UpdateInfo> e) {
                        return e.getValue().needInstall();
                    }
                })
                .c(new d_2<Map.Entry<String, UpdateInfo>, e_2<String>>() {
                    @Override
                    public e_2<String> call(final Map.Entry<String, UpdateInfo> entry) {
                        final H5App h5App = new H5App(entry.getKey());
                        a_2.a("Install H5 App: %s %s", entry.getKey(),
                                entry.getValue().getPackageInfo().getVersion());
                        // The install stream is mapped to the package key, so the next step knows
                        // which record to clear.
                        return h5App.install(entry.getValue().getFilePath())
                                .d(new d_2<Void, String>() {
                                    @Override
                                    public String call(Void aVoid) {
                                        return entry.getKey();
                                    }
                                });
                    }
                })
                .c(new d_2<String, e_2<Void>>() {
                    @Override
                    public e_2<Void> call(String s) {
                        try {
                            // Status 2 is INSTALL_SUCCESS, so this removes the entry rather than
                            // storing the empty path.
                            UpdateRecord.update(s, 2, "");
                            return e_2.c();
                        } catch (IOException e) {
                            throw b_2.a(e);
                        }
                    }
                });
    }
}
