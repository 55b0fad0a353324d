package com.zenlavel.android.h5;

import com.zaltavan.util.Md5Utils;
import com.zenlavel.android.net.DownloadService;

import java.io.File;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;
import timber.log.Timber;

/**
 * Downloads each package the record waits for, and keeps it only when its MD5 is the one the
 * server gave; the record then marks it downloaded.
 */
class H5DownloadService {

    private final DownloadService downloadService = new DownloadService();

    public Observable<Void> download() {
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
                        return e.getValue().getStatus() == UpdateRecord.WAITING_FOR_DOWNLOAD;
                    }
                })
                .flatMap(new Func1<Map.Entry<String, UpdateInfo>, Observable<Void>>() {
                    @Override
                    public Observable<Void> call(Map.Entry<String, UpdateInfo> e) {
                        try {
                            downloadOne(e.getKey(), e.getValue().getPackageInfo());
                        } catch (Exception err) {
                            Timber.e(err);
                        }
                        return Observable.empty();
                    }
                });
    }

    private void downloadOne(String name, H5PackageInfo info) throws Exception {
        File dir = new File(Container.getWebRoot() + "cache" + File.separator + "downloaded");
        dir.mkdirs();
        File file = new File(dir, name + "_" + info.getVersion() + ".zip");
        downloadService.download(info.getUrl(), file.getPath()).blockingFirst();
        if (info.getMd5() != null && info.getMd5().equalsIgnoreCase(Md5Utils.md5File(file))) {
            UpdateRecord.update(name, UpdateRecord.DOWNLOAD_SUCCESS, file.getPath());
        } else {
            Timber.w("H5 App %s: MD5 does not match, refused", name);
            file.delete();
        }
    }
}
