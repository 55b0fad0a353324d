/*
 * Installs and updates bundled HTML modules under the app's private files directory and tells a
 * listener and local broadcast receivers when pages can be shown. Call setUpdateList before start,
 * because start runs initialize on a background executor and initialize reads the update list it
 * stored. initialize extracts the packaged zip on first run, then applyUpdates compares
 * install.json with the server list, keeps pending work in update.json, and either installs
 * already-verified downloads at once or starts downloads. The shared fields moduleStates,
 * installedVersions, mode, finished and installing carry progress between these steps, and every
 * listener callback is posted to the main thread.
 */
package com.zaltavan.h5;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.blankj.utilcode.util.StringUtils;
import com.zenlavel.android.net.DownloadService;
import com.tencent.bugly.crashreport.CrashReport;
import com.zaltavan.api.vo.UpdateModuleInfo;
import com.zaltavan.library.log.Logger;
import com.zaltavan.library.log.ThreadManager;
import com.zaltavan.util.Md5Utils;
import com.zaltavan.util.PreferenceStore;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import io.reactivex.rxjava3.annotations.NonNull;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class H5ModuleManager {
    private Context context;

    private Handler mainHandler;
    private List<UpdateModuleInfo> updateModules;

    private File modulesDir;
    private File h5Root;
    private File cartPage;
    private File payPage;
    private File personalCenterPage;
    private File loginPage;

    public static final Object syncLock = new Object();
    public static boolean h5Ready = false;

    private static H5ModuleManager instance;

    /**
     * Stores the application context, not the caller's, so the singleton never keeps an activity
     * alive; the first caller's context fixes every path for the process.
     */
    public static synchronized H5ModuleManager getInstance(Context context) {
        if (instance == null) {
            instance = new H5ModuleManager(context.getApplicationContext());
        }
        return instance;
    }

    private H5ModuleManager(Context context) {
        this.context = context;
        File dir = context.getFilesDir();

        h5Root = new File(dir, "h5root");
        modulesDir = new File(h5Root, "modules");

        mainHandler = new Handler(context.getMainLooper());

        cartPage       = new File(modulesDir, "cart/index.html");
        payPage        = new File(modulesDir, "pay/index.html");
        personalCenterPage = new File(modulesDir, "personalcenter/index.html");
        loginPage = new File(modulesDir, "login/index.html");

    }


    private H5Listener listener;


    /**
     * Requires all four entry pages on disk and the h5_inited preference, so a half-finished
     * extraction (pages present, flag still false) is treated as uninitialized and redone.
     */
    public boolean isInitialized() {

        return h5Root == null ? false : h5Root.exists() && modulesDir.exists() && cartPage.exists() && payPage.exists() && personalCenterPage.exists() && loginPage.exists()
                && (boolean) PreferenceStore.getPreference(context, "h5_inited", false);
    }


    public synchronized void initialize() {
        // A stored package version below 633 wipes the extracted tree and clears the flag, forcing
        // a fresh extraction from assets; the new version is stored before extraction, so a failed
        // extraction is retried through the flag, not the version.
        int version = (int) PreferenceStore.getPreference(context, "h5version", 0);
        if (633 > version) {
            if (isInitialized())
                deleteRecursive(h5Root);
            Logger.debug("版本升级，已删除旧包！" + version + "-->633");
            PreferenceStore.putPreference(context, "h5version", 633);
            PreferenceStore.putPreference(context, "h5_inited", false);
        }
        if (!isInitialized()) {
            Logger.debug("没有找到h5主目录，正在初始化......");
            // mkdirs returns false when the folder already exists, so only the combination of both
            // failing means it could not be created.
            if (!modulesDir.mkdirs() && !modulesDir.exists()) {
                mainHandler.post(new Runnable() {
                    public void run() {
                        if (listener != null)
                            listener.onError("create dic error");
                    }
                });
                return;
            }
            try {
                Logger.debug("正在拷贝初始zip包......");
                // Copies the zip out of assets to a real file first, then reads it back from disk
                // for extraction.
                FileOutputStream outputStream = new FileOutputStream(new File(h5Root, "h5sdk.zip"));
                InputStream inputStream = context.getAssets().open("h5/h5sdk.zip");
                byte[] buf = new byte[1024];
                int length;
                while ((length = inputStream.read(buf)) != -1) {
                    outputStream.write(buf, 0, length);
                }
                inputStream.close();
                outputStream.close();
                Logger.debug("初始化zip包拷贝完成！");
                Logger.debug("开始解压初始化zip包......");
                ZipInputStream zipInputStream = new ZipInputStream(new FileInputStream(new File(h5Root, "h5sdk.zip")));
                ZipEntry zipEntry;
                while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                    if (zipEntry.isDirectory()) {
                        // Each entry is resolved through resolveZipEntry, so any entry that would
                        // escape modulesDir aborts the whole extraction with an IOException caught
                        // below.
                        File dir = resolveZipEntry(modulesDir, zipEntry.getName());
                        dir.mkdir();
                    } else {
                        File f = resolveZipEntry(modulesDir, zipEntry.getName());
                        f.getParentFile().mkdir();
                        outputStream = new FileOutputStream(f);
                        while ((length = zipInputStream.read(buf)) != -1) {
                            outputStream.write(buf, 0, length);
                        }
                        outputStream.close();
                    }
                }
                // The flag is set only after every entry is written, which is what lets
                // isInitialized detect an interrupted extraction.
                PreferenceStore.putPreference(context, "h5_inited", true);
                // install.json is reset to the baseline versions that match the packaged zip, so
                // computeUpdates measures server versions against them.
                writeDefaultInstall();
                Logger.debug("初始化包解压完成！");
                // Holding syncLock serializes this with any other caller that locks it before
                // applying updates.
                synchronized (syncLock) {
                    applyUpdates(updateModules);
                }
            } catch (final Exception e) {
                e.printStackTrace();
                CrashReport.postCatchedException(e);
                final String message = e.getMessage();
                mainHandler.post(new Runnable() {
                    public void run() {
                        if (listener != null)
                            listener.onError(message);
                    }
                });
            }
        } else {
            Logger.debug("找到h5主目录，跳过初始化！");
            synchronized (syncLock) {
                applyUpdates(updateModules);
            }
        }
    }

    /**
     * Sets finished before posting, so the delayed timeout in applyUpdates sees it and does not
     * signal ready a second time.
     */
    public void notifyReady() {
        h5Ready = true;
        finished = true;
        mainHandler.post(new Runnable() {
            public void run() {
                if (listener != null)
                    listener.onReady();
                Intent intent = new Intent();
                intent.setAction("com.zaltavan.H5READY");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        });
    }

    /**
     * Checks the listener when posting, while notifyUpdateEnd checks it when the runnable runs.
     */
    private void notifyUpdateStart() {
        if (listener != null)
            mainHandler.post(new Runnable() {
                public void run() {
                    listener.onUpdateStart();
                }
            });
    }

    private void notifyUpdateEnd() {
        mainHandler.post(new Runnable() {
            public void run() {
                if (listener != null)
                    listener.onUpdateEnd();
            }
        });
    }
    /**
     * 1 means ready waits for downloads to be installed, 0 means ready is signalled while
     * downloads continue; the timeout in applyUpdates switches it to 0.
     */
    private int mode;
    /**
     * True only while installDownloadedModules is running, so the timeout does not signal ready in
     * the middle of an install.
     */
    private boolean installing = false;


    public interface H5Listener {
        void onReady();

        void onError(String message);

        void onUpdateStart();

        void onUpdateEnd();
    }

    /**
     * Module name to installed version, loaded from install.json by computeUpdates and rewritten
     * after each installed module.
     */
    private Map<String, Integer> installedVersions;
    /**
     * Module name to pending work, loaded from update.json by computeUpdates; an empty map means
     * nothing to download or install.
     */
    private Map<String, ModuleState> moduleStates;

    private boolean finished = false;
    public class ModuleState {
        /**
         * Fields are persisted one-to-one by statesToJson and read back by parseStates, which
         * turns a missing field into 0 or an empty string.
         */
        public int status;//0是还没下载，1是已下载待安装
        public String filePath;
        public int version;
        public String url;
        public String md5;
    }

    public void start(H5Listener h5Listener) {
        listener = h5Listener;
        ThreadManager.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                initialize();
            }
        });
    }

    /**
     * Unlike the first-run extraction, this creates all missing parent folders, so nested entries
     * extract even without their own directory entries.
     */
    private void unzip(File zipfile, File des) throws IOException {
        byte[] bytes = new byte[1024];
        ZipInputStream zipInputStream = new ZipInputStream(new FileInputStream(zipfile));
        ZipEntry zipEntry;
        while ((zipEntry = zipInputStream.getNextEntry()) != null) {
            if (zipEntry.isDirectory()) {
                File dir = resolveZipEntry(des, zipEntry.getName());
                dir.mkdir();
            } else {
                File f = resolveZipEntry(des, zipEntry.getName());
                f.getParentFile().mkdirs();
                FileOutputStream outputStream = new FileOutputStream(f);
                int length;
                while ((length = zipInputStream.read(bytes)) != -1) {
                    outputStream.write(bytes, 0, length);
                }
                outputStream.close();
            }
        }
    }

    /**
     * Compares canonical paths, so an entry like "../x" or one reaching outside base through a
     * symlink throws, while "cart/index.html" under base is returned unchanged.
     */
    private File resolveZipEntry(File base, String name) throws IOException {
        File f = new File(base, name);
        String basePath = base.getCanonicalPath();
        String entryPath = f.getCanonicalPath();
        if (!entryPath.equals(basePath) && !entryPath.startsWith(basePath + File.separator)) {
            throw new IOException("zip entry outside target directory: " + name);
        }
        return f;
    }

    /**
     * Each entry's files are resolved relative to modulesDir, so they land under
     * modulesDir/<module> only when the zip's paths start with the module name. install.json is
     * rewritten after every module, so versions already installed are recorded even if a later
     * module fails; a failure is logged and reported and the loop continues.
     */
    public void installDownloadedModules() {
        installing = true;
        for (Map.Entry<String, ModuleState> entry : moduleStates.entrySet()) {
            Logger.debug("正在本地更新...");
            ModuleState state = entry.getValue();
            Logger.debug("删除模块[" + entry.getKey() + "]......");
            // The old folder is removed first so files dropped from the new version do not linger.
            deleteRecursive(new File(modulesDir, entry.getKey()));
            try {
                Logger.debug("更新模块[" + entry.getKey() + "]......");
                unzip(new File(state.filePath), modulesDir);
                // A module missing from install.json counts as version 0 in the log line.
                int oldVersion = 0;
                if(installedVersions.get(entry.getKey())!=null){
                    oldVersion = installedVersions.get(entry.getKey());
                }
                installedVersions.put(entry.getKey(), state.version);
                writeFile(versionsToJson(installedVersions), "install.json");
                Logger.debug("已更新模块[" + entry.getKey() + "]," +oldVersion
                        + "-->" + state.version);
            } catch (IOException e) {
                e.printStackTrace();
                CrashReport.postCatchedException(e);
            }
        }
        installing = false;
    }

    public void setUpdateList(List<UpdateModuleInfo> updateList, int mode) {
        this.updateModules = updateList;
        this.mode = mode;//1为需要等安装，0是不等
    }


    /**
     * True when no state has status 0; an empty map also counts as all ready, which is how
     * applyUpdates skips downloading when nothing is pending.
     */
    public boolean isAllReady() {
        boolean allReady = true;
        for (ModuleState ms : moduleStates.values()) {
            if (ms.status == 0) {
                allReady = false;
            }
        }
        return allReady;
    }

    public void downloadModules() {
        DownloadService downloadService = new DownloadService();
        // The cache folder must exist before the download target paths built below point into it.
        File downloaded = new File(h5Root, "cache/downloaded/");
        downloaded.mkdirs();
        // 更新开始
        notifyUpdateStart();
        for (Map.Entry<String, ModuleState> entry : moduleStates.entrySet()) {
            Logger.debug("正在下载更新,模块[" + entry.getKey() + "]......");
            // The target name is "<module>_<md5>.zip", which onModuleDownloaded splits again to
            // find the module; for example cart with md5 abc becomes cart_abc.zip.
            downloadService.download(entry.getValue().url, h5Root.toString() + "/cache/downloaded/" + entry.getKey() +"_"+entry.getValue().md5 + ".zip").subscribe(new Observer<String>() {
                @Override
                public void onSubscribe(@NonNull Disposable d) {
                }

                @Override
                public void onNext(String filepath) {
                    Logger.debug("下载成功：" + filepath);
                    onModuleDownloaded(filepath);
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    Logger.debug("下载失败！" + e.getMessage());
                    // Removing the whole cache and update.json makes the next run rebuild the
                    // pending list from scratch instead of reusing partial state.
                    deleteRecursive(new File(h5Root.toString() + "/cache/downloaded"));
                    deleteRecursive(new File(h5Root, "update.json"));
                }

                @Override
                public void onComplete() {

                }
            });
        }
        // 更新结束
        notifyUpdateEnd();

        // In mode 1 the install and ready signal happen here only if every module has been
        // verified by this point; otherwise the timeout in applyUpdates decides.
        if (mode == 1 && isAllReady()) {
            installDownloadedModules();
            notifyReady();
        }
    }

    /**
     * synchronized because download callbacks may arrive from other threads while update.json is
     * being rewritten.
     */
    private synchronized void onModuleDownloaded(String filepath) {
        File file = new File(filepath);
        // For "cart_abc.zip" the part before the first dot is "cart_abc", which splits into module
        // "cart" and md5 "abc"; a module name holding an underscore gives three parts and the file
        // is ignored.
        String name = file.getName().split("\\.")[0];
        String[] arrs = name.split("_");
        if (arrs == null || arrs.length != 2){
            return;
        }
        String moduleName = arrs[0];
        Logger.debug("模块[" + moduleName + "]下载完成！正在验证md5:" + arrs[1] + "......");
        ModuleState ms = moduleStates.get(moduleName);
        try {
            String md5 = Md5Utils.md5File(file);
            // Only a hash matching the expected md5 marks the module downloaded and records its
            // file; a mismatch leaves status 0, so isAllReady stays false.
            if (md5.equals(ms.md5)) {
                ms.status = 1;
                ms.filePath = filepath;
                writeFile(statesToJson(moduleStates), "update.json");
                Logger.debug("模块[" + moduleName + "]验证成功,已更新update文件。");
            } else {
                Logger.debug("模块[" + moduleName + "]验证失败！");
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //旧包处理
    private void deleteRecursive(File f) {
        // Children are removed before their folder because File.delete does not remove a non-empty
        // directory; a path that does not exist simply fails to delete.
        if (f.isDirectory()) {
            //递归删除文件夹中的内容
            File[] files = f.listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    deleteRecursive(file);
                }
            }
            f.delete();
        } else {
            f.delete();
        }
    }

    /**
     * For each server module, a pending state is created when the server version is newer than the
     * installed one, e.g. installed 135 and server 140. An entry already downloaded with the same
     * version and md5 is kept, so it installs without another download. When the installed version
     * is equal or newer, any stale entry is dropped. Modules absent from the server list keep
     * their stored state.
     */
    private void computeUpdates(String installed, String updateFile, List<UpdateModuleInfo> modules) {
        installedVersions = parseVersions(installed);
        moduleStates = parseStates(updateFile);
        for (UpdateModuleInfo module : modules) {
            String key = module.identifier;
            int installedVersion = installedVersions.get(key) != null ? installedVersions.get(key) : 0;
            if (installedVersion < module.version) {
                if (moduleStates.get(key) != null && moduleStates.get(key).status == 1
                        && moduleStates.get(key).version == module.version && moduleStates.get(key).md5.equals(module.md5))
                    continue;

                ModuleState state = new ModuleState();
                state.version = module.version;
                state.md5 = module.md5;
                state.status = 0;
                state.url = module.updateUrl;

                moduleStates.put(key, state);
            } else {
                moduleStates.remove(key);
            }
        }
        try {
            // The recomputed map is persisted right away so a later start sees the same pending
            // work.
            writeFile(statesToJson(moduleStates), "update.json");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Paths are relative to h5Root and the text is written with the platform default charset.
     */
    private void writeFile(String data, String fileName) throws IOException {
        File file = new File(h5Root, fileName);
        File diretory = file.getParentFile();
        diretory.mkdirs();
        FileOutputStream outputStream = new FileOutputStream(file);
        outputStream.write(data.getBytes());
        outputStream.flush();
        outputStream.close();
    }

    private String versionsToJson(Map<String, Integer> versions) {
        JSONObject json = new JSONObject();
        for (String key : versions.keySet()) {
            try {
                json.put(key, versions.get(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json.toString();
    }

    /**
     * Returns the written JSON, or an empty string if building or writing fails.
     */
    public String writeDefaultInstall() {
        try {
            JSONObject json = new JSONObject();
            json.put("cart", 135);
            json.put("pay", 157);
            json.put("personalcenter", 48);
            json.put("login", 8);
            writeFile(json.toString(), "install.json");
            return json.toString();
        } catch (Exception e) {
            return "";
        }
    }

    private String statesToJson(Map<String, ModuleState> states) {
        JSONObject json = new JSONObject();
        for (String key : states.keySet()) {
            ModuleState state = states.get(key);
            JSONObject o = new JSONObject();
            try {
                o.put("status", state.status);
                o.put("version", state.version);
                o.put("filePath", state.filePath);
                o.put("md5", state.md5);
                o.put("url", state.url);
                json.put(key, o);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json.toString();
    }

    public String getModulesPath() {
        return modulesDir.toString();
    }

    /**
     * A parse failure is caught and whatever was collected is returned, an empty map if the text
     * did not parse; non-numeric values become 0.
     */
    public Map<String, Integer> parseVersions(String versions) {
        Map<String, Integer> map = new HashMap();
        try {
            JSONObject json = new JSONObject(versions);
            for (Iterator<String> iterator = json.keys(); iterator.hasNext(); ) {
                String key = iterator.next();
                map.put(key, json.optInt(key, 0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Lines are joined without their breaks, which is harmless for JSON; any failure, including a
     * missing file, returns null.
     */
    public String readFile(String fileName) {
        try {
            File file = new File(h5Root, fileName);
            BufferedReader bufferedReader = new BufferedReader(new FileReader(file));
            StringBuilder sb = new StringBuilder();
            String s;
            while ((s = bufferedReader.readLine()) != null) {
                sb.append(s);
            }
            bufferedReader.close();
            return sb.toString();
        } catch (Exception e) {
        }
        return null;
    }

    public Map<String, Integer> getInstalledVersions() {
        try {
            return parseVersions(readFile("install.json"));
        } catch (Exception e) {
        }
        return null;
    }

    public Map<String, ModuleState> getUpdateStates() {
        try {
            return parseStates(readFile("update.json"));
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Null or empty text gives an empty map, which computeUpdates treats as no pending work.
     */
    private Map<String, ModuleState> parseStates(String states) {
        Map<String, ModuleState> map = new HashMap();
        if (StringUtils.isEmpty(states))
            return map;
        try {
            JSONObject json = new JSONObject(states);
            for (Iterator<String> iterator = json.keys(); iterator.hasNext(); ) {
                String key = iterator.next();
                ModuleState state = new ModuleState();
                JSONObject o = json.optJSONObject(key);
                state.status = o.optInt("status");
                state.filePath = o.optString("filePath");
                state.version = o.optInt("version", 0);
                state.url = o.optString("url");
                state.md5 = o.optString("md5");
                map.put(key, state);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * A null list means no update check, so ready is signalled immediately.
     */
    public void applyUpdates(List<UpdateModuleInfo> updateList) {

        if (updateList == null) {
            notifyReady();
            return;
        }
        String installedStr = null;
        String updateStr = null;
        try {
            installedStr = readFile("install.json");
            updateStr = readFile("update.json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 计算更新
        computeUpdates(installedStr, updateStr, updateList);
        // Reached when every pending module is already verified, including when none is pending,
        // so installation runs on the current thread before ready.
        if (isAllReady()) {
            // 开始本地更新
            installDownloadedModules();
            notifyReady();
        } else {
            // 开始更新
            ThreadManager.getInstance().getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    downloadModules();
                }
            });
            // Mode 0 lets pages open on the installed versions while downloads continue in the
            // background.
            if (mode == 0) {
                notifyReady();
            } else {
                // In mode 1, if downloads have not finished installing within 6000 ms and no
                // install is running, mode drops to 0 and ready is signalled so the app is not
                // blocked; downloadModules will then skip its own install.
                mainHandler.postDelayed(new Runnable() {
                    public void run() {
                        if (!finished && !installing) {
                            mode = 0;
                            notifyReady();
                        }
                    }
                }, 6000);
            }
        }
    }
}
