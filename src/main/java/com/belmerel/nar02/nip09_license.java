package com.belmerel.nar02;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

public class nip09_license extends Activity {

	// UI関連
	private GameLicense m_gameLicense = null;//ゲームメインです
	private NPHandler m_handler = null;	//Viewなどから端末とやりとりします。
	// 共通データ
	private NpModelInfo mNpModelInfo; 	//機種具有の情報
	//ゲーム、全体設計データ 
	private SharedPreferences pref;

	private boolean top_to_help=false;
	private boolean all_to_top=true;
	private boolean goto_nip09=false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		goto_nip09=false;

		//Top to other from
		pref = getSharedPreferences("activtoactivto",Context.MODE_PRIVATE);
		// Coming from help skips the reset below, so global game data stays as it was. onPause
		// always writes this key back as false.
		top_to_help=pref.getBoolean("top_to_help",false);
		DataGlobal.global_save_se=pref.getBoolean("global_save_se",false);

		all_to_top=true;
		if(!top_to_help){
			// Each step is wrapped on its own so that one failure does not stop the later releases
			// and inits.
			restartInitial();
		}
		//NpModelInfo クラスをインスタンス化する。
		mNpModelInfo = new NpModelInfo();
		mNpModelInfo.widthAndHeight(this);	//スクリーンの横・縦を算出します。
		mNpModelInfo.versionMmanufact(this);
		//TITLE を　なくします
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//STATUSバー を　なくします
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		try{
			//Viewを貼り付ける。
			setContentView(R.layout.license);
		}catch(Exception ignore){
			// Any failure while building the screen or the game sends the user to the root
			// activity instead.
			goto_nip09=true;
		}//end of try
		try{
			//Javaと端末のインターフェース
			m_handler = new NPHandler( this);
			//ここで動作を開始にしている。
			m_gameLicense = new GameLicense(this, m_handler);
			m_gameLicense.resume();
			//スレッド実行開始
			m_gameLicense.start();
		}catch(Exception ignore){
			goto_nip09=true;
		}//end of try
		if(goto_nip09){
			NpTaskBranch npTaskBranch = new NpTaskBranch();
			npTaskBranch.startRootAct(nip09_license.this);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// マナーモードの場合は、効果音を ON にするか，OFFにするか
		//This returns android.media.AudioManager.RINGER_MODE_SILENT, android.media.AudioManager.RINGER_MODE_VIBRATE or android.media.AudioManager.RINGER_MODE_NORMAL.
		AudioManager audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
		int SOUND_MODE = audioManager.getRingerMode();

		switch(SOUND_MODE){

		// Silent and vibrate both turn sound effects off. Any other ringer mode leaves ringer_ON
		// as it was.
		case AudioManager.RINGER_MODE_SILENT: //when in silent (Mute) mode
			DataGlobal.ringer_ON=false;
			break;

		case AudioManager.RINGER_MODE_VIBRATE: //when in vibrate mode
			DataGlobal.ringer_ON=false;
			break;

		case AudioManager.RINGER_MODE_NORMAL: //when in normal mode
			DataGlobal.ringer_ON=true;
			break;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// onPause always nulls the model info, so after a pause it is rebuilt here.
		if(mNpModelInfo==null){
			//NpModelInfo クラスをインスタンス化する。
			mNpModelInfo = new NpModelInfo();
			mNpModelInfo.widthAndHeight(this);	//スクリーンの横・縦を算出します。
			mNpModelInfo.versionMmanufact(this);
		}//end of if
		m_gameLicense.setSensorStart();
	}
	@Override
	protected void onPause() {
		super.onPause();
		if(mNpModelInfo!=null){
			mNpModelInfo=null;
		}
		// commit() writes synchronously, so the next activity's onCreate sees these values. The
		// next onCreate here then re-runs restartInitial unless top_to_help is set to true again.
		SharedPreferences.Editor editor = pref.edit();
		//Other to Top from
		top_to_help=false;
		all_to_top=true;

		editor.putBoolean("top_to_help",top_to_help);
		editor.putBoolean("all_to_top",all_to_top);
		editor.commit();//Writeing is over

		//加速度センサーを停止します。
		if(DataGlobal.au_tab){
			m_gameLicense.setSensorStop();
		}//end of if
	}
	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (m_gameLicense != null) {
			//ここで処理をスレッドを終了しています。(onDestroy)
			m_gameLicense.release();
			m_gameLicense = null;
		}
		if (m_handler != null) {
			m_handler.release();
			m_handler = null;
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * アプリ起動中断時
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);
	}

	/**
	 *  前処理後
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//DLGを出して確認なしです。
		switch( keyCode ){
		case KeyEvent.KEYCODE_BACK:
			// Back is never passed to super.onKeyDown, so the default Back handling is not started
			// from here.
			if(GameLicense.runprogram_tate){
				return false;//強制的にここで停止して何もしない
			}
			m_gameLicense.onClickBtnMenuBack();//結果を処理します
			return false;
		}
		//あとを継承します。最後でやってちょうだい「システム」が…。
		return super.onKeyDown(keyCode, event);
	}

	public void restartInitial(){
		if(m_handler!=null){
			try{
				m_handler.release();

			}catch(Exception ignore){
			}//end of try
			try{
				m_handler = null;
			}catch(Exception ignore){
			}//end of try
		}//end of if
		try{
			// Everything is released first, then DataGlobal.init and the data loads run, so the
			// data is rebuilt from a clean state.
			DataWordShot.release();
		}catch(Exception ignore){
		}//end of try
		try{
			DataQuiz.release(); //Dbマップデータなど
		}catch(Exception ignore){
		}//end of try
		try{
			DataGlobal.release();
			//resourse rel
		}catch(Exception ignore){
		}//end of try
		System.gc();//切り捨て

		/**
		 * NPHandler ナノピンクハンドラ
		 */
		if(m_handler==null){
			//Javaと端末のインターフェース
			new NPHandler( this);
		}//end of if
		DataGlobal.init(); //ゲーム状態
		//ユーザーのゲーム進行状況を読み込みします。
		try{
			DataGlobal.saveRank=new RankSaveCommon();
			DataGlobal.saveRank.loadRank(getApplicationContext());
		}catch(Exception ignore){
		}//end of try
		try{
			// An existing SoundManager is released before a new one loads the sound effects.
			if(SoundManager.self != null){
				SoundManager.release();
			}
			new SoundManager();
			SoundManager.loadSE(getApplicationContext());
		}catch(Exception ignore){
			//音源・SDカードがない場合は、音表示を抑制します。
			DataGlobal.ringer_ON=false;
		}//end of try
		System.gc();
		//ゲームの初期化
		try{
			new DataQuiz();
			DataQuiz.init(this.getResources());
		}catch(Exception ignore){
		}//end of try
		try{
			new DataWordShot();
			DataWordShot.init(this.getResources());
		}catch(Exception ignore){
		}//end of try
		try{
			new DataYoji_a();
			DataYoji_a.init(this.getResources());
		}catch(Exception ignore){
		}//end of try
	}
}//end of Class
