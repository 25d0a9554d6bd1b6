/*
 * Round-trips two events through GimbalDAO's storage in the Robolectric application context and
 * checks that they come back in order with matching JSON.
 */
package com.obvavia.eddieherr.gimbal;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GimbalDAOTest {

	@Test
	public void keepsTheEventLog() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The second event has a null name, so the round trip must also carry a missing value.
		List<GimbalEvent> events = List.of(new GimbalEvent(GimbalEvent.TYPE.PLACE_ENTER, "Main Gate", new Date(1000)),
				new GimbalEvent(GimbalEvent.TYPE.NOTIFICATION_CLICKED, null, new Date(2000)));
		GimbalDAO.setEvents(context, events);

		List<GimbalEvent> kept = GimbalDAO.getEvents(context);
		assertEquals(2, kept.size());
		for (int i = 0; i < 2; i++) {
			// Events are compared by their JSON text, so order and every serialised field must
			// match.
			assertEquals(events.get(i).toJSON().toString(), kept.get(i).toJSON().toString());
		}
	}
}
