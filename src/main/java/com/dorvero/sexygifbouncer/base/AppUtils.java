/*
 * Static helpers used across the app, most of which catch their own exceptions and return a
 * caller-supplied default, null, false or an empty string instead of throwing. They cover JSON get
 * and put wrappers, Android resource and display lookups, null-tolerant list and lock helpers,
 * file-name checks, and image loading. Image loading runs through openUriStream, which sends
 * android_asset URIs to openAssetStream (asset folder "1") and all others to the ContentResolver;
 * decodeSampledBitmap and openGifDecoder both build on it. The only shared state is assetList, the
 * cached listing of asset folder "1".
 */
package com.dorvero.sexygifbouncer.base;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONObject;

import com.dorvero.app.res.AttrRes;
import com.dorvero.app.res.StringKeys;

public class AppUtils {
	
	
	/**
	 * Listing of asset folder "1", filled by the first getAssetGifNames call that has a context
	 * and lists without error, then reused; null until then.
	 */
	static String[] assetList = null;

    /**
     * Returns a random value in (0, 1) centred on 0.5, spreading further from the centre as amount
     * grows. atan of a value within ±amount/2 is divided by twice atan(0.1 + amount/2), which for
     * a positive amount keeps the quotient inside ±0.5. With amount 0 the numerator is atan(0), so
     * the result is exactly 0.5.
     */
    public static double jitter(double amount)
    {
        return Math.atan((0.5 - Math.random()) * amount) / (2 * Math.atan(0.1 + amount / 2)) + 0.5;
    }

    /**
     * Falls back to defVal when the key is missing, the value can't be read as a double, or json
     * is null; the exception from getDouble is swallowed.
     */
    public static double optDouble(JSONObject json, String key, double defVal)
    {
    	try {
    		defVal = json.getDouble(key);
    	}
    	catch (Exception e) {}
    	
    	return defVal;
    }
    
    /**
     * Reads a float resource, resolving references first; defVal comes back when ctx is null or
     * the lookup throws, for example on an unknown id.
     */
    public static float getFloatRes(Context ctx, int res, float defVal)
    {
    	if (ctx!=null)
    	{
			try {
				Resources resources = ctx.getResources();
				
				TypedValue value = new TypedValue();
				
				if (resources!=null)
				{
					resources.getValue(res, value, true);
					defVal = value.getFloat();
				}
			}
			catch (Exception e) {}
    	}
    	
    	return defVal;
    }

    /**
     * Milliseconds per display frame, 1000 divided by the default display's refresh rate: 60 Hz
     * gives about 16.67 ms. defVal is used when ctx is null or the window service lookup throws.
     */
    public static float getFrameInterval(Context ctx, long defVal)
    {
    	float interval = defVal;
    	
		if (ctx!=null)
		{
	    	try
	    	{
				final WindowManager windowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
		        final Display display = windowManager.getDefaultDisplay();
		        final float refreshRate = display.getRefreshRate();
		        
		        interval = 1000f / refreshRate;
	    	}
	    	catch (final Exception e) {}
		}
		
		return interval;
    }

    
    /**
     * Converts dp to pixels with the current display density, rounded: at density 2.0, 10 dp
     * becomes 20 px. On a null ctx or a failure the dp value is returned unchanged.
     */
    public static int dpToPx(Context ctx, int dp) 
    {
    	if (ctx!=null)
    	{
	    	try
	    	{
		    	DisplayMetrics displayMetrics;
				displayMetrics = ctx.getResources().getDisplayMetrics();
		    	int px = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics));
		    	
		        return px;
	    	}
	    	catch (Exception e) {}
    	}
    	
    	return dp;
    }	
    
    /**
     * defVal comes back for a null ctx or when getInteger throws, for example on an unknown id or
     * a non-integer resource.
     */
    public static int getIntegerRes(Context ctx, int res, int defVal)
    {
    	if (ctx!=null)
    	{
			try {
				Resources resources = ctx.getResources();
				
				if (resources!=null)
				{
					return resources.getInteger(res);
				}
			}
			catch (Exception e) {}
    	}
    	
    	return defVal;
    }
	
    public static long getFreeMemoryKb()
    {
        final Runtime freeRuntime = Runtime.getRuntime();
        long availableKb = 512;
        if (freeRuntime != null)
        {
            // Heap headroom is the maximum heap minus what is allocated but not free: max 256 MB,
            // total 64 MB and free 16 MB give 208 MB, that is 212992 KB. 512 is only the fallback.
            availableKb = (freeRuntime.maxMemory() - freeRuntime.totalMemory() + freeRuntime.freeMemory()) / 1024;
        }
        
        return availableKb;
    }
    
    /**
     * Same fallback rules as optDouble, reading a long.
     */
    public static long optLong(JSONObject json, String key, long defVal)
    {
    	try {
    		defVal = json.getLong(key);
    	}
    	catch (Exception e) {}
    	
    	return defVal;
    }
    
    /**
     * Decodes an image scaled down by a power-of-two sample size chosen from the requested size.
     * The URI is opened twice because the first pass only reads the bounds and its stream is
     * closed before the pixel pass. Returns null on a null URI, a stream that can't be opened, any
     * exception, or OutOfMemoryError.
     */
    public static Bitmap decodeSampledBitmap(Context ctx, Uri imageUri,
            int reqWidth, int reqHeight)
    {
        Bitmap image = null;

        try
        {
            if (imageUri != null)
            {
                // First decode with inJustDecodeBounds=true to check dimensions
                {
                    final BufferedInputStream boundsStream = openUriStream(ctx, imageUri);

                    if (boundsStream != null)
                    {
                        final BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeStream(boundsStream, null, options);

                        try
                        {
                            boundsStream.close();
                        }
                        catch (Exception e)
                        {
                        }

                        // Calculate inSampleSize
                        {
                            // Raw height and width of image
                            final int width = options.outWidth;
                            final int height = options.outHeight;
                            int inSampleSize = 1;

                            // Example: a 4000x3000 image with a 500x500 request has halves of
                            // 2000x1500; the loop doubles to 2 (2000 > 500, 1500 > 500), then to 4
                            // (1000 > 500, 750 > 500), and stops there because 500 is not above
                            // 500. The bitmap decodes at about 1000x750, still at or above the
                            // request on both sides.
                            if (height > reqHeight || width > reqWidth)
                            {

                                final int halfHeight = height / 2;
                                final int halfWidth = width / 2;

                                // Calculate the largest inSampleSize value that
                                // is a power of 2 and keeps both
                                // height and width larger than the requested height and
                                // width.
                                while ((halfHeight / inSampleSize) > reqHeight
                                        && (halfWidth / inSampleSize) > reqWidth)
                                {
                                        inSampleSize *= 2;
                                }
                            }

                            options.inSampleSize = inSampleSize;
                        }

                        // Decode bitmap with inSampleSize set
                        options.inJustDecodeBounds = false;
                        
                        {
                            final BufferedInputStream pixelStream = openUriStream(ctx, imageUri);

                            if (pixelStream != null)
                            {
                                try
                                {
                                    image = BitmapFactory.decodeStream(pixelStream, null, options);
                                }
                                finally
                                {
                                    pixelStream.close();
                                }
                            }
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
        }
        catch (OutOfMemoryError e)
        {
        }

        return image;
    }
    
    /**
     * Null for a null string or when parsing throws.
     */
    public static Uri parseUri(String uriStr)
    {
    	Uri uri = null;
    	
    	try
    	{
    		if (uriStr!=null)
    		{
    			uri = Uri.parse(uriStr);
    		}
    	}
    	catch (Exception e) {}
    	
    	return uri;
    }
   
    /**
     * Builds a GifFrameCache from the URI's stream, with decode options taken from
     * PreferenceReader, and closes the stream as soon as the constructor returns. Returns null
     * when ctx or imageUrl is null or the stream can't be opened.
     */
    public static GifFrameCache openGifDecoder(Context ctx, Uri imageUrl, boolean isForLwp)
    {
    	if (ctx!=null && imageUrl!=null)
    	{
	    	DecodeOptions decodeOptions = new DecodeOptions();
	    	
	    	// The decode options carry preferences into GifFrameCache, the filter level and the
	    	// translucency flag each taken from the live wallpaper settings when isForLwp is set.
	    	decodeOptions.hwAcceleration = PreferenceReader.isHwAcceleration();
	    	decodeOptions.filterLevel = !isForLwp ? PreferenceReader.getImageFilterLevel() : PreferenceReader.getLwpImageFilterLevel();
	    	
	    	decodeOptions.supportTranslucent = !isForLwp ? PreferenceReader.isSupportTranslucent() : PreferenceReader.isLwpSupportTranslucent();
	
	    	BufferedInputStream imageStream = openUriStream(ctx, imageUrl);
	    	
	    	if (imageStream!=null)
	    	{
		    	GifFrameCache gif = new GifFrameCache(imageStream, decodeOptions);
		    	
		    	try
		    	{
		    		// Once closed, the stream gives the cache no further data after construction.
		    		imageStream.close();
		    	}
		    	catch (Exception e1) {}
		    	
		    	return gif;
	    	}
    	}
	    	
    	return null;
    }
    
    public static BufferedInputStream openUriStream(Context ctx, Uri uri)
    {
    	BufferedInputStream imageStream = null;
    	
    	try
    	{
    		if (ctx!=null && uri!=null)
    		{
        		boolean forceAsset = false;
        		
    			final List<String> uriPath = uri.getPathSegments();
    			if (uriPath!=null && uriPath.size() > 0)
    			{
    				forceAsset = AppUtils.equalsNullSafe(uriPath.get(0), "android_asset");
    			}
    			
    	    	if (forceAsset)
    	    	{
    	    		imageStream = openAssetStream(ctx, uri.getLastPathSegment());
    	    	}
    	    	else
    	    	{
					imageStream = new BufferedInputStream(ctx.getContentResolver().openInputStream(uri));
    	    	}    			
    		}
    	}
    	catch (FileNotFoundException e1) {}
    	catch (Exception e1) {}
    	
    	return imageStream;
    }
    
    /**
     * Opens the named asset under folder "1" (joinPath gives "1/name"); returns null for a null
     * name or context, or when the asset can't be opened.
     */
    public static BufferedInputStream openAssetStream(Context ctx, String asset)
    {
    	BufferedInputStream imageStream = null;
    	
    	try
    	{
    		if (asset!=null && ctx!=null)
    		{
    			imageStream = new BufferedInputStream(ctx.getAssets().open(joinPath("1", asset)));
    		}
    	}
    	catch (IOException e1) {}
    	catch (Exception e1) {}
    	
    	return imageStream;
    }
    
    /**
     * Reads the file named by the URI's path component; the scheme plays no part. A null URI gives
     * a null path, and readFileToBytes then returns null.
     */
    public static ByteArrayOutputStream readUriToStream(Uri fileUri, int bufferSize)
    {
    	String pathOrNull = null;
    	
		try {
			if (fileUri!=null)
			{
				pathOrNull = fileUri.getPath();
			}
		}
		catch (Exception e) {}
    	
    	return readFileToBytes(pathOrNull, bufferSize);
    }
    
	/**
	 * Copies all of input into a new byte stream through a buffer of bufferSize bytes; null input
	 * gives null. The input is not closed here.
	 */
	public static ByteArrayOutputStream readStreamToBytes(InputStream input, final int bufferSize)
	{
		ByteArrayOutputStream outStream = null;
		
		if (input!=null)
		{
			final byte tempBuffer[] = new byte[bufferSize];
			outStream = new ByteArrayOutputStream(0);
			copyStream(input, outStream, tempBuffer);
		}
		
		return outStream;
	}
    
    /**
     * Reads a whole file into memory, buffering the file stream with at least 8192 bytes and
     * copying through a bufferSize buffer. Returns null when the path is null or the file can't be
     * opened; an opened stream is closed after the copy.
     */
    public static ByteArrayOutputStream readFileToBytes(String filePath, final int bufferSize)
    {
    	ByteArrayOutputStream outputStream = null;
		
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(filePath);
		}
		catch (Exception e) {}
		
		if (fis!=null)
		{
			final BufferedInputStream inputStream = new BufferedInputStream(fis, Math.max(8192, bufferSize));
			
			outputStream = readStreamToBytes(inputStream, bufferSize);
					
			try
			{
				inputStream.close();
			}
			catch (Exception e)
			{
			}
		}
		
    	return outputStream;
    }
    
    /**
     * Null for a null or empty list, so a stored null first element and an empty list give the
     * same result.
     */
    public static <T> T getFirst(ArrayList<T> list)
    {
    	if (list!=null && !list.isEmpty())
    	{
    		return list.get(0);
    	}
    	else
    	{
    		return null;
    	}
    }

	/**
	 * Looks for valueCode among the entries of valueCodesResId, parsing each one as an int, and
	 * returns the entry at the same index in valuesResId. Entries that don't parse, or whose index
	 * lies past the end of values, are skipped. Returns "" when ctx is null or nothing matches.
	 */
	public static String lookupStringArrayValue(Context ctx, int valueCode, int valuesResId, int valueCodesResId)
	{
		if (ctx!=null)
		{
			final Resources res = ctx.getResources();
			String[] values = res.getStringArray(valuesResId);
			String[] valueCodes = res.getStringArray(valueCodesResId);
			
			for (int i=0; i<valueCodes.length; i++)
			{
				try 
				{
					if (valueCode == Integer.valueOf(valueCodes[i]).intValue())
					{
						return values[i];
					}
				}
				catch (final RuntimeException e) 
				{}
			}
		}
		
		//Fallback value
		return "";
	}
	
    /**
     * Joins the paths by java.io.File rules, so ("1", "a.gif") gives "1/a.gif"; returns null if
     * the File constructor throws, as it does for a null relativePath.
     */
    public static String joinPath(String parentPath, String relativePath)
    {    	
    	String filePath = null;
    	
    	try 
    	{
	    	File file = new File(parentPath, relativePath);
	    	
	    	filePath = file.getPath();
    	}
    	catch (final Exception e) {}
    	
    	return filePath;
    }

    public static String optString(JSONObject json, String key, String defVal)
    {
    	try {
    		defVal = json.getString(key);
    	}
    	catch (Exception e) {}
    	
    	return defVal;
    }
    
    /**
     * Null when the key is missing, the value is not an array, or json is null.
     */
    public static JSONArray optJsonArray(JSONObject json, String key)
    {
    	JSONArray array = null;
    	
    	try {
    		array = json.getJSONArray(key);
    	}
    	catch (Exception e) {}
    	
    	return array;
    }
    
    /**
     * Null for a null array, an index out of range, or an element that is not an object.
     */
    public static JSONObject optJsonObject(JSONArray array, int index)
    {
    	JSONObject obj = null;
    	
    	try {
    		obj = array.getJSONObject(index);
    	}
    	catch (Exception e) {}
    	
    	return obj;
    }
	
	/**
	 * An interrupt cuts the sleep short and is swallowed; Thread.sleep clears the interrupt status
	 * when it throws, so the caller can't see that the interrupt happened.
	 */
	public static void sleepQuietly(long millis)
	{
		try
		{
			Thread.sleep(millis);
		}
		catch (InterruptedException e) {}
	}

	/**
	 * Empties outStream first, then reads into buffer until read returns 0 or less; a read that
	 * throws ends the loop, keeping whatever was already written. Does nothing when any argument
	 * is null, and in is not closed.
	 */
	public static void copyStream(InputStream in, ByteArrayOutputStream outStream, byte[] buffer)
	{
		if (in!=null && outStream!=null && buffer!=null)
		{
			outStream.reset();
			
			int bytesRead;
			do
			{
				bytesRead = -1;
				
				try
				{
					bytesRead = in.read(buffer);
				}
				catch (Exception e)
				{
				}
				
				if (bytesRead > 0)
				{
					outStream.write(buffer, 0, bytesRead);
				}
			}
			while (bytesRead > 0);
		}
	}
	
    @SuppressWarnings("unchecked")
    public static void addFirst(ArrayList list, Object object)
    {
    	if (list!=null)
    	{
    		list.add(0, object);
    	}
    }
    
    public static void lockQuietly(ReentrantLock simpleLock)
    {
    	if (simpleLock!=null)
    		simpleLock.lock();
    }
    
    public static void putJsonArray(JSONObject json, String key, JSONArray value)
    {
    	try 
    	{
			json.put(key, value);
		} 
    	catch (Exception e) {}
    }
    
    public static boolean getBooleanRes(Context ctx, int res, boolean defVal)
    {
    	if (ctx!=null)
    	{
			try {
				Resources resources = ctx.getResources();
				
				if (resources!=null)
				{
					return resources.getBoolean(res);
				}
			}
			catch (Exception e) {}
    	}
    	
    	return defVal;
    }
    
    /**
     * A GIF is accepted only with a positive width and height and a non-negative total duration.
     */
    public static boolean isValidGif(GifFrameCache gif)
    {
    	return gif!=null && gif.getWidth() > 0 && gif.getHeight() > 0 && gif.getTotalDuration() >= 0;
    }
	
    /**
     * Moves one element while holding the list's monitor and returns true if it moved. from must
     * be a valid index and to may range from 0 to size. For from < to the element is inserted at
     * to and the original removed, so it lands at to-1: [a,b,c] with from 0 and to 2 gives
     * [b,a,c]. For from > to it is removed and then inserted at to. Equal or out-of-range indices
     * and a null list return false.
     */
    public static boolean moveItem(List<?> list, int from, int to)
    {
    	boolean done = false;
    	
    	if (list!=null)
    	{
	    	synchronized (list)
	    	{
		    	if (list.size() > from && from >= 0 && list.size() >= to && to >= 0)
		    	{
		    		if (from != to)
		    		{
			    		if (from < to)
			    		{
			    			@SuppressWarnings("unchecked")
							List<Object> mutableList = (List<Object>)list;
			    			mutableList.add(to, mutableList.get(from));
			    			mutableList.remove(from);
			    		}
			    		else
			    		{
			    			@SuppressWarnings("unchecked")
							List<Object> mutableList = (List<Object>)list;
			    			mutableList.add(to, mutableList.remove (from));
			    		}
			    		
			    		done = true;
		    		}
		    	}
	    	}
    	}
    	
    	return done;    	
    }
    
    public static boolean optBoolean(JSONObject json, String key, boolean defVal)
    {
    	try {
    		defVal = json.getBoolean(key);
    	}
    	catch (Exception e) {}
    	
    	return defVal;
    }	
	
    /**
     * Returns the cached asset names from folder "1", listing them on first use. With no context,
     * or if listing throws, the cache stays null and null is returned until a later call succeeds.
     */
    public static String[] getAssetGifNames(Context ctx)
    {
		try 
		{
	        if (AppUtils.assetList==null)
	        {
	        	if (ctx!=null)
	        	{
		    		AssetManager am = ctx.getAssets();
		    		AppUtils.assetList = am.list("1");
	        	}
	        }    			
		}
		catch (Exception e) {}
		
		return AppUtils.assetList;
    }

    /**
     * Play mode comes from the bounceBackAndForth boolean resource, which defaults to true, so the
     * mode is 0 unless that resource is false.
     */
    public static int getPlayMode(Context ctx)
    {
    	// 0 when bouncing back and forth, 1 otherwise
    	int mode = 0;
    	
    	if (ctx!=null)
    	{
			try {
				boolean bounceBackAndForth = AppUtils.getBooleanRes(ctx, AttrRes.bounceBackAndForth, true);
				mode = bounceBackAndForth ? 0 : 1;
			}
			catch (Exception e) {}
    	}
		
    	return mode;
    }
    
    public static long elapsedRealtime()
    {
    	return SystemClock.elapsedRealtime();
    }
    
    public static <T> T getLast(ArrayList<T> list)
    {
    	if (list!=null && !list.isEmpty())
    	{
    		return list.get (list.size()-1);
    	}
    	else
    	{
    		return null;
    	}
    }
    
    @SuppressWarnings("unchecked")
    public static void add(ArrayList list, Object object)
    {
    	if (list!=null)
    	{
    		list.add(object);
    	}
    }
    
    /**
     * Returns "" rather than null when ctx is null or the lookup throws.
     */
    public static String getStringRes(Context ctx, int res)
    {
    	String s = "";
    	
    	if (ctx!=null)
    	{
			try {
				Resources resources = ctx.getResources();
				
				if (resources!=null)
				{
					s = resources.getString(res);
				}
			}
			catch (Exception e) {}
    	}
    	
    	return s;
    }

    /**
     * Exceptions from makeText or show are swallowed.
     */
    public static void showToast(Context ctx, int msgId, boolean shortDuration)
    {
    	if (ctx!=null)
    	{
	        int duration = shortDuration ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG;
			try {
		        Toast.makeText(ctx, msgId, duration).show();
			} catch (Exception e) {}
    	}
    }
    
    public static void putString(JSONObject json, String key, String value)
    {
    	try {
			json.put(key, value);
		} catch (Exception e) {}
    }
    
    public static void putBoolean(JSONObject json, String key, boolean value)
    {
    	try {
			json.put(key, value);
		} catch (Exception e) {}
    }

    public static void putDouble(JSONObject json, String key, double value)
    {
    	try {
			json.put(key, value);
		} catch (Exception e) {}
    }    
    
    public static void putLong(JSONObject json, String key, long value)
    {
    	try {
			json.put(key, value);
		} catch (Exception e) {}
    }
    
    /**
     * Does not block: returns false when another thread holds the lock or simpleLock is null.
     */
    public static boolean tryLockQuietly(ReentrantLock simpleLock)
    {
    	if (simpleLock!=null)
    		return simpleLock.tryLock();
    	
    	return false;
    }

    public static String copyString(String source)
    {
    	String newString = null;
    	
    	if (source!=null)
    	{
    		newString = new String(source);
    	}
    	
    	return newString;
    }
    
	/**
	 * Null-tolerant equality in which two nulls count as equal: (null, null) is true, while (null,
	 * "x") and ("x", null) are false.
	 */
	public static boolean equalsNullSafe(String data, String expectedValue)
	{
		if (data!=null)
		{
			return data.equals(expectedValue);
		}

		if (expectedValue!=null)
		{
			return expectedValue.equals(data);
		}
			
		return true;
	}    

    public static <T> T removeFirst(ArrayList<T> list)
    {
    	if (list!=null && !list.isEmpty())
    	{
    		return list.remove(0);
    	}
    	else
    	{
    		return null;
    	}
    }
    
	/**
	 * Falls back to ".ActivityMain" when ctx is null or the string lookup throws.
	 */
	public static String getMainActivityName(Context ctx)
	{
		String mainActivity = ".ActivityMain";
		
    	if (ctx!=null)
    	{
			try {
				Resources resources = ctx.getResources();
				
				if (resources!=null)
				{
					mainActivity = resources.getString(StringKeys.mainActivityComponentName);
				}
			}
			catch (Exception e) {}    	
    	}
    	
    	return mainActivity;
	}
	
    /**
     * Only the thread holding the lock may call this; ReentrantLock.unlock throws
     * IllegalMonitorStateException otherwise, and that exception is not caught here.
     */
    public static void unlockQuietly(ReentrantLock simpleLock)
    {
    	if (simpleLock!=null)
    		simpleLock.unlock();
    }
    
    public static boolean isNotEmpty(String s)
    {
    	return s!=null && !"".equals(s);
    }
    
    public static File getFilesDir(Context ctx)
    {
    	File f = null;
    	
    	try 
    	{
    		if (ctx!=null)
    		{
				f = ctx.getFilesDir();
    		}
    	}
    	catch (Exception e) {}
    	
    	return f;
    }
    
    public static <T> T removeLast(ArrayList<T> list)
    {
    	if (list!=null && !list.isEmpty())
    	{
    		return list.remove(list.size()-1);
    	}
    	else
    	{
    		return null;
    	}
    }

    /**
     * Null when jsonStr is null or is not a valid JSON object.
     */
    public static JSONObject parseJsonObject(String jsonStr)
    {
    	JSONObject json = null;
    	
    	try
    	{
    		json = new JSONObject(jsonStr);
    	}
    	catch (Exception e) {}
    	
    	return json;
    }
    
    /**
     * Replaces each of the 15 listed characters with '_', so "a:b?.gif" becomes "a_b_.gif". Null
     * or empty input comes back unchanged.
     */
    public static String sanitizeFileName(String fileName)
    {
    	final char[] invalidChars = new char[] {
    			'/', '\n', '\r', '\t', (char)0x00, (char)0x0c, '`', '?', '*', '\\', '<', '>', '|', '\"', ':'
    	};
    	
    	String name = AppUtils.copyString(fileName);
    	
    	if (AppUtils.isNotEmpty(name))
    	{
    		int length = invalidChars.length;
    		
    		for (int i=0; i<length; i++)
    		{
    			name = name.replace(Character.valueOf(invalidChars[i]).toString(), "_");
    		}
    	}
    	
		return name;
    }

    /**
     * False for a null or empty name, or for one containing any of the same 15 characters that
     * sanitizeFileName replaces, so a non-empty sanitized name always passes.
     */
    public static boolean isValidFileName(String fileName)
    {
    	final char[] invalidChars = new char[] {
    			'/', '\n', '\r', '\t', (char)0x00, (char)0x0c, '`', '?', '*', '\\', '<', '>', '|', '\"', ':'
    	};
    	
    	if (AppUtils.isNotEmpty(fileName))
    	{
        	for (char c : invalidChars) 
        	{

        		if (fileName.contains(Character.valueOf(c).toString())) 
        		{
        			return false;
        		}        		
        	}

        	return true;
    	}
    	
		return false;
    }

    /**
     * False when filePath is null, because the File constructor throws, or when the check itself
     * throws.
     */
    public static boolean fileExists(String filePath)
    {
    	boolean exists = false;
    	
    	try
    	{
    		exists = new File(filePath).exists();
    	}
    	catch (Exception e) {}
    	
    	return exists;
    }
}
