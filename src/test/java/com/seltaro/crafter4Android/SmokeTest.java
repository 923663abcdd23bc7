package com.seltaro.crafter4Android;

import android.app.Activity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
	@Test
	public void starts() {
		Activity a = Robolectric.buildActivity(android.support.v7.app.AppCompatActivity.class).setup().get();
		assertNotNull(a);
		assertEquals("com.seltaro.crafter4Android.application.CrafterApplication", a.getApplication().getClass().getName());
	}
}
