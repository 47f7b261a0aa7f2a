/*
 * Runs the handwriting kanji quiz screen: it picks quiz strings, splits them into reading and body
 * rows in DataGlobal, checks what the user draws in ViewTegaki against the answer character, and
 * moves through questions until a result screen is started. ViewTegaki reports finished
 * recognition and shakes through GameTegakiHandler, which calls back into tegakiDitectResult and
 * tegakiShakeEvent on the main thread. Score, combo, level and log counters live in static
 * DataGlobal and nip09_tegaki fields, so init, requestNextQuiz, checkAnswer and passQuiz share
 * state through them. After construction, resume must run to attach the button listeners, and
 * release frees views, sounds and sensors.
 */
package com.belmerel.nar02;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Random;

/** 書き取りゲーム画面の処理 */
public class GameTegaki extends GameBase implements SensorEventListener{
	/** 自動判定処理ハンドラーが渡すメッセージ：判定終了 */
	public static final int GAME_TEGAKI_DETECT_RESULT = 1;
	/** 自動判定処理ハンドラーが渡すメッセージ：シェイクイベント */
	public static final int GAME_TEGAKI_SHAKE_EVENT = 2;
	/**
	 * Background view found in init and set to background 0 there; release calls its own release
	 * before dropping the reference.
	 */
	private GameTegakiBackGround mGameTegakiBackGround;

	private Button btnTegakiExit;
	private Button btnTegakiAnswer;
	private TextView txtTegakiTitle;
	private Button btnTegakiDetect;
	private Button btnTegakiErase;
	private Button btnTegakiEndSyuuryou;
	private Button btnTegakiEndHitujyunn;
	private Button btnTegakiEndCancel;
	private Button btnMondaiPass;
	/**
	 * Question board and frame: textViewMaker refreshes questionTextView and doUpdate on
	 * mondaiwaku redraws the frame whenever DataGlobal.quizStrDiv or the candidate string changes.
	 */
	private ViewMondaiBoad questionTextView;
	private MondaiWaku mondaiwaku;
	/**
	 * Drawing area: it receives gameTegakiHandler in init, is cleared between characters and
	 * questions, and supplies the candidate string and stroke count read by checkAnswer and
	 * passQuiz.
	 */
	private ViewTegaki viewTegaki;
	/**
	 * Four frames of the circle animation that doMaru shows in turn after a correct answer; init
	 * gives them all the same marusize_w by marusize_h layout.
	 */
	private ImageView img_maru01;
	private ImageView img_maru02;
	private ImageView img_maru03;
	private ImageView img_maru04;
	/**
	 * Six frames of the flower-circle animation that doMaru plays instead of the plain circle when
	 * score_hana reaches 100 late in the game.
	 */
	ImageView img_hanamaru01;
	ImageView img_hanamaru02;
	ImageView img_hanamaru03;
	ImageView img_hanamaru04;
	ImageView img_hanamaru05;
	ImageView img_hanamaru06;
	private FrameLayout mondai_layout;
	/**
	 * Size of the question area: the width is the screen width and the height keeps a 480:125
	 * ratio, set once in init.
	 */
	private float mondai_pass_w;
	private float mondai_pass_h;
	private float mg_mondai_pass_w2;

	private int marusize_w;
	private int marusize_h;
	/**
	 * Set true by the answer, judge and board-tap handlers before they act and reset to false by
	 * init; being static, it is shared with any other code that reads it.
	 */
	public static boolean runprogram = false;

	/**
	 * System font scale read from settings in init, defaulting to 1.0 when the setting is absent.
	 */
	public static float textScale = 0;

	/** メニュー操作可能状態（操作可のとき true） */
	private boolean enableViewMenu;
	/**
	 * Which dictionary app can be called; computed on each exit-button press and switched on by
	 * the dictionary button listener set up in that same call.
	 */
	private EnumCallNazoriApp mEnCallAppType;				//常用漢字筆順辞典を呼び出せる状態
	private UtilCalculate m_UtilCalculate;	
	/**
	 * Worker thread created by each doMaru call; release clears the reference.
	 */
	private Thread m_maruThread;
	// 効果音
	private SoundPool m_soundPool;
	/**
	 * The pool holds up to seven streams. Judging by where they are played, index 0 is a button
	 * press, 1 the question start, 2 showing the answer, 3 a pass, 4 an erase, 5 a correct
	 * character and 6 the circle animation.
	 */
	private int MAX_SOUND_COUNT = 7;
	private int[] m_sounds = new int[7];
	// シェイク消去の前回時刻
	private long startTime = 0;
	/**
	 * Marked character of each question by index, compared in requestNextQuiz so the same
	 * character is not asked twice; sized 20 and filled with empty strings in init, replaced by
	 * preferencesGet.
	 */
	public String[] quizMondaiMojiLog;
	/**
	 * Created in init and handed to ViewTegaki, which sends GAME_TEGAKI_DETECT_RESULT and
	 * GAME_TEGAKI_SHAKE_EVENT messages to it.
	 */
	public GameTegakiHandler gameTegakiHandler;
	/** 自動判定処理ハンドラー */
	public static class GameTegakiHandler extends Handler {
		/**
		 * Holds the screen weakly, so a message that arrives after the screen object has been
		 * collected is dropped instead of keeping it alive.
		 */
		private WeakReference<GameTegaki> mRef;
		private GameTegakiHandler(GameTegaki gameTegaki) {
			mRef = new WeakReference<GameTegaki>(gameTegaki);
		}
		public void handleMessage(Message msg) {
			GameTegaki gameTegaki = mRef.get();
			if( gameTegaki != null ) {
				switch (msg.what) {
				case GAME_TEGAKI_DETECT_RESULT :
					//自動判定終了処理
					gameTegaki.tegakiDitectResult();
					break;
				case GAME_TEGAKI_SHAKE_EVENT :
					//シェイクイベント発生
					gameTegaki.tegakiShakeEvent();
					break;
				default :
					super.handleMessage(msg);
					return;
				}
				// After a known message is handled, any queued copies with the same what and obj
				// are removed, so a burst of identical recognition or shake messages runs its
				// handler once; unknown codes go to the base Handler and skip this step.
				removeMessages(msg.what, msg.obj);
			}
		}
	};
	/** 自動判定後の処理 */
	private void tegakiDitectResult() {
		// Called when recognition finishes: the erase button is restyled and shown, then the
		// answer is checked at once if auto-judge is on; otherwise the judge button is shown and
		// the user triggers checkAnswer through onClickBtnTegakiDetect. m_handler is recreated
		// first because the visibility calls go through it.
		if (m_handler == null) {
			m_handler = new NPHandler(	m_activity);
		}
		try {
			btnTegakiErase.setBackgroundResource(R.drawable.btn_skyblue_stateful);
			btnTegakiErase.setTextColor(Color.WHITE);
			m_handler.setVisibility( R.id.btn_tegaki_erase, View.VISIBLE);
		} catch( Exception e ) {
		}
		if( nip09_tegaki.save_auto_detect) {
			// 「自動判定」オプションがオンの場合、すぐ判定する
			checkAnswer();
		} else {
			try {
				btnTegakiDetect.setBackgroundResource(R.drawable.btn_skyblue_stateful);
				btnTegakiDetect.setTextColor(Color.WHITE);
				m_handler.setVisibility( R.id.btn_tegaki_detect, View.VISIBLE);
			} catch( Exception e ) {
			}
		}
	}
	/** シェイクイベント発生時の処理 */
	private void tegakiShakeEvent() {
		if (m_handler == null) {
			m_handler = new NPHandler(	m_activity);
		}
		if( nip09_tegaki.save_shake_erase) {
			// 「シェイクで消去」オプションがオンの場合、書き取りエリアを消去する
			long nowTime = System.currentTimeMillis();
			// startTime is reset on every shake, erased or not, so shakes must pause for more than
			// 3000 ms before one erases. Example: resume sets startTime at t=0; shakes at 2.0 s
			// and 4.5 s are both ignored (2000 and 2500 ms elapsed), one at 8.0 s erases (3500
			// ms).
			long elapsed = nowTime - startTime;
			// 前回のシェイクから3秒以上空いている場合だけ消去
			if( 3000 < elapsed) {
				onClickBtnTegakiErase(1);
			}
			startTime = nowTime;
		}
	}
	/**
	 * Constructing runs init at once, so the layout holding all the looked-up view ids must
	 * already be set on the activity; an id absent from the layout yields null and the next use
	 * throws.
	 */
	public GameTegaki(Activity activity, NPHandler handler) {
		super(activity, handler);
		init();
	}

	// UIコントロール初期化
	public void init() {
		// init looks up and sizes views, loads sounds and fonts, resets the counters in
		// DataGlobal, then either starts question one (coming from the top screen) or restores a
		// suspended game from nip09_tegaki save fields. The starting gameModeYomiKakiFlg and
		// quizStrAnsIdx are copied to the sub_ fields, which checkAnswer falls back on when the
		// DataGlobal values leave their ranges.
		runprogram = false;
		this.sub_gameModeYomiKakiFlg=DataGlobal.gameModeYomiKakiFlg;
		this.sub_quizStrAnsIdx=DataGlobal.quizStrAnsIdx;

		btnTegakiExit = (Button)m_activity.findViewById(R.id.btn_tegaki_exit);
		btnTegakiAnswer = (Button)m_activity.findViewById(R.id.btn_tegaki_answer);
		txtTegakiTitle = (TextView)m_activity.findViewById(R.id.txt_tegaki_title);
		btnTegakiDetect = (Button)m_activity.findViewById(R.id.btn_tegaki_detect);
		btnTegakiErase = (Button)m_activity.findViewById(R.id.btn_tegaki_erase);
		btnMondaiPass = (Button)m_activity.findViewById(R.id.btn_tegaki_mondai_pass);
		viewTegaki = (ViewTegaki)m_activity.findViewById(R.id.view_tegaki);
		mGameTegakiBackGround = (GameTegakiBackGround)m_activity.findViewById(R.id.tegaki_background);
		mGameTegakiBackGround.setBackGround(0);
		// The handler must exist before ViewTegaki is given it and initialised, because
		// recognition results and shakes are delivered through it.
		gameTegakiHandler = new GameTegakiHandler(this);
		viewTegaki.setGameTegakiHandler(gameTegakiHandler);
		viewTegaki.initViewTegaki(m_activity);
		m_activity.getResources();

		mondai_pass_w = (float) DataGlobal.screenWidth;
		// Example: a 720 px wide screen gives a 720 x 187.5 question area and a centred pass
		// button of 281 x 187 px, the button being 1.5 times as wide as it is high.
		mondai_pass_h = mondai_pass_w/480*125;
		mondai_layout = (FrameLayout)m_activity.findViewById(R.id.tegaki_mondailayout);
		LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
				(int) mondai_pass_w,
				(int) mondai_pass_h);
		mondai_layout.setLayoutParams(mLayoutParams);
		FrameLayout.LayoutParams mFrameParams = new FrameLayout.LayoutParams(
				(int) (mondai_pass_h*1.5f),
				(int) (mondai_pass_h));
		mFrameParams.gravity=Gravity.CENTER;
		btnMondaiPass.setLayoutParams(mFrameParams);

		img_maru01 = (ImageView) m_activity.findViewById(R.id.img_maru01t);
		img_maru02 = (ImageView) m_activity.findViewById(R.id.img_maru02t);
		img_maru03 = (ImageView) m_activity.findViewById(R.id.img_maru03t);
		img_maru04 = (ImageView) m_activity.findViewById(R.id.img_maru04t);

		try{
			// SoundPool loads asynchronously; any failure here is swallowed, leaving the pool or
			// some ids unset, and each later play call is wrapped in its own try.
			m_soundPool = new SoundPool(MAX_SOUND_COUNT, AudioManager.STREAM_MUSIC, 0);
			m_sounds[0] = m_soundPool.load(m_activity, R.raw.wav_se_botan, 1);
			m_sounds[1] = m_soundPool.load(m_activity, R.raw.wav_se_toujyou, 1);
			m_sounds[2] = m_soundPool.load(m_activity, R.raw.wav_se_kotae, 1);
			m_sounds[3] = m_soundPool.load(m_activity, R.raw.wav_se_pass, 1);
			m_sounds[4] = m_soundPool.load(m_activity, R.raw.wav_se_kesu, 1);
			m_sounds[5] = m_soundPool.load(m_activity, R.raw.wav_se_seikai, 1);
			m_sounds[6] = m_soundPool.load(m_activity, R.raw.wav_se_maru, 1);
		}catch(Exception e){}

		// Twenty slots match the twenty questions of combined mode; empty strings keep the equals
		// checks in requestNextQuiz from meeting null.
		quizMondaiMojiLog = new String[20];
		for(int i = 0; i < quizMondaiMojiLog.length; i++){
			quizMondaiMojiLog[i] = "";
		}

		if( DataGlobal.TTEditFont_3042 != null
				|| DataGlobal.TTEditFont_3042 != Typeface.MONOSPACE ) {
			DataFont.loadTTEditFont_3042(m_activity);
		}
		if( DataGlobal.IPAX0208Gothic != null
				|| DataGlobal.IPAX0208Gothic != Typeface.MONOSPACE ) {
			DataFont.loadUtrillo0208Font(m_activity);
		}
		if( DataGlobal.UtrilloProM_rot_line != null
				|| DataGlobal.UtrilloProM_rot_line != Typeface.MONOSPACE ) {
			DataFont.load_UtrilloPro_M_rot_line(m_activity);
		}

		// The circle image is 80% of the screen width wide and 89% of it high; example: 720 px
		// gives 576 x 640. Screens no larger than 240 x 320 shrink both sides by 0.7.
		marusize_w=(int) (DataGlobal.screenWidth-DataGlobal.screenWidth*0.1f-DataGlobal.screenWidth*0.1f);
		marusize_h=(int) (DataGlobal.screenWidth-DataGlobal.screenWidth*0.11f);
		if(DataGlobal.screenWidth<=240&&DataGlobal.screenHeight<=320){
			marusize_w=(int) (marusize_w*0.7);
			marusize_h=(int) (marusize_h*0.7);
		}

		FrameLayout.LayoutParams mLayoutParams2 = new FrameLayout.LayoutParams(
				marusize_w,
				marusize_h);
		mLayoutParams2.width = marusize_w;
		mLayoutParams2.height = marusize_h;
		img_maru01.setLayoutParams(mLayoutParams2);
		img_maru02.setLayoutParams(mLayoutParams2);
		img_maru03.setLayoutParams(mLayoutParams2);
		img_maru04.setLayoutParams(mLayoutParams2);
		img_hanamaru01 = (ImageView) m_activity.findViewById(R.id.img_hanamaru01);
		img_hanamaru02 = (ImageView) m_activity.findViewById(R.id.img_hanamaru02);
		img_hanamaru03 = (ImageView) m_activity.findViewById(R.id.img_hanamaru03);
		img_hanamaru04 = (ImageView) m_activity.findViewById(R.id.img_hanamaru04);
		img_hanamaru05 = (ImageView) m_activity.findViewById(R.id.img_hanamaru05);
		img_hanamaru06 = (ImageView) m_activity.findViewById(R.id.img_hanamaru06);
		img_hanamaru01.setLayoutParams(mLayoutParams2);
		img_hanamaru02.setLayoutParams(mLayoutParams2);
		img_hanamaru03.setLayoutParams(mLayoutParams2);
		img_hanamaru04.setLayoutParams(mLayoutParams2);
		img_hanamaru05.setLayoutParams(mLayoutParams2);
		img_hanamaru06.setLayoutParams(mLayoutParams2);

		mg_mondai_pass_w2= DataGlobal.screenWidth/480*450;

		questionTextView = (ViewMondaiBoad) m_activity.findViewById(R.id.textview_mondai);
		questionTextView.init(m_activity);

		mondaiwaku = (MondaiWaku) m_activity.findViewById(R.id.view_mondaiwaku);

		// ゲームモード表示
		if(!nip09_tegaki.top_to_tegaki){
			// When resuming a saved game the mode comes from the save, so the title chosen below
			// matches it; the question number shown here is 1, and the restore branch and
			// requestNextQuiz both rewrite the title with the real number.
			DataGlobal.gameMode=nip09_tegaki.save_gameMode;//セーブ
		}
		switch( DataGlobal.gameMode ) {
		case 0:
			m_handler.setText( R.id.txt_tegaki_title, "読み漢字力1問目" );
			break;
		case 1:
			m_handler.setText( R.id.txt_tegaki_title, "書き漢字力1問目" );
			break;
		case 2:
			m_handler.setText( R.id.txt_tegaki_title, "総合漢字力1問目" );
			break;
		}

		// 使用する機種の画面密度の違いによって、ペンの太さを調整する 
		// 小さい画面なら細めに。大きい画面なら太めに
		DataGlobal.tegakiPenWidthScale = 1.0f;
		// Pen width scale starts at 1.0, drops to 0.5 or 0.8 for screen size classes 1 and 2, and
		// rises for some high-density and tablet cases; later checks override earlier ones, so an
		// XXHDPI tablet ends at 1.5 whatever came before.
		if( DataGlobal.screenSizeH == 1 ) {
			DataGlobal.tegakiPenWidthScale = 0.5f;
		} else if( DataGlobal.screenSizeH == 2 ) {
			DataGlobal.tegakiPenWidthScale = 0.8f;
		}
		if( DataGlobal.sizeXHDPI 
				&& DataGlobal.screenSizeH == 4
				&& DataGlobal.densityDpi == 3 ) {
			// FHD 480dipの場合に少し太くする
			if( DataGlobal.sizeXHDPI480 ) {
				DataGlobal.tegakiPenWidthScale = 1.5f;
			}
			if( DataGlobal.screenWidth == 1200
					&& DataGlobal.screenHeight == 1824.0f
					&& DataGlobal.displayScaledDensity == 2.0f 
					&& DataGlobal.isTabletMode
					) {
				// 1200x1824 のタブレットの場合に少し太くする
				DataGlobal.tegakiPenWidthScale = 1.4f;
			}
		}
		if( DataGlobal.sizeXXHDPItab) {
			DataGlobal.tegakiPenWidthScale = 1.5f;
		}


		// まず表示系のデータを初期化
		DataGlobal.quizNo = -1;
		// Each per-mode counter has two slots indexed by gameModeYomiKakiFlg, slot 0 for reading
		// and slot 1 for writing questions; quizNo -1 tells requestNextQuiz to run its
		// first-question setup.
		DataGlobal.quizAnsNum[0] = 0;
		DataGlobal.quizAnsNum[1] = 0;
		DataGlobal.quizFailNum[0] = 0;
		DataGlobal.quizFailNum[1] = 0;
		DataGlobal.quizPassNum[0] = 0;
		DataGlobal.quizPassNum[1] = 0;
		DataGlobal.quizComboNum[0] = 0;
		DataGlobal.quizComboNum[1] = 0;
		DataGlobal.quizComboFlg[0] = true;
		DataGlobal.quizComboFlg[1] = true;
		DataGlobal.quizComboMaxNum[0] = 0;
		DataGlobal.quizComboMaxNum[1] = 0;
		DataGlobal.quizFailComboNum[0] = 0;
		DataGlobal.quizFailComboNum[1] = 0;
		DataGlobal.quizFailComboFlg[0] = false;
		DataGlobal.quizFailComboFlg[1] = false;
		DataGlobal.quizEraseNum[0] = 0;
		DataGlobal.quizEraseNum[1] = 0;
		DataGlobal.startTime = 0;
		DataGlobal.quizAnsTime[0] = 0;
		DataGlobal.quizAnsTime[1] = 0;
		DataGlobal.quizFailTime[0] = 0;
		DataGlobal.quizFailTime[1] = 0;
		DataGlobal.quizPassTime[0] = 0;
		DataGlobal.quizPassTime[1] = 0;

		//システムのフォントサイズを取得
		textScale = android.provider.Settings.System.getFloat(m_activity.getContentResolver(),
				android.provider.Settings.System.FONT_SCALE , 1.0f);

		// top_to_tegaki true means a fresh game and requestNextQuiz chooses the first question.
		// Otherwise the saved question number, mode, levels and counters are copied back into
		// DataGlobal.
		if( nip09_tegaki.top_to_tegaki ) {
			// TOPからの場合
			// 最初の問題をセット
			requestNextQuiz();
			try {
				m_handler.setVisibility( R.id.btn_tegaki_detect, View.INVISIBLE );
				m_handler.setVisibility( R.id.btn_tegaki_erase, View.INVISIBLE );
			} catch( Exception e ) {
			}
			viewTegaki.clear();
		} else {
			// 中断からの場合、データをレストア
			DataGlobal.quizNo = nip09_tegaki.save_quizNo;
			//答え読み書きフラグ
			try{
				DataGlobal.gameModeYomiKakiFlg = nip09_tegaki.save_gameModeYomiKakiFlg;
				this.sub_gameModeYomiKakiFlg=nip09_tegaki.save_gameModeYomiKakiFlg;

				DataGlobal.gameMode = nip09_tegaki.save_gameMode;//セーブ
				//レベル
				DataGlobal.quizLevel[0] = nip09_tegaki.save_quizLevel_YOMITORI;
				DataGlobal.quizLevel[1] = nip09_tegaki.save_quizLevel_KAKITORI;
			}catch(Exception e){
				// A failed restore starts the root activity through NpTaskBranch; init still
				// carries on with the lines that follow.
				new NpTaskBranch().startRootAct(this.m_activity);
			}
			//クイズ答え
			try{
				DataGlobal.quizAnsNum[0] = nip09_tegaki.save_quizAnsNum_YOMITORI;
				DataGlobal.quizAnsNum[1] = nip09_tegaki.save_quizAnsNum_KAKITORI;
				//クイズ失敗
				DataGlobal.quizFailNum[0] = nip09_tegaki.save_quizFailNum_YOMITORI;
				DataGlobal.quizFailNum[1] = nip09_tegaki.save_quizFailNum_KAKITORI;
				//クイズパス
				DataGlobal.quizPassNum[0] = nip09_tegaki.save_quizPassNum_YOMITORI;
				DataGlobal.quizPassNum[1] = nip09_tegaki.save_quizPassNum_KAKITORI;
				//クイズコンボ
				DataGlobal.quizComboNum[0] = nip09_tegaki.save_quizComboNum_YOMITORI;
				DataGlobal.quizComboNum[1] = nip09_tegaki.save_quizComboNum_KAKITORI;
				//クイズコンボフラグ
				DataGlobal.quizComboFlg[0] = nip09_tegaki.save_quizComboFlg_YOMITORI;
				DataGlobal.quizComboFlg[1] = nip09_tegaki.save_quizComboFlg_KAKITORI;
				//クイズコンボ過去一位
				DataGlobal.quizComboMaxNum[0] = nip09_tegaki.save_ComboMaxNum_YOMITORI;
				DataGlobal.quizComboMaxNum[1] = nip09_tegaki.save_ComboMaxNum_KAKITORI;
				//クイズ失敗ナンバー
				DataGlobal.quizFailComboNum[0] = nip09_tegaki.save_quizFailComboNum_YOMITORI;
				DataGlobal.quizFailComboNum[1] = nip09_tegaki.save_quizFailComboNum_KAKITORI;
				//クイズ失敗フラグ
				DataGlobal.quizFailComboFlg[0] = nip09_tegaki.save_quizFailComboFlg_YOMITORI;
				DataGlobal.quizFailComboFlg[1] = nip09_tegaki.save_quizFailComboFlg_KAKITORI;
				//クイズ消しゴム
				DataGlobal.quizEraseNum[0] = nip09_tegaki.save_quizEraseNum_YOMITORI;
				DataGlobal.quizEraseNum[1] = nip09_tegaki.save_quizEraseNum_KAKITORI;
			}catch(Exception e){
				new NpTaskBranch().startRootAct(this.m_activity);
			}

			try {
				m_handler.setVisibility( R.id.btn_tegaki_detect, View.INVISIBLE );
				m_handler.setVisibility( R.id.btn_tegaki_erase, View.INVISIBLE );
			} catch( Exception e ) {
			}
			// The candidate is cleared so the frame shows no stale guess after restoring.
			DataGlobal.quizStrKouho = "";
			viewTegaki.clear();

			//　ゲームモードに応じて画像とタイトルを変更
			switch( DataGlobal.gameMode ) {
			case 0:
				m_handler.setBackgroundDrawable(R.id.tegaki_x, R.drawable.bg_yomitori );
				m_handler.setText( R.id.txt_tegaki_title, "読み漢字力" + ( DataGlobal.quizNo + 1 ) + "問目" );
				break;
			case 1:
				m_handler.setBackgroundDrawable(R.id.tegaki_x, R.drawable.bg_kakitori );
				m_handler.setText( R.id.txt_tegaki_title, "書き漢字力" + ( DataGlobal.quizNo + 1 ) + "問目" );
				break;
			case 2:
				m_handler.setBackgroundDrawable(R.id.tegaki_x, R.drawable.bg_sougou );
				m_handler.setText( R.id.txt_tegaki_title, "総合漢字力" + ( DataGlobal.quizNo + 1 ) + "問目" );
				break;
			}
			// 答え/パスボタンの表記を設定
			if( DataGlobal.quizPassCnt == 0 ) {
				// The answer button reads 答え before the first press and パス once the answer has
				// been shown, matching the two steps of passQuiz.
				m_handler.setText( R.id.btn_tegaki_answer, "答え" );
			} else {
				m_handler.setText( R.id.btn_tegaki_answer, "パス" );
			}
			// quizStrDiv null means the split question was lost while suspended, so preferencesGet
			// rebuilds it from saved preferences.
			if( DataGlobal.quizStrDiv == null) {
				// 問題復元
				preferencesGet();
			}
			// In combined mode questions 0 to 9 are reading and 10 onward writing, so the
			// recognition mode follows quizNo: 16 below 10, 3072 from 10.
			if( DataGlobal.gameMode == 2 ) {
				// 総合モードでは問題番号で判定モードを切り替える
				if( DataGlobal.quizNo >= 10 ) {
					TegakiEngine.setMode( (short)3072 );
				} else {
					TegakiEngine.setMode( (short)16 );
				}
			}
		}
		// Menu input is enabled and the pass guard cleared for both start paths.
		enableViewMenu = true;
		isPassQuiz = false;

		// Only on au_tab devices: two lines of text are drawn into bitmaps, rotated by +90 and -90
		// degrees, and put in the side images that onSensorChanged shows when the device is held
		// sideways.
		if(DataGlobal.au_tab ){
			//au用タブレット向け
			// 横向き時に縦画面での利用を促す画像を作る
			viewtateinfo_r1 = (ImageView) m_activity.findViewById(R.id.img_tate_info_r1);//横表示時の右右
			viewtateinfo_r2 = (ImageView) m_activity.findViewById(R.id.img_tate_info_r2);//横表示時の右左
			viewtateinfo_l1 = (ImageView) m_activity.findViewById(R.id.img_tate_info_l1);//横表示時の左右
			viewtateinfo_l2 = (ImageView) m_activity.findViewById(R.id.img_tate_info_l2);//横表示時の左左
			viewtateinfo_back = (ImageView) m_activity.findViewById(R.id.img_tate_info_back);//背景
			// Text size is 24 px, raised to 42 for two tablet resolutions at scaled density 2.0.
			int textsize=24;
			//1200x1824 の場合に大きく
			if( DataGlobal.screenWidth == 1200
					&& DataGlobal.screenHeight == 1824.0f
					&& DataGlobal.displayScaledDensity == 2.0f){
				textsize=42;
			}
			//幅1600・高さ2460～2560 の場合に大きく
			if(DataGlobal.screenWidth == 1600
					&&DataGlobal.screenHeight <= 2560
					&& DataGlobal.screenHeight >= 2460
					&& DataGlobal.displayScaledDensity == 2.0f){
				textsize = 42;
			}
			Paint p = new Paint();
			p.setAntiAlias(true);
			p.setColor(Color.WHITE);
			p.setTextSize(textsize);
			String test_text01="このアプリは";
			String test_text02="縦画面でご利用ください";

			// サイズを逐次計算してみるよ
			Rect bounds = new Rect();
			p.getTextBounds(test_text01, 0, test_text01.length(), bounds);
			Paint.FontMetrics fm = p.getFontMetrics();
			//bitmap01生成
			//src01にビットマップが出来た
			Bitmap src01 = Bitmap.createBitmap((int) (p.measureText(test_text01) + 2), (int) (Math.abs(fm.top) + fm.bottom) + 2, Bitmap.Config.ARGB_8888);
			Canvas canvas01 = new Canvas(src01);
			canvas01.drawText(test_text01, 1, 1 + Math.abs(fm.ascent), p);

			bounds = new Rect();
			p.getTextBounds(test_text02, 0, test_text02.length(), bounds);
			fm = p.getFontMetrics();
			//bitmap02生成
			//src02にビットマップが出来た
			Bitmap src02 = Bitmap.createBitmap((int) (p.measureText(test_text02) + 2), (int) (Math.abs(fm.top) + fm.bottom) + 2, Bitmap.Config.ARGB_8888);
			Canvas canvas02 = new Canvas(src02);
			canvas02.drawText(test_text02, 1, 1 + Math.abs(fm.ascent), p);

			int orig_width = src01.getWidth();
			int orig_height = src01.getHeight();
			int orig_width02=src02.getWidth();
			int orig_height02=src02.getHeight();
			// 画像を±90度回転させる
			mtx = new Matrix();
			mtx.reset();
			mtx.postRotate(90.0f, DataGlobal.screenWidth/3.0f, DataGlobal.screenHeight/3.0f);
			Bitmap dst = Bitmap.createBitmap(src01, 0, 0, orig_width, orig_height, mtx, true);
			viewtateinfo_r1.setImageBitmap(dst);

			mtx.reset();
			mtx.postRotate(90.0f, DataGlobal.screenWidth/3.0f, DataGlobal.screenHeight/3.0f);
			Bitmap dst2 = Bitmap.createBitmap(src02, 0, 0, orig_width02, orig_height02, mtx, true);
			viewtateinfo_r2.setImageBitmap(dst2);

			mtx.reset();
			mtx.postRotate(-90.0f, DataGlobal.screenWidth/3.0f, DataGlobal.screenHeight/3.0f);
			Bitmap dst3 = Bitmap.createBitmap(src01, 0, 0, orig_width, orig_height, mtx, true);
			viewtateinfo_l1.setImageBitmap(dst3);

			mtx.reset();
			mtx.postRotate(-90.0f, DataGlobal.screenWidth/3.0f, DataGlobal.screenHeight/3.0f);
			Bitmap dst4 = Bitmap.createBitmap(src02, 0, 0, orig_width02, orig_height02, mtx, true);
			viewtateinfo_l2.setImageBitmap(dst4);

			mtx.reset();
			// The background image reuses the -90 bitmap at alpha 0, and activdialog is cleared so
			// the sensor code may show the notice.
			viewtateinfo_back.setImageBitmap(dst3);
			viewtateinfo_back.setAlpha(0);
			activdialog=false;
		}
	}

	/** 開始時に呼び出されるドロワーメソッド.*/
	public void resume(){
		// resume sizes the buttons, restores the question when coming back from a suspension, sets
		// the recognition mode for the current mode and question, and attaches every button
		// listener. It sets top_to_tegaki to true, so a later init takes the fresh-game path
		// unless that flag is cleared again.
		endGameGame = false;
		buttonSizeSetting();

		if( !nip09_tegaki.top_to_tegaki ) {
			// Saved question data is reloaded and redrawn; the text view update is posted so it
			// runs after this call returns, on the handler's thread.
			preferencesGet();
			if( DataGlobal.quizStrDiv != null) {
				try {
					mondaiwaku.doUpdate();
					if (m_handler == null) {
						m_handler = new NPHandler(	m_activity);
					}
					if( m_handler != null ) {
						m_handler.post( new Runnable() {
							public void run() {
								textViewMaker();
							}
						});
					}
				} catch( Exception e ) {
				}
			}
			// 答え/パスボタンの表記を設定
			if( DataGlobal.quizPassCnt == 0 ) {
				m_handler.setText( R.id.btn_tegaki_answer, "答え" );
			} else {
				m_handler.setText( R.id.btn_tegaki_answer, "パス" );
			}
		}
		// ゲームモードに応じて判定モードを設定
		switch( DataGlobal.gameMode ) {
		// Reading mode uses recognition mode 16 and writing mode 3072; combined mode picks by
		// quizNo as init does.
		case 0:
			TegakiEngine.setMode( (short)16 );
			break;
		case 1:
			TegakiEngine.setMode( (short)3072 );
			break;
		case 2:
			// 総合モードでは問題番号で判定モードを切り替える
			if( DataGlobal.quizNo >= 10 ) {
				TegakiEngine.setMode( (short)3072 );
			} else {
				TegakiEngine.setMode( (short)16 );
			}
			break;
		}
		viewTegaki.setTegakiEnableFlag( true );
		nip09_tegaki.top_to_tegaki=true;

		// Starting the shake timer here means a shake within 3 seconds after resume never erases.
		startTime = System.currentTimeMillis();

		try {
			m_handler.setVisibility( R.id.end_base, View.INVISIBLE );
			m_handler.setVisibility( R.id.btn_tegaki_end_syuuryou, View.INVISIBLE );
			m_handler.setVisibility( R.id.btn_tegaki_end_hitujyunn, View.INVISIBLE );
			m_handler.setVisibility( R.id.btn_tegaki_end_cancel, View.INVISIBLE );
		} catch( Exception e ) {
		}

		enableViewMenu = true;
		isPassQuiz = false;
		//終了
		btnTegakiExit.setOnClickListener( new View.OnClickListener() {
			public void onClick( final View v ) {
				onClickBtnTegakiExit();
			}
		});
		//答え
		btnTegakiAnswer.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( final View v ) {
				// Presses within 400 ms of the last accepted one are ignored. The accepted time is
				// also read by the board tap listener below.
				long nowTime = System.currentTimeMillis();

				//二重押しを制御
				long repressElapsed = 400;//指定ms二重押しを無視
				if( nowTime < pressBtnAnswrTime + repressElapsed) {
					return;
				}
				pressBtnAnswrTime = nowTime;

				if( !isPassQuiz ) {
					btnTegakiAnswer.setPressed(false);
					runprogram = true;
					onClickBtnTegakiAnswer();
				}				
			}
		});

		// The judge button sets runprogram, then re-reads candidates and checks the answer.
		btnTegakiDetect.setOnClickListener( new View.OnClickListener() {
			public void onClick( final View v ) {
				runprogram = true;
				onClickBtnTegakiDetect();
			}
		});
		// Erase acts on ACTION_UP only when the finger lifts strictly inside the button bounds, so
		// sliding off cancels it. Returning false lets the view's own touch handling continue.
		btnTegakiErase.setOnTouchListener( new View.OnTouchListener() {
			public boolean onTouch( View v, MotionEvent event ) {
				int action = event.getAction();
				if( action == MotionEvent.ACTION_DOWN ) {
					btnTegakiErase.setPressed(true);
				} else if( action == MotionEvent.ACTION_MOVE ) {
				} else if( action == MotionEvent.ACTION_UP ) {
					float x = event.getX();
					float y = event.getY();
	    	    	if( 0 < x 
	    	    			&& x < btnTegakiErase.getWidth() 
	    	    			&& 0 < y 
	    	    			&& y < btnTegakiErase.getHeight() ) {
	    				// The candidate is cleared and the board redrawn before
	    				// onClickBtnTegakiErase clears the strokes.
	    				if( DataGlobal.quizStrDiv != null) {
	    					try {
	    						DataGlobal.quizStrKouho = "";
	    						mondaiwaku.doUpdate();
	    						if (m_handler == null) {
	    							m_handler = new NPHandler(	m_activity);
	    						}
	    						if( m_handler != null ) {
	    							m_handler.post( new Runnable() {
				    					public void run() {
				    						textViewMaker();
				    					}
				    				});
	    						}
	    					} catch( Exception e ) {
	    					}
	    				}
	    				btnTegakiErase.setPressed(false);
		        		onClickBtnTegakiErase( 1 );
	    			}
	            }
	            return false;
			}
		} );
		// A tap on the question board acts like the answer button, but only on ACTION_UP inside
		// its bounds, at least 400 ms after the previous board release and more than 1000 ms after
		// the last answer-button press. The 400 ms window is updated before the bounds test, so a
		// release outside the board also restarts it. Example: answer pressed at t=0, board tapped
		// at 0.8 s is ignored, again at 1.3 s calls onClickBtnTegakiAnswer.
		btnMondaiPass.setOnTouchListener( new View.OnTouchListener() {
			public boolean onTouch( View v, MotionEvent event ) {
				int action = event.getAction();
				if( action == MotionEvent.ACTION_DOWN ) {
					if( !isPassQuiz ) {
						
					}
				} else if( action == MotionEvent.ACTION_MOVE ) {
				} else if( action == MotionEvent.ACTION_UP ) {
					long nowTime = System.currentTimeMillis();

					//二重押しを制御
					long repressElapsed = 400;//指定ms二重押しを無視
					if( nowTime < pressBtnAnswrTimeWaku + repressElapsed) {
						return false;
					}
					pressBtnAnswrTimeWaku = nowTime;

					float x = event.getX();
					float y = event.getY();
	    	    	if( 0 < x 
	    	    			&& x < btnMondaiPass.getWidth() 
	    	    			&& 0 < y 
	    	    			&& y < btnMondaiPass.getHeight() ) {
	    	    		long tempElapsed = nowTime - pressBtnAnswrTime;
	    	    		
						if( tempElapsed > 1000 && !isPassQuiz ) {
							// 答えボタンの押下から 1000ms以上 空いている場合に反応
							runprogram = true;
							onClickBtnTegakiAnswer();
						}
	    			}
	            }
	            return false;
			}
		} );

		// Re-enables the buttons that the exit drawer disables.
		if( btnTegakiAnswer != null ) {
			btnTegakiAnswer.setEnabled( true );
		}	
		if( btnTegakiExit != null ) {
			btnTegakiExit.setEnabled( true );
		}
	}

	/** 一時中断時に呼びだされるドロワーメソッド. */
	public void stop(){
		// On suspension, with a question present, the candidate and drawing are cleared and the
		// board redraw is posted, then ViewTegaki is paused.
		if( DataGlobal.quizStrDiv != null && viewTegaki != null) {
			try {
				DataGlobal.quizStrKouho = "";
				viewTegaki.clear();
				if( m_handler != null ) {
					m_handler.post( new Runnable() {
		            	public void run() {
		            		textViewMaker();
		            	}
	            	});
				}
			} catch( Exception e ) {
			}
			viewTegaki.pause();
		}
	}

	/** スリープ時に呼びだされるドロワーメソッド. */
	public void sleep(){
		// ドロワー消去
		try {
			// Only hides the exit drawer: its backdrop and its three buttons.
			m_handler.setVisibility( R.id.end_base, View.INVISIBLE );
			m_handler.setVisibility( R.id.btn_tegaki_end_syuuryou, View.INVISIBLE );
			m_handler.setVisibility( R.id.btn_tegaki_end_hitujyunn, View.INVISIBLE );
			m_handler.setVisibility( R.id.btn_tegaki_end_cancel, View.INVISIBLE );
		} catch( Exception e ) {
		}
	}

	/** スレッド解放 */
	public void release() {
		// release drops handler, thread and view references, calls release on the frame, drawing
		// and background views, frees the sound pool and stops the sensor listener, then calls the
		// base release. Each block has its own try, so a failure in one block does not skip the
		// later ones; inside a block the first failure skips its remaining lines.
		try{
			if(gameTegakiHandler != null){
				gameTegakiHandler = null;
			}
			if(m_maruThread != null){
				m_maruThread = null;
			}
			if(m_touchoff_tegaki != null){
				m_touchoff_tegaki = null;
			}
			questionTextView = null;
		}catch(Exception e){}

		// 各種UI解放
		try{
			btnTegakiExit.destroyDrawingCache();btnTegakiExit = null;
			btnTegakiAnswer.destroyDrawingCache();btnTegakiAnswer = null;
			txtTegakiTitle.destroyDrawingCache();txtTegakiTitle = null;
			btnTegakiDetect.destroyDrawingCache();btnTegakiDetect = null;
			btnTegakiErase.destroyDrawingCache();btnTegakiErase = null;
			mondaiwaku.destroyDrawingCache();mondaiwaku.release();
			viewTegaki.destroyDrawingCache();viewTegaki.release();
			btnMondaiPass.destroyDrawingCache();btnMondaiPass = null;
			mondai_layout.destroyDrawingCache();mondai_layout = null;
			img_maru01.destroyDrawingCache();img_maru01 = null;
			img_maru02.destroyDrawingCache();img_maru02 = null;
			img_maru03.destroyDrawingCache();img_maru03 = null;
			img_maru04.destroyDrawingCache();img_maru04 = null;
			img_hanamaru01.destroyDrawingCache();img_hanamaru01 = null;
			img_hanamaru02.destroyDrawingCache();img_hanamaru02 = null;
			img_hanamaru03.destroyDrawingCache();img_hanamaru03 = null;
			img_hanamaru04.destroyDrawingCache();img_hanamaru04 = null;
			img_hanamaru05.destroyDrawingCache();img_hanamaru05 = null;
			img_hanamaru06.destroyDrawingCache();img_hanamaru06 = null;
		}catch(Exception e){}
		try {
			if( btnTegakiEndSyuuryou != null ) {
				btnTegakiEndSyuuryou.destroyDrawingCache();
				btnTegakiEndSyuuryou = null;
				btnTegakiEndHitujyunn.destroyDrawingCache();
				btnTegakiEndHitujyunn = null;
				btnTegakiEndCancel.destroyDrawingCache();
				btnTegakiEndCancel = null;
			}
		} catch( Exception e ) {
		}
		//タイトル画像等解放
		try{
			if(mGameTegakiBackGround != null){mGameTegakiBackGround.release();mGameTegakiBackGround = null;}
		}catch(Exception e){}

		// SoundPool破棄
		System.gc();
		if (m_soundPool != null) {
			try {
				m_soundPool.release();
			} catch (Exception e) {
			}
		}

		try{
			if(DataGlobal.au_tab ){
				//センサーを停止
				if(mSensorManager!=null){mSensorManager.unregisterListener(this);}
				// ドロワー消去
				viewtateinfo_r1.destroyDrawingCache();
				viewtateinfo_r2.destroyDrawingCache();
				viewtateinfo_l1.destroyDrawingCache();
				viewtateinfo_l2.destroyDrawingCache();
				viewtateinfo_back.destroyDrawingCache();
			}
		}catch(Exception e){}

		if( m_tateThread != null ) {
			try {
				m_tateThread = null;
			} catch( Exception e ) {
			}
		}
		// tatetate false ends the tick loop in tateThread at its next check.
		tatetate = false;

		super.release();
	}

	private final float BASE_W = 480;
	private final float BASE_H = 800;
	/**
	 * Set true by doTouchoff_tegaki one second after it is called.
	 */
	public boolean fowerdActivity=false;
	/**
	 * True while the exit drawer is open; onSensorChanged shows the sideways notice only while it
	 * is false.
	 */
	private boolean activdialog;
	/** トップに戻るをクリックした場合の反応
	 */
	public void onClickBtnTegakiExit() {
		// 終了ボタンを押した
		LogUtil.d( "NP5", "問題途中終了 問題文:" + DataGlobal.quizStr );

		// 新常用漢字筆順辞典がインストールされているかの判定
		ToHitsujyunnDataCreate.checkInstalledNazoriApp( m_activity.getApplicationContext() );
		// Opening the exit drawer first checks which dictionary app is installed, disables the
		// answer and exit buttons, menu input and drawing, then sizes and shows the drawer with
		// quit, dictionary and cancel buttons. Each of those listeners either leaves the screen or
		// ends in a path that re-enables input.
		mEnCallAppType = ToHitsujyunnDataCreate.getCallEnableAppType();

		activdialog=true;

		if( btnTegakiAnswer != null ) {
			btnTegakiAnswer.setEnabled( false );
		}	
		if( btnTegakiExit != null ) {
			btnTegakiExit.setEnabled( false );
		}
		enableViewMenu = false;
		// ボタンを押した音を再生
		if( SoundStatus.SoundStatusResult( m_activity ) ) {
			if( DataGlobal.global_save_se && !DataGlobal.isSoundStatusResult ) {
				try {
					m_soundPool.play( m_sounds[0], 0.9f, 0.9f, 0, 0, 1.0f );
				} catch( Exception e ) {
				}
			}
		}
		viewTegaki.setTegakiEnableFlag(false);
		// The drawer buttons are looked up on demand because toCancel drops the references after
		// each use.
		if( btnTegakiEndSyuuryou == null ) {
			btnTegakiEndSyuuryou = (Button)m_activity.findViewById(R.id.btn_tegaki_end_syuuryou);
		}
		if( btnTegakiEndHitujyunn == null ) {
			btnTegakiEndHitujyunn = (Button)m_activity.findViewById(R.id.btn_tegaki_end_hitujyunn);
		}
		if( btnTegakiEndCancel == null ) {
			btnTegakiEndCancel = (Button)m_activity.findViewById(R.id.btn_tegaki_end_cancel);
		}

		// ドロワーのテキストを設定
		//テキストデータを読み出し
		Resources resource = m_activity.getResources();
		String drawerText = null;
		// The dictionary button gets the newer app's text when that app is not installed or is
		// callable, otherwise the older app's text.
		if( mEnCallAppType == EnumCallNazoriApp.ExtCallNAzoriNoApp 
				|| mEnCallAppType == EnumCallNazoriApp.ExtCallAppNewNazoriApp ) {
			// 新・筆順辞典が未インストール、または呼び出し可能な場合は新・筆順辞典関係のテキストにする
			drawerText = resource.getString( R.string.btn_call_new_nazori_app );
		} else {
			// それ以外は常用漢字筆順辞典関係のテキストにする
			drawerText = resource.getString( R.string.btn_tegaki_hitujyun );
		}
		btnTegakiEndHitujyunn.setText( drawerText );

		// Drawer text size comes from UtilCalculate with factor 20 on tablets and 19 otherwise.
		m_UtilCalculate = new UtilCalculate();
		float textSizePt20x = 0;
		if( DataGlobal.isTabletMode ){
			textSizePt20x = m_UtilCalculate.textSizeCalculateMondai(0, (int)DataGlobal.screenWidth, 20);
		}else{
			textSizePt20x = m_UtilCalculate.textSizeCalculateMondai(0, (int)DataGlobal.screenWidth, 19);
		}

		// フォントサイズ設定
		btnTegakiEndSyuuryou.setTextSize( TypedValue.COMPLEX_UNIT_PX, textSizePt20x );
		// When NORMAL_AU_FREE is 1 the dictionary button is shrunk to 1 sp text and 1 px height
		// and set gone, and no click listener is attached to it below.
		if (DataGlobal.NORMAL_AU_FREE == 1) {
			// NORMAL_AU_FREE が 1 のときは筆順辞典ボタンを見えないようにする
			btnTegakiEndHitujyunn.setTextSize( TypedValue.COMPLEX_UNIT_SP, 1 );
			btnTegakiEndHitujyunn.setHeight(1);
			try {
				btnTegakiEndHitujyunn.setVisibility( View.GONE );
			} catch( Exception e ) {
			}
		} else {
			btnTegakiEndHitujyunn.setTextSize( TypedValue.COMPLEX_UNIT_PX, textSizePt20x );
		}
		btnTegakiEndCancel.setTextSize( TypedValue.COMPLEX_UNIT_PX, textSizePt20x );
		// ボタン幅は画面幅の95%まで
		float buttonW=textSizePt20x*17;
		if(buttonW>(float)DataGlobal.screenWidth*0.95f){buttonW=(float)DataGlobal.screenWidth*0.95f;}
		float buttonPt_up_dw = DataGlobal.displayScaledDensity*8;
		LinearLayout.LayoutParams lParams_lr_pt =
				new LinearLayout.LayoutParams((int)buttonW,LinearLayout.LayoutParams.WRAP_CONTENT);
		lParams_lr_pt.setMargins( 0, (int)buttonPt_up_dw, 0, (int)buttonPt_up_dw);
		lParams_lr_pt.gravity = Gravity.CENTER_HORIZONTAL;
		// 各ボタンにLayoutParamを設定する
		btnTegakiEndSyuuryou.setLayoutParams( lParams_lr_pt);
		btnTegakiEndHitujyunn.setLayoutParams(lParams_lr_pt);
		btnTegakiEndCancel.setLayoutParams(lParams_lr_pt);
		if( DataGlobal.IPAX0208Gothic != null
				|| DataGlobal.IPAX0208Gothic != Typeface.MONOSPACE ) {
			btnTegakiEndSyuuryou.setTypeface( DataGlobal.IPAX0208Gothic );
			btnTegakiEndHitujyunn.setTypeface( DataGlobal.IPAX0208Gothic );
			btnTegakiEndCancel.setTypeface( DataGlobal.IPAX0208Gothic );
		}

		try {
			m_handler.setVisibility( R.id.end_base, View.VISIBLE );
			m_handler.setVisibility( R.id.btn_tegaki_end_syuuryou, View.VISIBLE );

			if (DataGlobal.NORMAL_AU_FREE != 1) {
				// While the application is locked the dictionary button is hidden.
				if( NPUtil.isApplicationLocked(m_activity.getApplicationContext())) {
					//タッチロック中は不要な案内を表示しない
					m_handler.setVisibility( R.id.btn_tegaki_end_hitujyunn, View.GONE );
				} else {
					//タッチロック中以外は案内を表示する
					m_handler.setVisibility( R.id.btn_tegaki_end_hitujyunn, View.VISIBLE );
				}
			}

			m_handler.setVisibility( R.id.btn_tegaki_end_cancel, View.VISIBLE );
		} catch( Exception e ) {
		}

		/*各種ボタン押下時の処理を定義*/
		//終了ボタン
		btnTegakiEndSyuuryou.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( final View v ) {
				normalStop();
			}
		});
		//筆順辞典
		if (DataGlobal.NORMAL_AU_FREE != 1) {
			btnTegakiEndHitujyunn.setOnClickListener( new View.OnClickListener() {
				@Override
				public void onClick( final View v ) {
					// mEnCallAppType was fixed when the drawer opened. For the older app
					// checkHitujyunn finds which package is present; status 1 asks to update, 2
					// opens it through toHitujyunn, anything else asks to install. Examples:
					// package 0 with status 1 gives toGooglePlay(1), package 1 with status 1 gives
					// toGooglePlay(2), none found (10) gives toGooglePlay(0).
					switch( mEnCallAppType ) {
						case ExtCallAppNewNazoriApp: //新・筆順辞典を呼び出せる
							callNewNazoriApp();
							break;
						case ExtCallNAzoriNoApp: //新・筆順辞典の未インストール
							// 新・筆順辞典をmarketからダウンロードする
							toNewNazoriAppGooglePlay();
							break;
						case ExtCallAppNazoriProVersion://常用漢字筆順辞典（有料版）がインストール済
						case ExtCallAppNazoriFreeVersion://常用漢字筆順辞典（無料版）がインストール済
							checkHitujyunn();
							if( getHitujyunApp == 0 ) {
								// com.belmerel.nar04_f がインストール済
								if( hitujyunnVersionStatus[0] == 1 ) {
									// バージョンアップが必要
									toGooglePlay(1);
								} else if( hitujyunnVersionStatus[0] == 2 ) {
									toHitujyunn();
								} else {
									toGooglePlay(0);
								}
							} else if( getHitujyunApp == 1 ) {
								// com.belmerel.nar04 がインストール済
								if( hitujyunnVersionStatus[1] == 1 ) {
									// バージョンアップが必要
									toGooglePlay(2);
								} else if( hitujyunnVersionStatus[1] == 2 ) {
									toHitujyunn();
								} else {
									toGooglePlay(0);
								}
							} else if( getHitujyunApp == 2 ) {
								// 常用漢字筆順辞典（amazon）がインストール済
								if( hitujyunnVersionStatus[2] == 1 ) {
									// バージョンアップが必要
									toGooglePlay(1);
								} else if( hitujyunnVersionStatus[2] == 2 ) {
									toHitujyunn();
								} else {
									toGooglePlay(0);
								}
							} else if( getHitujyunApp == 10 ) {
								// インストールされていない
								toGooglePlay(0);
							} else {
								toCancel();
							}
							break;
						default:
							// それ以外は何もしない
							break;
					}
				}
			});
		}
		// キャンセルボタン
		btnTegakiEndCancel.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( final View v ) {
				// ドロワー消去
				try {
					m_handler.setVisibility( R.id.end_base, View.INVISIBLE );
					m_handler.setVisibility( R.id.btn_tegaki_end_syuuryou, View.INVISIBLE );
					m_handler.setVisibility( R.id.btn_tegaki_end_hitujyunn, View.INVISIBLE );
					m_handler.setVisibility( R.id.btn_tegaki_end_cancel, View.INVISIBLE );
				} catch( Exception e ) {
				}

				toCancel();
			}
		});
	}

	/** 答えをクリックした場合の反応
	 */
	private void onClickBtnTegakiAnswer() {
		// Ignored while the drawer has disabled menu input; otherwise passQuiz(0) either shows the
		// answer or passes, depending on quizPassCnt.
		if( !enableViewMenu ) {
			return;	// 入力不可状態
		}
		if( !isPassQuiz ) {
			passQuiz(0);
		}
	}
	/** 判定ボタン押された
	 */
	private void onClickBtnTegakiDetect() {
		// 候補を更新して判定する
		if( SoundStatus.SoundStatusResult( m_activity ) ) {
			// Plays the button sound, asks ViewTegaki to refresh its candidates from the strokes,
			// then runs checkAnswer on them.
			if( DataGlobal.global_save_se && !DataGlobal.isSoundStatusResult ) {
				try {
					m_soundPool.play( m_sounds[0], 0.9f, 0.9f, 0, 0, 1.0f );
				} catch( Exception e ) {
				}
			}
		}
		viewTegaki.refreshKouho();
		checkAnswer();
	}
	/** 消しゴムをクリックした場合の反応
	 */
	private void onClickBtnTegakiErase( final int setType ) {
		// Erasing hides the judge and erase buttons, clears the strokes, plays the erase sound and
		// counts one erase in the current reading or writing slot. On SDK above 10 the hide and
		// clear are posted again through m_handler, so they run once more after this method
		// returns.
		if( !enableViewMenu ) {
			return;	// 入力不可状態
		}
		try {
			m_handler.setVisibility( R.id.btn_tegaki_detect, View.INVISIBLE );
			m_handler.setVisibility( R.id.btn_tegaki_erase, View.INVISIBLE );
		} catch( Exception e ) {
		}
		viewTegaki.clear();
		//問題復元
		if( DataGlobal.quizStrDiv == null) {
			preferencesGet();
		}

		if( SoundStatus.SoundStatusResult( m_activity ) ) {
			if( DataGlobal.global_save_se && !DataGlobal.isSoundStatusResult ) {
				try {
					m_soundPool.play( m_sounds[4], 0.9f, 0.9f, 0, 0, 1.0f );
				} catch( Exception e ) {
				}
			}
		}
		++DataGlobal.quizEraseNum[DataGlobal.gameModeYomiKakiFlg];
		if( Build.VERSION.SDK_INT > 10 ) {
			if( m_handler == null ) {
				m_handler = new NPHandler(	m_activity);
			}
			if( m_handler != null ) {
				m_handler.post( new Runnable() {
					public void run() {
						try {
							m_handler.setVisibility( R.id.btn_tegaki_detect, View.INVISIBLE );
							m_handler.setVisibility( R.id.btn_tegaki_erase, View.INVISIBLE );
							// 改めてBitmapから書き取りエリアをクリア
							viewTegaki.clear();
						} catch( Exception e ) {
						}
					}
				});
			}
		}
		// setType 1, used by the erase button and by shakes, also clears the candidate and redraws
		// the board after a 200 ms sleep on the calling thread.
		if( setType == 1 && DataGlobal.quizStrDiv != null) {
			try {
				Thread.sleep(200);
			}catch (Exception e){}
			try {
				//候補文字のクリア
				DataGlobal.quizStrKouho = "";
				mondaiwaku.doUpdate();
				if (m_handler == null) {
					m_handler = new NPHandler(m_activity);
				}
				if (m_handler != null) {
					m_handler.post(new Runnable() {
						public void run() {
							textViewMaker();
						}
					});
				}
			} catch (Exception e) {
			}
		}
	}
	/**
	 * Time of the last accepted answer-button press; the board tap listener needs more than 1000
	 * ms since it.
	 */
	private long pressBtnAnswrTime = 0;
	private long pressBtnAnswrTimeWaku = 0;
	/**
	 * Question index, total correct answers and their percentage, captured for each new question;
	 * doMaru compares score_hana to 100.
	 */
	private int quiz_num_hana = 0;
	private int quiz_ans_hana = 0;
	private int score_hana = 0;
	/**
	 * Set when the game is leaving the screen; requestNextQuiz clears it for a new question and
	 * checks it before playing the start sound.
	 */
	private boolean endGameGame = false;
	// インストール済の常用漢字筆順辞典（0,1,2、未インストールは10）
	private int getHitujyunApp = 10;
	/**
	 * Per package: 0 not found, 1 installed below the needed version code, 2 new enough.
	 */
	private int[] hitujyunnVersionStatus = new int[3];
	//常用漢字筆順辞典のインストール状態の取得
	private void checkHitujyunn() {
		// The three packages are checked in order and each one found overwrites getHitujyunApp, so
		// with several installed the last found wins. Version codes below 46, 35 and 15
		// respectively mark status 1, equal or higher mark 2.
		getHitujyunApp = 10;
		hitujyunnVersionStatus = new int[3];
		//メンバ変数を初期化
		for( int i=0; i < hitujyunnVersionStatus.length; i++ ) {
			hitujyunnVersionStatus[i]=0;
		}
		Activity activity = m_activity;
		PackageManager pMan;

		if(activity != null){

			pMan = activity.getPackageManager();
			PackageInfo pInfo;
			//インストールの有無を取得
			try {
				//com.belmerel.nar04_f の常用漢字筆順辞典を確認
				pInfo = pMan.getPackageInfo("com.belmerel.nar04_f", PackageManager.GET_META_DATA);
				if( pInfo.versionCode < 46 ) {
					hitujyunnVersionStatus[0]=1;
				} else {
					hitujyunnVersionStatus[0]=2;
				}
				getHitujyunApp = 0;
			} catch (PackageManager.NameNotFoundException e) {}
			try {
				//com.belmerel.nar04 の常用漢字筆順辞典を確認
				pInfo = pMan.getPackageInfo("com.belmerel.nar04", PackageManager.GET_META_DATA);
				if( pInfo.versionCode < 35 ) {
					hitujyunnVersionStatus[1]=1;
				} else {
					hitujyunnVersionStatus[1]=2;
				}
				getHitujyunApp = 1;
			} catch (PackageManager.NameNotFoundException e) {}
			try{
				//amazon版の常用漢字筆順辞典を確認
				pInfo = pMan.getPackageInfo("com.belmerel.nar04am", PackageManager.GET_META_DATA);
				if( pInfo.versionCode < 15 ) {
					hitujyunnVersionStatus[2]=1;
				} else {
					hitujyunnVersionStatus[2]=2;
				}
				getHitujyunApp = 2;
			}catch (PackageManager.NameNotFoundException e) {}
		}
	}

	/* 終了ボタンを押した場合、トップ画面へ戻る
	 */
	private void normalStop() {
		// Quit plays the button sound, starts nip09_top with a left-in animation and finishes this
		// activity.
		enableViewMenu = true;
		endGameGame = true;
		// ボタンを押した音を再生
		if( SoundStatus.SoundStatusResult( m_activity ) ) {
			if( DataGlobal.global_save_se && !DataGlobal.isSoundStatusResult ) {
				try {
					m_soundPool.play( m_sounds[0], 0.9f, 0.9f, 0, 0, 1.0f );
				} catch( Exception e ) {
				}
			}
		}
		enableViewMenu = true;

		Intent intent = new Intent(m_activity.getApplicationContext(), nip09_top.class);
		m_activity.startActivity(intent);
		// アクティビティアニメーションの設定
		m_activity.overridePendingTransition(R.anim.left_in,R.anim.right_out);
		// このアクティビティを破棄;
		m_activity.finish();
		viewTegaki.setTegakiEnableFlag( true );
	}
	/* 新・筆順辞典を呼び出す
	 */
	private void callNewNazoriApp() {
		// Builds search data from the current question, passes it with setType 1 (which only shows
		// the answer and never skips), hands the search words to ToHitsujyunnDataCreate and waits
		// for it.
		LogUtil.d( "NP5", "「新・筆順辞典」の呼び出しアクション" );
		NewHitsujunSearchData.createSearchDataWithCurrentQuestion();
		enableViewMenu = true;
		// ボタンを押した音を再生
		if( SoundStatus.SoundStatusResult( m_activity ) ) {
			if( DataGlobal.global_save_se && !DataGlobal.isSoundStatusResult ) {
				try {
					m_soundPool.play( m_sounds[0], 0.9f, 0.9f, 0, 0, 1.0f );
				} catch( Exception e ) {
				}
			}
		}
		// 問題パスを呼ぶ
		LogUtil.d( "NP5", "問題パス処理を呼ぶ : " + isPassQuiz );
		if( !isPassQuiz ) {
			passQuiz( 1 );
		}
		DataGlobal.fromQuizMenu = 0;
		DataGlobal.searchWord = NewHitsujunSearchData.searchWords;
		DataGlobal.toHitujyunn = true;
		ToHitsujyunnDataCreate task = new ToHitsujyunnDataCreate();
		task.callNewHitsujunDataCreate( m_activity );
		int count = 0;
		// Waits on the calling thread while the task flag stays set: each pass sleeps 500 ms and
		// the break comes on the sixth pass, so the wait is at most 3000 ms, plus the 200 ms
		// after.
		while( task.isToHitsujyunnDataCreate ) {
			try {
				// 500msずつ、回数を限って待つ
				Thread.sleep(500);
			} catch( Exception e ) {
			}
			if( count > 4 ) {
				break;
			}
			++count;
		}
		try {
			Thread.sleep(200);
		} catch( Exception e ) {
		}
		viewTegaki.setTegakiEnableFlag( true );
		if( btnTegakiAnswer != null ) {
			btnTegakiAnswer.setEnabled( true );
		}	
		if( btnTegakiExit != null ) {
			btnTegakiExit.setEnabled( true );
		}
	}
	/**
	 * Opens the older dictionary for the marked character of the current question, passing the
	 * question first so it counts as answer shown; drawing and the answer and exit buttons are
	 * re-enabled at the end in either case.
	 */
	private void toHitujyunn(){
		enableViewMenu = true;
		// ボタンを押した音を再生
		if( SoundStatus.SoundStatusResult( m_activity ) ) {
			if( DataGlobal.global_save_se && !DataGlobal.isSoundStatusResult ) {
				try {
					m_soundPool.play( m_sounds[0], 0.9f, 0.9f, 0, 0, 1.0f );
				} catch( Exception e ) {
				}
			}
		}
		// The character right after the marker is the search word: ｛ in reading mode, （ in writing
		// mode. If the marker is absent, indexOf gives -1 and the first character of the question
		// is used.
		String drawStr = DataGlobal.quizStr;
		String drawerCh = "";
		int rubyStartPos = 0;
		String cDrawStr = "";
		if( DataGlobal.gameModeYomiKakiFlg == 0 ) {
			drawerCh = "｛";
		} else {
			drawerCh = "（";
		}
		for( int i = 0; i < drawStr.length(); ++i ) {
			rubyStartPos = drawStr.indexOf( drawerCh );
		}
		try {
			cDrawStr = drawStr.substring( rubyStartPos + 1, rubyStartPos + 1 + 1 );
		} catch( Exception e ) {
		}
		// With a one-character word the question is passed with setType 1, the word stored in
		// DataGlobal, and ToHitsujyunnDataCreate run with the same bounded wait as
		// callNewNazoriApp.
		if( cDrawStr != null && cDrawStr != "" && cDrawStr.length() == 1 ) {
			// パス処理も必要
			if( !isPassQuiz ) {
				passQuiz( 1 );
			}
			DataGlobal.fromQuizMenu = 0;
			DataGlobal.searchWord = cDrawStr;
			DataGlobal.toHitujyunn = true;
			ToHitsujyunnDataCreate task = new ToHitsujyunnDataCreate();
			task.dataCreate( m_activity );
			int count = 0;
			while( task.isToHitsujyunnDataCreate ) {
				try {
					// 500msずつ、回数を限って待つ
					Thread.sleep(500);
				} catch( Exception e ) {
				}
				if( count > 4 ) {
					break;
				}
				++count;
			}
			try {
				Thread.sleep(200);
			} catch( Exception e ) {
			}
		}
		viewTegaki.setTegakiEnableFlag( true );
		if( btnTegakiAnswer != null ) {
			btnTegakiAnswer.setEnabled( true );
		}	
		if( btnTegakiExit != null ) {
			btnTegakiExit.setEnabled( true );
		}
	}
	// 新・筆順辞典未インストールの場合、ストアの画面へ飛ばす
	private void toNewNazoriAppGooglePlay(){
		// Non-cancelable dialog; OK opens the newer dictionary's store page through a market: URI,
		// Cancel does nothing.
		AlertDialog.Builder builder = new AlertDialog.Builder( m_activity );
		builder.setCancelable( false );
		builder.setCustomTitle(
			LayoutInflater.from(m_activity).inflate(R.layout.dialog_layout, null));
		builder.setMessage("新・筆順辞典をインストールします。");
		builder.setNegativeButton("キャンセル", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		});
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				int flags = Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET;
				String downloadURL = "market://details?id=com.belmerel.nar15";
				Uri r_uri = Uri.parse( downloadURL );
				try {
					Intent intent = new Intent( "android.intent.action.VIEW", r_uri );
					intent.addFlags( flags );
					m_activity.startActivity( intent );
				} catch( Exception e ) {
				}
			}
		});
		Dialog dlg = builder.create();
		dlg.show();
	}
	// 常用漢字筆順辞典のインストール・バージョンアップを促し、ストアの画面へ飛ばす
	private void toGooglePlay( final int ver ) {
		// ver 0 asks to install, other values to update. OK opens the store through amzn: when
		// DataGlobal.amazon is set, otherwise a market: page, using the second package's page for
		// ver 2 and the first package's otherwise; both buttons re-enable drawing and the answer
		// and exit buttons.
		AlertDialog.Builder builder = new AlertDialog.Builder( m_activity );
		builder.setCancelable( false );
		builder.setCustomTitle(
			LayoutInflater.from(m_activity).inflate(R.layout.dialog_layout, null));
		if (DataGlobal.amazon) {
			if (ver == 0) {
				builder.setMessage("常用漢字筆順辞典が必要です。");
			} else {
				builder.setMessage("常用漢字筆順辞典のバージョンアップが必要です。");
			}
		} else {
			if (ver == 0) {
				builder.setMessage("常用漢字筆順辞典をインストールします。");
			} else {
				builder.setMessage("常用漢字筆順辞典のバージョンアップが必要です。");
			}
		}
		builder.setNegativeButton("キャンセル", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				viewTegaki.setTegakiEnableFlag( true );
				if( btnTegakiAnswer != null ) {
					btnTegakiAnswer.setEnabled( true );
				}	
				if( btnTegakiExit != null ) {
					btnTegakiExit.setEnabled( true );
				}
			}
		});
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				Uri r_uri = null;
				if(DataGlobal.amazon) {
					r_uri = Uri.parse("amzn://apps/android?p=com.belmerel.nar04am");
				} else {
					if( ver == 2 ) {
						r_uri = Uri.parse("market://details?id=com.belmerel.nar04");
					} else {
						r_uri = Uri.parse("market://details?id=com.belmerel.nar04_f");
					}
				}
				try {
					Intent intent = new Intent( "android.intent.action.VIEW", r_uri );
					intent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET );
					m_activity.startActivity( intent );
				} catch( Exception e ) {
				}
				viewTegaki.setTegakiEnableFlag( true );
				if( btnTegakiAnswer != null ) {
					btnTegakiAnswer.setEnabled( true );
				}	
				if( btnTegakiExit != null ) {
					btnTegakiExit.setEnabled( true );
				}
			}
		});
		Dialog dlg = builder.create();
		dlg.show();
	}
	// 中止前のメニュー画面へ戻る場合
	private void toCancel() {
		// Leaves the drawer state: input and buttons are re-enabled, activdialog is cleared so the
		// sideways notice may return, and the drawer button references are dropped so the next
		// exit press looks them up again.
		enableViewMenu = true;
		isPassQuiz = false;
		if( btnTegakiAnswer != null ) {
			btnTegakiAnswer.setEnabled( true );
		}	
		if( btnTegakiExit != null ) {
			btnTegakiExit.setEnabled( true );
		}
		activdialog=false;

		// ボタンを押した音を再生
		if( SoundStatus.SoundStatusResult( m_activity ) ) {
			if( DataGlobal.global_save_se && !DataGlobal.isSoundStatusResult ) {
				try {
					m_soundPool.play( m_sounds[0], 0.9f, 0.9f, 0, 0, 1.0f );
				} catch( Exception e ) {
				}
			}
		}
		if( btnTegakiEndSyuuryou != null ) {
			btnTegakiEndSyuuryou = null;
		}
		if( btnTegakiEndHitujyunn != null ) {
			btnTegakiEndHitujyunn = null;
		}
		if( btnTegakiEndCancel != null ) {
			btnTegakiEndCancel = null;
		}
		viewTegaki.setTegakiEnableFlag( true );
	}
	private boolean isPassQuiz = false;
	/**
	 * クイズのパス処理
	 */
	public void passQuiz( final int setType ) {
		// isPassQuiz guards against reentry while this runs; the answer button is disabled and
		// re-enabled 500 ms later.
		isPassQuiz = true;
		// 連続押下防止のためボタンをDisableにする
		if( btnTegakiAnswer != null ) {
			btnTegakiAnswer.setEnabled( false );
		}
		if( m_handler == null ) {
			m_handler = new NPHandler(	m_activity);
		}
		// The first call for a question (quizPassCnt 0) shows the answer: time since start goes to
		// the fail time, the count becomes 1, strokes are cleared and the board is redrawn with
		// the answer. A second call with count 1 and setType not 1 adds pass time, sets the count
		// to 2 and moves on. Other calls change only the button timing.
		if( DataGlobal.quizPassCnt == 0 ) {
			// 答えを見る処理
			DataGlobal.quizFailTime[DataGlobal.gameModeYomiKakiFlg] += ( System.currentTimeMillis() - DataGlobal.startTime );
			m_handler.setText( R.id.btn_tegaki_answer, "パス" );

			// パス処理回数インクリメント
			++DataGlobal.quizPassCnt;
			// 答えを見るの音再生
			if( SoundStatus.SoundStatusResult( m_activity )
					&& setType == 0) {
				if( DataGlobal.global_save_se && !DataGlobal.isSoundStatusResult ) {
					try {
						m_soundPool.play( m_sounds[2], 0.9f, 0.9f, 0, 0, 1.0f );
					} catch( Exception e ) {
					}
				}
			}

			// Strokes are cleared only when something was drawn, and the judge and erase buttons
			// are hidden if either was showing.
			if( viewTegaki != null && viewTegaki.getTegakiStrokeCount() > 0 ) {
				viewTegaki.clear();
				try {
					if( btnTegakiDetect.getVisibility() == View.VISIBLE
							|| btnTegakiErase.getVisibility() == View.VISIBLE ) {
						m_handler.setVisibility( R.id.btn_tegaki_detect, View.INVISIBLE );
						m_handler.setVisibility( R.id.btn_tegaki_erase, View.INVISIBLE );
					}
				} catch( Exception e ) {
				}
			}
			//答えを見る後の処理
			if( DataGlobal.quizStrDiv == null) {
				// 問題復元
				preferencesGet();
			}
			//問題復元
			if( DataGlobal.quizStrDiv != null) {
				try{
					// 問題の復元
					//アップデート
					mondaiwaku.doUpdate();
					// textview書きなおし
					if (m_handler == null) {
						m_handler = new NPHandler(	m_activity);
					}
					if( m_handler != null ) {
						m_handler.post( new Runnable() {
							public void run() {
								textViewMaker();
							}
						});
					}
				}catch( Exception e ) {
				}
			}
		}else if(DataGlobal.quizPassCnt == 1 && setType != 1) {
			// 問題変更処理（2回目）
			// パス処理時間を加算
			DataGlobal.quizPassTime[DataGlobal.gameModeYomiKakiFlg] += ( System.currentTimeMillis() - DataGlobal.startTime );
			// パス処理回数インクリメント
			++DataGlobal.quizPassCnt;
			// ボタンを押した音を再生
			if( SoundStatus.SoundStatusResult( m_activity ) ) {
				if( DataGlobal.global_save_se && !DataGlobal.isSoundStatusResult ) {
					try {
						m_soundPool.play( m_sounds[3], 0.9f, 0.9f, 0, 0, 1.0f );
					} catch( Exception e ) {
					}
				}
			}
			// 次の問題処理を呼ぶ
			requestNextQuiz();
		}
		// isPassQuiz is cleared as soon as the work is done; the 500 ms delay applies only to the
		// button.
		isPassQuiz = false;
		// 0.5秒後に、答えボタンを活性化する
		if( m_handler != null ) {
			m_handler.postDelayed( new Runnable() {
				public void run() {
					try {
						if( btnTegakiAnswer != null ) {
							btnTegakiAnswer.setEnabled( true );
						}	
					} catch( Exception e ) {
					}
				}
			}, 500);
		}
	}
	//画面可動変数
	private int sub_gameModeYomiKakiFlg;
	private int sub_quizStrAnsIdx;

	/**
	 * checkAnswer compares the character at quizAnsPos of the answer string with the first few
	 * recognition candidates. A match advances quizAnsPos; once past the last character the
	 * question is finished, through doMaru if the answer was never shown, otherwise straight
	 * through requestNextQuiz. After a judgement the answer button is re-enabled 500 ms later.
	 */
	public void checkAnswer() {
		if( m_handler == null ) {
			m_handler = new NPHandler(	m_activity);
		}
		if( btnTegakiAnswer == null ) {
			return;
		}
		btnTegakiAnswer.setEnabled( false );
		if( DataGlobal.quizStrDiv == null) {
			// 問題復元
			preferencesGet();
		}
		System.gc();
		// A mode flag outside 0..1 or an answer index outside 0..10 falls back to the value copied
		// in init or set by requestNextQuiz.
		if(DataGlobal.gameModeYomiKakiFlg<0||DataGlobal.gameModeYomiKakiFlg>1){
			DataGlobal.gameModeYomiKakiFlg=sub_gameModeYomiKakiFlg;
		}
		if(DataGlobal.quizStrAnsIdx<0||DataGlobal.quizStrAnsIdx>10){
			DataGlobal.quizStrAnsIdx=sub_quizStrAnsIdx;
		}

		//問題文から正解の文字列を取り出す
		String strAnsMoji = DataGlobal.quizStrDiv[DataGlobal.gameModeYomiKakiFlg][DataGlobal.quizStrAnsIdx];
		if( strAnsMoji == null ) {
			return;
		}
		// quizAnsPos at or past the answer length means every character was already matched, so
		// nothing is judged.
		if( strAnsMoji.length() <= DataGlobal.quizAnsPos ) {
			// 正解位置が答えの長さを超えている場合
			return;
		}
		// 正解位置の1文字
		String strAnsChar = strAnsMoji.substring( DataGlobal.quizAnsPos, DataGlobal.quizAnsPos + 1 );
		boolean completeFlg = false;
		// 正解
		String wKouhoStr;
		// 書いた文字の自動判定結果を取得
		wKouhoStr = viewTegaki.getKouhoString().toString();
		///////////////////////////////////////////////
		int max = 0;
		//各レベル事に判定字数を変更
		max = new int[] {3, 2, 1}[nip09_tegaki.save_level];
		// How many candidates count depends on the level setting: 3 at level 0, 2 at level 1, 1 at
		// level 2, never more than there are. Example: level 0, candidates 未本木 and answer 木 match
		// at i=2; at level 2 only 未 is checked and the answer fails.
		if( max > wKouhoStr.length() ) {
			max = wKouhoStr.length();
		}
		int i;
		for( i = 0; i < max; ++i ) {
			// 正解漢字がi番目の候補文字に含まれていたらOK
			// １文字ずつ取得して判定
			String subKouho = wKouhoStr.substring( i, i + 1 );
			completeFlg = TegakiEngine.checkKouhoEqual( strAnsChar, subKouho );
			if( completeFlg ) {
				break;
			}else{
				if( TegakiEngine.checkKouhoEqual( strAnsChar, subKouho ) ) {
					completeFlg = true;
				}
				
				// sonotaMoji holds alternative correct characters cut out by doubleMoji. When the
				// candidate equals one, the original answer string is saved in tempMojiSet and the
				// answer slot is replaced with that character, so the board shows what was
				// written.
				if (nip09_tegaki.sonotaMoji != "") {
					int sonotaMojiLength = nip09_tegaki.sonotaMoji.length();
					for (int j = 0; j < sonotaMojiLength; j++) {
						String sonotaMojiChar = nip09_tegaki.sonotaMoji.substring(j, j + 1);
						//正解
						if (TegakiEngine.checkKouhoEqual(sonotaMojiChar, subKouho)) {
							// 元の答え文字列を保存しておく
							nip09_tegaki.tempMojiSet[DataGlobal.quizNo][DataGlobal.gameModeYomiKakiFlg][DataGlobal.quizStrAnsIdx] 
									= DataGlobal.quizStrDiv[DataGlobal.gameModeYomiKakiFlg][DataGlobal.quizStrAnsIdx];
							// 答え文字列を書いた文字に置き換える
							DataGlobal.quizStrDiv[DataGlobal.gameModeYomiKakiFlg][DataGlobal.quizStrAnsIdx] 
								= nip09_tegaki.sonotaMoji.substring(j, j + 1);
							completeFlg = true;
						}

					}
				}
				if( completeFlg ) {
					break;
				}
			}
		}
		// The top candidate is kept in quizStrKouho for the board, or ？ when recognition returned
		// nothing; a correct answer clears it again. Below, i < max holds only when the loop broke
		// on a match.
		if( wKouhoStr.length() > 0 ) {
			DataGlobal.quizStrKouho = wKouhoStr.substring( 0, 1 );
		} else {
			DataGlobal.quizStrKouho = "？";
		}
		// 次の問題へ進んだ場合 true
		boolean process = false;
		// 正解ならOKと表示して、次の正解位置に移動
		if( wKouhoStr.length() > 0 
				&& i < max ) {
			// 正解
			
			// 正解の文字を表示
			nip09_tegaki.save_seikaiend=true;
			// 正解位置インクリメント
			++DataGlobal.quizAnsPos;
			// 正解候補を空に
			DataGlobal.quizStrKouho = "";
			// 正解音再生
			if( SoundStatus.SoundStatusResult( m_activity ) ) {
				if( DataGlobal.global_save_se && !DataGlobal.isSoundStatusResult ) {
					try {
						m_soundPool.play( m_sounds[5], 0.9f, 0.9f, 0, 0, 1.0f );
					} catch( Exception e ) {
					}
				}
			}
			// 全部正解時の処理
			if( DataGlobal.quizAnsPos >= strAnsMoji.length() ) {
				// All characters are done. Without having seen the answer, the time is added,
				// drawing stops and doMaru animates and then advances; after seeing it,
				// requestNextQuiz records a miss and starts the next question directly.
				if( DataGlobal.quizPassCnt <= 0 ) {
					// 一発で正解したの答え処理
					DataGlobal.quizAnsTime[DataGlobal.gameModeYomiKakiFlg] +=
							( System.currentTimeMillis() - DataGlobal.startTime );
					viewTegaki.setTegakiEnableFlag( false );
					doMaru();
				}else{
					requestNextQuiz();
					// 答えを見た後で正解した場合は次の問題へ
					if( m_handler != null ) {
						m_handler.postDelayed( new Runnable() {
							public void run() {
								try {
									if( btnTegakiAnswer != null ) {
										btnTegakiAnswer.setEnabled( true );
									}	
								} catch( Exception e ) {
								}
							}
						}, 500);
					}
					process = true;
				}
			} else {
				// 次の正解文字があるときの処理
				viewTegaki.clear();
				// ボタンの背景をクリアカラーに戻す	
				try {
					// 表示されたボタンを非表示にする
					btnTegakiDetect.setVisibility( View.INVISIBLE );
					btnTegakiErase.setVisibility( View.INVISIBLE );

					btnTegakiDetect.setBackgroundResource(R.drawable.btn_clear_bg);
					btnTegakiErase.setBackgroundResource(R.drawable.btn_clear_bg);
					btnTegakiDetect.setTextColor(Color.TRANSPARENT);
					btnTegakiErase.setTextColor(Color.TRANSPARENT);
				} catch( Exception e ) {
				}
				// On SDK above 20 a second clear is posted for the next character, as in
				// onClickBtnTegakiErase.
				if( Build.VERSION.SDK_INT > 20 ) {
					System.gc();
					if( m_handler == null ) {
						m_handler = new NPHandler(	m_activity);
					}
					if( m_handler != null ) {
						m_handler.post( new Runnable() {
							public void run() {
								try {
									viewTegaki.clear();
								} catch( Exception e ) {
								}
							}
						});
					}
				}
				if( m_handler != null ) {
					m_handler.postDelayed( new Runnable() {
						public void run() {
							try {
								if( btnTegakiAnswer != null ) {
									btnTegakiAnswer.setEnabled( true );
								}	
							} catch( Exception e ) {
							}
						}
					}, 500);
				}
			}
		} else {
			// 誤答の場合
			// 0.5秒後に、答えボタンを活性化する
			if( m_handler != null ) {
				m_handler.postDelayed( new Runnable() {
					public void run() {
						try {
							if( btnTegakiAnswer != null ) {
								btnTegakiAnswer.setEnabled( true );
							}	
						} catch( Exception e ) {
						}
					}
				}, 500);
			}
		}
		if( DataGlobal.quizStrDiv == null) {
			// 問題復元
			preferencesGet();
		}
		//問題復元
		if( !process
				&& DataGlobal.quizStrDiv != null) {
			// The board is redrawn unless requestNextQuiz already did so for a new question.
			try {
				// 問題の復元
				mondaiwaku.doUpdate();
				if (m_handler == null) {
					m_handler = new NPHandler(	m_activity);
				}
				if( m_handler != null ) {
					m_handler.post( new Runnable() {
						public void run() {
							textViewMaker();
						}
					});
				}
			} catch( Exception e ) {
			}
		}
	}

	/** 次の問題セット処理 */
	public void requestNextQuiz(){
		// 次の問題文があるときの処理
		isPassQuiz = false;
		// requestNextQuiz first records the outcome of the current question (quizPassCnt 0 means
		// answered without seeing the answer), adjusts level or route, ends the game at the mode's
		// limit, then draws a new question string, rejects repeats, splits it into quizStrDiv and
		// resets per-question state. The first call, with quizNo below 0, only sets up levels and
		// the route before drawing.
		viewTegaki.setTegakiEnableFlag( true );
		if( DataGlobal.quizNo < 0 ) {
			// データ初期化
			DataGlobal.quizNo = 0;
			// gameModeYomiKakiFlg starts as the game mode, 0 reading or 1 writing; combined mode
			// (2) starts in reading with both levels at 4.
			DataGlobal.gameModeYomiKakiFlg = DataGlobal.gameMode;
			//答え読み書きフラグ
			sub_gameModeYomiKakiFlg = DataGlobal.gameMode;
			if( DataGlobal.gameMode == 2 ) {
				// 総合問題モードのとき
				DataGlobal.gameModeYomiKakiFlg = 0;
				sub_gameModeYomiKakiFlg = 0;
				DataGlobal.quizLevel[0] = 4;
				DataGlobal.quizLevel[1] = 4;
			} else {
				// ルート制モードのとき
				//ルートの初期化
				DataGlobal.quizRootNo = 0;
				// Route mode starts on route 0, whose first parameter is the starting level for
				// both slots.
				int[] param = DataQuiz.quizRouteParam[ DataGlobal.quizRootNo ];
				DataGlobal.quizLevel[0] = param[0];
				DataGlobal.quizLevel[1] = param[0];
				//ブロック数の初期化
				DataGlobal.quizBlockNo = 0;
				DataGlobal.quizBlockAnsNum = 0;
			}
		} else {
			//問題復元
			if( DataGlobal.quizAnsLog == null ) {
				// 中断復帰後の場合
				preferencesGet();
			}
			// レベルを再判定して、問題を取得する
			if( DataGlobal.quizPassCnt <= 0 ) {
				// quizAnsLog must hold at least quizNo+1 entries; preferencesGet allocates 1000
				// when it is null after a suspension.
				DataGlobal.quizAnsLog[DataGlobal.quizNo] = true;
				// クイズ正解数インクリメント
				DataGlobal.quizAnsNum[DataGlobal.gameModeYomiKakiFlg]++;
				// クイズコンボ数を加算
				DataGlobal.quizComboNum[DataGlobal.gameModeYomiKakiFlg]++;
				// クイズコンボフラグを設定
				if( DataGlobal.quizComboNum[DataGlobal.gameModeYomiKakiFlg] > 1 ) {
					// A correct streak sets the combo flag from its second answer; a miss resets
					// it and starts or extends the miss streak, which flags from its second miss.
					DataGlobal.quizComboFlg[DataGlobal.gameModeYomiKakiFlg] = true;
				}
				// クイズコンボ数チェック
				if( DataGlobal.quizComboNum[DataGlobal.gameModeYomiKakiFlg]
						> DataGlobal.quizComboMaxNum[DataGlobal.gameModeYomiKakiFlg] ) {
					// 過去一ならMAXを更新
					DataGlobal.quizComboMaxNum[DataGlobal.gameModeYomiKakiFlg] = DataGlobal.quizComboNum[DataGlobal.gameModeYomiKakiFlg];
				}
				// クイズ失敗コンボ数などをリセット
				DataGlobal.quizFailComboNum[DataGlobal.gameModeYomiKakiFlg] = 0;
				DataGlobal.quizFailComboFlg[DataGlobal.gameModeYomiKakiFlg] = false;
			} else {
				DataGlobal.quizAnsLog[DataGlobal.quizNo] = false;
				// クイズ失敗数を加算
				DataGlobal.quizFailNum[DataGlobal.gameModeYomiKakiFlg]++;
				// クイズパス数チェック
				if ( DataGlobal.quizPassCnt >= 2 ) {
					// The pass counter grows only when the question was skipped (count 2); a
					// question whose answer was only shown counts as a failure but not as a pass.
					DataGlobal.quizPassNum[DataGlobal.gameModeYomiKakiFlg]++;
				}
				// クイズ失敗コンボ数を加算
				DataGlobal.quizFailComboNum[DataGlobal.gameModeYomiKakiFlg]++;
				// クイズ失敗コンボフラグを設定
				if( DataGlobal.quizFailComboNum[DataGlobal.gameModeYomiKakiFlg] > 1 ) {
					DataGlobal.quizFailComboFlg[DataGlobal.gameModeYomiKakiFlg] = true;
				}
				//クイズコンボをリセット
				DataGlobal.quizComboNum[DataGlobal.gameModeYomiKakiFlg] = 0;
				DataGlobal.quizComboFlg[DataGlobal.gameModeYomiKakiFlg] = false;
			}
			// 問題ナンバー加算
			++DataGlobal.quizNo;	// クイズ番号を先に進める

			// Combined mode: a correct answer with the combo flag raises the level by one, up to
			// 10; a miss with the miss flag lowers it, not below 0, except when the new quizNo is
			// 10 or 20. Example: level 7 with the combo flag becomes 8; level 10 stays 10.
			if( DataGlobal.gameMode == 2 ) {
				// 総合問題モードのとき
				if( DataGlobal.quizPassCnt <= 0 ) {
					// コンボ計算
					if( DataGlobal.quizComboFlg[DataGlobal.gameModeYomiKakiFlg] ) {
						// レベルを上げ、次の問題を選択
						DataGlobal.quizLevel[DataGlobal.gameModeYomiKakiFlg]++;
						// 上限は10
						if( DataGlobal.quizLevel[DataGlobal.gameModeYomiKakiFlg] > 10 ) {
							DataGlobal.quizLevel[DataGlobal.gameModeYomiKakiFlg] = 10;
						}
					}
				} else {
					if( DataGlobal.quizNo == 10 || DataGlobal.quizNo == 20 ) {
						// 10問目・20問目ではレベルを下げない
					} else {
					    if( DataGlobal.quizFailComboFlg[DataGlobal.gameModeYomiKakiFlg] ) {
							// レベルを下げ、次の問題を選択
							DataGlobal.quizLevel[DataGlobal.gameModeYomiKakiFlg]--;
							// 0未満にはしない
							if( DataGlobal.quizLevel[DataGlobal.gameModeYomiKakiFlg] < 0 ) {
								DataGlobal.quizLevel[DataGlobal.gameModeYomiKakiFlg] = 0;
							}
						}
					}
				}
				// The twentieth question ends combined mode: from_activity_num 0 is committed to
				// preferences, the result screen is started, this activity finished, and the
				// method returns without a new question.
				if( DataGlobal.quizNo >= 20 ) {
					// すべて出題が終わった場合
					// 繰り返し処理を終了させる
					endGameGame = true;
					DataGlobal.fromActivityNum = 0;
					nip09_tegaki.nextPageInterstitialResult=true;
					// ゲーム終了
					SharedPreferences prefs;
					SharedPreferences.Editor editor;
					prefs = m_activity.getSharedPreferences("activtoactivto", Context.MODE_PRIVATE);
					editor = prefs.edit();
					editor.putInt("from_activity_num",DataGlobal.fromActivityNum);
					editor.commit();

					Intent intent = new Intent(m_activity.getApplicationContext(), nip09_result.class);
					m_activity.startActivity(intent);
					// アクティビティアニメーションの設定
					m_activity.overridePendingTransition(R.anim.right_in,R.anim.left_out);
					// このアクティビティを破棄
					m_activity.finish();
					return;
				}
				// Questions 10 onward are writing, so the recognition mode and the reading/writing
				// slot switch there.
				if( DataGlobal.quizNo >= 10 ) {
					// 書き取りフェーズ
					TegakiEngine.setMode( (short)3072 );
					DataGlobal.gameModeYomiKakiFlg = 1;
					sub_gameModeYomiKakiFlg = 1;
				} else {
					// 読み取りフェーズ
					DataGlobal.gameModeYomiKakiFlg = 0;
					sub_gameModeYomiKakiFlg = 0;
				}
			}else{
				// ルート制モードのとき
				if( DataGlobal.quizPassCnt <= 0 ) {
					// Route mode: every three questions form a block. At a block end the next
					// route is read from column 5 minus the block's correct answers; example: 3
					// correct reads column 2, 0 correct column 5. A non-zero second parameter
					// marks an end route and goes to the result screen; otherwise its first
					// parameter sets the level for the new block.
					++DataGlobal.quizBlockAnsNum;
				}
				++DataGlobal.quizBlockNo;
				if( DataGlobal.quizBlockNo >= 3 ) {
					DataGlobal.quizRootNo =
							DataQuiz.quizRouteParam[ DataGlobal.quizRootNo ][ 5 - DataGlobal.quizBlockAnsNum ];
					int[] param = DataQuiz.quizRouteParam[ DataGlobal.quizRootNo ];
					if( param[1] != 0 ) {
						DataGlobal.quizLevel[DataGlobal.gameModeYomiKakiFlg] = param[0];
						endGameGame = true;
						nip09_tegaki.nextPageInterstitialResult=true;
						DataGlobal.fromActivityNum = 0;

						SharedPreferences prefs;
						SharedPreferences.Editor editor;
						prefs = m_activity.getSharedPreferences("activtoactivto", Context.MODE_PRIVATE);
						editor = prefs.edit();
						editor.putInt("from_activity_num",DataGlobal.fromActivityNum);
						editor.commit();

						Intent intent = new Intent(m_activity.getApplicationContext(), nip09_result.class);
						m_activity.startActivity(intent);
						// アクティビティアニメーションの設定
						m_activity.overridePendingTransition(R.anim.right_in,R.anim.left_out);
						// このアクティビティを破棄
						m_activity.finish();
						return;
					}
					DataGlobal.quizLevel[DataGlobal.gameModeYomiKakiFlg] = param[0];
					DataGlobal.quizBlockNo = 0;
					DataGlobal.quizBlockAnsNum = 0;
				}
			}
		}//最初の処理
		//ここから新しい問題作成
		if( DataGlobal.quizStrDiv == null) {
			// 問題復元
			preferencesGet();
		}
		// 次の問題文を取得
		DataGlobal.quizStr = getNextQuizString( DataGlobal.gameModeYomiKakiFlg, DataGlobal.quizLevel[DataGlobal.gameModeYomiKakiFlg]);

		//（）内に二個入っている文字を抜く
		doubleMoji( DataGlobal.gameModeYomiKakiFlg );
		//問題文の字を取り出す
		String mojiStr = DataGlobal.quizStr.substring( beforeMojiPos + 1, beforeMojiPos + 2 );
		//取り出した字を保存
		quizMondaiMojiLog[DataGlobal.quizNo] =  mojiStr;
		//再取得した回数
		int i2 = 0;
		// A redraw happens when the string or its marked character, taken right after the opening
		// marker found by doubleMoji, matches any earlier question; i is reset to -1 to recheck
		// from the start. After 21 redraws the scan no longer restarts from question 0.
		for( int i = 0; i< DataGlobal.quizNo; ++i ) {
			// 問題が重複していたら再取得
			//チェックは2種類 1: 問題文重複、2: 問題の字の重複
			if( DataGlobal.quizStr.equals( DataGlobal.quizStrLog[i] )
					|| mojiStr.equals(quizMondaiMojiLog[i]) ) {
				//再取得
				DataGlobal.quizStr = getNextQuizString( DataGlobal.gameModeYomiKakiFlg, DataGlobal.quizLevel[DataGlobal.gameModeYomiKakiFlg]);
				//再取得2
				doubleMoji( DataGlobal.gameModeYomiKakiFlg );
				mojiStr = DataGlobal.quizStr.substring( beforeMojiPos + 1, beforeMojiPos + 2 );
				quizMondaiMojiLog[DataGlobal.quizNo] =  mojiStr;
				++i2;
				if(i2<=20){i=-1;}//問題が少ない場合の無限ループ対策
			}
		}
		//ここまで
		DataGlobal.quizStrLog[DataGlobal.quizNo] = DataGlobal.quizStr;
		// 問題開始。分割された問題文を作る
		DataGlobal.quizStrKouho = "";
		// 問題の表示用読み方に分割
		DataGlobal.quizStrDiv = new String[2][10];
		// 答えとなる文字の添字も取得
		DataGlobal.quizStrAnsIdx = divideQuizString( DataGlobal.gameModeYomiKakiFlg, DataGlobal.quizStr, DataGlobal.quizStrDiv );
		// divideQuizString runs twice on the same input; the second pass fills the same array
		// again, and its result is kept in sub_quizStrAnsIdx as the fallback for checkAnswer.
		sub_quizStrAnsIdx=divideQuizString( DataGlobal.gameModeYomiKakiFlg, DataGlobal.quizStr, DataGlobal.quizStrDiv );

		DataGlobal.quizStrDivLog[DataGlobal.quizNo] = DataGlobal.quizStrDiv;
		DataGlobal.quizStrAnsIdxLog[DataGlobal.quizNo] = DataGlobal.quizStrAnsIdx;
		// 表示する問題文の文字数（盤面の文字サイズ切替に使う）
		DataGlobal.mondaiLengthCount = 0;
		// Counts characters in row 1 of the split question, skipping empty slots.
		for( String moji : DataGlobal.quizStrDiv[1] ) {
			if( moji != null ) DataGlobal.mondaiLengthCount += moji.length();
		}
		// パス回数を0に
		DataGlobal.quizPassCnt = 0;
		// 正解位置を0からに
		DataGlobal.quizAnsPos = 0;
		// ゲームモードに応じて画像とタイトルを変更
		switch( DataGlobal.gameMode ) {
		case 0:
			m_handler.setBackgroundDrawable(R.id.tegaki_x, R.drawable.bg_yomitori );


			m_handler.setText( R.id.txt_tegaki_title, "読み漢字力" + (DataGlobal.quizNo + 1) + "問目" );
			break;
		case 1:
			m_handler.setBackgroundDrawable(R.id.tegaki_x, R.drawable.bg_kakitori );


			m_handler.setText( R.id.txt_tegaki_title, "書き漢字力" + ( DataGlobal.quizNo + 1 ) + "問目" );
			break;
		case 2:
			m_handler.setBackgroundDrawable(R.id.tegaki_x, R.drawable.bg_sougou );


			m_handler.setText( R.id.txt_tegaki_title, "総合漢字力" + ( DataGlobal.quizNo + 1 ) + "問目" );
			break;
		}
		// 答えボタン設定（いつもの答えモードに戻す）
		m_handler.setText( R.id.btn_tegaki_answer, "答え" );
		// 書き取りを消す
		try {
			m_handler.setVisibility( R.id.btn_tegaki_detect, View.INVISIBLE );
			m_handler.setVisibility( R.id.btn_tegaki_erase, View.INVISIBLE );
		} catch( Exception e ) {
		}
		viewTegaki.clear();

		if( DataGlobal.quizStrDiv != null) {
			try {
				// 問題の復元
				//アップデート
				mondaiwaku.doUpdate();
				// textview書きなおし
				if (m_handler == null) {
					m_handler = new NPHandler(	m_activity);
				}
				if( m_handler != null ) {
					m_handler.post( new Runnable() {
						public void run() {
							textViewMaker();
						}
					});
				}
			} catch( Exception e ) {
			}
		}
		endGameGame = false;
		// クイズ開始時間を保存
		DataGlobal.startTime = System.currentTimeMillis();

		nip09_tegaki.save_seikaiend=false;
		this.quiz_num_hana = DataGlobal.quizNo;
		// score_hana is the percentage of earlier questions answered correctly, e.g. 19 correct
		// out of quizNo 19 gives 100; with quizNo 0 it stays 0.
		this.quiz_ans_hana = DataGlobal.quizAnsNum[0] + DataGlobal.quizAnsNum[1];
		this.score_hana = 0;
		if( this.quiz_num_hana > 0 ) {
			this.score_hana = (this.quiz_ans_hana * 100) / this.quiz_num_hana;
		}
		if( Build.VERSION.SDK_INT > 20 ) {
			System.gc();
			if( m_handler == null ) {
				m_handler = new NPHandler(	m_activity);
			}
			if( m_handler != null ) {
				m_handler.post( new Runnable() {
					public void run() {
						// まるの画像を消す。(透過)
						try {
							img_maru04.setVisibility( View.INVISIBLE );
							img_maru03.setVisibility( View.INVISIBLE );
							img_maru02.setVisibility( View.INVISIBLE );
							img_maru01.setVisibility( View.INVISIBLE );
						} catch( Exception e ) {
						}
						// 改めてBitmapから書き取りエリアをクリア
						try {
							viewTegaki.clear();
						} catch( Exception e ) {
						}
					}
				});
			}
		}

		//問題開始の音を再生
		if( SoundStatus.SoundStatusResult( m_activity ) ) {
			// The first start sound after firstSound is set is delayed 900 ms through delaySound;
			// later ones play at once.
			if( !endGameGame ) {
				if( DataGlobal.global_save_se && !DataGlobal.isSoundStatusResult ) {
					if(nip09_tegaki.firstSound){
						// 初回だけ遅らせて再生
						nip09_tegaki.firstSound=false;
						delaySound();
					}else{
						try {
							m_soundPool.play( m_sounds[1], 0.9f, 0.9f, 0, 0, 1.0f );
						} catch( Exception e ) {
						}
					}
				}
			}
		}
	}

	/** 問題文を文字列配列から取得 */
	private String getNextQuizString( final int atIndex, final int atLevel ) {
		// 問題文のレベルに応じた配列からランダムで取得
		int max = DataQuiz.quizString[atIndex][atLevel].length;
		// Picks uniformly among the strings for the given reading/writing slot and level;
		// DataGlobal.rand must already be set, which preferencesGet also does.
		int index = DataGlobal.rand.nextInt( max );
		return DataQuiz.quizString[atIndex][atLevel][index];
	}

	/** 問題文を分割
	 * @return 答えとなる文字の添字（無い場合は -1）
	 */
	private int divideQuizString( final int atIndex, String qStr, String[][] arrayToDivide ) {
		// Walks the string once. （…） adds a reading, ｛…｝ a body part, ［…］ a reading followed by
		// the body characters up to the next kana or marker, and other text becomes a body part up
		// to the nearest marker with an empty reading. The returned index is the slot of the last
		// （ or ｛ seen. Example: ｛木｝（き）の gives readings き and empty, bodies 木 and の, index 0.
		String[][] qData = new String[2][10];
		int[] pos = new int[3];	// 各標記の文字位置
		String wStr = qStr.toString();
		String cStr;	// 1文字取得用
		int readInsPos = 0;	// 読み側の文字挿入位置
		int bodyInsPos = 0;	// 本文側の文字挿入位置
		String rStr = "";	// 読み方
		String bStr = "";	// 本文
		String bufStr = "";
		//指定位置の文字を取り出すための変数
		int j;
		//答えとなる文字の添字
		int answerIndex = -1;

		while( wStr.length() > 0 ) {
			cStr = wStr.substring( 0, 1 );
			bufStr = wStr.substring( 1 );
			//読み
			if( cStr.equals("（") ) {
				pos[0] = bufStr.indexOf("）");
				rStr = bufStr.substring( 0, pos[0] );
				// Each opening marker needs its closing partner later in the string; without it
				// indexOf gives -1 and substring throws.
				wStr = bufStr.substring( pos[0] + 1, bufStr.length() );//次の文字
				answerIndex = readInsPos;
				qData[0][readInsPos] = rStr;
				++readInsPos;
				//本文
			} else if( cStr.equals("｛") ) {
				pos[0] = bufStr.indexOf("｝");
				bStr = bufStr.substring( 0, pos[0] );
				wStr = bufStr.substring( pos[0] + 1, bufStr.length() );//次の文字
				answerIndex = bodyInsPos;
				qData[1][bodyInsPos] = bStr;
				++bodyInsPos;
				// 熟語用 [掛](かか)け 算(ざん)
			} else if( cStr.equals("［") ) {
				pos[0] = bufStr.indexOf("］");
				bStr = bufStr.substring( 0, pos[0] );
				qData[0][readInsPos] = bStr;
				++readInsPos;

				wStr = bufStr.substring( pos[0] + 1, bufStr.length() );//次の文字
				bStr = "";
				// Body characters after a ［］ reading are taken one at a time until hiragana,
				// katakana or a marker; j is set back to -1 because wStr is cut each time.
				for( j = 0; wStr.length() > 0; ++j ) {
					cStr = wStr.substring( j, j + 1 );
					if(	cStr.matches( "\\p{InHiragana}{1}" )
							|| cStr.matches( "\\p{InKatakana}{1}" )
							|| cStr.equals("（")
							|| cStr.equals("｛")
							|| cStr.equals("［") ) {
						break;
					}
					bStr += cStr;
					wStr = wStr.substring( j + 1, wStr.length() );//次の文字
					j = -1;
				}
				qData[1][bodyInsPos] = bStr;
				++bodyInsPos;
			} else {
				// どちらでもない文字は次の標記の手前までを本文とする
				qData[0][readInsPos] = "";
				++readInsPos;
				pos[0] = bufStr.indexOf("（");
				pos[1] = bufStr.indexOf("｛");
				pos[2] = bufStr.indexOf("［");
				// For ordinary text the nearest of the three markers ends the body part, which
				// starts with cStr because bufStr has already dropped that character.
				if( pos[0] >= 0
						&& ( pos[1] < 0 || pos[0] < pos[1] )
						&& ( pos[2] < 0 || pos[0] < pos[2] ) ) {
					bStr = cStr + bufStr.substring( 0, pos[0] );
					qData[1][bodyInsPos] = bStr;
					++bodyInsPos;
					wStr = bufStr.substring( pos[0], bufStr.length() );//次の文字
				} else if( pos[1] >= 0
						&& ( pos[0] < 0 || pos[1] < pos[0] )
						&& ( pos[2] < 0 || pos[1] < pos[2] ) ) {
					bStr = cStr + bufStr.substring( 0, pos[1] );
					qData[1][bodyInsPos] = bStr;
					++bodyInsPos;
					wStr = bufStr.substring( pos[1], bufStr.length() );//次の文字
				} else if( pos[2] >= 0
						&& ( pos[0] < 0 || pos[2] < pos[0] )
						&& ( pos[1] < 0 || pos[2] < pos[1] ) ) {
					bStr = cStr + bufStr.substring( 0, pos[2] );
					qData[1][bodyInsPos] = bStr;
					++bodyInsPos;
					wStr = bufStr.substring( pos[2], bufStr.length() );//次の文字
				} else {
					// すべてに当てはまらない＝残り全部
					bStr = cStr + bufStr;
					qData[1][bodyInsPos] = bStr;
					++bodyInsPos;
					wStr = "";
				}
			}
		}

		// 読み書き入れ替え
		if( atIndex == 1 && answerIndex >= 0 ) {
			// For writing questions the reading and body at the answer slot trade places; in the
			// example, slot 0 becomes 木 in row 0 and き in row 1.
			cStr = qData[0][answerIndex];
			qData[0][answerIndex] = qData[1][answerIndex];
			qData[1][answerIndex] = cStr;
		}
		// 本文の数だけ結果へコピー
		for( int k = 0; k < bodyInsPos; ++k ) {
			// Only bodyInsPos slots are copied, so readings past the last body part are dropped
			// and the rest of the caller's array keeps its earlier values.
			arrayToDivide[0][k] = qData[0][k];
			arrayToDivide[1][k] = qData[1][k];
		}
		return answerIndex;
	}

	/**
	 * Out-of-range route numbers give false; otherwise a positive second parameter means the route
	 * ends the game. The mode and question number arguments are not used.
	 */
	public static boolean isQuizEnd( final int atGameMode, final int atQuizRootNo, final int atQuizNo ) {
		if( atQuizRootNo < 0 || atQuizRootNo >= DataQuiz.quizRouteParam.length ) {
			return false;
		} else {
			int[] param = DataQuiz.quizRouteParam[ atQuizRootNo ];
			return ( param[1] > 0 );//param1>0の時はゲーム終了の印
		}
	}
	/** 問題で丸印表示 */
	public void doMaru(){
		// Runs the animation on a new thread, sleeping between frames and setting visibility
		// through m_handler. If score_hana is at least 100 and quizNo is 14 or more (19 in
		// combined mode), six flower frames play at 20 ms; otherwise the circle sound plays with
		// four frames at 17 ms. Both hold the last frame for 500 ms, then call requestNextQuiz
		// from this thread and hide the frames.
		m_maruThread = new Thread( new Runnable() {
			public void run() {
				// 花丸を出す問題番号の下限
				int orderNum = 14;
				if( DataGlobal.gameMode == 2 ) {
					// 総合モードの場合
					orderNum = 19;
				}
				if( m_handler == null ) {
					m_handler = new NPHandler(	m_activity);
				}
				if( score_hana >= 100
						&& DataGlobal.quizNo >= orderNum ) {
					try {
						m_handler.setVisibility( R.id.img_hanamaru01, View.VISIBLE );
						try {
							Thread.sleep(20);
						}catch (Exception e){}
						m_handler.setVisibility( R.id.img_hanamaru01, View.INVISIBLE );
						m_handler.setVisibility( R.id.img_hanamaru02, View.VISIBLE );
						try {
							Thread.sleep(20);
						}catch (Exception e){}
						m_handler.setVisibility( R.id.img_hanamaru02, View.INVISIBLE );
						m_handler.setVisibility( R.id.img_hanamaru03, View.VISIBLE );
						try {
							Thread.sleep(20);
						}catch (Exception e){}
						m_handler.setVisibility( R.id.img_hanamaru03, View.INVISIBLE );
						m_handler.setVisibility( R.id.img_hanamaru04, View.VISIBLE );
						try {
							Thread.sleep(20);
						}catch (Exception e){}
						m_handler.setVisibility( R.id.img_hanamaru04, View.INVISIBLE );
						m_handler.setVisibility( R.id.img_hanamaru05, View.VISIBLE );
						try {
							Thread.sleep(20);
						}catch (Exception e){}
						m_handler.setVisibility( R.id.img_hanamaru05, View.INVISIBLE );
						m_handler.setVisibility( R.id.img_hanamaru06, View.VISIBLE );
					} catch( Exception e ) {
					}
					// 丸画像表示->書き取りエリアをクリアの間隔を空けるためのタイマー
					try {
						Thread.sleep(500);
					}catch (Exception e){}
					requestNextQuiz();
					// 丸画像を消す。(透過)
					try {
						m_handler.setVisibility( R.id.img_hanamaru01, View.INVISIBLE );
						m_handler.setVisibility( R.id.img_hanamaru02, View.INVISIBLE );
						m_handler.setVisibility( R.id.img_hanamaru03, View.INVISIBLE );
						m_handler.setVisibility( R.id.img_hanamaru04, View.INVISIBLE );
						m_handler.setVisibility( R.id.img_hanamaru05, View.INVISIBLE );
						m_handler.setVisibility( R.id.img_hanamaru06, View.INVISIBLE );
					} catch( Exception e ) {
					}
				} else {
					// 丸画像表示->書き取りエリアをクリアの間隔を空けるためのタイマー
					try {
						Thread.sleep(200);
					}catch (Exception e){}
					// 丸画像表示
					if( SoundStatus.SoundStatusResult( m_activity ) ) {
						if( DataGlobal.global_save_se && !DataGlobal.isSoundStatusResult ) {
							try {
								m_soundPool.play( m_sounds[6], 0.9f, 0.9f, 0, 0, 1.0f );
							} catch( Exception e ) {
							}
						}
					}
					try {
						m_handler.setVisibility( R.id.img_maru01t, View.VISIBLE );

						try {
							Thread.sleep(17);
						}catch (Exception e){}

						m_handler.setVisibility( R.id.img_maru01t, View.INVISIBLE );
						m_handler.setVisibility( R.id.img_maru02t, View.VISIBLE );
						try {
							Thread.sleep(17);
						}catch (Exception e){}
						m_handler.setVisibility( R.id.img_maru02t, View.INVISIBLE );
						m_handler.setVisibility( R.id.img_maru03t, View.VISIBLE );
						try {
							Thread.sleep(17);
						}catch (Exception e){}

						m_handler.setVisibility( R.id.img_maru03t, View.INVISIBLE );
						m_handler.setVisibility( R.id.img_maru04t, View.VISIBLE );
						// The 500 ms sleep keeps the last circle frame visible before the next
						// question is drawn.
						Thread.sleep(500);
					} catch( Exception e ) {
					}
					requestNextQuiz();
					// 丸画像を消す。(透過)
					try {
						m_handler.setVisibility( R.id.img_maru01t, View.INVISIBLE );
						m_handler.setVisibility( R.id.img_maru02t, View.INVISIBLE );
						m_handler.setVisibility( R.id.img_maru03t, View.INVISIBLE );
						m_handler.setVisibility( R.id.img_maru04t, View.INVISIBLE );
					} catch( Exception e ) {
					}
					if( m_handler != null ) {
						m_handler.postDelayed( new Runnable() {
							public void run() {
								try {
									if( btnTegakiAnswer != null ) {
										btnTegakiAnswer.setEnabled( true );
									}	
								} catch( Exception e ) {
								}
							}
						}, 500);
					}
				}
			}
		});
		m_maruThread.start();
	}
	// 問題文Maker
	private void textViewMaker() {
		// Exceptions from the board update are swallowed, including after release has cleared
		// questionTextView.
		try{
			questionTextView.doUpdate();
		} catch( Exception e ) {
		}
	}
	/**
	 * Sleeps 500 ms on the calling thread before redrawing the frame.
	 */
	private void reloadData() {
		// 問題の復元
		try {
			Thread.sleep(500);
		} catch( Exception e ) {
		}
		mondaiwaku.doUpdate();
	}

	/* 問題を復元し、答えボタンをパス表示にする */
	public void toHitujyunnProcess() {
		// Restores the saved question and shows パス on the answer button.
		preferencesGet();
		if (m_handler == null) {
			m_handler = new NPHandler(	m_activity);
		}
		try {
			m_handler.setText( R.id.btn_tegaki_answer, "パス" );
		} catch( Exception e ) {
		}
	}
	/** 問題文の２重文字判断 */
	private int beforeMojiPos;
	/**
	 * Finds the answer marker (｛｝ for slot 0, （） for slot 1) and stores the opening position in
	 * beforeMojiPos. When more than one character sits inside, the first stays in quizStr and the
	 * rest go to sonotaMoji as alternatives; example: 甲｛木樹｝ becomes 甲｛木｝ with sonotaMoji 樹.
	 * Otherwise sonotaMoji is emptied.
	 */
	private void doubleMoji( final int setType ) {
		int beforMojiPos;
		int afterMojiPos;
		int secondFlg;
		String subStr = "";
		String ansStr = "";
		if( setType == 0 ) {
			beforMojiPos = DataGlobal.quizStr.indexOf( "｛" );
			beforeMojiPos = beforMojiPos;
			afterMojiPos = DataGlobal.quizStr.indexOf( "｝" );
		} else {
			beforMojiPos = DataGlobal.quizStr.indexOf( "（" );
			beforeMojiPos = beforMojiPos;
			afterMojiPos = DataGlobal.quizStr.indexOf( "）" );
		}
		secondFlg = afterMojiPos - beforMojiPos;
		if( secondFlg > 2 ) {
			ansStr = DataGlobal.quizStr.substring( 0, beforMojiPos + 2 ) +
					DataGlobal.quizStr.substring( afterMojiPos, DataGlobal.quizStr.length() );
			subStr = "";
			subStr = DataGlobal.quizStr.substring( beforMojiPos + 2, afterMojiPos );
			nip09_tegaki.sonotaMoji = ( subStr );//その他の正解文字として保存
			DataGlobal.quizStr = ansStr;
		} else {
			nip09_tegaki.sonotaMoji = ("");
		}
	}
	/** 音制御*/
	private void delaySound() {
		// Plays the question start sound 900 ms later through m_handler; each precondition is
		// checked again when the delayed run fires.
		if( m_activity == null ) {
			return;
		}
		if( m_handler == null ) {
			return;
		}
		if( m_soundPool == null || m_sounds == null ) {
			return;
		}
		m_handler.postDelayed( new Runnable() {
			public void run() {
				try {
					if( m_activity != null
							&& m_handler != null
							&& m_soundPool != null
							&& m_sounds != null
							&& SoundStatus.SoundStatusResult( m_activity ) ) {
						if( DataGlobal.global_save_se && !DataGlobal.isSoundStatusResult ) {
							m_soundPool.play( m_sounds[1], 0.9f, 0.9f, 0, 0, 1.0f );
						}
					}
				} catch( Exception e ) {
				}
			}
		}, 900);
	}
	/** 外部タッチオフ制御*/
	private  Thread m_touchoff_tegaki;
	/**
	 * Starts a thread that sets fowerdActivity to true after sleeping one second; the previous
	 * thread reference is simply replaced.
	 */
	public void doTouchoff_tegaki(){
		try{m_touchoff_tegaki=null;}catch( Exception e ) {}
		m_touchoff_tegaki = new Thread( new Runnable() {
			public void run() {
				try{Thread.sleep(1000);}catch( Exception e ) {}
				try{
					//奥からタッチオフ
					fowerdActivity=true;
				}catch(Exception e){}
			}
		});
		m_touchoff_tegaki.start();
	}
	//保存データの読み込み処理
	public void preferencesGet(){
		// Rebuilds question state from the activtoactivto preferences: the question string, answer
		// index, split question, the answer, split and character logs for 20 questions, and the
		// block counters. Log arrays get 1000 entries and rand is reseeded from the clock. It
		// sleeps 100 ms before and after on the calling thread, and an exception stops the restore
		// part way.
		String keyStr;
		try{Thread.sleep(100);}catch( Exception e ){}
		try{
			SharedPreferences prefs = m_activity.getSharedPreferences("activtoactivto", Context.MODE_PRIVATE);
			//保存中の問題復元
			DataGlobal.quizStr = prefs.getString("save_quizStr","");
			DataGlobal.quizStrAnsIdx = prefs.getInt("save_quizStrAnsIdx",0);
			DataGlobal.quizStrDiv = new String[2][10];
			DataGlobal.quizAnsLog = new boolean[1000];
			DataGlobal.quizStrDivLog = new String[1000][2][10];
			DataGlobal.quizStrAnsIdxLog = new int[1000];
			DataGlobal.rand = new Random();
			DataGlobal.rand.setSeed( System.currentTimeMillis() );
			String keyIStr;
			String keyJStr;
			for( int i = 0; i < 2; ++i ) {
				keyStr = String.valueOf( i );
				for( int j = 0; j < 10; ++j ) {
					keyJStr = keyStr + String.valueOf( j );
					// Keys join the two indexes directly, e.g. row 1 slot 3 reads
					// save_quizStrDiv13; absent keys give empty strings.
					DataGlobal.quizStrDiv[i][j] = prefs.getString("save_quizStrDiv" + keyJStr,"");
				}
			}
			String mondaiNames = "";
			for( int i = 0; i < 20; ++i ) {
				if(i < 10){
					mondaiNames = "0" + String.valueOf( i );
				}else{
					mondaiNames = String.valueOf( i );
				}
				// Answer log keys pad the question index to two digits, e.g. save_quizAnsLog07;
				// the split log uses save_quizStrDivLog followed by question_row_slot, e.g. 3_1_9.
				DataGlobal.quizAnsLog[i] = prefs.getBoolean("save_quizAnsLog" + mondaiNames, false);
			}
			//問題文の分割ログ
			for( int i = 0; i < 20; ++i ) {
				keyStr = String.valueOf( i );
				for( int j = 0; j < 2; ++j ) {
					keyJStr = String.valueOf( j );
					for( int k = 0; k < 10; ++k ) {
						keyIStr = keyStr + "_" + keyJStr + "_" + String.valueOf( k );
						DataGlobal.quizStrDivLog[i][j][k] = prefs.getString("save_quizStrDivLog" + keyIStr,"");
					}
				}
			}
			// The character log is replaced by a new 20-entry array read from
			// save_quizMondaiMojiLog_ keys.
			quizMondaiMojiLog= new String[20];
			for(int i=0;i<20;i++){
				keyStr=String.valueOf(i);
				quizMondaiMojiLog[i] = prefs.getString("save_quizMondaiMojiLog_" + keyStr,"");
			}

			for( int i = 0; i < 20; ++i ) {
				if(i<10){
					mondaiNames = "0" + String.valueOf( i );
				}else{
					mondaiNames = String.valueOf( i );
				}
				DataGlobal.quizStrAnsIdxLog[i] = prefs.getInt("save_quizStrAnsIdxLog" + mondaiNames,0);
			}
			nip09_tegaki.save_seikaiend=prefs.getBoolean("save_seikaiend",false);
			DataGlobal.quizBlockNo = prefs.getInt("save_quizBlockNo", 0);
			DataGlobal.quizBlockAnsNum = prefs.getInt("save_quizBlockAnsNum", 0);

		}catch(Exception e){}
		try{Thread.sleep(100);}catch( Exception e ) {}
	}

	// UI コントロール配置・パラメータ設定
	private void buttonSizeSetting() {
		// Sizes the top buttons from the shorter screen side: width a sixth of it, height that
		// divided by 1.8, with 6 dp margins. Example: 720 px gives 120 x 66 px buttons; answer and
		// judge text use factor 3.5, the exit text 2.0 and the title 11.5 over four widths.
		LogUtil.d("NP", "==== GameTop#buttonSizeSetting START ====");

		if( m_UtilCalculate == null ) {
			m_UtilCalculate = new UtilCalculate();
		}
		float displayWidth =  DataGlobal.screenWidth;
		if(DataGlobal.screenWidth > DataGlobal.screenHeight){
			displayWidth = DataGlobal.screenHeight;
		}
		// 画面の短辺の1/6をボタン幅にする
		int textSizePt = (int)(displayWidth / 6); // ボタン幅
		int textSizeHeight = (int)(textSizePt / (float)1.8);
		if( DataGlobal.IPAX0208Gothic != null
				|| DataGlobal.IPAX0208Gothic != Typeface.MONOSPACE ) {
			btnTegakiAnswer.setTypeface( DataGlobal.IPAX0208Gothic );
			txtTegakiTitle.setTypeface( DataGlobal.IPAX0208Gothic );
		}
		float scale = DataGlobal.displayScaledDensity;
		float buttonPt = 6 * scale;

		/* 各UIのフォントサイズ設定 */
		// 問題数タイトル
		int textSizePtTitle = m_UtilCalculate.utcTextSizeCalculate(0, textSizePt * 4 , 11.5f);
		// ボタン表示サイズを設定
		int titleTextSize = m_UtilCalculate.utcTextSizeCalculate(0, textSizePt, 3.5f);
		int titleTextSize2 = m_UtilCalculate.utcTextSizeCalculate(0, textSizePt, 2.0f);
		m_UtilCalculate.utcTextSizeCalculate(1, textSizePt, 23.5f);//未使用
		LinearLayout.LayoutParams lParams_lr_title =
				new LinearLayout.LayoutParams(textSizePt,textSizeHeight);
		lParams_lr_title.setMargins( (int)buttonPt, (int)buttonPt, (int)buttonPt, (int)buttonPt );
		LinearLayout.LayoutParams lParams_lr =
				new LinearLayout.LayoutParams(textSizePt,textSizeHeight);
		lParams_lr.setMargins( (int)buttonPt, 0, (int)buttonPt, 0 );
		lParams_lr.gravity = Gravity.CENTER_VERTICAL;
		LinearLayout.LayoutParams lParams_lr_pt =
				new LinearLayout.LayoutParams(textSizePt*2,textSizeHeight);
		lParams_lr_pt.setMargins( (int)buttonPt, (int)buttonPt, (int)buttonPt, (int)buttonPt);
		btnTegakiExit.setLayoutParams(lParams_lr_title);
		btnTegakiExit.setTextSize( titleTextSize2 );
		btnTegakiAnswer.setLayoutParams( lParams_lr );
		btnTegakiAnswer.setTextSize( titleTextSize );
		txtTegakiTitle.setTextSize( textSizePtTitle );
		btnTegakiDetect.setLayoutParams( lParams_lr_title );
		btnTegakiDetect.setTextSize( titleTextSize );
		btnTegakiErase.setLayoutParams( lParams_lr_title );
		btnTegakiErase.setTextSize( titleTextSize );
		// With the TTEditFont_3042 font loaded the exit button shows あ in that font; otherwise it
		// shows 終了.
		if(DataGlobal.TTEditFont_3042 != null
				&& DataGlobal.TTEditFont_3042 != Typeface.MONOSPACE){
			btnTegakiExit.setTypeface(DataGlobal.TTEditFont_3042);
			btnTegakiExit.setText("あ");
		}else{
			btnTegakiExit.setText("終了");
		}
	}

	//加速度センサー対応
	private boolean tatetate = true;
	/**
	 * Only the thread stored here keeps looping in tateThread; storing a new one ends the old loop
	 * at its next check.
	 */
	private volatile Thread m_tateThread;
	public boolean runprogram_tate = false;//発動フラグ

	private ImageView viewtateinfo_r1;	//
	private ImageView viewtateinfo_r2;	//
	private ImageView viewtateinfo_l1;	//
	private ImageView viewtateinfo_l2;	//
	private ImageView viewtateinfo_back;
	/**
	 * Size of the 4 x 4 matrices passed to SensorManager.getRotationMatrix and
	 * remapCoordinateSystem.
	 */
	private static final int MATRIX_SIZE = 16;/* 回転行列 */
	/* 回転行列 傾き */
	private float inR[];
	private float outR[];
	private float I[];
	/* センサーから取得した加速度・傾きの保存先 */
	private float orientationValues[];
	private float magneticValues[];
	private float accelerometerValues[];
	/* センサーのマネージャ */
	private  SensorManager mSensorManager ;
	/* センサーの値を代入する変数 */
	private float accel_x=1;
	private float accel_y=1;
	private float accel_z=1;
	private boolean land_on=false;
	private int land_count=0;
	private boolean rightangle=true;
	private Matrix mtx;
	/**
	 * seijyou and rightangle hold which way the device faces and which side's notice to show;
	 * saverightangle and zenkaihyouji remember the last shown side so a face-up device keeps
	 * showing the same one.
	 */
	private boolean seijyou=true;/* 端末が正位置かどうか */
	private float accelerometerValues_0=0;
	private float accelerometerValues_1=0;
	private float current_accel_z=0;
	private boolean saverightangle=true;/* 前回表示時の向き */
	private boolean zenkaihyouji=true;
	private int accel_z_add=0;

	/**初期化メソッド*/
	public void SenserStart(){
		//センサーマネージャへの参照を取得
		mSensorManager =(SensorManager)m_activity.getSystemService(Activity.SENSOR_SERVICE);

		// Registers this screen for magnetic and accelerometer sensors at UI rate, allocates the
		// matrices and value arrays, resets filter state and hides the sideways notice images.
		List<Sensor> sensors = mSensorManager.getSensorList(Sensor.TYPE_ALL);
		if(sensors.size() > 0){
			for(Sensor sensor : sensors){
				switch(sensor.getType()){
					case Sensor.TYPE_MAGNETIC_FIELD://地磁気センサー
						mSensorManager.registerListener(GameTegaki.this, sensor,SensorManager.SENSOR_DELAY_UI);
						break;
					case Sensor.TYPE_ACCELEROMETER://加速度センサー
						mSensorManager.registerListener(GameTegaki.this, sensor,SensorManager.SENSOR_DELAY_UI);
						break;
					case Sensor.TYPE_ORIENTATION://方向センサー
						break;
					case Sensor.TYPE_GYROSCOPE://回転センサー
						break;
					case Sensor.TYPE_TEMPERATURE://温度センサー
						break;
				}
			}
		}

		// 初期化
		inR = new float[MATRIX_SIZE];
		outR = new float[MATRIX_SIZE];
		I = new float[MATRIX_SIZE];

		orientationValues = new float[3];
		magneticValues = new float[3];
		accelerometerValues = new float[3];

		try{
			runprogram_tate=false;
			accel_x=1;
			accel_y=1;
			accel_z=1;
			current_accel_z=0;
			accelerometerValues[0]=0;
			accelerometerValues[0]=0;
			accelerometerValues_0=0;
			accelerometerValues_1=0;
			dylaycount=0;
			land_on=false;
			m_handler.setVisibility( R.id.img_tate_info_r1, View.INVISIBLE );
			m_handler.setVisibility( R.id.img_tate_info_r2, View.INVISIBLE );
			m_handler.setVisibility( R.id.img_tate_info_l1, View.INVISIBLE );
			m_handler.setVisibility( R.id.img_tate_info_l2, View.INVISIBLE );
			m_handler.setVisibility( R.id.img_tate_info_back, View.INVISIBLE );
			m_handler.setVisibility( R.id.img_tate_info_back4, View.INVISIBLE );
		}catch(Exception e){}
	}

	/**センサーの値が変化した際に呼ばれる。*/
	@Override
	public void onSensorChanged(SensorEvent event) {
		// Computes orientation angles in degrees from the latest accelerometer and magnetic
		// samples, decides whether the device lies sideways and on which side, and shows or hides
		// the notice images. Only accelerometer and magnetic events replace their arrays; both
		// start as zero arrays from SenserStart, so the angle step runs from the first event.
		switch( event.sensor.getType() ){
			case Sensor.TYPE_MAGNETIC_FIELD ://地磁気
				magneticValues = event.values.clone();  //配列のコピー
				break;
			case Sensor.TYPE_ACCELEROMETER : //加速度
				accelerometerValues = event.values.clone(); //配列のコピー

				break;
		}

		if(magneticValues != null && accelerometerValues != null){
			SensorManager.getRotationMatrix(inR, I, accelerometerValues, magneticValues);
			// Remapping X and Z treats the device as upright before getOrientation, which gives
			// azimuth, pitch and roll in radians.
			SensorManager.remapCoordinateSystem(inR, SensorManager.AXIS_X, SensorManager.AXIS_Z, outR);
			SensorManager.getOrientation(outR, orientationValues);

			accel_x = radianToDegree( orientationValues[0] );
			accel_y = radianToDegree( orientationValues[1] );

			accel_z_add=0;
			float tmp_accel_z = radianToDegree( orientationValues[2] );
			// When DataGlobal.MZ604 is set, roll is shifted: values between -180 and -90 get 270
			// added, others lose 90. Example: -120 becomes 150, -30 becomes -120.
			if(DataGlobal.MZ604){
				if(tmp_accel_z<-90&&tmp_accel_z>-180){
					accel_z_add=270;}
				else{
					accel_z_add=-90;}}
			else{	accel_z_add=0;}
			accel_z=tmp_accel_z+accel_z_add;
		}
		land_on=false;
		//ローパスフィルタで平滑化
		accelerometerValues_0 = (float)((double)accelerometerValues_0*0.7 + accelerometerValues[0] * 0.3);
		accelerometerValues_1  = (float)((double)accelerometerValues_1*0.7  + accelerometerValues[1]  * 0.3);
		current_accel_z = (float)((double)current_accel_z*0.7  + accel_z * 0.3);
		// When the angles come out exactly 0, 0 and -181, the smoothed x and y acceleration decide
		// instead: x beyond ±6 (±5 when z is 6 or more) flips seijyou, and y beyond ±7 counts as
		// sideways, the side chosen from y and seijyou, or the last shown side if the notice was
		// showing.
		if(accel_z==0&&accel_y==0&&accel_x==-181){//仰向け対策スタート
			int setconsense=6;
			if(accelerometerValues[2]>=6){//大きいときはセンス更に悪く
				setconsense=5;
			}
			//左右
			if(accelerometerValues_0>(float)setconsense){
				if(seijyou==true){
					seijyou=false;
				}
			}else if(accelerometerValues_0<(float)(setconsense*-1)){
				if(seijyou==false){
					seijyou=true;
				}
			}
			//上下
			//さかさだから逆
			if(accelerometerValues_1>7||accelerometerValues_1<-7){
				land_on=true;
				if(seijyou==true){
					if(accelerometerValues_0<0){
						if(accelerometerValues_1<-7){
							rightangle=false;}
						if(accelerometerValues_1>7){
							rightangle=true;}
					}else{
						if(accelerometerValues_1<-7){
							rightangle=false;}
						if(accelerometerValues_1>7){
							rightangle=true;}}}
				//逆さまの場合
				if(seijyou==false){
					if(accelerometerValues_0<0){
						if(accelerometerValues_1<-7){
							rightangle=true;}
						if(accelerometerValues_1>7){
							rightangle=false;}
					}else{
						if(accelerometerValues_1<-7){
							rightangle=true;}
						if(accelerometerValues_1>7){
							rightangle=false;}
					}}
				//前回表示中なら前回の向きを使う
				if(zenkaihyouji==true){
					if(saverightangle==true){
						rightangle=true;}
					else{
						rightangle=false;}
				}else{
				}}
		}else{
			//おなか判定
			//アンド条件を入れて安定化決める
			if(current_accel_z>70&&current_accel_z<110&&accel_y<60&&accel_y>-60){
				// Otherwise roll between 70 and 110 degrees, or between -110 and -70, with pitch
				// within ±60 counts as sideways, with rightangle false or true respectively.
				land_on=true;
				rightangle=false;
			}
			//背中判定
			if(current_accel_z>-110&&current_accel_z<-70&&accel_y<60&&accel_y>-60){
				land_on=true;
				rightangle=true;
			}
		}
		//横向きでダイアログ非表示の場合
		if(land_on==true&&activdialog==false){
			//一定回数以上続かないと反応させない
			dylaycount=dylaycount+1;
			// The notice appears only after more than 20 sideways events while no dialog is open,
			// i.e. on the 21st; the counter then restarts, and land_count is reset so the notice
			// stays until tateThread raises it above 1.
			if(dylaycount>20){
				runprogram_tate=true;
				if(rightangle==true){
					try{
						m_handler.setVisibility( R.id.img_tate_info_r1, View.VISIBLE );
						m_handler.setVisibility( R.id.img_tate_info_r2, View.VISIBLE );
						m_handler.setVisibility( R.id.img_tate_info_l1, View.INVISIBLE );
						m_handler.setVisibility( R.id.img_tate_info_l2, View.INVISIBLE );
						m_handler.setVisibility( R.id.img_tate_info_back, View.VISIBLE );
						m_handler.setVisibility( R.id.img_tate_info_back4, View.VISIBLE );
					}catch(Exception e){}
				}else{
					try{
						m_handler.setVisibility( R.id.img_tate_info_r1, View.INVISIBLE );
						m_handler.setVisibility( R.id.img_tate_info_r2, View.INVISIBLE );
						m_handler.setVisibility( R.id.img_tate_info_l1, View.VISIBLE );
						m_handler.setVisibility( R.id.img_tate_info_l2, View.VISIBLE );
						m_handler.setVisibility( R.id.img_tate_info_back, View.VISIBLE );
						m_handler.setVisibility( R.id.img_tate_info_back4, View.VISIBLE );
					}catch(Exception e){}
				}
				land_count=0;
				//表示した向きを保存
				zenkaihyouji=true;
				if(rightangle==true){
					saverightangle=true;
				}else{
					saverightangle=false;
				}
				dylaycount=0;
			}
		}else{
			// Not sideways: once tateThread has raised land_count above 1 since the last show,
			// about half a second of 250 ms ticks, the notice is hidden and zenkaihyouji cleared.
			if(land_count>1){
				runprogram_tate=false;
				zenkaihyouji=false;
				try{
					m_handler.setVisibility( R.id.img_tate_info_r1, View.INVISIBLE );
					m_handler.setVisibility( R.id.img_tate_info_r2, View.INVISIBLE );
					m_handler.setVisibility( R.id.img_tate_info_l1, View.INVISIBLE );
					m_handler.setVisibility( R.id.img_tate_info_l2, View.INVISIBLE );
					m_handler.setVisibility( R.id.img_tate_info_back, View.INVISIBLE );
					m_handler.setVisibility( R.id.img_tate_info_back4, View.INVISIBLE );
				}catch(Exception e){}
				dylaycount=0;
			}
		}
		// Raw values are stored for the next call's blend.
		accelerometerValues_0=accelerometerValues[0];
		accelerometerValues_1=accelerometerValues[1];
		current_accel_z=accel_z;

	}

	//ラジアンを度に変換
	int radianToDegree(float rad){
		// Floors rather than rounds, e.g. -0.5 degrees becomes -1.
		return (int) Math.floor(Math.toDegrees(rad));
	}
	/**
	 * Count of sideways sensor events since the notice was last shown or hidden.
	 */
	private int dylaycount;

	/**傾きの監視用スレッド*/
	public void tateThread() {
		// Starts a loop that ticks land_count every 250 ms while tatetate holds and it is still
		// the thread in m_tateThread; land_count wraps from above 100 back to 5, which keeps it
		// above 1.
		try{
			m_tateThread  = null ;
		}catch(Exception e){
			this.runprogram_tate=false;
			try{
				m_handler.setVisibility( R.id.img_tate_info_r1, View.INVISIBLE );
				m_handler.setVisibility( R.id.img_tate_info_r2, View.INVISIBLE );
				m_handler.setVisibility( R.id.img_tate_info_l1, View.INVISIBLE );
				m_handler.setVisibility( R.id.img_tate_info_l2, View.INVISIBLE );
				m_handler.setVisibility( R.id.img_tate_info_back, View.INVISIBLE );
				m_handler.setVisibility( R.id.img_tate_info_back4, View.INVISIBLE );
			}catch(Exception e1){}
		}
		m_tateThread = new Thread( new Runnable() {
			public void run() {
				while (tatetate && m_tateThread == Thread.currentThread()) {
					land_count=land_count+1;
					if(land_count>100){
						land_count=5;
					}
					try{Thread.sleep(250);}catch(Exception e){
						try{
							runprogram_tate=false;
							m_handler.setVisibility( R.id.img_tate_info_r1, View.INVISIBLE );
							m_handler.setVisibility( R.id.img_tate_info_r2, View.INVISIBLE );
							m_handler.setVisibility( R.id.img_tate_info_l1, View.INVISIBLE );
							m_handler.setVisibility( R.id.img_tate_info_l2, View.INVISIBLE );
							m_handler.setVisibility( R.id.img_tate_info_back, View.INVISIBLE );
							m_handler.setVisibility( R.id.img_tate_info_back4, View.INVISIBLE );
						}catch(Exception e1){}
					}
				}
			}
		});

		//スレッドの開始
		m_tateThread.start();
	}

	/**auタブレット向けにセンサー監視を開始*/
	public void setSensorStart() {
		// センサー初期化
		if(DataGlobal.au_tab == true
				&& m_activity != null
				&& mSensorManager == null ) {
			// The sensor watch starts only on au_tab devices and only once, since mSensorManager
			// stays set until setSensorStop.
			tatetate=true;
			runprogram_tate=false;
			SenserStart();
			tateThread();
		}
	}
	/**auタブレット向けのセンサー監視を停止*/
	public void setSensorStop() {
		// Unregistering and clearing mSensorManager lets a later setSensorStart register again;
		// tatetate false ends the tick loop.
		if(DataGlobal.au_tab == true){
			if(mSensorManager!=null){
				mSensorManager.unregisterListener(this);
				mSensorManager = null;
			}
		}
		tatetate=false;
	}


	/**
	 * Accuracy changes are ignored.
	 */
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/**
	 * Nothing happens here; setup is done in init and resume.
	 */
	@Override
	public void start() {
	}

}
