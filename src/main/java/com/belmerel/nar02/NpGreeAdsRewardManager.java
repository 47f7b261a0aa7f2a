/*
 * Holds one static initialization method taking a Context; its body is empty, so calling it has no
 * effect.
 */
package com.belmerel.nar02;

import android.content.Context;

public class NpGreeAdsRewardManager {

    public static void initialGreeRewards(Context context) {
    }
}
