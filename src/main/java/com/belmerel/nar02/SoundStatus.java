/*
 * Reports whether the ringer is in normal mode, stores the answer in DataGlobal.ringer_ON and
 * returns true only in that case; a null activity returns false without touching DataGlobal.
 */
package com.belmerel.nar02;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;

public class SoundStatus
{
	public static boolean SoundStatusResult(Activity activity)
	{
		if(activity == null)
		{
			return false;
	    }

		DataGlobal.isSoundStatusResult = false;
		boolean result = false;

	    AudioManager manager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		int ringMode = manager.getRingerMode();
		
	    // A ringer mode other than these three leaves ringer_ON unchanged and returns false.
	    switch (ringMode) {
	      case AudioManager.RINGER_MODE_SILENT:
	    	  DataGlobal.ringer_ON = false;
	    	  break;
	      case AudioManager.RINGER_MODE_VIBRATE:
	    	  DataGlobal.ringer_ON = false;
	    	  break;
	      case AudioManager.RINGER_MODE_NORMAL:
	    	  DataGlobal.ringer_ON = true;
	    	  result = true;
	    	  break;
	    }
	    
		return result;
	}
}
