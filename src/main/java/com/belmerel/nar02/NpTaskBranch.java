/*
 * Opens the nip09 activity using the application context, then finishes the calling activity.
 */
package com.belmerel.nar02;

import android.app.Activity;
import android.content.Intent;

import com.belmerel.nar02_f.nip09;

public class NpTaskBranch
{
    public void startRootAct(Activity activity){
        Intent startMain = new Intent(activity.getApplicationContext(), nip09.class);
        activity.startActivity(startMain);
        activity.finish();
    }
}
