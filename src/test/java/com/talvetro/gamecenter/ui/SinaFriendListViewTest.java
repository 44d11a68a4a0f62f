/*
 * Tests the friend-list view against the in-memory friend list of SinaWeiboProx. setUp starts a
 * Profile activity, initialises DGC, sets a game name and a token, and empties the proxy's friends
 * and its records of requests, posts and failures. The view's list has a head row at position 0
 * that shows a state text and a footer at its last position that loads the next page. friendRows
 * counts only the rows between the head and the footer. Row taps go through performItemClick with
 * the view the adapter builds for that position, and tests confirm the invite dialog that follows.
 */
package com.talvetro.gamecenter.ui;

import static com.talvetro.gamecenter.ui.SinaPostMessageDialogTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talvetro.gamecenter.DGC;
import com.talvetro.gamecenter.DGCDelegate;
import com.talvetro.gamecenter.DGCSettings;
import com.talvetro.gc.DGCInternal;
import com.talvetro.gc.social.api.SinaWeiboProx;
import com.talvetro.gc.social.api.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SinaFriendListViewTest {
	private Profile profile;

	@Before
	public void setUp() {
		profile = Robolectric.buildActivity(Profile.class).setup().get();
		DGC.initialize(profile, new DGCSettings("key", "secret"), new DGCDelegate());
		DGCInternal.getInstance().getCurrentGame().name = "Chick Defence";
		DGCInternal.getInstance().getCurPlayerSinaInfo().sinaToken = "token";
		SinaWeiboProx.friends.clear();
		SinaWeiboProx.requestedCursors.clear();
		SinaWeiboProx.posted.clear();
		SinaWeiboProx.failingCursors.clear();
	}

	private void addFriends(int n) {
		for (int i = 0; i < n; i++) {
			User u = new User();
			u.user_name = "user" + i;
			u.user_srceen_name = "Friend " + i;
			SinaWeiboProx.friends.add(u);
		}
	}

	/**
	 * The list is the view's first child.
	 */
	private ListView open() { return (ListView) new SinaFriendListView(profile).getView().getChildAt(0); }
	/** The row at a list position; position 0 is the head that shows the state text. */
	private static View row(ListView list, int position) { return list.getAdapter().getView(position, null, list); }
	/**
	 * Builds the row view for the position and clicks it along with the adapter's item id.
	 */
	private static void tap(ListView list, int position) { list.performItemClick(row(list, position), position, list.getItemIdAtPosition(position)); }
	private static void tapFooter(ListView list) { tap(list, list.getCount() - 1); }
	/**
	 * Leaves out the head row and the footer.
	 */
	private static int friendRows(ListView list) { return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount(); }
	private static String text(View v) { return find(v, TextView.class).getText().toString(); }

	@Test
	public void listsTwentyFriendsPerPageUntilAllAreIn() {
		// 45 friends load in pages of 20, 20 and 5.
		addFriends(45);
		ListView list = open();
		assertEquals(20, friendRows(list));
		assertEquals("Friend 0", text(row(list, 1)));
		// Friend rows sit one position down because of the head row, so Friend 19 is at position
		// 20.
		assertEquals("Friend 19", text(row(list, 20)));
		tapFooter(list);
		assertEquals(40, friendRows(list));
		tapFooter(list);
		assertEquals(45, friendRows(list));
		assertEquals("Friend 44", text(row(list, 45)));
		tapFooter(list);
		assertEquals(45, friendRows(list));
		// Once all 45 friends are in, the fourth footer tap sends no request. The cursors -1, 21
		// and 41 are the first page and then one past the 20 and 40 friends already listed.
		assertEquals(Arrays.asList("-1", "21", "41"), SinaWeiboProx.requestedCursors);
	}

	@Test
	public void rowTapAndConfirmPostsAnInviteToThatFriend() {
		addFriends(45);
		ListView list = open();
		tapFooter(list);
		// Position 26 is the head row plus 25, which is Friend 25 on the second page.
		tap(list, 1 + 25);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the work posted to the main looper, so the post is recorded before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, SinaWeiboProx.posted.size());
		String invite = SinaWeiboProx.posted.get(0);
		// The invite names the friend as "@user25" followed by a full-width comma, and puts the
		// game name between # marks.
		assertTrue(invite, invite.contains("@user25，") && invite.contains("#Chick Defence#"));
		assertEquals("恭喜您，邀请好友成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void footerLoadsTheFirstPageAfterItFailedAndItsFriendsCanBeInvited() {
		addFriends(25);
		// The first request fails, so the list opens empty, and the footer tap requests cursor -1
		// again.
		SinaWeiboProx.failingCursors.add("-1");
		ListView list = open();
		tapFooter(list);
		assertEquals(20, friendRows(list));
		tap(list, 1 + 5);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, SinaWeiboProx.posted.size());
		assertTrue(SinaWeiboProx.posted.get(0), SinaWeiboProx.posted.get(0).contains("@user5，"));
	}

	@Test
	public void headExplainsAnEmptyList() {
		ListView list = open();
		assertEquals(0, friendRows(list));
		assertEquals("你好像什么都不关注！", text(row(list, 0)));
		// With no token the list stays empty even though friends exist, and the head row shows a
		// text different from the one for an empty list.
		DGCInternal.getInstance().getCurPlayerSinaInfo().sinaToken = null;
		addFriends(45);
		list = open();
		assertEquals(0, friendRows(list));
		assertEquals("获取好友信息失败", text(row(list, 0)));
	}
}
