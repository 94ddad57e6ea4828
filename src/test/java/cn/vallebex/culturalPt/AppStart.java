package cn.vallebex.culturalPt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import cn.vallebex.culturalPt.activity.LoadActivity;
import cn.vallebex.culturalPt.activity.MainFragmentActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (tools/start.sh): starts the manifest's launcher activity under Robolectric and
 * follows the screens it opens, through the guide on a first launch, to the main screen.
 * Not a test: its name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	@Test
	public void start() throws Exception {
		Intent next = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		while (next != null) {
			Class<? extends Activity> c = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			Activity a = Robolectric.buildActivity(c, next).setup().get();
			System.out.println("screen: " + c.getSimpleName());
			if (a instanceof MainFragmentActivity) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
				System.out.println("main screen up: " + a.findViewById(android.R.id.tabhost));
				return;
			}
			if (a instanceof LoadActivity) {
				a.findViewById(R.id.loading_over).performClick();
			}
			next = null;
			for (int i = 0; i < 300 && next == null; i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
				Thread.sleep(20);
				next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			}
		}
		throw new AssertionError("the app did not reach the main screen");
	}
}
