/*
 * Handles the PagedSearchTask response: a null stream leaves the owner unchanged, otherwise the
 * owner's ApiGateway parses it into the KeyValue list held in the owner's items field.
 */
package cn.mivofen.xiuparty.task;

import java.io.InputStream;

import com.google.protobuf.InvalidProtocolBufferException;

import cn.mivofen.xiuparty.net.ApiRequest;

class PagedSearchCallback extends ApiRequest
{

	 final PagedSearchTask owner;
	 
	 PagedSearchCallback(PagedSearchTask owner,String url, int method,
				String postParamString) {
			super(url, method, postParamString);
			
			this.owner = owner;
		}

	

		@Override
		public void onResponse(long contentLength, InputStream is)
		{
			
			if (is == null) {
				return;
			}
			try {
				this.owner.items = this.owner.parser.parseMainPics(is);
			} catch (InvalidProtocolBufferException e) {

				// A parse error also leaves items null, reported by the owner as "没有数据".
				e.printStackTrace();
			}

		}

		@Override
		public void onLog(int level, String message) {
		}


}
