/*
 * Bitmap helpers for the app: downsampled decoding, rotation, JPEG compression to byte arrays,
 * round cropping, and saving or reading a single avatar file. Every file-based method goes through
 * getAlbumDir, which also creates the public Pictures/BRAVERO_CACHE_PIC folder, and
 * getPictruePath, which joins that folder with UserIcon. So saving, reading, scanning, deleting
 * and needDownLoad all work on one shared folder.
 */
package com.bravero.im.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageProcessingUtil
{
	
	/**
	 * Mutable and shared: changing it redirects every avatar read, write and scan. compressPic
	 * writes JPEG data under this .png name.
	 */
	public static String UserIcon = "head_portrait_hz.png";

	/**
	 * 获取照片存储路径
	 * @return
	 */
	public static String getPictruePath()
	{
		File file = new File(getAlbumDir(), UserIcon);
		return file.getAbsolutePath();
	}

	/**
	 * A single pass at quality 80, with no bound on output size.
	 */
	public static byte[] compressImageJPEG(Bitmap image)
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 80, baos);// 质量压缩方法，以80的质量把压缩后的数据存放到baos中
		return baos.toByteArray();
	}

	/**
	 * 旋转并压缩图片，返回图片字节数组
	 * @param image
	 * @return
	 */
	public static byte[] compressImageFromFile(Bitmap image)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true; // 只解析图片边沿，获取宽高

		options.inJustDecodeBounds = false;
		int w = options.outWidth;

		int h = options.outHeight;

		int be = 1;
		if (w > h && w > 480)
		{
			be = (int) (w / 480f);
		}
		else if (w < h && h > 800)
		{
			be = (int) (options.outHeight / 800f);
		}

		if (be <= 0)
		{
			be = 1;
		}
		options.inSampleSize = be;

		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		options.inPurgeable = true;
		options.inInputShareable = true;
		// The Bitmap is rotated by revisePic when not landscape, then shrunk by the quality loop
		// in compressImage.
		return compressImage(revisePic(image));
	}

    public static byte[] compressImageFromFileBig(String path){
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        if(!file.exists()){
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true; // 只解析图片边沿，获取宽高
        // A bounds-only decode fills outWidth and outHeight without loading pixels, so the sample
        // factor can be chosen first.
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;
        int w = options.outWidth;

        int h = options.outHeight;

        int be = 1;
        // The factor is the long side divided by 720, truncated. A 3000x2000 image gives 4.16, so
        // 4; a square image takes neither branch and stays at 1.
        if (w > h && w > 720) {
            be = (int) (w / 720f);
        } else if (w < h && h > 720) {
            be = (int) (options.outHeight / 720f);
        }

        if (be <= 0) {
            be = 1;
        }
        options.inSampleSize = be;

        // 设置好缩放比例后，加载图片进内容，比较省内存
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inPurgeable = true;
        options.inInputShareable = true;
        // The real decode uses the chosen factor; a file that cannot be decoded gives null here.
        bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        return compressImageJPEG(bitmap);
    }
    
    /**
     * 压缩图片，返回图片字节数组
     * @param path
     * @return
     */	 
    public static byte[] compressImageFromFile(String path){
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        if(!file.exists()){
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true; // 只解析图片边沿，获取宽高
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;
        int w = options.outWidth;

        int h = options.outHeight;

        int be = 1;
        // Limits here are 480 for landscape width and 320 for portrait height. An 800x1200 image
        // gives 1200/320 = 3.75, so a factor of 3.
        if (w > h && w > 480) {
            be = (int) (w / 480f);
        } else if (w < h && h > 320) {
            be = (int) (options.outHeight / 320f);
        }

        if (be <= 0) {
            be = 1;
        }
        options.inSampleSize = be;

        // 设置好缩放比例后，加载图片进内容，比较省内存
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inPurgeable = true;
        options.inInputShareable = true;
        bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        return compressImageJPEG(bitmap);
    }

	/**
	 * 按采样率解码并按角度旋转，生成缩略图
	 * @param data
	 * @param inSampleSize
	 * @param degree
	 * @return
	 */
	public static Bitmap createThumbnail(byte[] data, int inSampleSize, int degree)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = inSampleSize;
		// The caller's sample size is used as given; with degree 0 the decoded bitmap is returned
		// unrotated.
		Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(data), null, options);
		if (degree == 0)
		{
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		// Copies the bitmap through the rotation matrix with filtering; the width and height swap
		// for 90 and 270.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * Bitmap旋转
	 * @param bitmap
	 * @return
	 */
	public static Bitmap revisePic(Bitmap bitmap)
	{
		int bmWidth = bitmap.getWidth();
		int bmHeight = bitmap.getHeight();
		// Landscape images pass through; portrait and square ones are turned 270 degrees, so
		// 600x800 becomes 800x600.
		if (bmWidth > bmHeight)
		{ // 横图不旋转
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.setRotate(270);// 旋转270度
		Bitmap bitmap2 = Bitmap.createBitmap(bitmap, 0, 0, bmWidth, bmHeight, matrix, true);
		return bitmap2;
	}

	/**
	 * 质量压缩方法
	 * @param image
	 * @return
	 */
	public static byte[] compressImage(Bitmap image)
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
		int options = 100;
		// The test uses integer kilobytes, so only outputs of 103424 bytes or more repeat. Each
		// pass re-encodes at 100, 90 and so on down to 0; if still too large, one last pass at
		// quality 1 runs, and the result may still be over 100 KB.
		while (baos.toByteArray().length / 1024 > 100)
		{ // 循环判断如果压缩后图片是否大于100kb,大于继续压缩
			baos.reset();// 重置baos即清空baos
			if (options < 0)
			{
				image.compress(Bitmap.CompressFormat.JPEG, 1, baos);
				break;
			}
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
			options -= 10;// 每次都减少10
		}
		return baos.toByteArray();

	}

	/**
	 * 通过bitmap创建照片
	 * @param bitmap
	 */
	public static void compressPic(Bitmap bitmap)
	{
		if(bitmap == null)
		{
			return;
		}
		String outPath = getPictruePath();
		FileOutputStream fileOutputStream = null;
		try
		{
			// Overwrites the avatar file with a quality-100 JPEG; a missing folder or path is only
			// printed.
			fileOutputStream = new FileOutputStream(outPath);
			boolean b = fileOutputStream == null;
			Log.d("文件流是否为空", b + "");
			// 把位图输出到flleOutputStream中
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				// The stream is flushed and closed in finally, so it is released even if compress
				// throws.
				if (fileOutputStream != null)
				{
					fileOutputStream.flush();
					fileOutputStream.close();
				}
				File file = new File(outPath);
				Log.d("file.length()", file.length() + "");
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * 获得照片的照片文件
	 * @return
	 */
	public static File getAlbumDir()
	{
		// Public Pictures/BRAVERO_CACHE_PIC, created when first asked for.
		File storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), getAlbumName());
		if (!storageDir.exists())
		{
			// The mkdirs result is not checked, so the returned folder may not exist.
			storageDir.mkdirs();
		}
		return storageDir;
	}

	public static String getAlbumName()
	{
		return "BRAVERO_CACHE_PIC";
	}

	public static Drawable getHeadPic()
	{
		// Null when the avatar file is missing; createFromPath can also return null for an
		// unreadable file.
		File file = new File(getPictruePath());
		if (file.exists())
		{
			Drawable drawable = Drawable.createFromPath(getPictruePath());
			return drawable;
		}
		else
		{
			return null;
		}
	}

	public static Bitmap getHeadPortrai()
	{
		File file = new File(getPictruePath());
		if (file.exists())
		{
			Bitmap bm = BitmapFactory.decodeFile(file.getPath());
			return bm;
		}
		else
		{
			return null;
		}
	}

	/*
	 * 删除相册目录中的文件
	 */
	public static void delAllFiles(String path)
	{
		// Deletes every direct child of the album folder, including the avatar.
		File f = getAlbumDir();
		File file[] = f.listFiles();
		if (null != file)
		{
			for (File object : file)
			{
				object.delete();
			}
		}
	}

	/**
	 * 通过广播刷新System底层
	 * @param context
	 */
	public static void scanPhotos(Context context)
	{
		// Asks the media scanner to index only the avatar file.
		Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		Uri contentUri = Uri.fromFile(new File(ImageProcessingUtil.getPictruePath()));
		mediaScanIntent.setData(contentUri);
		Environment.getExternalStoragePublicDirectory("vnd.android.cursor.dir/image");
		context.sendBroadcast(mediaScanIntent);
	}
	
	public static boolean needDownLoad(String url)
	{
		boolean b = true;
		//先遍历本地缓存中是否有头像
		File dir = getAlbumDir();
		File[] listFile = dir.listFiles();
		if(null != listFile && listFile.length > 0)
		{
			for (File file : listFile)
			{
				// A substring test against each name; an empty url matches any file, and an empty
				// or missing folder means a download is needed.
				if(file.getName().contains(url))
				{
					b = false;
					break;
				}
			}
		}
		return b;
	}
	
	/**
	 * 将图片裁剪成圆形
	 * @param bitmap 位图
	 * @return 圆形位图
	 */
	public static Bitmap toRoundBitmap(Bitmap bitmap)
	{
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		float roundPx;
		float left, top, right, bottom, dst_left, dst_top, dst_right, dst_bottom;
		// Takes a square from the bitmap. A 300x200 image is clipped by 50 on each side, giving
		// src 50,0,250,200, a 200x200 output and radius 100. A portrait image keeps its top
		// square, not its centre.
		if (width <= height)
		{
			roundPx = width / 2;
			top = 0;
			bottom = width;
			left = 0;
			right = width;
			height = width;
			dst_left = 0;
			dst_top = 0;
			dst_right = width;
			dst_bottom = width;
		}
		else
		{
			roundPx = height / 2;
			float clip = (width - height) / 2;
			left = clip;
			right = width - clip;
			top = 0;
			bottom = height;
			width = height;
			dst_left = 0;
			dst_top = 0;
			dst_right = height;
			dst_bottom = height;
		}
		// 创建一个新的位图
		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
		Canvas canvas = new Canvas(output);
		final Paint paint = new Paint();
		final Rect src = new Rect((int) left, (int) top, (int) right, (int) bottom);
		final Rect dst = new Rect((int) dst_left, (int) dst_top, (int) dst_right, (int) dst_bottom);
		final RectF rectF = new RectF(dst);
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(0xff424242);
		// A filled circle is drawn first; SRC_IN then keeps bitmap pixels only where that circle
		// is.
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, src, dst, paint);
		return output;
	}

	/**
	 * 将图片裁剪成圆形
	 * @param drawable 图片
	 * @return 圆形位图
	 */
	public static Bitmap toRoundBitmap(Drawable drawable)
	{
		// Only a BitmapDrawable is accepted; any other Drawable type throws ClassCastException.
		Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
		return toRoundBitmap(bitmap);
	}

}
