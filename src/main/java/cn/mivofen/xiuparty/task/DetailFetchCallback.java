/*
 * Handles the DetailFetchTask response: a non-null stream is parsed by the owner's ApiGateway into
 * the owner's items list, which deliverResult later reads.
 */
package cn.mivofen.xiuparty.task;

import java.io.InputStream;

import com.google.protobuf.InvalidProtocolBufferException;

import cn.mivofen.xiuparty.log.XiuLog;
import cn.mivofen.xiuparty.net.ApiRequest;

class DetailFetchCallback extends ApiRequest {
	final DetailFetchTask owner;

	DetailFetchCallback(DetailFetchTask owner, String url, int method,
			String postParamString) {
		super(url, method, postParamString);

		this.owner = owner;
	}

	@Override
	public void onResponse(long contentLength, InputStream is) {
		if (is != null) {
			try {
				// After a bad message items stays null on a fresh task, so the owner rejects with
				// "没有数据".
				this.owner.items = this.owner.parser.parseVipProductList(is);
			} catch (InvalidProtocolBufferException e) {

				e.printStackTrace();
			}
		}
	}

	@Override
	public void onLog(int level, String message) {
		XiuLog.logError(message);
	}

}
