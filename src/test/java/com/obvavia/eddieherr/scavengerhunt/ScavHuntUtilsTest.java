/*
 * Tests three ScavHuntUtils helpers against the skin 4873 database built in setUp: the modal's OK
 * button, score accumulation, and the submission that happens only for registered games. The
 * submit test starts a local HTTP server on a free port. The server records each request's method
 * and body in a queue, and the ScavSubmitURL setting is pointed at it.
 */
package com.obvavia.eddieherr.scavengerhunt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Context;
import android.database.DatabaseUtils;
import android.view.ViewGroup;

import com.obvavia.eddieherr.ctcontrols.containers.CTContainerModal;
import com.obvavia.eddieherr.data.DBHelper;
import com.obvavia.eddieherr.util.SeedPreferences;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ScavHuntUtilsTest {

	private Context mContext;
	private DBHelper mHelper;

	@Before
	public void setUp() throws Exception {
		mContext = RuntimeEnvironment.getApplication();
		SeedPreferences.setSelectedSkin(mContext, "4873");
		mHelper = new DBHelper(mContext, "4873", 0);
		mHelper.createDataBase();
	}

	@Test
	public void okButtonOfTheModalCarriesTheModal() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The listener receives the clicked view, whose tag is expected to be the modal itself, so
		// it can dismiss it.
		ScavHuntUtils.getInstance(activity).launchModalView(activity, "Task Complete", "You've completed this task!", true,
				v -> ((CTContainerModal) v.getTag()).dismiss());
		CTContainerModal modal = (CTContainerModal) ShadowDialog.getLatestDialog();
		((ViewGroup) modal.getBodyContainer().getChildAt(1)).getChildAt(0).performClick();
		assertFalse(modal.isShowing());
	}

	@Test
	public void addsPointsToTheGameScore() {
		ScavHuntUtils.getInstance(mContext).addScoreForGameID(1, 5);
		// Scores accumulate: 5 then 1 gives 6 for game 1, starting from a score of 0.
		ScavHuntUtils.getInstance(mContext).addScoreForGameID(1, 1);
		assertEquals(6, DatabaseUtils.longForQuery(mHelper.getReadableDatabase(), "SELECT Score FROM ScavengerGames WHERE _id = 1", null));
	}

	@Test
	public void submitsOnlyARegisteredGame() throws Exception {
		LinkedBlockingQueue<String> posts = new LinkedBlockingQueue<>();
		// Port 0 lets the system pick a free port, which is read back when the URL is stored.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			posts.add(exchange.getRequestMethod() + " " + new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
			// A length of -1 sends the response with no body.
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		try {
			SeedPreferences.getSettings(mContext).edit().putString("ScavSubmitURL", "http://127.0.0.1:" + server.getAddress().getPort() + "/submit").commit();
			ScavHuntUtils.getInstance(mContext).submitIfRegistered(mContext, 1, false, false);
			// Game 1 has no registered email yet, so no request may arrive within one second.
			assertNull(posts.poll(1, TimeUnit.SECONDS));

			mHelper.getWritableDatabase().execSQL("UPDATE ScavengerGames SET RegisteredEmail = ?, Score = ? WHERE _id = 1", new Object[] { "a+b@example.com", 7 });
			ScavHuntUtils.getInstance(mContext).submitIfRegistered(mContext, 1, false, false);
			// The body is form-encoded, so "+" becomes %2B and "@" becomes %40.
			assertEquals("POST GameID=1&Email=a%2Bb%40example.com&Score=7", posts.poll(10, TimeUnit.SECONDS));
		} finally {
			server.stop(0);
		}
	}
}
