/*
 * Static helpers with no shared state: date and time formatting and parsing with SimpleDateFormat
 * in the default time zone, input checks by regular expression, px/dp/sp conversion from display
 * metrics, image loading and JPEG compression through BitmapFactory, and queries to
 * ActivityManager and ConnectivityManager. Methods that format or match build a new
 * SimpleDateFormat or Pattern on each call. isSameDay and getAgeFromBirthday build on formatDate,
 * so its rule that a zero or negative time gives an empty string carries into them.
 * loadDrawableFromUrl and compressImageToBytes first decode only the image bounds and then decode
 * the pixels with a sample size chosen from those bounds.
 */
package cn.mivofen.xiuparty.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.mivofen.xiuparty.log.XiuLog;

/**
 * general utilities.
 */
public class CommonUtils {
	
	/**
	 * The public constructor lets callers create an instance for the non-static methods such as
	 * isAlphanumeric, getResourceId and getStringResource.
	 */
	public CommonUtils(){}
	
	/**
	 * get the current date and time
	 * @return String
	 */
	public static String getCurrentDateTime(){
		// Uses the device's default time zone and locale. A new formatter on each call keeps the
		// method usable from any thread, because SimpleDateFormat instances are not thread-safe.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String strDate = sdf.format(new Date());
        return strDate; 
	}
	
	/**
	 * get the current time, millisecond
	 */
	public static long getCurrentTimeMillis(){
		return System.currentTimeMillis();
	}
	
	/**
	 * Whether the current time and xx time in the same day.
	 */
	public static boolean isSameDay(long time){
		// Compares yyyy-MM-dd strings in the default time zone, so two instants on the same
		// calendar day in that zone match. A time of zero or below becomes an empty string, which
		// never equals today's date, so the result is false.
		String currentDate = CommonUtils.formatDate(System.currentTimeMillis());
		String timeDate = CommonUtils.formatDate(time);
		return currentDate.equalsIgnoreCase(timeDate);
	}
	
	public String getEmptyString(){
		return "";
	}
	
	private String getFileContent(File file) throws IOException {
		return "";
	}
	
	/**
	 * get uuid
	 * @return String
	 */
	public static String generateUuid(){
		// A random version 4 UUID, rendered as 36 lowercase hex characters with hyphens.
		UUID uuID  =  UUID.randomUUID();
		String result = uuID.toString();
		return result;
	}
	
	/**
	 *  check whether the Android System have sd card
	 * @return whether sd card is mounted.
	 */
	public static boolean isSdCardMounted(final Context context) {
		// Only MEDIA_MOUNTED counts, so a read-only mount gives false. The context argument is not
		// read.
		final String status = Environment.getExternalStorageState();
		return (status.equals(Environment.MEDIA_MOUNTED)) ? true : false;
	}
	
	/**
	 * check whether the string is composed of uppercase and lowercase letters and arabic
	 */
	public boolean isAlphanumeric(final String s){
		// The ^ and $ anchors make find() match the whole string: one or more ASCII letters or
		// digits. An empty string gives false, and a null string throws NullPointerException.
		final Pattern pattern = Pattern.compile("^[A-Za-z0-9]+$");
		return pattern.matcher(s).find();
	}
	
	private boolean isValidUsername(final String username){
		// Whole-string match of 6 to 20 letters, digits or underscores. For example "user_01"
		// passes and "abc" fails on length.
		final Pattern pattern = Pattern.compile("^[a-zA-Z0-9_]{6,20}$");
		return pattern.matcher(username).find();
	}
	
	public static boolean isEmail(String mail) { 
		String regex = "([a-zA-Z0-9_]){2,10}@([a-zA-Z0-9_-]){2,}(\\.([a-zA-Z0-9-]){2,}){1,4}"; 
		Pattern p = null; 
		Matcher matcher = null; 
		boolean result = false; 
		p = Pattern.compile(regex); 
		matcher = p.matcher(mail); 
		result = matcher.find(); 
		return result; 
	}
	
	public static boolean isPhoneNumber(String phoneNumber) {
		// Whole-string match of exactly eleven digits whose first digit is 1. A string of ten or
		// twelve digits fails.
		String regex = "^[1][0-9]{10}$";
		Pattern p = null;
		Matcher matcher = null;
		boolean result = false;
		p = Pattern.compile(regex);
		matcher = p.matcher(phoneNumber);
		result = matcher.find();
		return result;
	}
	
	/**
	 * obtains the types of pictures
	 * @param filePath
	 * @return "jpeg", "bmp", "png", "gif", or null if unknown
	 */
	public static String getImageType(String filePath) {
		String type = null;
		// Each entry is four hex characters standing for the file's first two bytes. The index of
		// the matching entry selects the type name in the switch below.
		final String[] imgTypeList = { "ffd8", "424d", "8950", "4749",};
		final File file = new File(filePath);
		InputStream inputStream;
		// Only two bytes are read. An empty file leaves both at zero, giving "0000", which matches
		// no entry.
		byte[] bytes = new byte[2];
		int result = -1;
		try {
			inputStream = new FileInputStream(file);
			inputStream.read(bytes);
			final StringBuilder sBuilder = new StringBuilder();
			if (bytes == null || bytes.length <= 0) {
				return null;
			}
			for (int i = 0; i < bytes.length; i++) {
				// Masking with 0xFF turns the signed byte into 0 to 255. A value below 16 gets a
				// leading zero so each byte adds exactly two hex digits: 0x08 becomes "08", not
				// "8".
				final int v = bytes[i] & 0xFF;
				final String hv = Integer.toHexString(v);
				if (hv.length() < 2) {
					sBuilder.append(0);
				}
				sBuilder.append(hv);
			}
			inputStream.close();
			for (int i = 0; i < imgTypeList.length; i++) {
				// The comparison ignores case because toHexString emits lowercase. If nothing
				// matches, result stays -1, the switch sets no type, and null is returned.
				if (imgTypeList[i].equalsIgnoreCase(sBuilder.toString())) {
					result = i;
					break;
				}
			}
			switch (result) {
			case 0:
				type = "jpeg";
				break;
			case 1:
				type = "bmp";
				break;
			case 2:
				type = "png";
				break;
			case 3:
				type = "gif";
				break;
			}

		} catch (final FileNotFoundException e) {
			e.printStackTrace();
		} catch (final IOException e) {
			e.printStackTrace();
		}

		return type;
	}
	

    /**
     * finds a view of the activity by its resource type and name
     */
    public static View findViewByName(Context context, String type, String name) {
        // getIdentifier returns 0 when no resource with that name and type exists in the app
        // package. The context must be an Activity, or the cast throws ClassCastException.
        int id = context.getResources().getIdentifier(name, type, context.getPackageName());
        return ((Activity) context).findViewById(id);
    }

    /**
     * looks up a resource id by its type and name
     */
    public int getResourceId(Context context, String type, String name) {
        // Type "string" with name "app_name", for example, gives the id of that string resource,
        // or 0 if it does not exist.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public String getStringResource(Activity activity, String name) {
        // A name with no string resource gives id 0, which getString rejects with
        // Resources.NotFoundException.
        return activity.getResources().getString(getResourceId(activity, "string", name));
    }

    /**
     * external storage root if mounted, otherwise the app's files directory
     */
    public static String getStorageRootPath(Context context){
        String status = Environment.getExternalStorageState();
        // Any state other than mounted, such as removed or read-only, falls back to the app's
        // internal files directory.
        if(status.equalsIgnoreCase(Environment.MEDIA_MOUNTED)){
            return getExternalStoragePath() ;
        }
        return context.getFilesDir().getAbsolutePath();
    }

    public static String getExternalStoragePath(){
        // Returns the path whatever the mount state; getStorageRootPath checks the mount state
        // before calling this.
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

	public static String getCurrentTimeSeconds(){
		// Removes the last three characters of the decimal millisecond count, which equals integer
		// division by 1000 with no rounding. For example 1234567890123 becomes "1234567890".
		String millieSecond = System.currentTimeMillis()+"";
		return millieSecond.substring(0, millieSecond.length()-3);
	}

    /**
     * convert a UTC date time to the default timezone.
     */
    public static String convertUtcToLocal(String time){
        String utcTime = time;
        // Reads the input as UTC wall-clock time in the yyyy-MM-dd HH:mm:ss pattern.
        SimpleDateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date gpsUTCDate = null;
        try {
            gpsUTCDate = utcFormat.parse(utcTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Text that cannot be parsed is returned unchanged, not as null.
        if (gpsUTCDate == null) {
            return time;
        }

        SimpleDateFormat localFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        localFormater.setTimeZone(TimeZone.getDefault());

        // Renders the same instant in the default zone. For example, 00:30:00 UTC becomes 08:30:00
        // of the same day when the default zone is UTC+8.
        String localTime = localFormater.format(gpsUTCDate.getTime());
        return localTime;
    }

	public static String formatTimestamp(long time_seconds){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// The argument is seconds since the epoch. Multiplying by 1000L in long arithmetic
		// converts it to milliseconds for Date without int overflow.
		Date dt2 = new Date(time_seconds * 1000L);
		String sDateTime = sdf.format(dt2);
		return sDateTime;
	}

	public static String formatMinuteSecond(long second){
		// Treats the seconds as an instant and reads only its minute and second fields in the
		// default time zone, so hours are dropped: 3725 seconds (1 h 2 min 5 s) gives "02:05".
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(second * 1000L);
		int mm = c.get(Calendar.MINUTE);
		int ss = c.get(Calendar.SECOND);
		String sMM = "";
		String sSS = "";
		// Pads each field to two digits: 5 becomes "05", and 12 stays "12".
		if(mm > 9){
			sMM = "" + mm;
		}
		else{
			sMM = "0" + mm;
		}
		if(ss > 9){
			sSS = "" + ss;
		}
		else{
			sSS = "0" + ss;
		}
		return sMM+":"+sSS;
	}
    /**
     * transform px to sp
     */
	public static int pxToSp(Context context, float pxValue) {  
	        // scaledDensity includes the user's font scale. Adding 0.5 before the int cast rounds
	        // positive values to the nearest integer: 46 px at 3.0 is 15.33 + 0.5, which gives 15.
	        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;  
	        return (int) (pxValue / fontScale + 0.5f);  
	}  
   
    public static int spToPx(Context context, float spValue) {  
        // The inverse of pxToSp, with the same rounding: 14 sp at scaledDensity 2.0 gives 28 px.
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;  
        return (int) (spValue * fontScale + 0.5f);  
    } 
    
    public static int pxToDp(Context context, float pxValue) {  
        // density leaves out the font scale. For example, 100 px at density 1.5 is 66.7 + 0.5,
        // which gives 67 dp.
        final float scale = context.getResources().getDisplayMetrics().density;  
        return (int) (pxValue / scale + 0.5f);  
    }  
  
    public static int dpToPx(Context context, float dipValue) {  
        final float scale = context.getResources().getDisplayMetrics().density;  
        // For example, 10 dp at density 2.75 is 27.5 + 0.5, which gives 28 px.
        return (int) (dipValue * scale + 0.5f);  
    }
    
    /**
     * load a file as an image to a Drawable object
     */
    public static Drawable loadDrawableFromFile(Context context, String fileName){
    	Drawable d = null;
    	try {
			FileInputStream fis = new FileInputStream(fileName);
			// The resources supply the display density for decoding. The stream is closed after
			// decoding, and a missing file is logged and gives null.
			d = Drawable.createFromResourceStream(context.getResources(), null, fis, "");
			closeQuietly(fis);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
    	return d;
    }
    
    /**
     * convert a bitmap file to the BitmapDrawable
     */
    public static Drawable loadBitmapDrawable(String filePath){
    	Drawable drawable = null;
    	try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// Setting inJustDecodeBounds has no effect, because it is set back to false before the
			// single decode. That decode returns a bitmap downsampled by inSampleSize 3.
			opts.inJustDecodeBounds = true;
			opts.inSampleSize = 3;
			
			opts.inJustDecodeBounds = false;
			opts.inPreferredConfig = Bitmap.Config.RGB_565;
			opts.inInputShareable = true;
			opts.inPurgeable = true;
			
			Bitmap bitmap = BitmapFactory.decodeFile(filePath, opts);
			// If decodeFile fails it returns null, and the method then returns a BitmapDrawable
			// wrapping null rather than null itself.
			drawable  = new BitmapDrawable(bitmap);
		}finally{
			
		}

    	return drawable;
    }
    
    /**
     * loads an image from a URL, downsampled to roughly 120px
     */
    public static final Drawable loadDrawableFromUrl(String imageUrl){
    	BitmapDrawable bd = null;
    	try {
			BitmapFactory.Options opts = new  BitmapFactory.Options();
		    // First pass: only outWidth and outHeight are filled, and no pixels are allocated. The
		    // stream is used up, so the URL is opened again for the second pass.
		    opts.inJustDecodeBounds = true;
		    InputStream ist = null;
		    ist = new URL(imageUrl).openStream();
		    BitmapFactory.decodeStream(ist, null, opts);
		    closeQuietly(ist);
		    
		    // Integer division by 120 sets the sample size from the larger ratio. A 1000x600 image
		    // gives max(5, 8) = 8. An image under 120 on both sides gives 0, which the decoder
		    // treats as 1.
		    final int scale_height = opts.outHeight/120;
		    final int scale_width  = opts.outWidth/120;
		    
		    // Sizes that are not positive mean the bounds could not be decoded, and null is
		    // returned before the second download.
		    if(opts.outHeight<=0 || opts.outWidth <= 0){
		    	return null;
		    }
		   
		    opts.inSampleSize  = Math.max(scale_height, scale_width);
		    opts.inJustDecodeBounds = false;
		    opts.inPreferredConfig = Bitmap.Config.RGB_565;
			opts.inInputShareable = true;
			opts.inPurgeable = true;
		    ist = new URL(imageUrl).openStream();
		    Bitmap bm = BitmapFactory.decodeStream(ist, null, opts);
		    closeQuietly(ist);
		    bd = new BitmapDrawable(bm);
			
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			
		}


		return bd;
    }

	public static boolean isTopActivity(Context context, Class<?> clazz){
		ActivityManager am =(ActivityManager)context.getSystemService(Activity.ACTIVITY_SERVICE);
		// Only the frontmost task is requested, and get(0) throws if the list is empty. The top
		// activity's class name is tested with contains, so any name containing the class name
		// also matches.
		List<ActivityManager.RunningTaskInfo>  list = am.getRunningTasks(1);
		RunningTaskInfo info = list.get(0);
		ComponentName name = info.topActivity;
		return name.getClassName().contains(clazz.getName());
	}

	public static boolean isPackageRunning(Context context,String packName){
		boolean isRunning = false;
		ActivityManager am =(ActivityManager)context.getSystemService(Activity.ACTIVITY_SERVICE);
		// Scans up to 1000 tasks. A task matches when its top-activity package name contains
		// packName as a substring, so "com.a" also matches "com.ab".
		List<ActivityManager.RunningTaskInfo>  list = am.getRunningTasks(1000);
		for (RunningTaskInfo info : list){
			if(info.topActivity.getPackageName().contains(packName)){
				isRunning = true;
				break;
			}
		}
		return isRunning;
	}

    /**
     * check if the service is running
     */
    public static boolean isServiceRunning(Context context, Class<?> serviceClass){
        boolean isRunning = false;
        String serviceName = serviceClass.getName();
        final ActivityManager manager =(ActivityManager)context.getSystemService(Activity.ACTIVITY_SERVICE);
        // Compares class names case-insensitively against up to 1000 running services. The outcome
        // is written to the log file in both cases.
        final List<ActivityManager.RunningServiceInfo>  list = manager.getRunningServices(1000);
        for (ActivityManager.RunningServiceInfo info : list){
           if(info.service.getClassName().equalsIgnoreCase(serviceName)){
               isRunning = true;
               XiuLog.logToFile("Reconnect: find the ReconnectService is running!");
               break;
           }
        }
        if(!isRunning)
            XiuLog.logToFile("Reconnect: find the ReconnectService is not running!");
        return isRunning;
    }

	public static boolean isPackageOnTop(Context context,String packName){
		boolean isOnTop = false;
		ActivityManager am =(ActivityManager)context.getSystemService(Activity.ACTIVITY_SERVICE);
		// Works like isPackageRunning, with the same substring match, but checks only the
		// frontmost task.
		List<ActivityManager.RunningTaskInfo>  list = am.getRunningTasks(1);
		for (RunningTaskInfo info : list){
			if(info.topActivity.getPackageName().contains(packName)){
				isOnTop = true;
				break;
			}
		}
		return isOnTop;
	}


	/**
	 * whether this app's process has background importance
	 */
	private boolean isAppProcessRunning(Context context) {
		boolean isOnTop = false;
		ActivityManager am =(ActivityManager)context.getSystemService(Activity.ACTIVITY_SERVICE);
		// Finds this app's process by exact package-name match. It returns true only when that
		// process's importance is IMPORTANCE_BACKGROUND; any other importance, or no matching
		// process, gives false.
		List<ActivityManager.RunningAppProcessInfo>  list = am.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo info : list){
			if(info.processName.equals(context.getPackageName())){
				isOnTop = (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND);
				break;
			}
		}
		return isOnTop;
	}


	/**
	 * @param birthdayMillis  birthday, in milliseconds
	 */
	public static final int getAgeFromBirthday(String birthdayMillis) {
		// -99 is returned for input that is not a valid long.
		int age = -99;

		long initialCreate = 0;
		try {
			initialCreate = Long.parseLong(birthdayMillis);
		} catch (NumberFormatException ne) {
			return age;
		}

		// formatDate returns an empty string for zero or negative millis. Birthdays at or before
		// the epoch therefore skip the year step and return -99.
		String strCreate = CommonUtils.formatDate(initialCreate);

		if (strCreate.length() >= 4) {
			int birthyear = Integer.parseInt(strCreate.substring(0, 4));
			Calendar calendar = Calendar.getInstance();
			int currentYear = calendar.get(Calendar.YEAR);
			// Age is only the difference of calendar years in the default time zone. Month and day
			// are not checked, so a birthday late in the year already counts as a full year from
			// January.
			age = currentYear - birthyear;
		}

		return age;
	}

	/***
	 * @param timeMillis milliseconds.
	 */
	public static final int getYear(long timeMillis){
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(timeMillis);
		return c.get(Calendar.YEAR);
	}

	/***
	 * @param timeMillis  milliseconds.
	 */
	public static final int getMonth(long timeMillis){
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(timeMillis);
		// Calendar.MONTH is zero-based: January gives 0 and December gives 11.
		return c.get(Calendar.MONTH);
	}

	/***
	 * @param timeMillis milliseconds.
	 */
	public static final int getDayOfMonth(long timeMillis){
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(timeMillis);
		return c.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * parse string date, the format is like: 2008-12-01 10:08:10
	 */
	public static final long parseDateTimeToMillis(String strDate){
		// Parsed in the default time zone. Text that cannot be parsed gives 0, which is the same
		// value as the epoch itself.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		long millis = 0 ;
		try {
			Date date = sdf.parse(strDate);
			millis = date.getTime();
		} catch (ParseException e) {
		}
		return millis;
	}

	/**
	 * @param timeMillis millisecond.
	 * @return String
	 */
	public static final String formatDate(long timeMillis) {
		// Zero and negative times give an empty string. isSameDay and getAgeFromBirthday depend on
		// this result.
		if (timeMillis <= 0) {
			return "";
		}
		String strDate = "";

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date dt = new Date(timeMillis);
		String strSDate = sdf.format(dt);
		strDate = strSDate;

		return strDate;
	}

	/**
	 * @param timeMillis, long
	 * @return String
	 */
	public static final String formatDateTime(long timeMillis) {
		// Same guard as formatDate: zero or negative gives an empty string.
		if (timeMillis <= 0) {
			return "";
		}
		String strDate = "";

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date dt = new Date(timeMillis);

		String strDateTm = sdf.format(dt);
		strDate = strDateTm;

		return strDate;
	}

	/**
	 * "HH:mm" for today, "MM-dd HH:mm" otherwise
	 */
	public static final String formatSmartTime(long timeMillis) {
		// "Today" is judged by year, month and day fields in the default time zone, not by a
		// 24-hour window. A time from late yesterday therefore shows with its month and day.
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(timeMillis);
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);
		c.get(Calendar.HOUR);
		c.get(Calendar.MINUTE);

		Calendar rightNow = Calendar.getInstance();

		int current_year = rightNow.get(Calendar.YEAR);
		int current_month = rightNow.get(Calendar.MONTH);
		int current_day_of_month = rightNow.get(Calendar.DAY_OF_MONTH);

		SimpleDateFormat sdf = null;
		boolean isSameDay = (current_year == year &&
				month == current_month &&
				day == current_day_of_month) ? true : false;
		if (isSameDay) {
			sdf = new SimpleDateFormat("HH:mm");
		} else {
			sdf = new SimpleDateFormat("MM-dd HH:mm");
		}

		// Formats the original millis with the chosen pattern, so a later time on the current day
		// also shows only HH:mm.
		String strDateTm = sdf.format(new Date(timeMillis));

		return strDateTm;
	}

	public static final int getDayOfYear(long timeMillis){
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(timeMillis);
		// Counts from 1 for the first day of the year, up to 365 or 366 on the last day.
		return c.get(Calendar.DAY_OF_YEAR);
	}

	public static final String formatHourMinute(long timeMillis) {
		// Same guard as formatDate: zero or negative gives an empty string.
		if (timeMillis <= 0) {
			return "";
		}
		String strDate = "";

		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		Date dt = new Date(timeMillis);

		String strDateTm = sdf.format(dt);
		strDate = strDateTm;

		return strDate;
	}


	public static final String formatMonthDayTime(long timeMillis) {
		// Same guard as formatDate: zero or negative gives an empty string.
		if (timeMillis <= 0) {
			return "";
		}
		String strDate = "";

		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
		Date dt = new Date(timeMillis);

		String strDateTm = sdf.format(dt);
		strDate = strDateTm;

		return strDate;
	}

	/**
	 * converts a "yyyy-MM-dd" date string to milliseconds; the current time if it cannot be parsed
	 */
	public static final long parseDateToMillis(String String_date){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

		// date starts as the current time, so if parsing fails the current time is returned.
		Date date = new Date();
		try {
			date = sdf.parse(String_date);
		} catch (ParseException ex) {
		}
		long millis = date.getTime();
		return millis;
	}

    public static String getFileNameFromPath(String filePath) {
        // lastIndexOf returns -1 when there is no slash, so +1 gives 0 and the whole string is
        // returned. A path ending in "/" gives an empty name.
        return filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length());
    }


    /**
     * pings a public host to check whether the network is reachable
     */
    public static boolean isNetworkReachable(){
        final String HOST = "www.baidu.com";
        Process p1 = null;
        try {
            // Runs the system ping binary with two echo requests and a 20-second deadline. waitFor
            // blocks the calling thread until ping exits, and exit status 0 means replies were
            // received.
            p1 = Runtime.getRuntime().exec("ping -c 2 -w 20 " + HOST);
            int returnVal = p1.waitFor();

            return returnVal == 0;
        } catch (IOException e) {
            XiuLog.logError(e.getMessage());
        } catch (InterruptedException e) {
            XiuLog.logError(e.getMessage());
        }

        return false;
    }

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager)
				context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when there is no default network. A true result needs
		// the network to be both available and connected.
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		if(info!=null && info.isAvailable()) {
			return info.isConnected();
		} else {
			return false;
		}
	}

	/**
	 * decodes, rotates and compresses an image to JPEG bytes of about 100 KB at most
	 */
	public static byte[] compressImageToBytes(String imagePath)
	{
		BitmapFactory.Options op = new BitmapFactory.Options();
		op.inJustDecodeBounds=true;
		// Bounds-only pass: bmp is null here, and only outWidth and outHeight are filled.
		Bitmap bmp = BitmapFactory.decodeFile(imagePath,op);
		int width_original = op.outWidth;
		int height_original = op.outHeight;

		int degree = getExifRotation(imagePath);
		boolean need_rotated = degree != 0 && degree != 0;
		int width = need_rotated ? width_original : height_original;
		int height = need_rotated ? height_original : width_original;

		// The sample size comes from the longer side: 1600 or more gives 4, 854 to 1599 gives 2,
		// and smaller gives 1. A 3000x2000 photo therefore decodes at about 750x500.
		int maxSize = Math.max(width_original, height_original);
		if (maxSize >= 1600) {
			op.inSampleSize = 4;
		} else if (maxSize >= 854 && maxSize <= 1600) {
			op.inSampleSize = 2;
		} else {
			op.inSampleSize = 1;
		}

		op.inJustDecodeBounds = false;

		// RGB_565 stores two bytes per pixel and no alpha, which the JPEG output cannot keep
		// anyway.
		op.inPreferredConfig = Bitmap.Config.RGB_565;
		op.inInputShareable = true;
		op.inPurgeable = true;
		bmp = BitmapFactory.decodeFile(imagePath, op);

		// Rotates by the EXIF angle so the pixels are upright, because the JPEG bytes written
		// below carry no orientation tag.
		if (degree != 0 && degree != 0) {
			Matrix m = new Matrix();
			m.setRotate(degree);
			m.postScale(1f, 1f);
			bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), m, true);
		}

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// The first try uses quality 75. The size check counts whole kilobytes by integer
		// division, so up to 103423 bytes still counts as 100.
		bmp.compress(Bitmap.CompressFormat.JPEG, 75, baos);
		int kb = baos.toByteArray().length / 1024;
		if (kb > 100) {
			maxSize = Math.max(bmp.getWidth(), bmp.getHeight());
			float scale = 1f;
			int max_allowed = 960;
			// Scales the longer side down to 960 when it is at least 960. A 1500x1000 bitmap gets
			// scale 0.64 and becomes 960x640.
			if (maxSize >= max_allowed) scale = max_allowed / (float) maxSize;
			Matrix matrix = new Matrix();
			matrix.postScale(scale, scale);
			Bitmap resizeBmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);

			baos.reset();
			resizeBmp.compress(Bitmap.CompressFormat.JPEG, 75, baos);
			kb = baos.toByteArray().length / 1024;

			int quality = 75;
			// Quality then drops by 5 on each try (70, 65 and so on) until the output is 100 KB or
			// less.
			while (kb > 100) {
				baos.reset();
				quality -= 5;
				resizeBmp.compress(Bitmap.CompressFormat.JPEG, quality, baos);
				kb = baos.toByteArray().length / 1024;
			}
		}

		// Returns the last compression written to baos, whether from the first pass or the resized
		// one.
		return baos.toByteArray();
	}

	/**
	 * replaces the last four characters with "w" when the string is longer than five characters
	 */
	public static String replaceTailWithW(String name) {
		// "abcdefg" has seven characters, keeps "abc" and becomes "abcw". Strings of five
		// characters or fewer are returned unchanged.
		return name.length() > 5 ? name.substring(0, name.length() - 4) + "w" : name;
	}

	/**
	 * obtains the rotation of the image file
	 */
	public static int getExifRotation(String imagePath) {
		try {
			ExifInterface exif = new ExifInterface(imagePath);
			// A missing tag reads as -1. Normal, flipped and transposed orientations fall to the
			// default, so only the three pure rotations give a non-zero angle.
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
			switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					return 90;
				case ExifInterface.ORIENTATION_ROTATE_180:
					return 180;
				case ExifInterface.ORIENTATION_ROTATE_270:
					return 270;
				default:
					return 0;
			}
		}catch (IOException ex) {
			// An unreadable file is logged and treated as not rotated.
			ex.printStackTrace();
		}
		return 0;
	}

	public static Drawable loadDrawableFromAssets(Context context, String assetFileName) {
		Drawable d = null;
		try {
			InputStream istr = context.getAssets().open(assetFileName);
			BitmapFactory.Options op = new BitmapFactory.Options();
			// Decodes at full size in RGB_565. Passing these options makes the asset decode use
			// them instead of the defaults.
			op.inSampleSize = 1;
			op.inJustDecodeBounds = false;
			op.inPreferredConfig = Bitmap.Config.RGB_565;
			op.inInputShareable = true;
			op.inPurgeable = true;
			d = BitmapDrawable.createFromResourceStream(context.getResources(), null, istr, "", op);
			// The stream is closed only if open succeeded. An IOException from open is logged and
			// null is returned.
			closeQuietly(istr);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return d;
	}

	private static void closeQuietly(InputStream in) {
		// Accepts null, so callers can pass a stream that may never have been opened. A failure on
		// close is logged, not thrown.
		if (in == null) {
			return;
		}
		try {
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
