package cn.mivofen.xiuparty.analytics;

import cn.mivofen.xiuparty.config.AppState;
import cn.mivofen.xiuparty.model.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

	@Test
	public void aGiftIsTrackedBeforeInit() {
		AppState.currentUser = new UserInfo();
		AppState.currentUser.setCover("42");
		Analytics.trackGift(RuntimeEnvironment.getApplication(), Analytics.LABEL_ROOM, 100);
	}
}
