/*
 * Handles the ListFetchTask response by parsing the stream with the owner's ApiGateway into a
 * ContentDetail list stored in the owner's items field, read later by deliverResult.
 */
package cn.mivofen.xiuparty.task;

import java.io.InputStream;

import com.google.protobuf.InvalidProtocolBufferException;

import cn.mivofen.xiuparty.net.ApiRequest;

/**
 * 列表回调
 * 
 *
 */
class ListFetchCallback extends ApiRequest
{
	 final ListFetchTask owner;
	 
	 ListFetchCallback(ListFetchTask owner,String url, int method,
				String postParamString) {
			super(url, method, postParamString);
			
			this.owner = owner;
		}

	

		@Override
		public void onResponse(long contentLength, InputStream is)
		{
			
			try
			{
				 // A parse error leaves items null on a fresh task, which the owner reports as
				 // "没有数据".
				 this.owner.items = this.owner.parser.parseMainPageGiftView(is);
				 
			} catch (InvalidProtocolBufferException e) {
				
				e.printStackTrace();
			}
			
		}

		@Override
		public void onLog(int level, String message) {
		}


}
