package cn.vallebex.culturalPt;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host set-up, named in robolectric.properties for every run of the app under Robolectric (the start
 * command and all tests): RxJava 1 asks the JVM's own class loader for android.os.Build, which cannot
 * initialise there outside Robolectric's sandbox; its Schedulers then run as on a plain JVM.
 */
@Implements(className = "rx.internal.util.PlatformDependent")
public class ShadowPlatformDependent {
	@Implementation
	protected static void __staticInitializer__() {
	}
}
