/*
 * Provides a persistent random device identifier. uuid first returns a value set through
 * setCacheUUID, then an identifier already loaded in this process. Otherwise getUtdid resolves
 * one: from the internal-storage file, else from the external-storage copy, else as a new random
 * UUID written to both. Whichever copy is missing is restored from the other, and the static
 * fields keep the value for the life of the process.
 */
package com.jallelia.sdk.common.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.UUID;

import org.apache.http.util.EncodingUtils;

/**
 * 设备ID工具类
 * 生成随机UUID，并保存在内部存储和外部存储中。
 *
 */
public final class PAUDIDUtil {
	private static String uuid_cache;
	private static String uuid = "";

	public static String uuid(Context context) {
		if (!TextUtils.isEmpty(uuid_cache)) {
			return uuid_cache;
		}
		// uuid stays empty when getUtdid fails, so the file lookup is retried on the next call.
		if (!TextUtils.isEmpty(uuid)){
			return uuid;
		}
		uuid = getUtdid(context);
		return uuid;
	}

	private static String getUtdid(Context context) {
		String deviceId = "";
		try {
			File exitFile = new File(context.getFilesDir(),
					PAConstants.DEVICE_ID_FILE);
			File newFile = null;

			// The external copy is considered only while external storage is mounted; otherwise
			// newFile stays null and saveDeviceID skips it.
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED))
				newFile = new File(Environment.getExternalStorageDirectory(),
						PAConstants.DEVICE_ID_FILE);

			if (exitFile.exists()) {
				deviceId = getDeviceID(exitFile);
				if (newFile != null && !newFile.exists()) {
					saveDeviceID(newFile, deviceId);
				}
			} else if (newFile != null && newFile.exists()) {
				deviceId = getDeviceID(newFile);
				saveDeviceID(exitFile, deviceId);
			} else {
				deviceId = UUID.randomUUID().toString();
				saveDeviceID(exitFile, deviceId);
				saveDeviceID(newFile, deviceId);
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
		// An IOException part-way through returns whatever deviceId held at that point, possibly
		// the empty string it started with.
		return deviceId;
	}

	private static void saveDeviceID(File file, String deviceId)
			throws IOException {
		if(file != null){
			if (!file.exists())
				file.createNewFile();
			// Round-trips the string through its default-charset bytes decoded as UTF-8;
			// FileWriter then writes it in the default charset.
			deviceId = EncodingUtils.getString(deviceId.getBytes(),"UTF-8");

			FileWriter writer = new FileWriter(file);
			writer.write(deviceId);
			writer.close();
		}
	}

	private static String getDeviceID(File file) throws IOException {
		// Returns null for a null or missing file; otherwise returns the file's full content.
		if (file == null || !file.exists())
			return null;

		String deviceId = "";
		FileInputStream isr = new FileInputStream(file);
		deviceId = PAUDIDUtil.readContent(isr);
		return deviceId;
	}
	
	/**
	 * Concatenates all lines without their line breaks, so an ID written without a newline reads
	 * back unchanged. It returns null only for a null stream, and an empty or partial string after
	 * a read error.
	 */
	public static String readContent(final InputStream inputStream) {
        final StringBuilder stringBuilder = new StringBuilder();

        BufferedReader br = null;
        InputStreamReader isr = null;

        if (inputStream == null) {
            return null;
        }
        try {
            isr = new InputStreamReader(inputStream, "UTF-8");
            br = new BufferedReader(isr);

            String content = null;
            while ((content = br.readLine()) != null) {
                stringBuilder.append(content);
            }
            br.close();
            isr.close();
        } catch (IOException ieException) {
            final String msg = ieException.getMessage();
            System.out.println("Read file  failed! "
                           + ("Error message:" + msg));
        }

        // Closes the caller's stream even when the read failed before the readers were closed.
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException ie) {
                ie.printStackTrace();
            }
        }

        return stringBuilder.toString();
    }

	/**
	 * A non-empty value overrides every later uuid call; null or empty falls back to the stored-ID
	 * path.
	 */
	public static void setCacheUUID(String uuid) {
		uuid_cache = uuid;
	}
}
