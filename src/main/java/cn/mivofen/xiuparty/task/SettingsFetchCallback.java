/*
 * Handles the SettingsFetchTask response by parsing the stream into an int result code with the
 * owner's ApiGateway and storing it in the owner's resultValue.
 */
package cn.mivofen.xiuparty.task;

import java.io.InputStream;

import com.google.protobuf.InvalidProtocolBufferException;

import cn.mivofen.xiuparty.net.ApiRequest;

class SettingsFetchCallback extends ApiRequest
{
	 final SettingsFetchTask owner;
	 
	 SettingsFetchCallback(SettingsFetchTask owner,String url, int method,
				String postParamString) {
			super(url, method, postParamString);
			
			this.owner = owner;
		}

	

		@Override
		public void onResponse(long contentLength, InputStream is) {
			//返回结果
			try
			{
				 // No null check on the stream; if parsing throws InvalidProtocolBufferException
				 // resultValue keeps its -1 default.
				 this.owner.resultValue = this.owner.parser.parseResultCode(is);
				 
			} catch (InvalidProtocolBufferException e) {
				
				e.printStackTrace();
			}
			
		}

		@Override
		public void onLog(int level, String message) {
		}


}
