/*
 * Stores gift records in the gifts table and matches them against image files under the storage
 * root's maidong directory. Writes build SQL text with each string value passed through escapeSql,
 * and every query reads columns by position 0 to 7 in the order addGifts inserts them.
 * filterMissingGifts splits a remote list into gifts with a local image and gifts without one, and
 * keeps the second group for getMissingGifts, so it must run first. The view and toast helpers
 * look a gift up by id and show its cover image.
 */
package cn.mivofen.xiuparty.task;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.mivofen.xiuparty.callback.ObjectListener;
import cn.mivofen.xiuparty.database.DatabaseManager;
import cn.mivofen.xiuparty.model.ContentDetail;
import cn.mivofen.xiuparty.util.CommonUtils;
import cn.mivofen.xiuparty.widget.GiftToast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 礼物库（用于检索礼物）
 */
public class GiftStore extends DatabaseManager {
	private Context context = null;
	/**
	 * Null until filterMissingGifts runs; each run replaces it with a fresh list.
	 */
	private List<ContentDetail> missingGifts = null;
	
	public GiftStore(Context context) {
		super(context);
		this.context = context;
	}
	
	//转义SQL字符串中的单引号
	private static String escapeSql(String value){
		// Doubling each single quote keeps the value inside its quoted SQL literal, e.g. O'Neil
		// becomes O''Neil. Null passes through as null.
		return value == null ? null : value.replace("'", "''");
	}
	
	/**
	 * 添加一个礼物
	 * @param gift 
	 */
	public void addGift(ContentDetail gift){
		List<ContentDetail> gifts = new ArrayList<ContentDetail>();
		gifts.add(gift);
		addGifts(gifts);
	}
	
	/**
	 * 添加一批礼物
	 * @param gifts
	 */
	public void addGifts(List<ContentDetail> gifts){
		List<String> sqlList = new ArrayList<String>();
		
		for(ContentDetail gift : gifts){
			// Values go in column order name, description, file size, link, cover, tag, status,
			// remark; status is left unquoted as a number. A null string field ends up as the
			// quoted text null.
			String insert = "insert into gifts values('" + escapeSql(gift.getName()) + "', '" + escapeSql(gift.getDescription()) + "', '" + 
					gift.getFileSize() + "', '" + escapeSql(gift.getLink()) + "', '" + escapeSql(gift.getCover()) + "', '" + escapeSql(gift.getTag()) + "', " + 
					gift.getStatus() + ", '" + escapeSql(gift.getRemark()) + "')";
			sqlList.add(insert);
		}
		
		execSqlBatch(sqlList);
	}
	
	/**
	 * 更新礼物
	 * @param id
	 * @param cover
	 * @param link
	 */
	public void updateGiftPaths(String id, String cover, String link){
		// The cover value goes to path_big and the link to path_small, matched on the id column.
		String sql = "update gifts set path_big = '" + escapeSql(cover) + "', path_small = '" + escapeSql(link) + "' where id = '" + escapeSql(id) + "'";
		execSql(sql);
	}
	
	/**
	 * 根据ID删除礼物
	 * @param name
	 */
	public void deleteGift(String name){
		String sql = "delete from gifts where id = '" + escapeSql(name) + "'";
		execSql(sql);
	}
	
	/**
	 * 删除所有礼物
	 */
	public void deleteAllGifts(){
		String sql = "delete from gifts";
		execSql(sql);
	}
	
	/**
	 * 清除所有的Zip缓存
	 */
	public void clearZipCache(){
		String path = CommonUtils.getStorageRootPath(context) + "/maidong/zip";
		File f = new File(path);
		File[] files = f.listFiles();
		// listFiles returns null when the directory is missing or unreadable, leaving nothing to
		// delete.
		if(files == null) return;
		
		for(File file : files){
			// Only direct entries are removed and the result of delete is ignored, so a non-empty
			// subdirectory stays.
			file.delete();
		}
	}
	
	/**
	 * 判断文件是否存在
	 * @param name
	 * @return
	 */
	public boolean fileExists(String name){
		File file = new File(name);
		return file.exists();
	}
	
	/**
	 * 判断路径是否存在
	 * @param path
	 * @return
	 */
	public boolean isPathExisting(String path){
		File file = new File(path);
		return file.exists();
	}

	/**
	 * 查询出所有的礼物
	 * @return 礼物的List集合
	 */
	public List<ContentDetail> queryAllGifts(){
		// Returns null, not an empty list, when the table has no rows; callers must check for
		// null.
		List<ContentDetail> gifts = null;
		database = openHelper.getReadableDatabase();
		String sql = "select * from gifts";
		Cursor c = database.rawQuery(sql, null);
		
		// The empty branch closes the database directly, while the other branch closes the cursor
		// and calls closeConnections.
		if(c.getCount() == 0){
			c.close();
			database.close();
		}else{
			c.moveToFirst();
			gifts = new ArrayList<ContentDetail>();
			do{
				ContentDetail gift = new ContentDetail();
				gift.setName(c.getString(0));
				gift.setDescription(c.getString(1));
				// File size is stored as text, so a value that isn't a decimal long makes
				// parseLong throw NumberFormatException.
				gift.setFileSize(Long.parseLong(c.getString(2)));
				gift.setLink(c.getString(3));
				gift.setCover(c.getString(4));
				gift.setTag(c.getString(5));
				gift.setStatus(c.getInt(6));
				gift.setRemark(c.getString(7));
				gifts.add(gift);
			}while(c.moveToNext());
			c.close();
			closeConnections();
		}
		return gifts;
	}
	
	/**
	 * 按主键查询一个礼物
	 * @param id
	 * @return
	 */
	public ContentDetail queryGiftById(String id){
		ContentDetail gift = null;
		// Returns null when no row matches.
		String sql = "select * from gifts where id = '" + escapeSql(id) + "'";
		database = openHelper.getReadableDatabase();
		Cursor c = database.rawQuery(sql, null);
		
		if(c.getCount() == 0){
			c.close();
			database.close();
		}else{
			c.moveToFirst();
			gift = new ContentDetail();
			gift.setName(c.getString(0));
			gift.setDescription(c.getString(1));
			gift.setFileSize(Long.parseLong(c.getString(2)));
			gift.setLink(c.getString(3));
			gift.setCover(c.getString(4));
			gift.setTag(c.getString(5));
			gift.setStatus(c.getInt(6));
			gift.setRemark(c.getString(7));
			c.close();
			closeConnections();
		}
		return gift;
	}
	
	/**
	 * 按类型查询礼物
	 * @return
	 */
	public List<ContentDetail> queryGiftsByType(int type){
		List<ContentDetail> gifts = null;
		String sql = "select * from gifts where type = " + type;
		database = openHelper.getReadableDatabase();
		Cursor c = database.rawQuery(sql, null);
		
		if(c.getCount() == 0){
			c.close();
			database.close();
		}else{
			c.moveToFirst();
			gifts = new ArrayList<ContentDetail>();
			do{
				ContentDetail gift = new ContentDetail();
				gift.setName(c.getString(0));
				gift.setDescription(c.getString(1));
				gift.setFileSize(Long.parseLong(c.getString(2)));
				gift.setLink(c.getString(3));
				gift.setCover(c.getString(4));
				gift.setTag(c.getString(5));
				gift.setStatus(c.getInt(6));
				gift.setRemark(c.getString(7));
				gifts.add(gift);
			}while(c.moveToNext());
			c.close();
			closeConnections();
		}
		return gifts;
	}

	/**
	 * 获取礼物的<key,name>映射
	 * @return
	 */
	public Map<Integer, String> getGiftNameMap(){
		// Keyed by status with remark as value; when two gifts share a status the later row
		// overwrites the earlier. An empty table gives an empty map.
		List<ContentDetail> giftlist = queryAllGifts();
		Map<Integer, String> giftNameMap = new HashMap<Integer, String>();
		
		if(giftlist != null){
			for(ContentDetail is : giftlist){
				int type = is.getStatus();
				giftNameMap.put(type, is.getRemark());
			}
		}
		return giftNameMap;
	}
	
	/**
	 * 比较远端和本地的数据，本地文件存在的礼物作为返回值，文件缺失或本地没有记录的礼物记入缺失列表
	 * @param remote 远端的礼物列表
	 * @return 本地文件存在的礼物列表
	 */
	public List<ContentDetail> filterMissingGifts(List<ContentDetail> remote){
		List<ContentDetail> existingFiles = new ArrayList<ContentDetail>();
		// Reset on every call so missing gifts from an earlier comparison don't carry over.
		missingGifts = new ArrayList<ContentDetail>();
		
		List<ContentDetail> local = queryAllGifts();
		
		//本地没有记录，则在gift_small目录中按文件名匹配
		if(local == null || local.isEmpty()){
			
			// With no local rows, a remote gift counts as present when its cover string contains
			// the name of some file in gift_small, e.g. cover g/rose.png matches file rose.png.
			String targetPath = CommonUtils.getStorageRootPath(context) + "/maidong/gift_small";
			
			File[] targetFiles = new File(targetPath).listFiles();
			// A missing directory is treated as empty, so every remote gift becomes missing.
			if(targetFiles == null) targetFiles = new File[0];
			
			for(ContentDetail targetFile : remote){
				boolean isMissing = true;
				
				for(File file : targetFiles){
					if(targetFile.getCover().contains(file.getName())){
						// This is the remote object itself, not a copy: its cover and link are
						// overwritten with the file's absolute path before it is inserted as a new
						// row.
						ContentDetail exist = targetFile;
						
						//记录路径并存到数据库中
						exist.setCover(file.getAbsolutePath());
						exist.setLink(file.getAbsolutePath());
						addGift(exist);
						
						existingFiles.add(exist);
						isMissing = false;
						break;
					}
				}
				if(isMissing){  //文件不存在
					missingGifts.add(targetFile);
				}
			}
		}else{ //本地有记录，但文件可能缺失，缺失的放到missingGifts里
			// With local rows, gifts match by name ignoring case, and only the first local match
			// is checked.
			for(ContentDetail rFile : remote){
				boolean hasThis = false;
				for(ContentDetail lFile : local){
					if(rFile.getName().equalsIgnoreCase(lFile.getName())){
						hasThis = true;
						//如果存在这个文件
						if(isPathExisting(lFile.getCover())){
							// The local record is returned, carrying the stored cover path, rather
							// than the remote one.
							existingFiles.add(lFile);
						}else{  //如果不存在这个文件，则放到缺失文件list
							missingGifts.add(rFile);
						}
						break;
					}
				}
				if(hasThis == false){  //数据库里没有这个礼物的记录，记录为缺失
					// A remote gift missing from the database counts as missing. Local rows absent
					// from the remote list are not reported anywhere.
					missingGifts.add(rFile);
				}
			}
		}
		return existingFiles;
	}
	
	//获取不存在的文件列表
	public List<ContentDetail> getMissingGifts(){
		return missingGifts;
	}
	
	
	/**
	 * 制作礼物图片视图
	 * @param giftId 礼物ID
	 * @return 制作好的图片，礼物不存在时为null
	 */
	public View createGiftImageView(String giftId){
		View view = null;
		// Returns null when the id has no row, so callers must handle a null view.
		ContentDetail gift = queryGiftById(giftId);
		
		if(gift != null){
			ImageView imgView = new ImageView(context);
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			imgView.setLayoutParams(param);
			
			// A bare file name in the stored cover is joined to the gift_small directory; an
			// absolute path is used as it is. decodeFile returns null for an unreadable file, which leaves the
			// image empty.
			String cover = gift.getCover();
			String coverPath = (cover != null && new File(cover).isAbsolute()) ? cover : CommonUtils.getStorageRootPath(context) + File.separator + "/maidong/gift_small" + File.separator + cover;
			Bitmap bmp = BitmapFactory.decodeFile(coverPath);
			imgView.setImageBitmap(bmp);
			imgView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			view = imgView;
		}
		return view;
	}
	
	/**
	 * 以提示框显示礼物图片
	 * @param giftId 礼物ID
	 */
	public void showGiftToast(String giftId){
		// The cast expects the ImageView built by createGiftImageView; an unknown id passes null
		// to GiftToast.make.
		ImageView giftImage = (ImageView) createGiftImageView(giftId);
		GiftToast.make(context, giftImage, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * 异步下载礼物图片文件
	 * @param activity 上下文
	 * @param list 礼物列表
	 * @param listener 回调监听
	 */
	public void downloadGifts(Context activity, List<ContentDetail> list, ObjectListener listener){
		// Starts a new GiftImageTask over the list, which also receives the listener.
		new GiftImageTask(activity, list, listener).execute("");
	}
}
