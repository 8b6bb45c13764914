package cn.mivofen.xiuparty.crypto;

/**
 * Signs API queries: sign("a=1&b=2") gives "?a=1&b=2&timestamp=<seconds>&sign=<hex>", where the
 * signature is digest of everything between "?" and "&sign=". A server checks a request by
 * recomputing digest over that part.
 */
public class RequestSigner {
	private static final String KEY = "YOUR_API_SIGN_KEY";

	private static final RequestSigner instance = new RequestSigner();

	public static RequestSigner getInstance() {
		return instance;
	}

	public String sign(String query) {
		String signed = query + "&timestamp=" + System.currentTimeMillis() / 1000;
		return "?" + signed + "&sign=" + digest(signed);
	}

	public static String digest(String signed) {
		return FileHashUtils.hash(signed + KEY);
	}
}
