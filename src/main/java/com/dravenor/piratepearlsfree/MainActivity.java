/*
 * Starts the game on Android. It hands the persistent preferences and a table of localized strings
 * to static fields, then creates the game on a GL2 surface with a stencil buffer. The back key
 * becomes a flag on the running game instead of closing the activity. Destroying the activity
 * clears the static game and activity references.
 */
package com.dravenor.piratepearlsfree;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.dravenor.piratepearls.ZUMA;
import com.dravenor.piratepearls.data.DataBase;

import java.util.HashMap;

public class MainActivity extends AndroidApplication
{
    @ Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Preferences are stored privately under the name database and given to DataBase before
        // the game is created.
        DataBase.sharedPrefs=getSharedPreferences("database", Context.MODE_PRIVATE);
        AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
        cfg.useGL20=true;
        // The level menu's stencil clipping needs this 8-bit stencil buffer. No depth buffer or
        // multisampling is requested.
        cfg.stencil=8;
        cfg.numSamples=0;
        cfg.depth=0;
        
        ZUMA myZUMA=new ZUMA();
        
		// Strings are filled before initialize so that ZUMA.strings is ready when the menus look
		// up their labels.
		setStrings();
        
		ZUMA.androidActivity=this;
        initialize(myZUMA, cfg);
    }
    
    @ Override
    protected void onDestroy()
	{
		super.onDestroy();
		ZUMA.zuma=null;
		ZUMA.androidActivity=null;
		// Clearing the statics drops the old game and activity so that a later onCreate starts
		// fresh. The gc call is only a request.
		System.gc();
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back sets a flag for the game to handle and returns true to consume the key. Other keys
		// keep the default handling.
		if (event.getKeyCode()==KeyEvent.KEYCODE_BACK)
		{
			ZUMA.zuma.backPressed=true;
		}
		else
		{
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}
	
	private void setStrings()
	{
		// Maps fixed English keys to localized resource text. Every key the menus look up must be
		// put here, because callers call toString directly on the result of get.
		HashMap<String,CharSequence> strings=new HashMap<String,CharSequence>();

		Resources res=getResources();
		strings.put("PLAY", res.getString(R.string.play));
		strings.put("FULL VERSION", res.getString(R.string.buy_full_version));
		strings.put("BUY COINS", res.getString(R.string.buy_coins));
		strings.put("OPTIONS", res.getString(R.string.options));
		strings.put("RATE", res.getString(R.string.rate));
		strings.put("MORE GAMES", res.getString(R.string.more_games));
		strings.put("EXIT", res.getString(R.string.exit));
		strings.put("BUY 10 COINS", res.getString(R.string.buy_10_coins));
		strings.put("BUY 20 COINS", res.getString(R.string.buy_20_coins));
		strings.put("BUY 50 COINS", res.getString(R.string.buy_50_coins));
		strings.put("BUY 100 COINS", res.getString(R.string.buy_100_coins));
		strings.put("BACK", res.getString(R.string.back));
		strings.put("SOUND ON", res.getString(R.string.sound_on));
		strings.put("SOUND OFF", res.getString(R.string.sound_off));
		strings.put("MUSIC ON", res.getString(R.string.music_on));
		strings.put("MUSIC OFF", res.getString(R.string.music_off));
		strings.put("BLOOM ON", res.getString(R.string.bloom_on));
		strings.put("BLOOM OFF", res.getString(R.string.bloom_off));
		strings.put("PAUSE", res.getString(R.string.pause));
		strings.put("RESUME", res.getString(R.string.resume));
		strings.put("QUIT", res.getString(R.string.quit));
		strings.put("YOU WIN!", res.getString(R.string.you_win));
		strings.put("YOU LOSE!", res.getString(R.string.you_lose));
		strings.put("RESTART", res.getString(R.string.restart));
		strings.put("NEXT LEVEL", res.getString(R.string.next_level));
		strings.put("STATISTICS", res.getString(R.string.statistics));
		strings.put("MAIN MENU", res.getString(R.string.main_menu));
		strings.put("LEVEL", res.getString(R.string.level));
		strings.put("BEST TIME", res.getString(R.string.best_time));
		strings.put("HIGHSCORE", res.getString(R.string.highscore));
		strings.put("COINS", res.getString(R.string.coins));

		strings.put("STARS", res.getString(R.string.stars));
		strings.put("UNLOCK LEVEL", res.getString(R.string.unlock_level));
		strings.put("PAY", res.getString(R.string.pay));
		strings.put("ARE YOU SURE", res.getString(R.string.are_you_sure));
		strings.put("YES", res.getString(R.string.yes));
		strings.put("NO", res.getString(R.string.no));

		strings.put("PRICE", res.getString(R.string.price));

		ZUMA.strings=strings;
	}
}
