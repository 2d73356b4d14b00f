/*
 * Exercises the user store on MyApplication in one pass. It covers the click time, saving and
 * editing the logged-in user, merging the profile figures, and clearing the user while keeping the
 * remembered name and checkbox. It ends with the activity list, where exit() finishes each added
 * activity and kills the process. Later steps depend on earlier ones: the edits in changeSex and
 * the calls after it only show up because saveUserInfo ran first.
 */
package com.mitano.hstv.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Process;

import com.google.gson.Gson;
import com.mitano.hstv.bean.model.User;
import com.mitano.hstv.bean.result.LoginResult;
import com.mitano.hstv.tools.StringUtil;

import java.util.Date;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

/** The user store on the Application, the activity list and exit. */
@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

	@Test
	public void storesUserAndExits() {
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		assertNotNull(MyApplication.TEXT_TYPE);
		// With no click time saved, the test accepts the time formatted either before or after the
		// call. A second that rolls over in between then does not fail the test.
		String before = StringUtil.formatDatetime(new Date());
		String now = app.getClickTime();
		assertTrue(now, now.equals(before) || now.equals(StringUtil.formatDatetime(new Date())));
		// The epoch makes the stored value plainly different from the current time.
		app.saveClickTime(new Date(0));
		assertEquals(StringUtil.formatDatetime(new Date(0)), app.getClickTime());

		Gson gson = new Gson();
		// Gson's String-based fromJson reads leniently, so this test JSON can use unquoted keys
		// and single quotes.
		app.saveUserInfo(gson.fromJson("{userId:'7',userName:'ann',sex:'f',agentId:'a1',email:'a@b.c',phone:'123'}",
				LoginResult.AgentUser.class), "s1", "annL");
		app.changeSex("m");
		app.changeUserName("bob");
		app.changePhone("456");
		Map<String, Object> info = app.getUserInfo();
		// The three change calls overwrite only sex, name and phone. sessionId and loginName come
		// from the extra arguments of saveUserInfo, and islogin reads "yes" after saving.
		assertEquals("[7, bob, m, a1, a@b.c, 456, s1, annL, yes]", "[" + info.get("userId") + ", " + info.get("userName")
				+ ", " + info.get("sex") + ", " + info.get("agentId") + ", " + info.get("email") + ", "
				+ info.get("phone") + ", " + info.get("sessionId") + ", " + info.get("loginName") + ", "
				+ info.get("islogin") + "]");
		// The height, weight and integral fields from User are added to the map that getUserInfo
		// reads.
		app.saveModifyUserInfo(gson.fromJson("{height:170,weight:60,integral:5}", User.class));
		info = app.getUserInfo();
		assertEquals("170 60 5", info.get("height") + " " + info.get("weight") + " " + info.get("integral"));

		app.saveUserName("ann", "true");
		app.clearUserInfo(app);
		assertTrue(app.getUserInfo().isEmpty());
		// The saved login name and checked flag survive clearUserInfo even though the user map is
		// now empty.
		assertEquals("ann true", app.getUserName() + " " + app.getIsChecked());

		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		app.addActivity(a);
		app.exit();
		assertTrue(a.isFinishing());
		// ShadowProcess records the kill of the current pid instead of ending the test JVM.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
