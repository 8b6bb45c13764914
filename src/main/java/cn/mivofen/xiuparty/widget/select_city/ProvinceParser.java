/*
 * Turns an input stream into a list of Province objects and may throw on bad input.
 */
package cn.mivofen.xiuparty.widget.select_city;

import java.io.InputStream;
import java.util.List;

interface ProvinceParser {

	public List<Province> parse(InputStream is) throws Exception;
}
