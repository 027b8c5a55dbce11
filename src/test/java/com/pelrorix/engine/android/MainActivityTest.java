/*
 * Runs MainActivity under Robolectric and checks what reaches the analytics and publisher
 * libraries, whose stubs log every call under their own tags. Each test calls launch(), which
 * drops the PelrorixReporting singleton and clears the shared log before building the activity.
 * The test then acts as the engine through the static BfgReports calls or drives the lifecycle
 * through the controller. log() joins one tag's messages into text, so most assertions compare
 * whole call sequences or their endings. Shared preferences survive a second launch within one
 * test, which is how first-launch and achievement behaviour are checked.
 */
package com.pelrorix.engine.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/**
 * Android (Robolectric) starts MainActivity; each test then plays the engine's part by calling
 * BfgReports, or moves MainActivity through its lifecycle, and reads what the services were handed
 * from the log.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	/**
	 * Runs before each test and writes null into PelrorixReporting's static singleton field, so no
	 * instance initialised by an earlier test is carried over.
	 */
	@Before
	public void newProcess() throws Exception
	{
		// Each launch in a test stands for a new process, which starts without PelrorixReporting.
		Field instance = PelrorixReporting.class.getDeclaredField("_sharedInstance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/**
	 * Tests that relaunch call this twice, so the second run gets a new log and singleton while
	 * stored preferences stay.
	 */
	private void launch() throws Exception
	{
		newProcess();
		// ShadowLog is shared by the whole test, so clearing it here makes later log() calls see
		// only this launch onward.
		ShadowLog.clear();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	/**
	 * Each message is followed by a newline, so messages A and B give "A\nB\n" and a tag with none
	 * gives the empty string.
	 */
	private static String log(String tag)
	{
		StringBuilder text = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
		{
			text.append(item.msg).append('\n');
		}
		return text.toString();
	}

	private static int count(String text, String part)
	{
		// The limit -1 keeps trailing empty pieces, so "x1 x2 x" split on "x" gives four pieces
		// and three matches; part is read as a regular expression, which the plain words passed
		// here match literally.
		return text.split(part, -1).length - 1;
	}

	@Test
	public void startInitialisesAnalyticsAndReportsTheDeviceOnTheFirstLaunchOnly() throws Exception
	{
		launch();
		assertSame(activity, MainActivity._Instance);
		assertEquals(new File(activity.getFilesDir(), "rate.txt").getPath(), MainActivity.rateFilePath);
		assertEquals("initialise local-game\nstartSession\n", log("GameAnalytics"));
		String dd = log("deltaDNA");
		assertTrue(dd, dd.contains("created for local-dev at http://localhost:8080/collect"));
		assertTrue(dd, dd.contains("createEvent gameStarted {\"apiLevel\":\"35\"}"));
		assertTrue(dd, dd.contains("createEvent newPlayer {}"));
		// skuType carries the package name; 3.6 is Robolectric's default 320 by 470 dp mdpi
		// screen: hypot(320/160, 470/160) = hypot(2, 2.94) ≈ 3.55.
		assertTrue(dd, dd.contains("createEvent clientDevice {\"manufacturer\":\"robolectric\",\"deviceName\":\"robolectric\","
			+ "\"skuType\":\"com.telvator.finalencoregoogfree\",\"deviceType\":\"MOBILE_PHONE\",\"screenSize\":\"3.6\","
			+ "\"operatingSystemVersion\":\"35\"}"));
		assertTrue(activity.getSharedPreferences("com.telvator.finalencoregoogfree.stats", Context.MODE_PRIVATE).getBoolean("install", false));

		controller.pause().stop().destroy();
		// Robolectric keeps shared preferences within one test, so the install flag is still set
		// and this launch stands for a returning player.
		launch();
		dd = log("deltaDNA");
		assertTrue(dd, dd.contains("createEvent gameStarted"));
		assertFalse(dd, dd.contains("newPlayer"));
		assertFalse(dd, dd.contains("clientDevice"));
	}

	@Test
	public void tabletsAreScreensOverFiveAndAHalfInches() throws Exception
	{
		// 960 by 600 dp at mdpi (160 dpi) is 6 by 3.75 inches, and hypot(6, 3.75) ≈ 7.08, shown as
		// 7.1.
		RuntimeEnvironment.setQualifiers("w960dp-h600dp-mdpi");
		launch();
		assertTrue(log("deltaDNA").contains("\"deviceType\":\"TABLET\",\"screenSize\":\"7.1\""));
	}

	@Test
	public void lifecycleStopsAndResumesTheSessionUnlessTheGameOpenedAScreen() throws Exception
	{
		launch();
		controller.pause().stop();
		assertTrue(log("GameAnalytics").endsWith("startSession\nstopSession\n"));
		// The 3 uploaded events are gameStarted, newPlayer and clientDevice from this first
		// launch.
		assertTrue(log("deltaDNA").endsWith("uploadStoredEvents 3 to http://localhost:8080/collect\n"));
		controller.restart().resume();
		assertTrue(log("GameAnalytics").endsWith("stopSession\nstartSession\n"));

		// showGames sets ActivityWillBeShown, so the stop and restart below must leave both
		// services untouched.
		BfgReports.showGames();
		ShadowLog.clear();
		controller.pause().stop().restart();
		assertEquals("", log("GameAnalytics") + log("deltaDNA"));
		controller.resume();
		assertFalse(activity.ActivityWillBeShown);

		// onResume cleared the flag, so this stop reports again, and destroy shuts reporting down
		// with close as the last deltaDNA message.
		controller.pause().stop().destroy();
		assertTrue(log("deltaDNA").endsWith("close\n"));
	}

	@Test
	public void publisherScreensReachTheLibrary() throws Exception
	{
		launch();
		BfgReports.showSupport();
		BfgReports.showPrivacy();
		BfgReports.showTerms();
		assertFalse(activity.ActivityWillBeShown);
		BfgReports.showGames();
		assertTrue(activity.ActivityWillBeShown);
		activity.ActivityWillBeShown = false;
		BfgReports.showSplash();
		assertTrue(activity.ActivityWillBeShown);
		assertEquals("showSupport\nshowPrivacy\nshowTerms\nshowMoreGames\ndisplayNewsletter MainActivity\n", log("bfg"));
	}

	@Test
	public void adsStartWithTwoAndStop() throws Exception
	{
		launch();
		BfgReports.showAds();
		BfgReports.hideAds();
		assertEquals("startAds 2\nstopAds\n", log("bfg"));
	}

	@Test
	public void rateDirectWritesTheRateFileAndRateDoesNot() throws Exception
	{
		launch();
		File rateFile = new File(MainActivity.rateFilePath);
		BfgReports.rate();
		assertFalse(rateFile.exists());
		BfgReports.rateDirect();
		assertEquals("game rated", new String(Files.readAllBytes(rateFile.toPath()), "UTF-8"));
		// Together the two calls log immediateTrigger, then mainMenuRateApp, in call order.
		assertEquals("immediateTrigger MainActivity\nmainMenuRateApp\n", log("bfg"));
	}

	@Test
	public void gameEventsReachBothServicesAndUploadOnThe21stReport() throws Exception
	{
		launch();
		BfgReports.reportsMainMenu();
		BfgReports.reportslogMiniGameStart("m1");
		BfgReports.reportslogMiniGameSkipped("m1");
		BfgReports.reportslogMiniGameFinished("m1");
		BfgReports.reportsGameCompleted();
		assertEquals("logMainMenuShown\nlogMiniGameStart m1\nlogMiniGameSkipped m1\nlogMiniGameFinished m1\nlogGameCompleted\n", log("bfgReporting"));
		assertTrue(log("GameAnalytics").endsWith("newDesignEvent mainMenuShown 0.0\nnewDesignEvent minigameStart 0.0\n"
			+ "newDesignEvent minigameSkipped 0.0\nnewDesignEvent minigameFinished 0.0\nnewDesignEvent gameCompleted 0.0\n"));
		assertTrue(log("deltaDNA").endsWith("createEvent mainMenuShown {}\ncreateEvent minigameStart {}\n"
			+ "createEvent minigameSkipped {}\ncreateEvent minigameFinished {}\ncreateEvent gameCompleted {}\n"));

		for (int i = 5; i < 20; i++)
		{
			BfgReports.reportsMainMenu();
		}
		assertFalse(log("deltaDNA").contains("upload"));
		// With the fifteen from the loop, this is the 21st report since launch; it uploads 24
		// events, the 3 from launch plus these 21.
		BfgReports.reportsMainMenu();
		assertEquals(1, count(log("deltaDNA"), "uploadStoredEvents 24 "));

		// A stop starts the count again.
		for (int i = 0; i < 10; i++)
		{
			BfgReports.reportsMainMenu();
		}
		// The stop uploads the 10 reports just made, which is the second upload, and restarts the
		// count.
		controller.pause().stop().restart().resume();
		for (int i = 0; i < 20; i++)
		{
			BfgReports.reportsMainMenu();
		}
		// Twenty reports since the restart make no upload, so the count stays at the 24-event
		// upload and the stop's upload.
		assertEquals(2, count(log("deltaDNA"), "uploadStoredEvents"));
		BfgReports.reportsMainMenu();
		// The 21st report since the restart uploads exactly 21 events, so the restart itself
		// stored none.
		assertTrue(log("deltaDNA").endsWith("uploadStoredEvents 21 to http://localhost:8080/collect\n"));
	}

	@Test
	public void bfgOnlyEventsReachBfgReportingAlone() throws Exception
	{
		launch();
		// Snapshot of both services' logs; equality at the end shows that none of these reports
		// reached them.
		String analytics = log("GameAnalytics") + log("deltaDNA");
		BfgReports.reportsMainMenuCanceled();
		BfgReports.reportsLogOptionsShown();
		BfgReports.reportsTellAFriend();
		BfgReports.reportsGameHintRequested();
		BfgReports.reportslogPurchaseMainMenuShown();
		BfgReports.reportsLogPurchaseMainMenuClosed();
		BfgReports.reportsPurchasePayWallShown("wall");
		BfgReports.reportsPurchasePayWallClosed("wall");
		BfgReports.reportsLogCustomEvent("ev");
		BfgReports.reportsLogCustomPlacement("place");
		BfgReports.reportsLogIAPButtonTappedBuy();
		BfgReports.reportsLogIAPButtonTappedRestore();
		BfgReports.reportsLogIAPButtonTappedLater();
		BfgReports.reportsLogIAPButtonTappedClose();
		BfgReports.reportsLogLevelStared("l1");
		BfgReports.reportsLogLevelFinished("l1");
		// Custom events pass the name as name and as all three details, with null value, level and
		// data, which String.join prints as "null". The paywall close drops its id, and Buy,
		// Restore, Later and Close map to buttons 0 to 3.
		assertEquals("logRateMainMenuCanceled\nlogOptionsShown\nlogTellAFriendTapped\nlogGameHintRequested\n"
			+ "logPurchaseMainMenuShown\nlogPurchaseMainMenuClosed\nlogPurchasePayWallShown wall\nlogPurchasePayWallClosed\n"
			+ "logCustomEvent ev,null,null,ev,ev,ev,null\nlogCustomPlacement place\nlogIAPButtonTapped 0\nlogIAPButtonTapped 1\n"
			+ "logIAPButtonTapped 2\nlogIAPButtonTapped 3\nlogLevelStart l1\nlogLevelFinished l1\n", log("bfgReporting"));
		assertEquals(analytics, log("GameAnalytics") + log("deltaDNA"));
	}

	@Test
	public void achievementIsReportedAndKeptForTheNextLaunch() throws Exception
	{
		launch();
		BfgReports.reportslogAchievementEarned("ach1");
		assertEquals("logAchievementEarned ach1\n", log("bfgReporting"));
		controller.pause().stop().destroy();
		launch();
		// UserProfileStats stored the id as true in these preferences, which the relaunch still
		// reads.
		assertTrue(activity.getSharedPreferences("com.telvator.finalencoregoogfree.achievements", Context.MODE_PRIVATE).getBoolean("ach1", false));
	}

	@Test
	public void tellFriendOpensAMailChooserWithTheGooglePlayLink() throws Exception
	{
		launch();
		BfgReports.tellFriend();
		// The flag keeps the analytics session open while the mail chooser is on screen.
		assertTrue(activity.ActivityWillBeShown);
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(1001, started.requestCode);
		assertEquals(Intent.ACTION_CHOOSER, started.intent.getAction());
		assertEquals("Send mail...", started.intent.getStringExtra(Intent.EXTRA_TITLE));
		Intent mail = started.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("text/html", mail.getType());
		assertEquals("Check out Hidden Object Game for your Android device!", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		String text = mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
		assertTrue(text, text.startsWith("Hey! I just played Hidden Object Game and thought"));
		// The link ends in the package name and a slash; that name lacks "amzn", so VersionHelper
		// counts this as a Google Play build.
		assertTrue(text, text.endsWith("https://play.google.com/store/apps/details?id=com.telvator.finalencoregoogfree/"));
	}

	@Test
	public void taskCompletedReachesBothServicesWithItsName() throws Exception
	{
		launch();
		BfgReports.reportTaskCompleted("intro");
		// GameAnalytics gets the task name after a colon in the event id; deltaDNA gets it as the
		// taskName parameter.
		assertTrue(log("GameAnalytics").endsWith("newDesignEvent taskCompleted:intro 0.0\n"));
		assertTrue(log("deltaDNA").endsWith("createEvent taskCompleted {\"taskName\":\"intro\"}\n"));
	}

	/** A context whose res/raw/analytics holds the given text, or that has no such resource. */
	private static Context analyticsReading(String properties)
	{
		return new ContextWrapper(RuntimeEnvironment.getApplication())
		{
			@Override
			public String getPackageName()
			{
				// With no text, the context reports a package name that is not installed, and the
				// test expects this to produce the "Cannot find raw resource" message.
				return properties == null ? "no.such.app" : super.getPackageName();
			}

			@Override
			public Resources getResources()
			{
				Resources real = super.getResources();
				return new Resources(real.getAssets(), real.getDisplayMetrics(), real.getConfiguration())
				{
					@Override
					public InputStream openRawResource(int id)
					{
						// Given text, every raw resource id yields that text's bytes in the
						// platform charset.
						return properties == null ? super.openRawResource(id) : new ByteArrayInputStream(properties.getBytes());
					}
				};
			}
		};
	}

	@Test
	public void analyticsStayOffWithoutTheResourceOrAKeyWhileBfgReportingGoesOn() throws Exception
	{
		PelrorixReporting.sharedInstance().initialize(analyticsReading(null));
		assertTrue(log("HoEngine").contains("Analytics: Cannot find raw resource"));

		// Even with all five keys present, analytics stays disabled, as the log message shows.
		PelrorixReporting.sharedInstance().initialize(analyticsReading("deltaDNA_environmentKey=e\ndeltaDNA_collectHostname=c\n"
			+ "deltaDNA_engageHostname=n\ndeltaDNA_secretKey=s\nga_gameKey=g\n"));
		assertTrue(log("HoEngine").contains("Analytics: Analytics disabled"));
		BfgReports.reportsMainMenu();
		BfgReports.reportTaskCompleted("intro");
		PelrorixReporting.sharedInstance().stop();
		PelrorixReporting.sharedInstance().start();
		PelrorixReporting.sharedInstance().shutdown();
		assertEquals("logMainMenuShown\n", log("bfgReporting"));
		assertEquals("", log("GameAnalytics") + log("deltaDNA"));
	}
}
