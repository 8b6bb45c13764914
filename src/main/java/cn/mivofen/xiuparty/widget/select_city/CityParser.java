/*
 * Turns an input stream into a list of City objects and may throw on bad input.
 */
package cn.mivofen.xiuparty.widget.select_city;

import java.io.InputStream;
import java.util.List;

interface CityParser {

	public List<City> parse(InputStream is) throws Exception;
}
