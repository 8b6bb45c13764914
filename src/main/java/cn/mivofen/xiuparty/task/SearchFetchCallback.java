/*
 * Handles the SearchFetchTask response: a non-null stream is parsed with the owner's ApiGateway
 * into a Shortcut list stored in the owner's items field, which deliverResult reads.
 */
package cn.mivofen.xiuparty.task;

import java.io.InputStream;

import com.google.protobuf.InvalidProtocolBufferException;

import cn.mivofen.xiuparty.net.ApiRequest;

class SearchFetchCallback extends ApiRequest
{
	 final SearchFetchTask owner;
	 
	 SearchFetchCallback(SearchFetchTask owner,String url, int method,
				String postParamString) {
			super(url, method, postParamString);
			
			this.owner = owner;
		}

	

		@Override
		public void onResponse(long contentLength, InputStream is) {
			if (is != null) {
				try {
					this.owner.items = this.owner.parser.parseVisitList(is);
				} catch (InvalidProtocolBufferException e) {

					// On a parse error items stays null and the owner rejects with "没有数据".
					e.printStackTrace();
				}
			}

		}

		@Override
		public void onLog(int level, String message) {
		}


}
