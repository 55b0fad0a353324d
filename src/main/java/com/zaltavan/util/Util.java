/*
 * Static helpers used across the app: error-code text, device identifiers, dp/px conversion, input
 * checks, bitmap load, save and scale, and copying files between assets, the private files
 * directory and storage. Each check method returns an empty string when the input passes, or a
 * message to show otherwise. The three storage path fields are built once when the class loads, by
 * calling getSaveImagePath. When no external storage is mounted, that method reads
 * ActivityController.mContext, so that context must be set before Util is first touched. None of
 * the check methods keeps state between calls.
 */
package com.zaltavan.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.zaltavan.controller.ActivityController;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

public class Util {

    /** 设置java虚拟机堆栈大小-6M */
    public static final int CWJ_HEAP_SIZE = 6* 1024* 1024;
   
    /**
     * Maps the three known service codes to their messages, and any other code to an empty string.
     * equals is called on str, so str must not be null.
     */
    public static String getSystemString(String str){
    	
    	if(str.equals("001")){
    		return "输入参数异常";
    	}else if(str.equals("002")){
    		return "服务端异常";
    	}else if(str.equals("003")){
    		return "服务端依赖资源读取超时";
    	}else{
    		return "";
    	}
    }
    
    
    public static String getImei(Context context){
    	//获得电话管理器
		TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		//获得手机的imei标识
		return telephonyManager.getDeviceId();
    }
    
    /**
     * Same lookup as getImei, but returns the line number reported by the telephony service.
     */
    public static String getPhoneNum(Context context){
    	//获得电话管理器
		TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		//获得手机号码
		return telephonyManager.getLine1Number();
    }
    
    
	/** 根据手机的分辨率从 px(像素) 的单位 转成为 dp(密度) */
	public static int px2dip(Context context, float pxValue) {
	   final float scale = context.getResources().getDisplayMetrics().density;
	   // Adding 0.5 before the int cast rounds to the nearest value: at density 2.0, 45 px gives
	   // 22.5 + 0.5 = 23.
	   return (int) (pxValue / scale + 0.5f);
	}
	
	/** 根据手机的分辨率从 dp 的单位 转成为 px(像素) */
	public static int dip2px(Context context, float dipValue) {
	  final float scale = context.getResources().getDisplayMetrics().density;
	  // At density 1.5, 300 dp gives 450 + 0.5 = 450.5, which is truncated to 450; CSMyDialog
	  // sizes its window this way.
	  return (int) (dipValue * scale + 0.5f);
	}

    /**
     * 加载动画
     * 
     * @param context
     * @param id
     * @return Animation
     */
    public static Animation loadAnimation(Context context, int id) {
        return AnimationUtils.loadAnimation(context, id);
    }

    
    /**
     * 删除文件夹下的所有文件（含子文件夹中的文件）
     * @param path
     *            文件夹路径
     */
    public static void delAllFile(String path) {
        // Only files are removed: every directory, including path itself, stays in place but is
        // emptied. A missing path or a plain file does nothing.
        File file = new File(path);
        if (file.exists() && file.isDirectory()) {
            String[] tempList = file.list();
            File temp = null;
            for (int i = 0; i < tempList.length; i++) {
	            // Avoids a doubled separator when path already ends with one.
	            if (path.endsWith(File.separator)) {
	                temp = new File(path + tempList[i]);
	            } else {
	                temp = new File(path + File.separator + tempList[i]);
	            }
	            if (temp.isFile()) {
	                temp.delete();
	            }
	            if (temp.isDirectory()) {
	                delAllFile(path + "/" + tempList[i]);// 先删除文件夹里面的文件
	            }
            }
        }
    }

    /**
     * 根据据SDCard是否存在返回对应地址
     */
    public static String getSaveImagePath() {
        String image_path = "";

        // Uses the external storage root when it is mounted. Otherwise it uses the private files
        // directory of ActivityController.mContext, which must already be set.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) { // 判断sd卡是否存在挂载成功
            image_path = Environment.getExternalStorageDirectory()
                    .getAbsolutePath();
        } else {
            image_path = ActivityController.mContext.getFilesDir()
                    .getAbsolutePath();
        }
        return image_path;
    }

    /**
     * These paths are evaluated once, at class load, so a later change in storage state does not
     * move them. Each ends with "/", which saveFile relies on because it appends fileName without
     * a separator.
     */
    public static String shop_guide_path = getSaveImagePath() + "/zaltavan/shop/";
    public static String group_path = getSaveImagePath() + "/zaltavan/group/";
    public static String medicine_guide_path = getSaveImagePath() + "/zaltavan/medicine/";

    /** 获得bitmap对象 */
    public static Bitmap getFile(String fileName) {
        // Returns null when the file cannot be decoded or decoding runs out of memory; the error
        // is logged, not thrown.
        Bitmap bm = null;
        try {
            bm = BitmapFactory.decodeFile(fileName);
        } catch (OutOfMemoryError e) {
            Log.e("getFile",e.toString());
        }
        return bm;
    }

    /**
     * 保存文件
     * 
     * @param image_path
     *            存取图片文件夹路径
     * @param fileName
     *            图片名称
     */
    public static void saveFile(Bitmap bm, String image_path, String fileName) {
        // 创建文件夹
        File dirFile = new File(image_path);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }

        try {
            // image_path and fileName are joined directly, so image_path needs a trailing
            // separator.
            File myCaptureFile = new File(image_path + fileName);
            // An existing file is replaced, not appended to.
            if (myCaptureFile.exists()) {
                myCaptureFile.delete();
            }
            myCaptureFile.createNewFile();
            BufferedOutputStream bos = new BufferedOutputStream(
                    new FileOutputStream(myCaptureFile));
            // PNG is lossless, so the quality value 80 does not change the output.
            bm.compress(Bitmap.CompressFormat.PNG, 80, bos);

            bos.flush();
            bos.close();

        } catch (IOException e) {
            // IO failures are only printed; the caller gets no signal.
            e.printStackTrace();
        }
    }
    /*
     * 验证密码合理性
     * 
     * @param psw
     * 
     * @return
     */
    public static String checkPassWord(String psw) {
        // A GBK byte count larger than the char count means a multi-byte character: for example,
        // "密码1" is 3 chars but 5 GBK bytes. After that check, lengths from 6 to 15 inclusive pass.
        String error = "";
        try {
            String temp = "密码必须为 6-14个的字母或数字";

            if (psw == null || psw.equals("")) {
                error = temp;
            } else if (psw.length() < psw.getBytes("GBK").length) {
                // 汉字占多个字节
                error = temp;
            } else if (psw.length() < 6) {
                error = temp;
            } else if (psw.length() > 15) {
                error = temp;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return error;
    }

    /*
     * 验证抵用券编号中的中文
     * 
     * @param args
     */

    public static String checkChinese(String str) {
        // Null or empty input gets a prompt to enter the number. The GBK length check catches
        // multi-byte characters early. The loop then rejects ASCII symbols such as "-" or a space.
        String error = "";

        try {
            String temp = "抵用券编号不能为中文";

            if (str == null || str.equals("")) {
                error = "请填写抵用券编号";
            } else if (str.length() < str.getBytes("GBK").length) {
                // 汉字占多个字节
                error = temp;
            } else {
                int len = str.length();
                for (int i = 0; i < len; i++) {
                    String temp_str = str.substring(i, i + 1);

                    byte[] chr = temp_str.getBytes();
                    // The ranges 97–122, 65–90 and 48–57 are the ASCII codes for a–z, A–Z and 0–9.
                    // Only the first byte of each character in the default charset is tested.
                    if ((chr[0] >= 97 && chr[0] <= 122)
                            || (chr[0] >= 65 && chr[0] <= 90)
                            || (chr[0] >= 48 && chr[0] <= 57)) {
                        continue;
                    } else {
                        error = temp;
                        break;
                    }
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return error;
    }

    // 验证输入是否全为数字
    static public boolean isNumber(String str) {
        // Null or empty counts as not a number. Character.isDigit accepts any Unicode decimal
        // digit, not only 0–9, and there is no length limit, so a true result may still overflow
        // an int.
        if (str == null || str.equals("")) {
            return false;
        }

        for (int i = 0; i < str.length(); i++) {
            if (Character.isDigit(str.charAt(i)) == false) {
                return false;
            }
        }
        return true;

    }

    /*
     * 验证手机号码：11位且以1开头
     */
    public static String checkPhone(String phone) {
        // Checks only the length of 11 and the leading "1", not the remaining characters.
        String error = "";

        if (phone == null || phone.equals("")) {
            error = "请填写手机号码";
        } else if (phone.length() != 11) {
            error = "手机号码错误";
        } else if (!phone.startsWith("1")) {
            error = "手机号码错误";
        }

        return error;
    }

    /*
     * 验证输入邮箱合理性
     */
    public static String checkEmail(String account) {
        String error = "";
        try {
            String temp = "不正确的邮件地址格式";

            if (account == null || account.equals("")) {
                error = "请输入邮件地址";
            } else if (account.length() < account.getBytes("utf-8").length) {
                // 汉字占多个字节
                error = temp;
            } else {

                // '@'字符的ASCII码为"64"
                if (account.indexOf("@") > 0
                        && account.indexOf("@") < account.length() - 1) {
                    // 判断输入邮件地址中字符在0-9,a-z,A-Z,-,_,@,.以内
                    int len = account.length();
                    int iteNum = 0;
                    for (int i = 0; i < len; i++) {
                        String temp_str = account.substring(i, i + 1);

                        byte[] chr = temp_str.getBytes();
                        if ((chr[0] >= 97 && chr[0] <= 122)
                                || (chr[0] >= 65 && chr[0] <= 90)
                                || (chr[0] >= 48 && chr[0] <= 57)
                                || chr[0] == 95 || chr[0] == 45
                                || chr[0] == 64 || chr[0] == 46) {

                            if (chr[0] == 64) {
                                // Counts every "@" so that a second one is rejected even though
                                // each "@" alone is an allowed character.
                                iteNum++;
                            }
                            continue;

                        } else {
                            error = temp;
                            break;
                        }
                    }
                    if (iteNum > 1) {
                        error = temp;
                    } else {
                        // 判断"@"之后是否含有"."且不在末尾
                        int indx = account.indexOf("@");
                        String subAccount = account.substring(indx + 1);
                        if (subAccount.indexOf("@") == -1) {
                            int dotIndx = subAccount.indexOf(".");
                            if (dotIndx == -1
                                    || dotIndx >= subAccount.length() - 1) {
                                error = temp;
                            }
                        } else {
                            error = temp;
                        }
                    }
                } else {
                    error = temp;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return error;
    }

    /**
     * 圆角处理（当前直接返回原位图）
     * 
     * @param bitmap
     *            原位图
     * @param roundPx
     *            圆角弧度
     * @return 原位图
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float roundPx) {
        return bitmap;
    }

    /**
     * 将文件复制到APP私有目录下
     * 
     * @param contect
     * @param input
     * @param fileName
     */
    public static void saveFileToData(Context contect, InputStream input,
            String fileName) {
        // Copies the stream in 1 KB chunks into the private files directory, replacing any file of
        // that name. The input is read to its end but not closed here, so the caller still owns
        // it. Failures are only logged.
        try {
            String path = contect.getFilesDir().getAbsolutePath() + "/"
                    + fileName;
            File outfile = new File(path);
            outfile.exists();
            OutputStream out = new FileOutputStream(path);
            byte[] buffer = new byte[1024];
            int read = 0;

            while ((read = input.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }

            out.flush();
            out.close();
        } catch (IOException e) {
            Log.e("tag", e.toString());
        }

    }

    /**
     * 从私有目录读文件
     * 
     * @param context
     * @param fileName
     * @return
     */
    public static InputStream readFileFromData(Context context, String fileName) {
        // Returns an open stream that the caller must close, or null when the file does not exist.
        String path = context.getFilesDir().getAbsolutePath() + "/" + fileName;
        FileInputStream inStream = null;
        File file = new File(path);
        try {
            inStream = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        return inStream;
    }

    /** 拷贝assets中以wenyao开头的文件至app私有目录下 */
    public static void CopyAssets(Context contect) {
        // Copies each asset at the assets root whose name starts with "wenyao", but only when no
        // file of that name is already in the private directory. A newer asset therefore never
        // replaces an earlier copy.
        AssetManager assetManager = contect.getAssets();
        String[] files = null;
        try {
            files = assetManager.list("");
        } catch (IOException e) {
            Log.e("tag", e.getMessage());
        }
        for (int i = 0; i < files.length; i++) {
            if(files[i].startsWith("wenyao")){

	            try {
	                String path = contect.getFilesDir().getAbsolutePath() + "/"
	                        + files[i];
	                File outfile = new File(path);
	
	                boolean exit = outfile.exists();
	                if (!exit) {
	                    InputStream in = assetManager.open(files[i]);
	                    OutputStream out = new FileOutputStream(path);
	                    byte[] buffer = new byte[1024];
	                    int read = 0;
	
	                    while ((read = in.read(buffer)) != -1) {
	                        out.write(buffer, 0, read);
	                    }
	                    in.close();
	                    out.flush();
	                    out.close();
	                }
	            } catch (IOException e) {
	                // A failing file is logged by name, and the loop continues with the next one.
	                Log.e("tag", files[i]);
	                Log.e("tag", e.toString());
	            }
            }
        }

    }

	/**
	 * Parsing drops leading zeros: "00123" becomes "123". Input that does not parse as an int,
	 * including null or a value beyond int range, yields "0".
	 */
	public static String deleteHeadWith0(String content) {
		int t = 0;
		try{
			t = Integer.parseInt(content);
		}catch(Exception e){
		}
		return t+"";
	}

	/*去掉末尾的一个字符，再去掉开头的0*/
	public static String formatId(String content) {
		// Drops the last character, then the leading zeros: "00123X" becomes "00123", then "123".
		// An empty string throws from substring, since the end index would be -1.
		if(content==null){
			return "";
		}else{
			String temp = content.substring(0, content.length()-1);
			return deleteHeadWith0(temp);
		}
	}
	
	
	/*
	 * 图片大小统一化
	 */
	public static Bitmap zoomBitmap(Bitmap bitmap, int w, int h){
		// 获得图片的宽高
		int width = bitmap.getWidth();
		// Scales each axis separately, so the aspect ratio is not kept: scaling 200×100 to 100×100
		// uses 0.5 across and 1.0 down. The last argument turns on filtering for smoother output.
		int height = bitmap.getHeight();
		// 设置想要的大小
		int newWidth = w;
		int newHeight = h;
		// 计算缩放比例
		float scaleWidht = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		// 取得想要缩放的matrix参数
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidht, scaleHeight);
		// 得到新的图片
		return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
	}
}
