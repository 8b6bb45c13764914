package cn.mivofen.xiuparty.task.loader;

import android.content.Context;

import cn.mivofen.xiuparty.Urls;
import cn.mivofen.xiuparty.api.ApiGateway;
import cn.mivofen.xiuparty.callback.ObjectListener;
import cn.mivofen.xiuparty.net.ApiRequest;
import cn.mivofen.xiuparty.task.ParsedRequestTask;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads the gift catalogue. The listener gets a Section: the image archive URL (title), its md5
 * (footer) and one ContentDetail per gift; a failed request or an empty reply is rejected.
 */
public class GiftListTask extends ParsedRequestTask {

	public GiftListTask(Context context, ObjectListener listener) {
		super(context, Urls.GIFT_LIST, listener);
	}

	@Override
	protected Object parse(ApiRequest request, InputStream stream) throws IOException {
		return new ApiGateway().parseObjectTransfer(stream);
	}
}
