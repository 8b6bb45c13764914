/*
 * Handles the ItemFetchTask response by parsing the stream with the owner's ApiGateway into a
 * LabeledValue stored in the owner's result field; on InvalidProtocolBufferException result stays
 * null.
 */
package cn.mivofen.xiuparty.task;

import java.io.InputStream;

import com.google.protobuf.InvalidProtocolBufferException;

import cn.mivofen.xiuparty.log.XiuLog;
import cn.mivofen.xiuparty.net.ApiRequest;

class ItemFetchCallback extends ApiRequest
{
	 final ItemFetchTask owner;
	 
	 ItemFetchCallback(ItemFetchTask owner,String url, int method,
				String postParamString) {
			super(url, method, postParamString);
			
			this.owner = owner;
		}

	

		@Override
		public void onResponse(long contentLength, InputStream is) {
			
			try
			{
				// No null check is made before parsing; the stream is passed on as received.
				this.owner.result = this.owner.parser.parseMobileMsg(is);
			} catch (InvalidProtocolBufferException e)
			{
				
				e.printStackTrace();
			}
			
		}

		@Override
		public void onLog(int level, String message) {
			
			
			
			XiuLog.logError(message);
		}


}
