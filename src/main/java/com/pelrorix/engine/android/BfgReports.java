/*
 * Forwards game-engine requests to the bfg library and mirrors a subset of events (main menu,
 * minigames, game completed, tasks) to PelrorixReporting. The screen calls cover support, privacy,
 * terms, ads, newsletter and rating, and each wraps its bfg call in a Runnable posted to
 * MainActivity._Instance. The exception is showGames, which calls the library directly on the
 * caller's thread, as do all the event loggers. showGames, showSplash and tellFriend set
 * MainActivity._Instance.ActivityWillBeShown before launching their screen. tellFriend builds an
 * HTML share message from VersionHelper data and opens a chooser for it.
 */
package com.pelrorix.engine.android;

import android.content.Intent;
import android.text.Html;
import android.util.Log;

import com.telvator.bfglib.bfgManager;
import com.telvator.bfglib.bfgRating;
import com.telvator.bfglib.bfgSplash;
import com.telvator.bfglib.bfgreporting.bfgGameReporting;

/**
 * Static entry points from the game engine into the bfg library and PelrorixReporting. UI-facing
 * calls are posted to the UI thread of MainActivity._Instance, so that instance must be set before
 * any of them runs.
 */
public class BfgReports
{
	public static final boolean LOG_REPORTS = false;

    public static void showSupport()
    {
		  MainActivity._Instance.runOnUiThread( new Runnable()
        {
            public void run()
            {
    			bfgManager.sharedInstance().showSupport();
    		}
		  });
    }

    public static void showPrivacy()
    {
		  MainActivity._Instance.runOnUiThread( new Runnable()
        {
            public void run()
            {
    			bfgManager.sharedInstance().showPrivacy();
    		}
		  });
    }

    public static void showTerms()
    {
		  MainActivity._Instance.runOnUiThread( new Runnable()
        {
            public void run()
            {
    			bfgManager.sharedInstance().showTerms();
    		}
		  });
    }

    public static void showGames()
    {
		// The flag is raised on the calling thread and the more-games screen is requested there
		// too; unlike the neighbouring screen calls, nothing here is posted to the UI thread.
		MainActivity._Instance.ActivityWillBeShown = true;
		bfgManager.sharedInstance().showMoreGames();
    }

    public static void showAds()
    {
		  MainActivity._Instance.runOnUiThread( new Runnable()
        {
            public void run()
            {
    			bfgManager.startAds(2);
    		}
		  });
    }

    public static void hideAds()
    {
		  MainActivity._Instance.runOnUiThread( new Runnable()
        {
            public void run()
            {
    			bfgManager.stopAds();
    		}
		  });
    }

    public static void showSplash()
    {
		MainActivity._Instance.runOnUiThread( new Runnable()
        {
            public void run()
            {
                // Here the flag is set inside the Runnable, so it is raised on the UI thread
                // immediately before the newsletter is displayed.
                MainActivity._Instance.ActivityWillBeShown = true;
    			bfgSplash.displayNewsletter(MainActivity._Instance);
    		}
		  });
    }
    
    public static void rateDirect()
    {
    	// The rate record is written on the calling thread before the prompt is posted, so it
    	// exists whether or not the posted prompt is later shown or dismissed.
    	MainActivity.wtf.writeRate( "game rated" ,MainActivity.rateFilePath );
		MainActivity._Instance.runOnUiThread( new Runnable()
        {
            public void run()
            {
    			bfgRating.mainMenuRateApp();
    		}
		  });
    }
    
    public static void rate()
    {
		// Unlike rateDirect, this writes no rate file and asks bfgRating for an immediate prompt,
		// passing the activity as its context.
		MainActivity._Instance.runOnUiThread( new Runnable()
        {
            public void run()
            {
    			bfgRating.immediateTrigger(MainActivity._Instance);
    		}
		  });
    }
    
    /**
     * Main-menu, minigame, game-completed and task events go to both bfg reporting and
     * PelrorixReporting. PelrorixReporting drops them silently until it has been initialized.
     */
    public static void reportsMainMenu()
    {
        bfgGameReporting.sharedInstance().logMainMenuShown();
		// A null name makes PelrorixReporting send the bare event type, with no taskName parameter
		// attached.
		PelrorixReporting.sharedInstance().report("mainMenuShown",null);
    }
    
    public static void reportsMainMenuCanceled()
    {
        bfgGameReporting.sharedInstance().logRateMainMenuCanceled();
    }
    
    public static void reportsLogOptionsShown()
    {
        bfgGameReporting.sharedInstance().logOptionsShown();
    }
    
    public static void reportslogMiniGameStart(String id)
    {
    	bfgGameReporting.sharedInstance().logMiniGameStart(id);
		// The minigame id reaches only bfg; PelrorixReporting receives the generic event type with
		// a null name, so individual minigames are not told apart there.
		PelrorixReporting.sharedInstance().report("minigameStart",null);
    }
    
    public static void reportslogMiniGameSkipped(String id)
    {
    	bfgGameReporting.sharedInstance().logMiniGameSkipped(id);
		PelrorixReporting.sharedInstance().report("minigameSkipped",null);
    }
    
    public static void reportslogMiniGameFinished(String id)
    {
    	bfgGameReporting.sharedInstance().logMiniGameFinished(id);
		PelrorixReporting.sharedInstance().report("minigameFinished",null);
    }
    
    public static void reportsTellAFriend()
    {
    	bfgGameReporting.sharedInstance().logTellAFriendTapped();
    }
    
    public static void reportsGameCompleted()
    {
    	bfgGameReporting.sharedInstance().logGameCompleted();
		PelrorixReporting.sharedInstance().report("gameCompleted",null);
    }
    
    public static void reportsGameHintRequested()
    {
    	bfgGameReporting.sharedInstance().logGameHintRequested();
    }
    
    public static void reportslogPurchaseMainMenuShown()
    {
		// Only this method and reportsLogIAPButtonTappedBuy catch exceptions from bfg; every other
		// logger here lets them propagate to the engine caller.
		try
		{
	    	bfgGameReporting.sharedInstance().logPurchaseMainMenuShown();
		}
		catch(Exception e)
		{
			e.printStackTrace();
			Log.d("HoEngine","Exception in reportslogPurchaseMainMenuShown");
		}
    }
    
    public static void reportslogAchievementEarned(String id)
    {
    	bfgGameReporting.sharedInstance().logAchievementEarned(id);
		// The achievement is recorded in UserProfileStats after bfg logging, so if the bfg call
		// throws, this unlock is skipped.
		UserProfileStats.unlockAchievement(id);
	}
    
    public static void reportsLogPurchaseMainMenuClosed()
    {
    	bfgGameReporting.sharedInstance().logPurchaseMainMenuClosed();
    }
    
    public static void reportsPurchasePayWallShown(String id)
    {
    	bfgGameReporting.sharedInstance().logPurchasePayWallShown(id);
    }
    
    public static void reportsPurchasePayWallClosed(String id)
    {
    	bfgGameReporting.sharedInstance().logPurchasePayWallClosed();
    }
    
    public static void reportsLogCustomEvent(String id)
    {
    	// The id fills the first, fourth, fifth and sixth arguments; the remaining three are
    	// passed as null.
    	bfgGameReporting.sharedInstance().logCustomEvent( id,null,null,id,id, id, null);
    }
    
    public static void reportsLogCustomPlacement(String id)
    {
    	bfgGameReporting.sharedInstance().logCustomPlacement(id);
    }
    
    // IAP button ids: 0 = buy, 1 = restore, 2 = later, 3 = close
    public static void reportsLogIAPButtonTappedBuy()
    {
    	try
		{
    		bfgGameReporting.sharedInstance().logIAPButtonTapped(0);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			Log.d("HoEngine","Exception in reportsLogIAPButtonTappedBuy");
		}
    }
    
    public static void reportsLogIAPButtonTappedRestore()
    {
  		bfgGameReporting.sharedInstance().logIAPButtonTapped(1);
    }
    
    public static void reportsLogIAPButtonTappedLater()
    {
  		bfgGameReporting.sharedInstance().logIAPButtonTapped(2);
    }
    
    public static void reportsLogIAPButtonTappedClose()
    {
  		bfgGameReporting.sharedInstance().logIAPButtonTapped(3);
    }
    
    public static void reportsLogLevelStared(String id)
    {
    	bfgGameReporting.sharedInstance().logLevelStart(id);
    }
    
    public static void reportsLogLevelFinished(String id)
    {
    	bfgGameReporting.sharedInstance().logLevelFinished(id);
    }
    
    public static void tellFriend()
    {
        final Intent emailIntent = new Intent(Intent.ACTION_SEND);
        
        // The subject uses the short game name, while the message body below uses the full name.
        String subject = "Check out " + VersionHelper._sharedInstance.getTellAFriendShortGameName() + " for your Android device!"; 
        String iEmail = "";
        String iText = null;
        
        // 1 = Google Play build, 2 = Amazon build
        if(VersionHelper.sharedInstance().getGameVersion() == 1){
        
            // The package name is spliced into the store URL twice, once as the anchor target and
            // once as its visible text.
            String iPackageNameForHtml = "<a href=\"https://play.google.com/store/apps/details?id=" + VersionHelper._sharedInstance.getPackageName() + "\">https://play.google.com/store/apps/details?id=" + VersionHelper._sharedInstance.getPackageName() + "/</a>"; 
            iText = "Hey! I just played " + VersionHelper._sharedInstance.getTellAFriendGameName() + " and thought you should check it out. It's a fantastic game from Big Fish!! Tap the link to get it for your Android device. " + iPackageNameForHtml;
        }
        else if(VersionHelper.sharedInstance().getGameVersion() == 2){
            String iPackageNameForHtml = "<a href=\"http://www.amazon.com/gp/mas/dl/android?p=" + VersionHelper._sharedInstance.getPackageName() + "\">http://www.amazon.com/gp/mas/dl/android?p=" + VersionHelper._sharedInstance.getPackageName() + "/</a>"; 
            iText = "Hey! I just played " + VersionHelper._sharedInstance.getTellAFriendGameName() + " and thought you should check it out. It's a fantastic game from Big Fish!! Tap the link to get it for your Android device. " + iPackageNameForHtml;
        }

		// The flag is raised on the calling thread before the chooser activity is started.
		MainActivity._Instance.ActivityWillBeShown = true;
		emailIntent.setType("text/html");
        
    	emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { iEmail });
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        // Html.fromHtml turns the markup into a styled CharSequence, so EXTRA_TEXT carries the
        // link as a span rather than as literal tags.
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml( iText ));

		// The chooser lets the user pick a mail app, and the result comes back to MainActivity's
		// onActivityResult tagged with request code 1001.
		MainActivity._Instance.startActivityForResult(Intent.createChooser(emailIntent, "Send mail..."),1001);
    }

	/**
	 * Sent only to PelrorixReporting. The name becomes "taskCompleted:<name>" in GameAnalytics and
	 * the taskName parameter in deltaDNA.
	 */
	static public void reportTaskCompleted(String taskName)
	{
		PelrorixReporting.sharedInstance().report("taskCompleted",taskName);
	}
}
