/*
 * Turns an input stream into a list of District objects and may throw on bad input.
 */
package cn.mivofen.xiuparty.widget.select_city;

import java.io.InputStream;
import java.util.List;

interface DistrictParser {

	public List<District> parse(InputStream is) throws Exception;
}
