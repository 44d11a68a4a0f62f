/*
 * Tests the post-message dialog shown over a Profile activity once DGC is initialised. Its edit
 * field shows the text given to the constructor or to setText, getMessage returns what is typed
 * into it, and the send button calls only a listener set with setPositiveBtnClickListener. find,
 * which SinaFriendListViewTest also uses, searches the view tree depth-first.
 */
package com.talvetro.gamecenter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.talvetro.gamecenter.DGC;
import com.talvetro.gamecenter.DGCDelegate;
import com.talvetro.gamecenter.DGCSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SinaPostMessageDialogTest {
	private SinaPostMessageDialog dialog;
	private View content;

	@Before
	public void setUp() {
		Profile profile = Robolectric.buildActivity(Profile.class).setup().get();
		DGC.initialize(profile, new DGCSettings("key", "secret"), new DGCDelegate());
		dialog = new SinaPostMessageDialog(profile, "Day 25 reached!");
		dialog.show();
		content = dialog.findViewById(android.R.id.content);
	}

	/**
	 * Checks v itself first, then each child's subtree in order, and returns the first view of the
	 * given class, or null when there is none.
	 */
	static <T extends View> T find(View v, Class<T> type) {
		if (type.isInstance(v)) return type.cast(v);
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
			T t = find(((ViewGroup) v).getChildAt(i), type);
			if (t != null) return t;
		}
		return null;
	}

	@Test
	public void showsTheMessageInItsEditField() {
		EditText edit = find(content, EditText.class);
		assertEquals("Day 25 reached!", edit.getText().toString());
		dialog.setText("Day 50 reached!");
		assertEquals("Day 50 reached!", edit.getText().toString());
		edit.setText("typed by the player");
		assertEquals("typed by the player", dialog.getMessage());
		dialog.clearEditText();
		assertEquals("", dialog.getMessage());
	}

	@Test
	public void sendButtonCallsTheAttachedListenerOnly() {
		// Takes the first Button found in tree order as the send button.
		Button send = find(content, Button.class);
		// Android's performClick returns true only when it called an OnClickListener, so false
		// here means no listener is attached yet.
		assertFalse(send.performClick());
		int[] sent = {0};
		dialog.setPositiveBtnClickListener(v -> sent[0]++);
		assertTrue(send.performClick());
		assertEquals(1, sent[0]);
	}
}
