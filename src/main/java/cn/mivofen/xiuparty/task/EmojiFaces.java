/*
 * Maps emoji image file names to the text codes placed in messages, and maps codes to bracketed
 * Chinese labels. Those tables are then used to convert, strip or count codes in text. Both static
 * maps are filled once when the class loads and are shared by all static methods. An instance only
 * adds the list of face items it builds from the "face" assets folder when it is constructed.
 */
package cn.mivofen.xiuparty.task;

import android.content.Context;

import cn.mivofen.xiuparty.model.Item;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 管理表情文件
 *
 */
public class EmojiFaces {
	
	/**
	 * Maps a file name such as "smile.png" to its message code such as "[`f_smile`]"; its values
	 * are what getAllFaceCodes returns.
	 */
	private static final Map<String, String> faceCodes = new HashMap<String, String>();
	/**
	 * Maps a message code to the label shown in its place. Several codes share one label; for
	 * example, both [`f_han1`] and [`f_han2`] map to [汗].
	 */
	private static final Map<String, String> faceMeanings = new HashMap<String, String>();
	private Context context = null;
	private List<Item> faceItems = null;
	
	static {
		faceCodes.put("angry1.png", "[`f_angry1`]");
		faceCodes.put("angry2.png", "[`f_angry2`]");
		faceCodes.put("aoman.png", "[`f_aoman`]");
		faceCodes.put("bang.png", "[`f_bang`]");
		faceCodes.put("bigsmile.png", "[`f_bigsmile`]");
		faceCodes.put("bishi1.png", "[`f_bishi1`]");
		faceCodes.put("bishi2.png", "[`f_bishi2`]");
		faceCodes.put("bixue.png", "[`f_bixue`]");
		faceCodes.put("bizui.png", "[`f_bizui`]");
		faceCodes.put("bushuo.png", "[`f_bushuo`]");
		faceCodes.put("bye.png", "[`f_bye`]");
		faceCodes.put("cool.png", "[`f_cool`]");
		faceCodes.put("cute.png", "[`f_cute`]");
		faceCodes.put("daku.png", "[`f_daku`]");
		faceCodes.put("ganga.png", "[`f_ganga`]");
		faceCodes.put("guzhang.png", "[`f_guzhang`]");
		faceCodes.put("han1.png", "[`f_han1`]");
		faceCodes.put("han2.png", "[`f_han2`]");
		faceCodes.put("hua.png", "[`f_hua`]");
		faceCodes.put("jiong.png", "[`f_jiong`]");
		faceCodes.put("jiujie.png", "[`f_jiujie`]");
		faceCodes.put("kelian.png", "[`f_kelian`]");
		faceCodes.put("kulou.png", "[`f_kulou`]");
		faceCodes.put("laugh1.png", "[`f_laugh1`]");
		faceCodes.put("laugh2.png", "[`f_laugh2`]");
		faceCodes.put("laugh3.png", "[`f_laugh3`]");
		faceCodes.put("laugh4.png", "[`f_laugh4`]");
		faceCodes.put("laugh5.png", "[`f_laugh5`]");
		faceCodes.put("laugh6.png", "[`f_laugh6`]");
		faceCodes.put("liwu.png", "[`f_liwu`]");
		faceCodes.put("love.png", "[`f_love`]");
		faceCodes.put("mad.png", "[`f_mad`]");
		faceCodes.put("ruo.png", "[`f_ruo`]");
		faceCodes.put("scare.png", "[`f_scare`]");
		faceCodes.put("se.png", "[`f_se`]");
		faceCodes.put("shiwang.png", "[`f_shiwang`]");
		faceCodes.put("shuai.png", "[`f_shuai`]");
		faceCodes.put("sick.png", "[`f_sick`]");
		faceCodes.put("sleepy.png", "[`f_sleepy`]");
		faceCodes.put("smile.png", "[`f_smile`]");
		faceCodes.put("surprise.png", "[`f_surprise`]");
		faceCodes.put("tu.png", "[`f_tu`]");
		faceCodes.put("unhappy.png", "[`f_unhappy`]");
		faceCodes.put("wabikong.png", "[`f_wabikong`]");
		faceCodes.put("weiqu1.png", "[`f_weiqu1`]");
		faceCodes.put("weiqu2.png", "[`f_weiqu2`]");
		faceCodes.put("weiqu3.png", "[`f_weiqu3`]");
		faceCodes.put("wen.png", "[`f_wen`]");
		faceCodes.put("wuyu1.png", "[`f_wuyu1`]");
		faceCodes.put("wuyu2.png", "[`f_wuyu2`]");
		faceCodes.put("xianhua.png", "[`f_xianhua`]");
		faceCodes.put("xin.png", "[`f_xin`]");
		faceCodes.put("xinsui.png", "[`f_xinsui`]");
		faceCodes.put("yun.png", "[`f_yun`]");
		faceCodes.put("zhuoma.png", "[`f_zhouma`]");
		faceCodes.put("zhuakuang.png", "[`f_zhuakuang`]");
		
		faceMeanings.put("[`f_angry1`]", "[生气]");
		faceMeanings.put("[`f_angry2`]", "[生气]");
		faceMeanings.put("[`f_aoman`]", "[傲慢]");
		faceMeanings.put("[`f_bang`]", "[棒]");
		faceMeanings.put("[`f_bigsmile`]", "[大笑]");
		faceMeanings.put("[`f_bishi1`]", "[鄙视]");
		faceMeanings.put("[`f_bishi2`]", "[鄙视]");
		faceMeanings.put("[`f_bixue`]", "[鼻血]");
		faceMeanings.put("[`f_bizui`]", "[闭嘴]");
		faceMeanings.put("[`f_bushuo`]", "[不说]");
		faceMeanings.put("[`f_bye`]", "[bye]");
		faceMeanings.put("[`f_cool`]", "[酷]");
		faceMeanings.put("[`f_cute`]", "[可爱]");
		faceMeanings.put("[`f_daku`]", "[大哭]");
		faceMeanings.put("[`f_ganga`]", "[尴尬]");
		faceMeanings.put("[`f_guzhang`]", "[鼓掌]");
		faceMeanings.put("[`f_han1`]", "[汗]");
		faceMeanings.put("[`f_han2`]", "[汗]");
		faceMeanings.put("[`f_hua`]", "[花]");
		faceMeanings.put("[`f_jiong`]", "[囧]");
		faceMeanings.put("[`f_jiujie`]", "[纠结]");
		faceMeanings.put("[`f_kelian`]", "[可怜]");
		faceMeanings.put("[`f_kulou`]", "[骷髅]");
		faceMeanings.put("[`f_laugh1`]", "[大笑]");
		faceMeanings.put("[`f_laugh2`]", "[大笑]");
		faceMeanings.put("[`f_laugh3`]", "[偷笑]");
		faceMeanings.put("[`f_laugh4`]", "[大笑]");
		faceMeanings.put("[`f_laugh5`]", "[大笑]");
		faceMeanings.put("[`f_laugh6`]", "[大笑]");
		faceMeanings.put("[`f_liwu`]", "[礼物]");
		faceMeanings.put("[`f_love`]", "[飞吻]");
		faceMeanings.put("[`f_mad`]", "[生气]");
		faceMeanings.put("[`f_ruo`]", "[弱]");
		faceMeanings.put("[`f_scare`]", "[惊恐]");
		faceMeanings.put("[`f_se`]", "[色]");
		faceMeanings.put("[`f_shiwang`]", "[失望]");
		faceMeanings.put("[`f_shuai`]", "[衰]");
		faceMeanings.put("[`f_sick`]", "[生病]");
		faceMeanings.put("[`f_sleepy`]", "[瞌睡]");
		faceMeanings.put("[`f_smile`]", "[微笑]");
		faceMeanings.put("[`f_surprise`]", "[惊喜]");
		faceMeanings.put("[`f_tu`]", "[吐]");
		faceMeanings.put("[`f_unhappy`]", "[不高兴]");
		faceMeanings.put("[`f_wabikong`]", "[挖鼻孔]");
		faceMeanings.put("[`f_weiqu1`]", "[委屈]");
		faceMeanings.put("[`f_weiqu2`]", "[委屈]");
		faceMeanings.put("[`f_weiqu3`]", "[委屈]");
		faceMeanings.put("[`f_wen`]", "[问号]");
		faceMeanings.put("[`f_wuyu1`]", "[无语]");
		faceMeanings.put("[`f_wuyu2`]", "[无语]");
		faceMeanings.put("[`f_xianhua`]", "[鲜花]");
		faceMeanings.put("[`f_xin`]", "[新]");
		faceMeanings.put("[`f_xinsui`]", "[心碎]");
		faceMeanings.put("[`f_yun`]", "[晕]");
		faceMeanings.put("[`f_zhouma`]", "[咒骂]");
		faceMeanings.put("[`f_zhuakuang`]", "[抓狂]");
	}
	
	public EmojiFaces(Context context) {
		this.context = context;
		// The items are built eagerly, so getFaceItems is ready as soon as the constructor
		// returns.
		loadFaces();
	}
	
	private void loadFaces() {
		faceItems = new ArrayList<Item>();
		try {
			// The replace turns "face/" into "face", the asset folder name that list is given.
			String[] files = context.getAssets().list("face/".replace("/", ""));
			Item item = null;
			for(int i=0; i < files.length; i++) {
				// Each item takes its position in the asset listing as its id and the file name as
				// its name. Its extra is the matching code, or null for a file not in faceCodes.
				item = new Item(i, files[i]);
				item.setExtra(faceCodes.get(files[i]));
				faceItems.add(item);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the field itself, so any change a caller makes is seen by later callers on this
	 * instance.
	 */
	public List<Item> getFaceItems() {
		return this.faceItems;
	}
	
	public static String getFaceCode(String fileName) {
		return faceCodes.get(fileName);
	}
	
	public static String getFaceFileName(String faceCode) {
		return findFaceFileName(faceCode);
	}
	
	/**
	 * HashMap.values() is a live view of faceCodes, not a copy.
	 */
	public static Collection<String> getAllFaceCodes() {
		return faceCodes.values();
	}
	
	/**
	 * Searches faceCodes in a linear scan, comparing codes case-insensitively. It returns the
	 * first matching file name, or "" when nothing matches, and never returns null.
	 */
	private static String findFaceFileName(String code) {
		String shortCode = "";
		for(String key : faceCodes.keySet()) {
			if(faceCodes.get(key).equalsIgnoreCase(code)) {
				shortCode = key;
				break;
			}
		}
		return shortCode;
	}
	
	/**
	 * Replaces every occurrence of each known code with its label. For example,
	 * "hi[`f_smile`][`f_smile`]" becomes "hi[微笑][微笑]". Text without codes comes back unchanged,
	 * and a null text throws NullPointerException.
	 */
	public static String replaceFaceCodes(String text) {
		for(String key : faceMeanings.keySet()) {
			if(text.contains(key)) {
				text = text.replace(key, faceMeanings.get(key));
				
			}
		}
		return text;
	}
	
	/**
	 * Counts occurrences of all codes together and returns true once the total passes 10. So 11
	 * faces in any mix, such as 6 [`f_smile`] and 5 [`f_cool`], is too many, while 10 is not.
	 */
	public static boolean hasTooManyFaces(String text) {
		boolean flag = false;
		int count = 0;
		for(String key : faceMeanings.keySet()) {
			while(text.contains(key)) {
				count++;
				// Each found occurrence is cut out of the local copy so the while loop can end;
				// the caller's string is not changed.
				String text2 = text.substring(0, text.indexOf(key));
				String text3 = text.substring(text.indexOf(key) + key.length());
				text = text2 + text3;
			}
			// The limit is checked only after all occurrences of one code are removed, so counting
			// stops at the first code that pushes the total past 10.
			if(count >10) {
				flag = true;
				break;
			}
		}
		return flag;
	}

	/**
	 * Removes every known code and keeps the text around it; for example, "ok[`f_bye`]!" becomes
	 * "ok!".
	 */
	public static String stripFaceCodes(String text) {
		for(String key : faceMeanings.keySet()) {
			if(text.contains(key)) {
				text = text.replace(key, "");	
			}
		}
		return text;
	}
}
