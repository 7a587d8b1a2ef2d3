package com.ml.server.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import com.ml.server.sdk.Data.DataPool;
import com.ml.server.sdk.api.ApiInterface.IRequestListener;
import com.ml.server.sdk.application.BaseApplication;
import com.ml.server.stub.StubServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Consumer;

/**
 * The app as Robolectric starts it (BaseApplication from the manifest, then TestActivity), against
 * the stub server started once on the port of R.string.api_server and reseeded before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	static final String PHONE = "13812345678";
	static final String PASSWORD = "abc123";
	static final String DATA = "stubs/data.json";

	static StubServer server;

	TestActivity activity;

	@Before
	public void startApp() throws Exception {
		if (server == null) {
			server = StubServer.start(Uri.parse(BaseApplication.mContext.getString(R.string.api_server)).getPort(), DATA);
		}
		server.load(DATA);
		DataPool pool = DataPool.getInstance();
		pool.setUserToken(null);
		pool.setUserInfo(null);
		pool.setBasicTrade(null);
		pool.setCurrentCommunity(null);
		pool.setCommunityList(null);
		activity = Robolectric.buildActivity(TestActivity.class).setup().get();
	}

	void type(int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Taps a button and waits for the toast that it shows; null when none comes. */
	String tap(int id) {
		int shown = ShadowToast.shownToastCount();
		activity.findViewById(id).performClick();
		for (int n = 0; n < 250 && ShadowToast.shownToastCount() == shown; n++) {
			idle();
		}
		return ShadowToast.shownToastCount() == shown ? null : ShadowToast.getTextOfLatestToast();
	}

	/** Logs in through the screen and fetches the user info, as the buttons behind the login need. */
	void login() {
		type(R.id.tv_phone, PHONE);
		type(R.id.tv_password, PASSWORD);
		tap(R.id.btn_login);
		tap(R.id.btn_getUserInitInfo);
	}

	/** Makes an ApiAction call and waits for its listener: the result, or "FAIL:" and the message. */
	static Object call(Consumer<IRequestListener<Object>> action) {
		Object[] result = new Object[1];
		action.accept(new IRequestListener<Object>() {
			@Override
			public void onSuccess(Object response) {
				result[0] = (response != null) ? response : "null";
			}

			@Override
			public void onFailure(String msg) {
				result[0] = "FAIL:" + msg;
			}
		});
		for (int n = 0; n < 250 && result[0] == null; n++) {
			idle();
		}
		return result[0];
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
		try {
			Thread.sleep(20);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
