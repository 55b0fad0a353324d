package com.zenlavel.android.h5;

import com.zenlavel.android.common.Files;

import java.io.File;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.functions.Func1;

/**
 * One H5 package of the web root (modules/&lt;name&gt;).
 */
class H5App {

    private final String name;

    H5App(String name) {
        this.name = name;
    }

    /**
     * Replaces the installed package with the downloaded zip and records its version as installed.
     */
    public Observable<Void> install(final String filePath) {
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                UpdateInfo info = UpdateRecord.readFile().get(name);
                File dir = new File(Container.getModulesPath(), name);
                if (dir.exists()) {
                    Files.deleteContentsAndDir(dir);
                }
                return info == null ? null : info.getPackageInfo().getVersion();
            }
        }).flatMap(new Func1<String, Observable<Void>>() {
            @Override
            public Observable<Void> call(final String version) {
                return Files.unzip(filePath, Container.getModulesPath())
                        .map(new Func1<Void, Void>() {
                            @Override
                            public Void call(Void aVoid) {
                                try {
                                    if (version != null) {
                                        H5Config.putVersion(name, version);
                                    }
                                } catch (java.io.IOException e) {
                                    throw rx.exceptions.Exceptions.propagate(e);
                                }
                                return null;
                            }
                        });
            }
        });
    }
}
