/*
 * Keeps one product-independent copy of a ranking table (theRank) and forwards clear, load, save
 * and date-stamping to whichever RankSave class matches the product type read once in the
 * constructor. Each public method works by copying between theRank and the chosen RankSave's own
 * theRank. loadRankDataFromCommonRankData copies from the RankSave into theRank, and
 * saveRankingDataToCommonRankingData copies theRank into the RankSave. Callers read and edit
 * theRank directly, so their edits reach the RankSave only when a public method pushes them across
 * before acting. If the product type matches none of the four checked constants, every public
 * method does nothing.
 */
package com.belmerel.nar02;

import android.content.Context;

public class RankSaveCommon {

	// データファイル名
	public static final String RANKING_DATA_FILENAME = "nip09Rank.dat";
	// ランキング保存数
	public static final int RANKING_DATA_RANK  = 5;
	/**
	 * Characters per name or title entry; the arrays are indexed [phase][rank][item], so one name
	 * array holds 10 × 5 × 8 = 400 chars.
	 */
	public static final int RANKING_DATA_ITEM  = 8;
	/**
	 * Number of phases, the outermost index of every ranking array; each phase keeps
	 * RANKING_DATA_RANK = 5 entries, giving 10 × 5 = 50 score slots.
	 */
	public static final int RANKING_DATA_PHASE = 10;
	
	/** ランキング情報 */
	public class RankData{
		
		/**
		 * The array fields stay null until the enclosing RankSaveCommon constructor allocates them
		 * with the RANKING_DATA_* sizes; RankData's own constructor fills only lastName, and being
		 * a non-static inner class it can only be created through a RankSaveCommon instance.
		 */
		public char[][][] name;     /*名前*/
		public int [][]   score;    /*スコア*/
		public char[][][] title;    /*称号*/
		/**
		 * lastName and lastNamePos are copied both ways by the sync methods but are never reset by
		 * dataClearRank, so a clear keeps the last registered name and its position.
		 */
		public char[]     lastName; /*最後に登録された名前（称号用）*/
		public int        lastNamePos; /*最後に登録された名前（称号用）の登録位置*/
		public int[][]    year;     /*年*/
		public int[][]    month;    /*月*/
		public int[][]    day;      /*日*/
		public int[][]    hour;     /*時*/
		public int[][]    minute;   /*分*/
		public RankData()
		{
			// Eight ASCII spaces, matching RANKING_DATA_ITEM = 8, so the copy loops, which index
			// lastName from 0 to 7, stay in bounds.
			lastName = new char[]{' ',' ' ,' ' ,' ',' ' ,' ' ,' ' ,' '};
		}
	}

	// 内部データ本体
	// RankSaves
	private com.belmerel.nar02_f.RankSave mRankSaveDataFree = null;
	/**
	 * Of the four RankSave references, the constructor creates only the one matching mProductType,
	 * and every sync loop dereferences that one alone.
	 */
	private com.belmerel.nar02_f.RankSave.RankData mRankDataAtTypeFree = null;
	private RankSave mRankSaveDataPro = null;
	private RankSave.RankData mRankDataAtTypePro = null;
	private com.belmerel.nar02au.RankSave mRankSaveDataAu = null;
	private com.belmerel.nar02au.RankSave.RankData mRankDataAtTypeAu = null;
	private com.belmerel.nar02am.RankSave mRankSaveDataAm = null;
	private com.belmerel.nar02am.RankSave.RankData mRankDataAtTypeAm = null;
	// Common
	public RankData theRank = null;

	/**
	 * Read once from NpSysInfo.getSysInfoFlavor() in the constructor and never reassigned, so
	 * every method branches on the same value for the life of this object.
	 */
	private NpSysInfo.EnSysInfoProductType mProductType;

	/** ランキング情報の生成、を行う */
	public RankSaveCommon(){
		// Common
		theRank = new RankData();
		// All common arrays share the leading [phase][rank] dimensions of 10 × 5, so one pair of
		// loop bounds serves every field in the sync and clear methods.
		theRank.name   = new char[RANKING_DATA_PHASE][RANKING_DATA_RANK][RANKING_DATA_ITEM];
		theRank.score  = new int [RANKING_DATA_PHASE][RANKING_DATA_RANK];
		theRank.title  = new char[RANKING_DATA_PHASE][RANKING_DATA_RANK][RANKING_DATA_ITEM];
		theRank.year   = new int [RANKING_DATA_PHASE][RANKING_DATA_RANK];
		theRank.month  = new int [RANKING_DATA_PHASE][RANKING_DATA_RANK];
		theRank.day    = new int [RANKING_DATA_PHASE][RANKING_DATA_RANK];
		theRank.hour   = new int [RANKING_DATA_PHASE][RANKING_DATA_RANK];
		theRank.minute = new int [RANKING_DATA_PHASE][RANKING_DATA_RANK];

		// Only the branch for the detected product type creates its RankSave, calls initRank on it
		// and records its theRank; the other three references stay null.
		mProductType = NpSysInfo.getSysInfoFlavor();
		if(mProductType == NpSysInfo.EnSysInfoProductType.eProductAppFree){
			// Free
			mRankSaveDataFree = new com.belmerel.nar02_f.RankSave();
			mRankSaveDataFree.initRank();
			mRankDataAtTypeFree = mRankSaveDataFree.theRank;
		}else if(mProductType == NpSysInfo.EnSysInfoProductType.eProductAppPro){
			// Pro
			mRankSaveDataPro = new RankSave();
			mRankSaveDataPro.initRank();
			mRankDataAtTypePro = mRankSaveDataPro.theRank;
		}else if(mProductType == NpSysInfo.EnSysInfoProductType.eProductAppAu){
			// Au
			mRankSaveDataAu = new com.belmerel.nar02au.RankSave();
			mRankSaveDataAu.initRank();
			mRankDataAtTypeAu = mRankSaveDataAu.theRank;
		} else if (mProductType == NpSysInfo.EnSysInfoProductType.eProductAppAmz) {
			// Amazon
			mRankSaveDataAm = new com.belmerel.nar02am.RankSave();
			mRankSaveDataAm.initRank();
			mRankDataAtTypeAm = mRankSaveDataAm.theRank;
		}
	}
	
	/** 現在のランキングデータの値をクリアします. */
	public void clearRank()
	{
		// Empties theRank and copies the cleared table into the active RankSave; nothing here
		// calls saveRank, so storing the cleared table needs a separate saveRank call. A RankSave
		// is created when the field is null so the push has a target.
		if(mProductType == NpSysInfo.EnSysInfoProductType.eProductAppFree){
			if (mRankSaveDataFree == null) {
				mRankSaveDataFree = new com.belmerel.nar02_f.RankSave();
			}
			// Clearing theRank before the push is what leaves the RankSave holding
			// full-width-space names and zero scores; in the reverse order the RankSave would keep
			// the old table.
			dataClearRank();
			saveRankingDataToCommonRankingData();
		}else if(mProductType == NpSysInfo.EnSysInfoProductType.eProductAppPro){
			if (mRankSaveDataPro == null) {
				mRankSaveDataPro = new RankSave();
			}
			dataClearRank();
			saveRankingDataToCommonRankingData();
		}else if(mProductType == NpSysInfo.EnSysInfoProductType.eProductAppAu){
			if (mRankSaveDataAu == null) {
				mRankSaveDataAu = new com.belmerel.nar02au.RankSave();
			}
			dataClearRank();
			saveRankingDataToCommonRankingData();
		} else if (mProductType == NpSysInfo.EnSysInfoProductType.eProductAppAmz) {
			if (mRankSaveDataAm == null) {
				mRankSaveDataAm = new com.belmerel.nar02am.RankSave();
			}
			dataClearRank();
			saveRankingDataToCommonRankingData();
		}
	}

	/** 日付などを設定 */
	public void setDateAndTime(int score, int phaseNo)
	{
		// Pushes theRank into the RankSave first so its setDateAndTime sees any edits callers made
		// to theRank, then pulls the result back so whatever that call changed shows up in
		// theRank; score and phaseNo are passed through unchanged.
		if(mProductType == NpSysInfo.EnSysInfoProductType.eProductAppFree){
			if(mRankSaveDataFree == null){
				mRankSaveDataFree = new com.belmerel.nar02_f.RankSave();
			}
			saveRankingDataToCommonRankingData();
			mRankSaveDataFree.setDateAndTime(score, phaseNo);
			// Without this pull, theRank would keep its values from before the call, and a later
			// saveRank would push them back over the RankSave's changes.
			loadRankDataFromCommonRankData();
		}else if(mProductType == NpSysInfo.EnSysInfoProductType.eProductAppPro){
			if (mRankSaveDataPro == null) {
				mRankSaveDataPro = new RankSave();
			}
			saveRankingDataToCommonRankingData();
			mRankSaveDataPro.setDateAndTime(score, phaseNo);
			loadRankDataFromCommonRankData();
		}else if(mProductType == NpSysInfo.EnSysInfoProductType.eProductAppAu){
			if(mRankSaveDataAu == null){
				mRankSaveDataAu = new com.belmerel.nar02au.RankSave();
			}
			saveRankingDataToCommonRankingData();
			mRankSaveDataAu.setDateAndTime(score, phaseNo);
			loadRankDataFromCommonRankData();
		} else if (mProductType == NpSysInfo.EnSysInfoProductType.eProductAppAmz) {
			if (mRankSaveDataAm == null) {
				mRankSaveDataAm = new com.belmerel.nar02am.RankSave();
			}
			saveRankingDataToCommonRankingData();
			mRankSaveDataAm.setDateAndTime(score, phaseNo);
			loadRankDataFromCommonRankData();
		}
	}
	
	/** ランキングデータをロードします. */
	public void loadRank(Context context)
	{
		// The RankSave reads its stored data using context, then the pull copies it into theRank,
		// overwriting any edits in theRank that were not pushed across.
		if(mProductType == NpSysInfo.EnSysInfoProductType.eProductAppFree){
			if(mRankSaveDataFree == null){
				mRankSaveDataFree = new com.belmerel.nar02_f.RankSave();
			}
			mRankSaveDataFree.loadRank(context);
			loadRankDataFromCommonRankData();
		}else if(mProductType == NpSysInfo.EnSysInfoProductType.eProductAppPro){
			if (mRankSaveDataPro == null) {
				mRankSaveDataPro = new RankSave();
			}
			mRankSaveDataPro.loadRank(context);
			loadRankDataFromCommonRankData();
		}else if(mProductType == NpSysInfo.EnSysInfoProductType.eProductAppAu){
			if (mRankSaveDataAu == null) {
				mRankSaveDataAu = new com.belmerel.nar02au.RankSave();
			}
			mRankSaveDataAu.loadRank(context);
			loadRankDataFromCommonRankData();
		}else if(mProductType == NpSysInfo.EnSysInfoProductType.eProductAppAmz){
			if (mRankSaveDataAm == null) {
				mRankSaveDataAm = new com.belmerel.nar02am.RankSave();
			}
			mRankSaveDataAm.loadRank(context);
			loadRankDataFromCommonRankData();
		}
	}
	
	/** ランキングデータをセーブします. */
	public void saveRank(Context context)
	{
		// Pushing first makes the RankSave write the current contents of theRank rather than
		// whatever it last held.
		if(mProductType == NpSysInfo.EnSysInfoProductType.eProductAppFree){
			if (mRankSaveDataFree == null) {
				mRankSaveDataFree = new com.belmerel.nar02_f.RankSave();
			}
			saveRankingDataToCommonRankingData();
			mRankSaveDataFree.saveRank(context);
		}else if(mProductType == NpSysInfo.EnSysInfoProductType.eProductAppPro){
			if (mRankSaveDataPro == null) {
				mRankSaveDataPro = new RankSave();
			}
			saveRankingDataToCommonRankingData();
			mRankSaveDataPro.saveRank(context);
		}else if(mProductType == NpSysInfo.EnSysInfoProductType.eProductAppAu){
			if (mRankSaveDataAu == null) {
				mRankSaveDataAu = new com.belmerel.nar02au.RankSave();
			}
			saveRankingDataToCommonRankingData();
			mRankSaveDataAu.saveRank(context);
		}else if(mProductType == NpSysInfo.EnSysInfoProductType.eProductAppAmz){
			if (mRankSaveDataAm == null) {
				mRankSaveDataAm = new com.belmerel.nar02am.RankSave();
			}
			saveRankingDataToCommonRankingData();
			mRankSaveDataAm.saveRank(context);
		}
	}

	/**
	 * Copies every name, title, score and date/time cell, plus lastName and lastNamePos, from the
	 * active RankSave's theRank into this object's theRank one element at a time, so theRank keeps
	 * its own arrays. The RankSave arrays must be at least 10 × 5 × 8 for names and titles, 10 × 5
	 * for the int arrays and 8 for lastName, or the loops throw ArrayIndexOutOfBoundsException.
	 */
	private void loadRankDataFromCommonRankData()
	{
		int     phase,rank,item;
		
		if(mProductType == NpSysInfo.EnSysInfoProductType.eProductAppFree){
			for(phase=0;phase<RANKING_DATA_PHASE;phase++){
				for(rank=0;rank<RANKING_DATA_RANK;rank++){
					for(item=0;item<RANKING_DATA_ITEM;item++){
						theRank.name [phase][rank][item]	= mRankSaveDataFree.theRank.name [phase][rank][item]; //	名前
						theRank.title[phase][rank][item]	= mRankSaveDataFree.theRank.title[phase][rank][item];  //	称号
					}
				}
			}
			// The second pass copies the fields that hold one value per entry; for phase 2, rank 0
			// it copies score[2][0] together with year[2][0] through minute[2][0], so each entry's
			// time stays with its score.
			for(phase=0;phase<RANKING_DATA_PHASE;phase++){
				for(rank=0;rank<RANKING_DATA_RANK;rank++){
					theRank.score [phase][rank] = mRankSaveDataFree.theRank.score [phase][rank];  //	得点
					theRank.year  [phase][rank] = mRankSaveDataFree.theRank.year  [phase][rank];  //	年
					theRank.month [phase][rank] = mRankSaveDataFree.theRank.month [phase][rank];  //	月
					theRank.day   [phase][rank] = mRankSaveDataFree.theRank.day   [phase][rank];  //	日
					theRank.hour  [phase][rank] = mRankSaveDataFree.theRank.hour  [phase][rank];  //	時
					theRank.minute[phase][rank] = mRankSaveDataFree.theRank.minute[phase][rank];  //	分
				}
			}
			// lastName and lastNamePos are single values rather than per phase, so they are copied
			// once, outside the phase loops.
			for (item=0; item < RANKING_DATA_ITEM; item++) {
				theRank.lastName[item]  = mRankSaveDataFree.theRank.lastName[item];
			}
			theRank.lastNamePos = mRankSaveDataFree.theRank.lastNamePos;
		}else if(mProductType == NpSysInfo.EnSysInfoProductType.eProductAppPro){
			for(phase=0;phase<RANKING_DATA_PHASE;phase++){
				for(rank=0;rank<RANKING_DATA_RANK;rank++){
					for(item=0;item<RANKING_DATA_ITEM;item++){
						theRank.name [phase][rank][item]	= mRankSaveDataPro.theRank.name [phase][rank][item]; //	名前
						theRank.title[phase][rank][item]	= mRankSaveDataPro.theRank.title[phase][rank][item];  //	称号
					}
				}
			}
			for(phase=0;phase<RANKING_DATA_PHASE;phase++){
				for(rank=0;rank<RANKING_DATA_RANK;rank++){
					theRank.score [phase][rank] = mRankSaveDataPro.theRank.score [phase][rank];  //	得点
					theRank.year  [phase][rank] = mRankSaveDataPro.theRank.year  [phase][rank];  //	年
					theRank.month [phase][rank] = mRankSaveDataPro.theRank.month [phase][rank];  //	月
					theRank.day   [phase][rank] = mRankSaveDataPro.theRank.day   [phase][rank];  //	日
					theRank.hour  [phase][rank] = mRankSaveDataPro.theRank.hour  [phase][rank];  //	時
					theRank.minute[phase][rank] = mRankSaveDataPro.theRank.minute[phase][rank];  //	分
				}
			}
			for (item=0; item < RANKING_DATA_ITEM; item++) {
				theRank.lastName[item]  = mRankSaveDataPro.theRank.lastName[item];
			}
			theRank.lastNamePos = mRankSaveDataPro.theRank.lastNamePos;
		}else if(mProductType == NpSysInfo.EnSysInfoProductType.eProductAppAu){
			for(phase=0;phase<RANKING_DATA_PHASE;phase++){
				for(rank=0;rank<RANKING_DATA_RANK;rank++){
					for(item=0;item<RANKING_DATA_ITEM;item++){
						theRank.name [phase][rank][item]	= mRankSaveDataAu.theRank.name [phase][rank][item]; //	名前
						theRank.title[phase][rank][item]	= mRankSaveDataAu.theRank.title[phase][rank][item];  //	称号
					}
				}
			}
			for(phase=0;phase<RANKING_DATA_PHASE;phase++){
				for(rank=0;rank<RANKING_DATA_RANK;rank++){
					theRank.score [phase][rank] = mRankSaveDataAu.theRank.score [phase][rank];  //	得点
					theRank.year  [phase][rank] = mRankSaveDataAu.theRank.year  [phase][rank];  //	年
					theRank.month [phase][rank] = mRankSaveDataAu.theRank.month [phase][rank];  //	月
					theRank.day   [phase][rank] = mRankSaveDataAu.theRank.day   [phase][rank];  //	日
					theRank.hour  [phase][rank] = mRankSaveDataAu.theRank.hour  [phase][rank];  //	時
					theRank.minute[phase][rank] = mRankSaveDataAu.theRank.minute[phase][rank];  //	分
				}
			}
			for (item=0; item < RANKING_DATA_ITEM; item++) {
				theRank.lastName[item]  = mRankSaveDataAu.theRank.lastName[item];
			}
			theRank.lastNamePos = mRankSaveDataAu.theRank.lastNamePos;
		} else if (mProductType == NpSysInfo.EnSysInfoProductType.eProductAppAmz) {
			for (phase = 0; phase < RANKING_DATA_PHASE; phase++) {
				for (rank = 0; rank < RANKING_DATA_RANK; rank++) {
					for (item = 0; item < RANKING_DATA_ITEM; item++) {
						theRank.name [phase][rank][item] = mRankSaveDataAm.theRank.name[phase][rank][item]; //	名前
						theRank.title[phase][rank][item] = mRankSaveDataAm.theRank.title[phase][rank][item];  //	称号
					}
				}
			}
			for (phase = 0; phase < RANKING_DATA_PHASE; phase++) {
				for (rank = 0; rank < RANKING_DATA_RANK; rank++) {
					theRank.score[phase][rank] = mRankSaveDataAm.theRank.score[phase][rank];  //	得点
					theRank.year [phase][rank] = mRankSaveDataAm.theRank.year[phase][rank];  //	年
					theRank.month[phase][rank] = mRankSaveDataAm.theRank.month[phase][rank];  //	月
					theRank.day  [phase][rank] = mRankSaveDataAm.theRank.day[phase][rank];  //	日
					theRank.hour [phase][rank] = mRankSaveDataAm.theRank.hour[phase][rank];  //	時
					theRank.minute[phase][rank] = mRankSaveDataAm.theRank.minute[phase][rank];  //	分
				}
			}
			for (item = 0; item < RANKING_DATA_ITEM; item++) {
				theRank.lastName[item] = mRankSaveDataAm.theRank.lastName[item];
			}
			theRank.lastNamePos = mRankSaveDataAm.theRank.lastNamePos;
		}
	}
	
	/**
	 * Does the reverse of loadRankDataFromCommonRankData, with the same fields and bounds: it
	 * copies theRank into the active RankSave's theRank and overwrites what that held. clearRank,
	 * setDateAndTime and saveRank call it before handing control to the RankSave.
	 */
	private void saveRankingDataToCommonRankingData()
	{
		int     phase,rank,item;
		
		if(mProductType == NpSysInfo.EnSysInfoProductType.eProductAppFree){
			for(phase=0;phase<RANKING_DATA_PHASE;phase++){
				for(rank=0;rank<RANKING_DATA_RANK;rank++){
					for(item=0;item<RANKING_DATA_ITEM;item++){
						mRankSaveDataFree.theRank.name [phase][rank][item]	= theRank.name [phase][rank][item]; //	名前
						mRankSaveDataFree.theRank.title[phase][rank][item]	= theRank.title[phase][rank][item];  //	称号
					}
				}
			}
			for(phase=0;phase<RANKING_DATA_PHASE;phase++){
				for(rank=0;rank<RANKING_DATA_RANK;rank++){
					mRankSaveDataFree.theRank.score [phase][rank] = theRank.score [phase][rank];  //	得点
					mRankSaveDataFree.theRank.year  [phase][rank] = theRank.year  [phase][rank];  //	年
					mRankSaveDataFree.theRank.month [phase][rank] = theRank.month [phase][rank];  //	月
					mRankSaveDataFree.theRank.day   [phase][rank] = theRank.day   [phase][rank];  //	日
					mRankSaveDataFree.theRank.hour  [phase][rank] = theRank.hour  [phase][rank];  //	時
					mRankSaveDataFree.theRank.minute[phase][rank] = theRank.minute[phase][rank];  //	分
				}
			}
			for (item=0; item < RANKING_DATA_ITEM; item++) {
				mRankSaveDataFree.theRank.lastName[item] = theRank.lastName[item];
			}
			mRankSaveDataFree.theRank.lastNamePos = theRank.lastNamePos;
		}else if(mProductType == NpSysInfo.EnSysInfoProductType.eProductAppPro){
			for(phase=0;phase<RANKING_DATA_PHASE;phase++){
				for(rank=0;rank<RANKING_DATA_RANK;rank++){
					for(item=0;item<RANKING_DATA_ITEM;item++){
						mRankSaveDataPro.theRank.name [phase][rank][item]	= theRank.name [phase][rank][item]; //	名前
						mRankSaveDataPro.theRank.title[phase][rank][item]	= theRank.title[phase][rank][item];  //	称号
					}
				}
			}
			for(phase=0;phase<RANKING_DATA_PHASE;phase++){
				for(rank=0;rank<RANKING_DATA_RANK;rank++){
					mRankSaveDataPro.theRank.score [phase][rank] = theRank.score [phase][rank];  //	得点
					mRankSaveDataPro.theRank.year  [phase][rank] = theRank.year  [phase][rank];  //	年
					mRankSaveDataPro.theRank.month [phase][rank] = theRank.month [phase][rank];  //	月
					mRankSaveDataPro.theRank.day   [phase][rank] = theRank.day   [phase][rank];  //	日
					mRankSaveDataPro.theRank.hour  [phase][rank] = theRank.hour  [phase][rank];  //	時
					mRankSaveDataPro.theRank.minute[phase][rank] = theRank.minute[phase][rank];  //	分
				}
			}
			for (item=0; item < RANKING_DATA_ITEM; item++) {
				mRankSaveDataPro.theRank.lastName[item] = theRank.lastName[item];
			}
			mRankSaveDataPro.theRank.lastNamePos = theRank.lastNamePos;
		}else if(mProductType == NpSysInfo.EnSysInfoProductType.eProductAppAu){
			for(phase=0;phase<RANKING_DATA_PHASE;phase++){
				for(rank=0;rank<RANKING_DATA_RANK;rank++){
					for(item=0;item<RANKING_DATA_ITEM;item++){
						mRankSaveDataAu.theRank.name [phase][rank][item]	= theRank.name [phase][rank][item]; //	名前
						mRankSaveDataAu.theRank.title[phase][rank][item]	= theRank.title[phase][rank][item];  //	称号
					}
				}
			}
			for(phase=0;phase<RANKING_DATA_PHASE;phase++){
				for(rank=0;rank<RANKING_DATA_RANK;rank++){
					mRankSaveDataAu.theRank.score [phase][rank] = theRank.score [phase][rank];  //	得点
					mRankSaveDataAu.theRank.year  [phase][rank] = theRank.year  [phase][rank];  //	年
					mRankSaveDataAu.theRank.month [phase][rank] = theRank.month [phase][rank];  //	月
					mRankSaveDataAu.theRank.day   [phase][rank] = theRank.day   [phase][rank];  //	日
					mRankSaveDataAu.theRank.hour  [phase][rank] = theRank.hour  [phase][rank];  //	時
					mRankSaveDataAu.theRank.minute[phase][rank] = theRank.minute[phase][rank];  //	分
				}
			}
			for (item=0; item < RANKING_DATA_ITEM; item++) {
				mRankSaveDataAu.theRank.lastName[item] = theRank.lastName[item];
			}
			mRankSaveDataAu.theRank.lastNamePos = theRank.lastNamePos;
		} else if (mProductType == NpSysInfo.EnSysInfoProductType.eProductAppAmz) {
			// Each of the four branches here, and in loadRankDataFromCommonRankData, lists the
			// same fields, so a field added to RankData must be added to all eight copy blocks or
			// it will not travel between the two tables.
			for (phase = 0; phase < RANKING_DATA_PHASE; phase++) {
				for (rank = 0; rank < RANKING_DATA_RANK; rank++) {
					for (item = 0; item < RANKING_DATA_ITEM; item++) {
						mRankSaveDataAm.theRank.name [phase][rank][item] = theRank.name[phase][rank][item]; //	名前
						mRankSaveDataAm.theRank.title[phase][rank][item] = theRank.title[phase][rank][item];  //	称号
					}
				}
			}
			for (phase = 0; phase < RANKING_DATA_PHASE; phase++) {
				for (rank = 0; rank < RANKING_DATA_RANK; rank++) {
					mRankSaveDataAm.theRank.score[phase][rank] = theRank.score[phase][rank];  //	得点
					mRankSaveDataAm.theRank.year [phase][rank] = theRank.year[phase][rank];  //	年
					mRankSaveDataAm.theRank.month[phase][rank] = theRank.month[phase][rank];  //	月
					mRankSaveDataAm.theRank.day  [phase][rank] = theRank.day[phase][rank];  //	日
					mRankSaveDataAm.theRank.hour [phase][rank] = theRank.hour[phase][rank];  //	時
					mRankSaveDataAm.theRank.minute[phase][rank] = theRank.minute[phase][rank];  //	分
				}
			}
			for (item = 0; item < RANKING_DATA_ITEM; item++) {
				mRankSaveDataAm.theRank.lastName[item] = theRank.lastName[item];
			}
			mRankSaveDataAm.theRank.lastNamePos = theRank.lastNamePos;
		}
	}
	
	/**
	 * Resets theRank only: every name and title char becomes U+3000 and every score and date/time
	 * field becomes 0 across all 10 × 5 entries, while lastName and lastNamePos stay as they were.
	 * It touches no RankSave, which is why clearRank pushes afterwards.
	 */
	private void dataClearRank()
	{
		int  phase,rank,item;
		
		for(phase=0;phase<RANKING_DATA_PHASE;phase++)
		{
			for(rank=0;rank<RANKING_DATA_RANK;rank++){
				for(item=0;item<RANKING_DATA_ITEM;item++){
					// 全角スペースで埋める
					theRank.name [phase][rank][item] = '\u3000';
					theRank.title[phase][rank][item] = '\u3000';
				}
				theRank.score [phase][rank] = 0;
				theRank.year  [phase][rank] = 0;
				theRank.month [phase][rank] = 0;
				theRank.day   [phase][rank] = 0;
				theRank.hour  [phase][rank] = 0;
				theRank.minute[phase][rank] = 0;
			}
		}
		
		return;
	}

}
