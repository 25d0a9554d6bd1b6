/*
 * Wires the beacon manager singleton with its pre-process task, notification rule and post-process
 * task, and loads beacon data into it. A listener records each result and extras bundle the
 * manager reports. Visits and sightings are fed in as Gimbal Visit objects for named places. A
 * start at a known place reports true with the beacon's bundle, while unknown places and visit
 * ends report nothing. After two prompts a further event reports false, even after the manager is
 * set up again, until the stored reset day is moved into the past.
 */
package com.obvavia.eddieherr.gimbal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;

import com.gimbal.android.Place;
import com.gimbal.android.Visit;
import com.obvavia.eddieherr.data.DBHelper;
import com.obvavia.eddieherr.gimbal.factories.BeaconCreationTaskFactory;
import com.obvavia.eddieherr.gimbal.factories.NotificationRuleFactory;
import com.obvavia.eddieherr.gimbal.factories.PostProcessTaskFactory;
import com.obvavia.eddieherr.gimbal.interfaces.BeaconNotificationListener;
import com.obvavia.eddieherr.gimbal.interfaces.BeaconNotificationRule;
import com.obvavia.eddieherr.gimbal.interfaces.BeaconPostProcessTask;
import com.obvavia.eddieherr.gimbal.interfaces.BeaconPreProcessTask;
import com.obvavia.eddieherr.gimbal.interfaces.IBeaconManager;
import com.obvavia.eddieherr.gimbal.interfaces.OnBeaconDataReadyCallback;
import com.obvavia.eddieherr.gimbal.preprocesstasks.ResetPromptCountsIfNeeded;
import com.obvavia.eddieherr.util.SeedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CTBeaconManagerTest {

	/**
	 * The two lists run in parallel: index i of each holds the result and extras from the i-th
	 * callback.
	 */
	private final List<Boolean> mResults = new ArrayList<>();
	private final List<Bundle> mExtras = new ArrayList<>();
	private IBeaconManager mManager;

	@Before
	public void setUp() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		SeedPreferences.setSelectedSkin(context, "4873");
		new DBHelper(context, "4873", 0).createDataBase();
		startService(context);
	}

	/**
	 * Called again mid-test to set the manager up afresh, as a restart would, before more events
	 * are fed in.
	 */
	private void startService(Context context) throws Exception {
		BeaconPreProcessTask preTask = ResetPromptCountsIfNeeded.getInstance();
		BeaconNotificationRule notificationRule = NotificationRuleFactory.getInstance().assembleNotificationRule();
		BeaconDbInteractor beaconDbInteractor = BeaconDbInteractor.getInstance(context);
		BeaconPostProcessTask postTask = PostProcessTaskFactory.getInstance(beaconDbInteractor).getPostProcessTask();
		mManager = CTBeaconManager.getInstance(preTask, postTask, notificationRule);
		mManager.addOnResultListener(new BeaconNotificationListener() {
			@Override
			public void onResult(boolean result, Bundle extras) {
				mResults.add(result);
				mExtras.add(extras);
			}
		});
		// get() blocks until the background load finishes, and the looper idle then runs anything
		// it posted to the main thread. This way the manager holds its beacons before any visit
		// arrives.
		new PopulateBeaconDataAsync(BeaconCreationTaskFactory.getInstance(beaconDbInteractor).getCreationTask(),
				(OnBeaconDataReadyCallback) mManager).execute().get();
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Visits are built for a place given only by name; the tests pick names that do or do not
	 * match the database.
	 */
	private static Visit visit(String place) {
		return new Visit(new Place(place), 0, 0);
	}

	@Test
	public void aVisitToTheBeaconsPlaceGivesItsBundle() {
		mManager.handleVisitStart(visit("Main Gate"));

		assertEquals(List.of(true), mResults);
		Bundle extras = mExtras.get(0);
		assertEquals("Main Gate", extras.getString("BeaconName"));
		assertEquals("Welcome to the Eddie Herr!", extras.getString("BeaconPushMessage"));
		assertEquals(1, extras.getInt("BeaconID"));
		assertEquals("http://localhost/draws", extras.getString("BeaconURI"));
		assertEquals("Pick up your draw sheet at the gate.", extras.getString("BeaconDescription"));
		assertNull(extras.getString("BeaconImageName"));
		assertEquals("See the draws", extras.getString("BeaconActionText"));
		assertTrue(extras.getBoolean("BeaconISShowDialog"));
		assertEquals(1, extras.getInt("ID"));
		assertEquals("GATE-01", extras.getString("Identifier"));
		assertEquals(1, extras.getInt("GroupId"));
	}

	@Test
	public void unknownPlacesAndVisitEndsGiveNothing() {
		mManager.handleVisitStart(visit("Car Park"));
		mManager.handleBeaconSighting(visit("Car Park"));
		// Ending a visit reports nothing, even at the known place.
		mManager.handleVisitEnd(visit("Main Gate"));

		assertTrue(mResults.isEmpty());
	}

	@Test
	public void theBeaconPromptsAtMostMaxPromptsADayAcrossRestarts() throws Exception {
		// The start and the sighting each prompt once and reach the cap, so the start after the
		// restart reports false.
		mManager.handleVisitStart(visit("Main Gate"));
		mManager.handleBeaconSighting(visit("Main Gate"));
		startService(RuntimeEnvironment.getApplication());
		mManager.handleVisitStart(visit("Main Gate"));

		assertEquals(List.of(true, true, false), mResults);

		// Setting the reset day far in the past lets the counts start again. The next sighting and
		// the first start after the restart report true, and the following start reports false
		// again.
		SeedPreferences.getSettings(RuntimeEnvironment.getApplication()).edit()
				.putString("BeaconPromptCountsResetDay", "2000-01-01").commit();
		mManager.handleBeaconSighting(visit("Main Gate"));
		startService(RuntimeEnvironment.getApplication());
		mManager.handleVisitStart(visit("Main Gate"));
		mManager.handleVisitStart(visit("Main Gate"));

		assertEquals(List.of(true, true, false, true, true, false), mResults);
	}
}
