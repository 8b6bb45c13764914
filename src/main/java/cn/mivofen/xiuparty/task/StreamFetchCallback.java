/*
 * Handles a UrlRequestTask response: a non-null stream is parsed by the owner's ApiGateway into
 * the owner's resultCode, while a null stream sets the owner's failed flag instead; log messages
 * go to XiuLog.logError.
 */
package cn.mivofen.xiuparty.task;

import java.io.InputStream;

import com.google.protobuf.InvalidProtocolBufferException;

import cn.mivofen.xiuparty.log.XiuLog;
import cn.mivofen.xiuparty.net.ApiRequest;

/**
 * 通过url返回结果
 * 
 *
 */
class StreamFetchCallback extends ApiRequest
{
	 final UrlRequestTask owner;
	 
	 StreamFetchCallback(UrlRequestTask owner,String url, int method,
				String postParamString) {
			super(url, method, postParamString);
			
			this.owner = owner;
		}

	

		@Override
		public void onResponse(long contentLength, InputStream is) {
			
			if (is != null)
			{
				try {
					 this.owner.resultCode = this.owner.parser.parseResultCode(is);
				} catch (InvalidProtocolBufferException e) {
					
					// A parse error sets neither resultCode nor failed, so the owner keeps
					// whatever values they held.
					e.printStackTrace();
				}
				
			}
			else
			{
				 this.owner.failed = true;
			}
			
			
			
		}

		@Override
		public void onLog(int level, String message) {
			
			
			
			XiuLog.logError(message);
		}


}
