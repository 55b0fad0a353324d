/*
 * Builds and reads a per-model directory tree and offers plain file helpers. getRootDir picks
 * external storage when it is mounted, else the app's files directory. It creates HF-Support with
 * a .nomedia marker and a subfolder named after the ConfigManager model, and every level-two path
 * is built beneath that subfolder. LevelTwoEnum supplies each subfolder name and the suffix that
 * getLevelThreeFiles uses to filter a recursive scan. The remaining methods read text, copy
 * streams and delete trees independently of that layout.
 */
package com.valvabex.hybridframe_support;

import android.content.Context;
import android.os.Environment;

import com.valvabex.hybridframe.base.LOG;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class FileController {
	private static final String ROOTNAMEINSD = "HF-Support";
	private static final boolean isPrivate = false;
	public enum LevelTwoEnum {
		APPS, DOWNLOAD, MANIFEST, LOG;

		public String getDirName(){
			switch (this) {
			case APPS:
				return "Apps";
			case DOWNLOAD:
				return "DownLoad";
			case MANIFEST:
				return "Manifest";
			case LOG:
				return "Log";
			default:
				return "";
			}
		}

		/**
		 * The suffix is compared to the path's tail as-is, so an empty value matches every file
		 * and "log" matches any path ending in those letters, with or without a dot.
		 */
		public String getExtension() {
			switch (this) {
			case APPS:
				return "";
			case DOWNLOAD:
				return "";
			case MANIFEST:
				return ".config";
			case LOG:
				return "log";
			default:
				return "";
			}

		}
	}


	private static String getSDPath(Context context) {
		File sdDir = null;
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		// isPrivate is a constant false, so external storage is used whenever its state is
		// MEDIA_MOUNTED.
		if (sdCardExist && !isPrivate) {
			sdDir = Environment.getExternalStorageDirectory();
		}

		return sdDir == null?getPrivateDir(context):sdDir.toString();

	}

	private static String getPrivateDir(Context context) {
		return context.getFilesDir().getPath();
	}

	public static String getRootDir(Context context) {
		// Creating a ConfigManager here loads the properties on first use; it supplies the model
		// name for the folder, e.g. <sd>/HF-Support/STG2.
		ConfigManager cManager = new ConfigManager();

		String sdCardDir = getSDPath(context);

		File rootFile = new File(sdCardDir +"/"+ ROOTNAMEINSD);
		if (!rootFile.exists()) {
			rootFile.mkdirs();
		}
		
		File rootFileModel = new File(sdCardDir +"/"+ ROOTNAMEINSD + "/"+ cManager.getAppModel());
		if(!rootFileModel.exists()){
			rootFileModel.mkdirs();
		}

		// The .nomedia marker sits in HF-Support itself, above every model folder; a failure to
		// create it is only printed.
		File noMedia = new File(sdCardDir + "/" + ROOTNAMEINSD +  "/.nomedia");
		if(!noMedia.exists()){
			try {
				noMedia.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return rootFileModel.getPath();
	}

	private static String getLevelTwoDir(String rootDirStr, LevelTwoEnum leveTwoEnum) {
		File two = new File(rootDirStr + "/" + leveTwoEnum.getDirName());
		if (!two.exists()) {
			two.mkdirs();
		}
		return two.getPath();
	}

	/**
	 * Each call rebuilds the root path and creates any missing folders before returning, e.g. APPS
	 * gives <root>/Apps.
	 */
	public static String getLevelTowDir(Context context,
			LevelTwoEnum leveTwoEnum) {
		String rootDirStr = getRootDir(context);
		return getLevelTwoDir(rootDirStr, leveTwoEnum);
	}

	/**
	 * Recursively collects the files whose paths end with extension, descending into
	 * subdirectories.
	 */
	public static List<File> getFiles(String dirStr, String extension,
			boolean isDirs) {
		List<File> fileList = new ArrayList<File>();

		File dir = new File(dirStr);
		File[] files = dir.listFiles();
		if (files != null) {
			LOG.i("files log", "files number : " + files.length
					+ ", Extension : " + extension);
			for (int i = 0; i < files.length; i++) {
				if (files[i].isFile()) {
					if (files[i].getPath().substring((files[i].getPath()).length() - extension.length())
							.equals(extension)) {
						fileList.add(files[i]);
					}
					// When isDirs is false, the scan of a directory stops at its first regular
					// file, whether or not that file matched.
					if (!isDirs) {
						break;
					}
				} else if (files[i].isDirectory()) {
					// Directories whose path contains "/." are not descended into.
					if(files[i].getPath().indexOf("/.") != -1)
						continue;
					fileList.addAll(getFiles(files[i].getPath(), extension, isDirs));
				}
			}
		} else {
			LOG.i("files log", "files == null , Extension : " + extension);
		}
		return fileList;
	}

	public static List<File> getLevelThreeFiles(Context context,
			LevelTwoEnum leveTwoEnum) {
		String rootDirStr = getRootDir(context);
		String levelTwoDirStr = getLevelTwoDir(rootDirStr, leveTwoEnum);

		return getFiles(levelTwoDirStr, leveTwoEnum.getExtension(), true);
	}

	public static String readTxtFile(String filePath) {
		return readTxtFile(new File(filePath));
	}

	/**
	 * Returns an empty string when f is a directory or cannot be opened.
	 */
	public static String readTxtFile(File f) {
		String string = "";
		if (!f.isDirectory())
			try {
				FileInputStream inputStream = new FileInputStream(f);
				string = readTxtFile(inputStream);

			} catch (FileNotFoundException e) {
				LOG.d("TestFile", "The File doesn't not exist.");
			}
		else {
			LOG.d("TestFile", "The File doesn't not exist.");
		}
		return string;
	}

	public static String readTxtFile(InputStream inputStream) {

		StringBuilder builder = new StringBuilder();
		try {
			if (inputStream != null) {
				InputStreamReader inputreader = new InputStreamReader(
						inputStream);
				BufferedReader buffreader = new BufferedReader(inputreader);
				String line = "";
				while ((line = buffreader.readLine()) != null) {
					// Lines are appended without separators, so a file holding "a" and "b" on two
					// lines yields "ab".
					builder.append(line);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally{
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return builder.toString();
	}
	

	public static ArrayList<String> readInList_TxtFile(String filePath){
		return readInList_TxtFile(new File(filePath));
	}
	/**
	 * Each line becomes one list element with its terminator removed; a null stream gives an empty
	 * list.
	 */
	public static ArrayList<String> readInList_TxtFile(InputStream inputStream){
		ArrayList<String> mList = new ArrayList<String>();
		try {
			if (inputStream != null) {
				InputStreamReader inputreader = new InputStreamReader(
						inputStream);
				BufferedReader buffreader = new BufferedReader(inputreader);
				String line = "";
				while ((line = buffreader.readLine()) != null) {
					mList.add(line);
				}
				inputStream.close();
			}
		} catch (FileNotFoundException e) {
			LOG.d("TestFile", "The File doesn't not exist.");
		} catch (IOException e) {
			LOG.d("TestFile", e.getMessage());
		}
		
		return mList;
	}
	
	public static ArrayList<String> readInList_TxtFile(File file){
		ArrayList<String> mList = new ArrayList<String>();

		if (file.isDirectory()) {
			LOG.d("TestFile", "The File doesn't not exist.");
		} else {
			try {
				InputStream inputStream = new FileInputStream(file);
				if (inputStream != null) {
					InputStreamReader inputreader = new InputStreamReader(
							inputStream);
					BufferedReader buffreader = new BufferedReader(inputreader);
					String line = "";
					while ((line = buffreader.readLine()) != null) {
						mList.add(line);
					}
					inputStream.close();
				}
			} catch (FileNotFoundException e) {
				LOG.d("TestFile", "The File doesn't not exist.");
			} catch (IOException e) {
				LOG.d("TestFile", e.getMessage());
			}
		}
		
		return mList;
	}

	/**
	 * Only the root folders are created here; the level-two folder and the file itself are not.
	 */
	public static File getFile(Context context, LevelTwoEnum lte, String fileName) {

		return new File(getRootDir(context) + "/" + lte.getDirName() + "/"
				+ fileName);
	}


	
	public static boolean copyFile(String sourcePath, String targetPath) {
		return copyFile(new File(sourcePath), new File(targetPath));
	}
	
	/**
	 * Returns false when the source is missing, the copy fails or an unexpected exception occurs.
	 */
	public static boolean copyFile(File sourceFile, File targetFile){
		try {
			// 读取原文件
			if (sourceFile.exists()) {
				InputStream instream = new FileInputStream(sourceFile);
				if (!targetFile.exists()) {
					targetFile.createNewFile();
				}
				// 写入相应的文件地址
				FileOutputStream outstream = new FileOutputStream(targetFile);
				// Copies in 1024-byte chunks, writing only the count read each time.
				byte[] buffer = new byte[1024];
				int length;
				while ((length = instream.read(buffer)) != -1) {
					outstream.write(buffer, 0, length);
				}
				outstream.flush();
				outstream.close();
				instream.close();
				return true;
			}
			return false;
		} catch (IOException e) {
			// On an IOException, if the target's parent folder is missing, the folder is created
			// and copyFile is called again; if the parent already exists the copy returns false.
			if (!targetFile.getParentFile().exists()) {
				targetFile.getParentFile().mkdirs();
				return copyFile(sourceFile, targetFile);
			}
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Deletes depth first, removing children before their directory, since File.delete only
	 * removes empty directories.
	 */
	public static void delete(final File file) {
		if (file.isFile()) {
			file.delete();
		} else if (file.isDirectory()) {
			File[] files = file.listFiles();
			if (files == null || files.length == 0) {
				file.delete();
				return;
			}

			for (int i = 0; i < files.length; i++) {
				delete(files[i]);
			}
			file.delete();
		}
	}


	public static String JSONTokener(String in){
		// Strips a leading U+FEFF byte order mark so text read from such a file can be parsed as
		// JSON.
		if (in != null && in.startsWith("\ufeff")) {
			in = in.substring(1);
		}
		
		return in;
	}
	
	/**
	 * Writes the remaining contents of inputStream to targetFile and closes both on success;
	 * returns true only when the copy finishes.
	 */
	public static boolean copyFile(InputStream inputStream, File targetFile){
		FileOutputStream outstream = null;
		try {
			if (!targetFile.exists()) {
				targetFile.createNewFile();
			}
			// 写入相应的文件地址
			outstream = new FileOutputStream(targetFile);
			byte[] buffer = new byte[1024];
			int length;
			while ((length = inputStream.read(buffer)) != -1) {
				outstream.write(buffer, 0, length);
			}
			outstream.flush();
			outstream.close();
			inputStream.close();
		} catch (IOException e) {
			if (outstream != null) {
				try {
					outstream.close();
				} catch (IOException ignored) {
				}
			}
			// On an IOException the output is closed first. Then, if the target's parent folder is
			// missing, it is created and the copy is retried with the same stream.
			if (!targetFile.getParentFile().exists()) {
				targetFile.getParentFile().mkdirs();
				return copyFile(inputStream, targetFile);
			}
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
}
