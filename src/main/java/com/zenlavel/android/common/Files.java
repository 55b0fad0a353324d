/*
 * File helpers for recursive deletion, reading a file into a string with Okio, and unzipping an
 * archive as an RxJava Observable. Each method that opens streams registers them with a Closer and
 * closes it in a finally block, so the streams are released on both success and failure. unzip
 * does its work only when subscribed and calls unzipEntry for each entry. unzipEntry rejects any
 * entry whose path resolves outside the target directory.
 */
package com.zenlavel.android.common;

import android.util.Log;

import okio.Okio;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import rx.Observable;
import rx.Subscriber;

/**
 * 文件工具
 */
public final class Files {
	
	private static final String TAG = "Files";

	private Files() { }

  /** 递归删除目录以及目录下的内容 */
  @SuppressWarnings("SimplifiableIfStatement")
  public static boolean deleteContents(File dir) {
	  // success is ANDed across every entry, and the loop keeps going after a failure so that as
	  // much as possible is deleted. The recursive call comes first in the && so it runs even
	  // after an earlier failure.
	  boolean success = true;
	  // listFiles returns null for a path that is not a directory or cannot be read. In that case
	  // nothing is deleted and true is returned.
	  File[] files = dir.listFiles();
	  if (files != null) {
	    for (File file : files) {
	      if (file.isDirectory()) success = deleteContents(file) && success;
        if (!file.delete()) {
          Log.w(TAG, "Failed to delete " + file);
          success = false;
        }
	    }
	  }
	  return success;
	}
  
  /** 递归删除目录以及目录下的内容和目录本身 */
	public static boolean deleteContentsAndDir(File dir) {
	  // The && short-circuits, so the directory itself is not deleted when any of its contents
	  // failed to delete.
	  return deleteContents(dir) && dir.delete();
	}

	/**
	 * 把文件读为字符串
	 */
  public static String toString(File file) throws IOException {
    return toString(file, Charsets.UTF_8);
  }

	/**
   * 解压
   * @param zipFile 压缩包路径
   * @param outPath 解压目录
   */
  public static Observable<Void> unzip(final String zipFile, final String outPath) {
    // The body runs again on each subscription, on the subscribing thread. It emits a single null
    // and completes, or it reports the first failure through onError.
    return Observable.create(new Observable.OnSubscribe<Void>() {
      @Override
      public void call(Subscriber<? super Void> subscriber) {
        Closer closer = Closer.create();
        File file = new File(zipFile);
        ZipInputStream zipInputStream;
        try {
          InputStream inputStream = closer.register(new FileInputStream(file));
          BufferedInputStream bufferedInputStream = closer.register(new BufferedInputStream(inputStream));
          zipInputStream = closer.register(new ZipInputStream(bufferedInputStream));

          ZipEntry zipEntry;
          while ((zipEntry = zipInputStream.getNextEntry()) != null) {
            unzipEntry(zipInputStream, zipEntry, outPath);
          }

          subscriber.onNext((Void) null);
          subscriber.onCompleted();
        } catch (Exception e) {
          subscriber.onError(e);
        } finally {
          closer.close();
        }
      }
    });
  }

  private static void unzipEntry(ZipInputStream zipInputStream, ZipEntry zipEntry, String outPath) throws IOException {
    // A 1 KB copy buffer, allocated anew for each entry.
    byte[] buffer = new byte[1024];

    File outDir = new File(outPath);

    if (!outPath.endsWith(File.separator)) {
      outPath += File.separator;
    }

    outPath += zipEntry.getName();
    File f = new File(outPath);

    // 校验条目路径，防止条目名中的 "../" 写到解压目录之外
    if (!f.getCanonicalPath().startsWith(outDir.getCanonicalPath() + File.separator)) {
      throw new IOException("Unzip error: Entry is outside of the target dir (" + zipEntry.getName() + ")");
    }

    if (zipEntry.isDirectory()) {
      // mkdirs returns false when the directory already exists, so an existing directory is
      // accepted here.
      if (!f.mkdirs() && !f.isDirectory()) {
        throw new IOException("Unzip error: Make directories failed (" + f.getPath() +")");
      }
    }

    // Creates the parent folders for entries whose directory entries come later in the archive or
    // are absent.
    File parent = f.getParentFile();
    if (parent != null) {
      parent.mkdirs();
    }

    // createNewFile returns false when the path already exists, so existing files and directory
    // entries are left untouched and nothing is written.
    if (f.createNewFile()) {
      Closer closer = Closer.create();
      try {
        FileOutputStream fout = new FileOutputStream(f);
        closer.register(fout);
        BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fout);
        closer.register(bufferedOutputStream);
        int len;
        // read on a ZipInputStream returns -1 at the end of the current entry, so only this
        // entry's bytes are copied.
        while ((len = zipInputStream.read(buffer)) != -1) {
          bufferedOutputStream.write(buffer, 0, len);
        }
        bufferedOutputStream.flush();
      } finally {
        closer.close();
      }
    }
  }

  /**
	 * 把给定的文件读为字符串，使用给定字符集
	 */
	public static String toString(File file, Charset charset) throws IOException {
    Closer closer = Closer.create();
    try {
      // The source and its buffered wrapper are both registered, and readString reads the whole
      // file in the given charset.
      return closer.register(Okio.buffer(closer.register(Okio.source(file)))).readString(charset);
    } finally {
      closer.close();
    }
  }
}
