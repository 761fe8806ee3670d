/*
 * Checks with Robolectric how the home screen picks and switches its fragment. The value put in
 * BaseValue.obj before the activity is built chooses the first tab, each tab row swaps the
 * fragment in fragment_container, and back pressed twice finishes the activity after a toast on
 * the first press.
 */
package net.melvono.tugui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import net.melvono.tugui.activity.HomeActivity;
import net.melvono.tugui.base.BaseValue;
import net.melvono.tugui.fragment.CourseFragment;
import net.melvono.tugui.fragment.HomeFragment;
import net.melvono.tugui.fragment.MeFragment;
import net.melvono.tugui.fragment.PublicClassFragment;
import net.melvono.tugui.fragment.TikuFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	/**
	 * BaseValue.obj has to be set before building, because the chosen tab depends on the value
	 * present while setup() drives the activity to resumed.
	 */
	private HomeActivity start(Object jump) {
		BaseValue.obj = jump;
		return Robolectric.buildActivity(HomeActivity.class).setup().get();
	}

	private Class<?> shown(HomeActivity a) {
		// This is the class of whatever fragment currently sits in fragment_container.
		return a.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getClass();
	}

	@Test
	public void jumpIntegerSelectsTab() {
		assertEquals(HomeFragment.class, shown(start(null)));
		assertEquals(MeFragment.class, shown(start(1)));
		assertEquals(PublicClassFragment.class, shown(start(2)));
		assertEquals(CourseFragment.class, shown(start(3)));
		// 4 matches no tab, so the screen falls back to the home fragment, as it does for null.
		assertEquals(HomeFragment.class, shown(start(4)));
	}

	@Test
	public void tabsSwitchFragments() {
		HomeActivity a = start(null);
		int[] tabs = {R.id.ll_tab_public_class, R.id.ll_tab_course, R.id.ll_tab_tiku, R.id.ll_tab_me, R.id.ll_tab_home};
		Class<?>[] shown = {PublicClassFragment.class, CourseFragment.class, TikuFragment.class, MeFragment.class, HomeFragment.class};
		for (int i = 0; i < tabs.length; i++) {
			a.findViewById(tabs[i]).performClick();
			// Tab clicks commit fragment transactions that have not run yet, and running them here
			// lets the assertion see the new fragment.
			a.getSupportFragmentManager().executePendingTransactions();
			assertEquals(shown[i], shown(a));
		}
	}

	@Test
	public void backTwiceExits() {
		HomeActivity a = start(null);
		// The first press only toasts and leaves the activity running, and the second press
		// finishes it.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(a.isFinishing());
	}
}
