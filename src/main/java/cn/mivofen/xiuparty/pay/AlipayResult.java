package cn.mivofen.xiuparty.pay;

/**
 * The status of an Alipay result string of the form "resultStatus={9000};memo={…};result={…}":
 * "9000" paid, "8000" still being confirmed, anything else failed. It stays null when the string
 * has no resultStatus.
 */
public class AlipayResult {
	public String resultStatus;

	public AlipayResult(String rawResult) {
		String key = "resultStatus={";
		int start = rawResult.indexOf(key);
		if (start >= 0) {
			start += key.length();
			resultStatus = rawResult.substring(start, rawResult.indexOf('}', start));
		}
	}
}
