/*
 * Callbacks for taps and long taps on a registered name, given by index.
 */
package com.belmerel.nar02;

import java.util.EventListener;

public interface KanjiRankingListenerInterface extends EventListener {
	
	
	
	// 登録名のタップ
	void onClickNameTextButton(int index);
	
	// 登録名のロングタップ
	void onLongClickNameTextButton(int index);
	
}
