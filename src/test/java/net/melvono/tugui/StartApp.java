/*
 * Runs the app under Robolectric and prints what each tab shows. It reports whether the
 * application object is a TApplication, builds HomeActivity, prints its texts, then clicks five
 * tabs in turn and prints the fragment class in fragment_container and the screen's texts after
 * each click.
 */
package net.melvono.tugui;

import android.app.Application;

import net.melvono.tugui.activity.HomeActivity;
import net.melvono.tugui.application.TApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The start: the backend replacement, then TApplication and HomeActivity from the manifest; prints each tab's screen. */
public class StartApp extends AppTest {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		System.out.println("application: " + app.getClass().getName() + (app instanceof TApplication ? "" : " (not TApplication!)"));
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		int[] tabs = {R.id.ll_tab_public_class, R.id.ll_tab_course, R.id.ll_tab_tiku, R.id.ll_tab_me, R.id.ll_tab_home};
		System.out.print(texts(home));
		for (int tab : tabs) {
			home.findViewById(tab).performClick();
			// Each tab gets about three seconds before printing. In that time waitFor, with a
			// condition that is always true, is called again every 50 ms.
			long end = System.currentTimeMillis() + 3000;
			while (System.currentTimeMillis() < end) {
				waitFor(() -> true);
				Thread.sleep(50);
			}
			System.out.println("==== " + home.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getClass().getSimpleName());
			System.out.print(texts(home));
		}
	}
}
