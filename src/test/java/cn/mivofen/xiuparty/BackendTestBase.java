package cn.mivofen.xiuparty;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import cn.mivofen.xiuparty.activity.LoginActivity;
import cn.mivofen.xiuparty.analytics.Analytics;
import cn.mivofen.xiuparty.chat.CoreService;
import cn.mivofen.xiuparty.chat.HeartBeatService;
import cn.mivofen.xiuparty.chat.SocketManager;
import cn.mivofen.xiuparty.config.AppState;
import cn.mivofen.xiuparty.widget.list.JAsyncDragListView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.net.BindException;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.concurrent.Callable;

import stub.backend.Backend;

/**
 * Base of the tests that run the app against the backend stand-in. The stand-in starts once per
 * JVM on the port of xiuparty.server (18086 from the pom), where Urls sends the app; every
 * subclass shares this sandbox (NATIVE graphics), so backend is set for all of them. Android's side of the chat
 * socket is played here: CoreService and HeartBeatService run when the app starts them, and the
 * activity manager lists CoreService and the app's task. The socket is closed after each test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class BackendTestBase {
	protected static Backend backend;
	private int servicesSeen;

	@Before
	public void startBackend() throws Exception {
		if (backend == null && System.getProperty("xiuparty.backend.started") == null) {
			// The host loads its native graphics on the first picture decoded; the app's loader
			// threads decoding their first pictures at once can kill the JVM, so one is decoded here.
			BitmapFactory.decodeFile("src/main/assets/rmbbanner.png");
			try {
				String server = System.getProperty("xiuparty.server", "localhost:18086");
				backend = Backend.start(Integer.parseInt(server.substring(server.lastIndexOf(':') + 1)));
			} catch (BindException e) {
				// started by another sandbox of this JVM
			}
			System.setProperty("xiuparty.backend.started", "true");
		}
		assertNotNull("no backend stand-in: its port is taken (another sandbox or process)", backend);
		Application app = RuntimeEnvironment.getApplication();
		// The splash screen does this when the app starts; most tests start past it.
		Analytics.init(app);
		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.RunningServiceInfo core = new ActivityManager.RunningServiceInfo();
		core.service = new ComponentName(app, CoreService.class);
		shadowOf(am).setServices(Collections.singletonList(core));
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(app, MainActivity.class);
		shadowOf(am).setTasks(Collections.singletonList(task));
	}

	@After
	public void closeSocket() {
		SocketManager.getInstance().reset();
		AppState.currentUser = null;
	}

	/**
	 * Runs the main looper and the services the app started until done answers true (30 s).
	 */
	protected void waitFor(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			List<Intent> started = startedServices();
			for (; servicesSeen < started.size(); servicesSeen++) {
				Intent intent = started.get(servicesSeen);
				String name = intent.getComponent() == null ? "" : intent.getComponent().getClassName();
				if (name.equals(CoreService.class.getName()) || name.equals(HeartBeatService.class.getName())) {
					Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create().startCommand(0, 1);
				}
			}
			if (done.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			Thread.sleep(20);
		}
	}

	/** The services the app started, copied again when the socket thread starts one meanwhile. */
	private static List<Intent> startedServices() {
		while (true) {
			try {
				return shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices();
			} catch (ConcurrentModificationException e) {
				Thread.yield();
			}
		}
	}

	/** The screen the app started next, without creating it; fails after 30 s without one. */
	protected Intent started() throws Exception {
		final Intent[] intent = new Intent[1];
		waitFor(() -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return intent[0];
	}

	/**
	 * The activity the app started last, created as Android would; fails after 30 s without one.
	 */
	protected <T extends Activity> T next(Class<T> expected) throws Exception {
		Intent intent = started();
		if (!intent.getComponent().getClassName().equals(expected.getName())) {
			fail("started " + intent.getComponent().getClassName());
		}
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	/** The intent the launcher starts the app with. */
	protected static Intent launcher() {
		Application app = RuntimeEnvironment.getApplication();
		return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
	}

	/** The splash screen, started as the launcher starts the app. */
	protected static SplashActivity launch() {
		return Robolectric.buildActivity(SplashActivity.class, launcher()).setup().get();
	}

	/**
	 * Logs in on the login screen and returns the main screen once the chat socket is logged in.
	 */
	protected MainActivity login(String phone, String password) throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_username)).setText(phone);
		((EditText) login.findViewById(R.id.login_password)).setText(password);
		login.findViewById(R.id.login_submit).performClick();
		MainActivity main = next(MainActivity.class);
		waitFor(() -> heartbeatStarted());
		return main;
	}

	/** The chat login succeeded: SocketManager starts the heartbeat only then. */
	protected boolean heartbeatStarted() {
		return startedService(HeartBeatService.class) != null;
	}

	/** The last start of this service the app asked for, or null. */
	protected static Intent startedService(Class<?> service) {
		Intent last = null;
		for (Intent intent : startedServices()) {
			if (intent.getComponent() != null && intent.getComponent().getClassName().equals(service.getName())) {
				last = intent;
			}
		}
		return last;
	}

	/** The activity's fragment of this type (the last one added), or null. */
	protected static <T> T fragment(FragmentActivity activity, Class<T> type) {
		T found = null;
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				found = type.cast(f);
			}
		}
		return found;
	}

	/** The list itself: a JAsyncDragListView's inner list, else the view. */
	protected static AbsListView list(View view) {
		return view instanceof JAsyncDragListView ? ((JAsyncDragListView) view).getListView() : (AbsListView) view;
	}

	/** The data rows the list shows, without its header and footer rows. */
	protected static int rows(View view) {
		AbsListView list = list(view);
		if (list.getAdapter() == null) {
			return 0;
		}
		int extra = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() + ((ListView) list).getFooterViewsCount() : 0;
		return list.getAdapter().getCount() - extra;
	}

	/** Row i as the list binds it, with its click listeners. */
	protected static View row(View view, int i) {
		AbsListView list = list(view);
		int header = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
		return list.getAdapter().getView(i + header, null, list);
	}
}
