/*
 * Checks ShareHelper's sign-in through UMSocialService. A prepared identity reaches the listener
 * as a UserInfo. A sign-in with no identity prepared is rejected with CODE_CANCEL.
 */
package cn.mivofen.xiuparty.task;

import static org.junit.Assert.assertEquals;

import cn.mivofen.xiuparty.callback.ObjectListener;
import cn.mivofen.xiuparty.model.UserInfo;

import com.umeng.socialize.controller.UMSocialService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareHelperTest {
	/**
	 * Collect what the listener receives. JUnit makes a new test instance for each test, so both
	 * lists start empty.
	 */
	private final List<Object> accepted = new ArrayList<Object>();
	private final List<Object> rejected = new ArrayList<Object>();

	private ShareHelper helper() {
		return new ShareHelper(RuntimeEnvironment.getApplication(), new ObjectListener() {
			@Override
			public void accept(Object object) {
				accepted.add(object);
			}

			@Override
			public void reject(Object object) {
				rejected.add(object);
			}
		});
	}

	@Test
	public void aWeixinSignInBecomesAnOpenIdUser() {
		UMSocialService.setNextIdentity("union-7", "open-7", "ann", "2", "http://x/a.png", "Hangzhou");
		helper().loginWithWeixin();

		// The first identity value goes into getCover, the second into getIntro and the nickname
		// into getWechat, while getAge reads 3.
		UserInfo user = (UserInfo) accepted.get(0);
		assertEquals(3, user.getAge());
		assertEquals("union-7", user.getCover());
		assertEquals("open-7", user.getIntro());
		assertEquals("ann", user.getWechat());
	}

	@Test
	public void anUnansweredSignInIsCancelled() {
		helper().loginWithWeixin();
		assertEquals(0, accepted.size());
		assertEquals(ShareHelper.CODE_CANCEL, rejected.get(0));
	}
}
