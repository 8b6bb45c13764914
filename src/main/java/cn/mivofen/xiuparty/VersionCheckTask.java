package cn.mivofen.xiuparty;

import android.content.Context;

import cn.mivofen.xiuparty.api.ApiGateway;
import cn.mivofen.xiuparty.callback.ObjectListener;
import cn.mivofen.xiuparty.net.ApiRequest;
import cn.mivofen.xiuparty.task.AppInitializer;
import cn.mivofen.xiuparty.task.ParsedRequestTask;

import java.io.IOException;
import java.io.InputStream;

/**
 * The splash's version check: the signed device info goes to Urls.VERSION_CHECK. The listener
 * gets the HomeData of parseVersionCheck, or a rejection with the error text.
 */
class VersionCheckTask extends ParsedRequestTask {

	VersionCheckTask(Context context, ObjectListener listener) {
		super(context, Urls.VERSION_CHECK + new ApiGateway().signDeviceInfo(context, AppInitializer.isFirstLaunchLegacy(context), ""), listener);
	}

	@Override
	protected Object parse(ApiRequest request, InputStream stream) throws IOException {
		return new ApiGateway().parseVersionCheck(stream);
	}
}
