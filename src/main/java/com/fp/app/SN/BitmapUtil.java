/*
 * Loads bitmaps either from packaged raw resources or from files downloaded into a per-package
 * folder on external storage, and keeps a merged list of their identifiers. Identifiers that parse
 * as integers are treated as resource ids; all others are file names. Packaged resources other
 * than 0 are decrypted through FileDecryptor into a temporary ".d" file, decoded at a sample size
 * derived from the requested size, and then deleted. Every failure path falls back to the
 * R.drawable.file0 resource.
 */
package com.fp.app.SN;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.yyxu.download.utils.DirectoryManager;
import com.yyxu.download.utils.FileDecryptor;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class BitmapUtil {

	//在线 文件夹的下列表
	List<String> fileOnline = new ArrayList<String>();
	//包内 已经集合
	List<String> filePack = new ArrayList<String>();
	
	//最终使用的列表
	List<String> fileList = new ArrayList<String>();
	
	public  Bitmap readBitMap(Context context, int resId){
		BitmapFactory.Options opt = new BitmapFactory.Options();
		//解码时使用RGB_565，比正常的ARGB_8888少使用一半的内存，而因为背景没有透明度，所以影响不大。
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
        opt.inInputShareable = true;
		InputStream is = context.getResources().openRawResource(resId);
		Bitmap bitmap = BitmapFactory.decodeStream(is,null,opt);
		try {
			is.close();
		} catch (Exception e) {
		}
		return bitmap;
	}
	
	/**
	 * 根据文件名读取一张添加本地图片并压缩
	 * @param context Context对象 
	 * @param id 文件名，如果id是合法数字，赋值给包内id，非法则为在线下载的文件
	 * @return 返回的bitmap
	 */
	public Bitmap readBitMapLocal(Context context, String id,int rWidth,int rHeight){
		// Any string Integer.parseInt accepts, including "0" or "-5", goes to the packaged path;
		// null, empty or non-numeric ids throw NumberFormatException and go to the downloaded
		// path.
		int localid=0;
		boolean inpack = true;
		try {
			localid = Integer.parseInt(id);
		} catch (Exception e) {
			inpack = false;
		}
		if(inpack){
			return readBitMapLocalInPack(context, localid,rWidth,rHeight);
		}else{
			return readBitMapLocalOnline(context, id,rWidth,rHeight);
		}
	}
	
	 /**
	  * Rounds each dimension's ratio and keeps the larger one. For example, a 2000x1000 image
	  * requested at 480x800 gives round(4.17)=4 and round(1.25)=1, so 4. A zero requested size
	  * divides to Infinity, which Math.round turns into Integer.MAX_VALUE.
	  */
	 public int calculateInSampleSize(
		 BitmapFactory.Options options, int reqWidth, int reqHeight) {
		 // Raw height and width of image
		 final int height = options.outHeight;
		 final int width = options.outWidth;
		 int inSampleSize = 1;

		 if (height > reqHeight || width > reqWidth)
		 { 
			 // Calculate ratios of height and width to requested height and width
			 final int heightRatio = Math.round((float)height / reqHeight);
			 final int widthRatio = Math.round((float)width / reqWidth);
			 // Use the larger ratio as inSampleSize value
			 inSampleSize = heightRatio < widthRatio ? widthRatio : heightRatio;
		 }
		 return inSampleSize;
	 }
	
	 public Bitmap decodeSampledBitmapFromFile(
		 String pathName, int reqWidth, int reqHeight) { 
		// First decode with inJustDecodeBounds=true to check dimensions
		 BitmapFactory.Options options = new BitmapFactory.Options();
		 // The first pass fills only outWidth and outHeight and allocates no pixels; the second
		 // pass decodes with the sample size computed from them.
		 options.inJustDecodeBounds = true;
		 BitmapFactory.decodeFile(pathName, options);
		// Calculate inSampleSize
		 options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		// Decode bitmap with inSampleSize set
		 options.inJustDecodeBounds = false;
		 // No preferred config is set here, so unlike the other paths this decode uses the
		 // decoder's default format.
		 return BitmapFactory.decodeFile(pathName, options);
	}
	
	
	private Bitmap readBitMapLocalInPack(Context context, int localid,int rWidth,int rHeight){
		BitmapFactory.Options opt = new BitmapFactory.Options();
		//解码时使用RGB_565，比正常的ARGB_8888少使用一半的内存，而因为背景没有透明度，所以影响不大。
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
        opt.inInputShareable = true;
        opt.inSampleSize=1;
		Bitmap bitmap;
        // Resource 0 is decoded directly from file0 without going through decryption.
        if (localid==0){
        	InputStream is= context.getResources().openRawResource(R.drawable.file0);
    		bitmap=BitmapFactory.decodeStream(is,null,opt);        	
    		try {
    			is.close();
    		} catch (Exception e) {
    		}
        }else{
			try {
				// Decrypt the packed resource into a temporary file, decode it, then delete it
				BufferedInputStream buf=new BufferedInputStream(context.getResources().openRawResource(localid));
				// The temporary path is <external storage>/<package name>/<id>.d; if that folder
				// is missing, the stream constructor throws and the outer catch decodes file0
				// instead.
				BufferedOutputStream buo=new BufferedOutputStream( new FileOutputStream(Environment.getExternalStorageDirectory()+"/"+context.getPackageName()+"/"+localid+".d"));
				try {
					// If decryption fails, both streams are closed and the partly written
					// temporary file is deleted before falling back to file0.
					FileDecryptor.main(buf,buo,"YOUR_FILE_KEY",true);
				} catch (Exception e) {
					buf.close();
					buo.close();
					new File(Environment.getExternalStorageDirectory()+"/"+context.getPackageName()+"/"+localid+".d").delete();
					return readBitMap(context, R.drawable.file0);				
				}
				try {
					buf.close();
				} catch (Exception e) {
				}
				try {
					// The output is flushed and closed before decoding so that every decrypted
					// byte is on disk when the file is read.
					buo.flush();
					buo.close();
				} catch (Exception e) {
				}
				bitmap= decodeSampledBitmapFromFile(Environment.getExternalStorageDirectory()+"/"+context.getPackageName()+"/"+localid+".d", rWidth, rHeight);
				// The decrypted file is deleted right after decoding, whether or not the decode
				// produced a bitmap.
				new File(Environment.getExternalStorageDirectory()+"/"+context.getPackageName()+"/"+localid+".d").delete();
				System.gc();
				
			} catch (Exception e) {
				e.printStackTrace();
				System.gc();
				// The fallback rebuilds the options from scratch for the file0 decode.
				opt = new BitmapFactory.Options();
				//解码时使用RGB_565，比正常的ARGB_8888少使用一半的内存，而因为背景没有透明度，所以影响不大。
				opt.inPreferredConfig = Bitmap.Config.RGB_565;
				opt.inPurgeable = true;
		        opt.inInputShareable = true;
		        opt.inSampleSize=1;			
				InputStream is= context.getResources().openRawResource(R.drawable.file0);
	    		bitmap= BitmapFactory.decodeStream(is,null,opt);
	    		try {
	    			is.close();
	    		} catch (Exception e1) {
	    		}
			}
        }
		
		return bitmap;
	}
	
	private Bitmap readBitMapLocalOnline(Context context, String id,int rWidth,int rHeight){
		
		Bitmap bitmap ;
		// A null or empty id, or an id with no matching file in the package folder, gives file0.
		if(id==null || id.equals("") || !(new File(Environment.getExternalStorageDirectory()+"/"+context.getPackageName()+"/"+id).isFile())){
			
			bitmap = readBitMap(context,R.drawable.file0);
			
		}else{
			try {
				// The existence check uses the id itself, but the decode reads a sibling file: the
				// id with its last two characters replaced by ".e", so "img12.dl" reads "img12.e".
				bitmap = decodeSampledBitmapFromFile(Environment.getExternalStorageDirectory()+"/"+context.getPackageName()+"/"+id.substring(0, id.length()-2)+".e", rWidth, rHeight);
				
			} catch (Exception e) {
				e.printStackTrace();
				BitmapFactory.Options opt = new BitmapFactory.Options();
				//解码时使用RGB_565，比正常的ARGB_8888少使用一半的内存，而因为背景没有透明度，所以影响不大。
				opt.inPreferredConfig = Bitmap.Config.RGB_565;
				opt.inPurgeable = true;
		        opt.inInputShareable = true;				
				System.gc();
				InputStream is= context.getResources().openRawResource(R.drawable.file0);
	    		bitmap=BitmapFactory.decodeStream(is,null,opt);
	    		try {
	    			is.close();
	    		} catch (Exception e1) {
	    		}
			}
		}
		
		return bitmap;
	}
	
	/**
	 * 读取在线下载的列表
	 */
	private List<String> getImagesIdentifiersOnline(Context context){
		List<String> r = new ArrayList<String>();
		List<String> m= DirectoryManager.getFiles(context.getPackageName());
		 for(int i=0;i<m.size();i++){
			 r.add(m.get(i));
		}
		return r;
	}
	
	 
	 /**
		 * 包内列表
		 * @return 资源ID字符串列表
		 */
		private List<String> getImagesIdentifiersInPack(Context context){
			// Probes file1, file2 and so on, and stops at the first name that does not resolve.
			// With file1 to file3 and file5 present, it returns three ids, and file0 is never
			// included.
			int imgnum=1;
			List<String> r = new ArrayList<String>();
			int resID = 0;
			do	{
				resID = context.getResources().getIdentifier("file" + imgnum, "drawable", context.getPackageName());
				if(resID!=0){
					r.add(resID+"");			
				}
				++imgnum;			
			}while(resID!=0);
			return r;
		}
	 
	 /**
	     * 返回在线列表与包内列表合并后的列表
	     */
	    public List<String> getImagesIdentifiersNew(Context context,boolean needReload){
	    	// Online names reload only when needReload is true. Packaged ids load while that list
	    	// is empty, so an app with no packaged files probes again on every call. The merged
	    	// list, online names first, is rebuilt only after a reload, and the same fileList
	    	// instance is always returned.
	    	boolean changed = false;
	    	if(needReload){
	    		//重新加载 在线 目录
	    		fileOnline = getImagesIdentifiersOnline(context);
	    		changed = true;
	    	}
	    	if(filePack.size()<=0){
	    		//包内 列表没有加载过，加载一遍
	    		filePack = getImagesIdentifiersInPack(context);
	    		changed = true;
	    	}
	    	
	    	if(changed){
	    		fileList.clear();
	    		fileList.addAll(fileOnline);
	    		fileList.addAll(filePack);
	    	}
	    	return fileList;
	    }
}
