/*
 * Handles the PagedListFetchTask response: returns at once on a null stream, otherwise parses it
 * with the owner's ApiGateway into a UserProfile list stored in the owner's items field.
 */
package cn.mivofen.xiuparty.task;

import java.io.InputStream;

import com.google.protobuf.InvalidProtocolBufferException;

import cn.mivofen.xiuparty.net.ApiRequest;

/**
 * 分页回调
 * 
 *
 */
class PagedListFetchCallback extends ApiRequest
{
	 final PagedListFetchTask owner;
	 
	 PagedListFetchCallback(PagedListFetchTask owner,String url, int method,
				String postParamString) {
			super(url, method, postParamString);
			
			this.owner = owner;
		}

	

		@Override
		public void onResponse(long contentLength, InputStream is)
		{
			
			// With no stream items stays null, and the owner still passes that null to accept when
			// success is true.
			if (is == null)
			{
				return;
			}
			try
			{
				 this.owner.items = this.owner.parser.parseMainPageGiftList(is);
				 
			} catch (InvalidProtocolBufferException e) {
				
				e.printStackTrace();
			}
			
		}

		@Override
		public void onLog(int level, String message) {
		}


}
