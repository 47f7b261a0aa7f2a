/*
 * Wraps the native handwriting library hwr_u_jni. Strokes drawn on a w-by-h canvas are scaled into
 * a 127-by-127 grid, packed into the RecgData byte buffer and passed to native code. Call
 * changeHwrDic before hwrInit, then hwrMode, setRecgDataIdata, hwrExec and getRecgResult, and
 * finally hwrTerm. A personal dictionary file on external storage is loaded by registerInit and
 * saved by registerTerm, and registerSet reuses the same stroke buffer.
 */
package corp.pux.rakuhira.rakuhira;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Environment;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.nio.ByteBuffer;

public class HWR {
	// 入力範囲(X/Y)
	private static final short INPUT_AREA_W = 127; // 入力範囲X
	private static final short INPUT_AREA_H = 127; // 入力範囲Y

	// 認識パターン
	public static final short RMODE_ALL		= 0x1FFF; //認識パターン設定(全種別)
	/**
	 * Each mode is one bit of a mask that can be ORed together for hwrMode; RMODE_ALL sets bits 0
	 * through 12.
	 */
	public static final short RMODE_LALPHA	= 0x0008; //認識パターン設定(小文字英字)
	public static final short RMODE_UALPHA	= 0x0004; //認識パターン設定(大文字英字)
	public static final short RMODE_HIRA 	= 0x0010; //認識パターン設定(ひらがな)
	public static final short RMODE_KATA 	= 0x0020; //認識パターン設定(カタカナ)
	public static final short RMODE_SYMBOL	= 0x0001; //認識パターン設定(記号類)
	public static final short RMODE_NUMBER	= 0x0002; //認識パターン設定(数字)
	public static final short RMODE_KANJI1	= 0x0400; //認識パターン設定(漢字第一水準)
	public static final short RMODE_KANJI2	= 0x0800; //認識パターン設定(漢字第二水準)
	public static final short RMODE_KANJI3	= 0x0080; //認識パターン設定(漢字第三水準)
	public static final short RMODE_KANJI4	= 0x0100; //認識パターン設定(漢字第四水準)

	// 処理結果
	public static final short HWR_IF_SUCCESS =   0;	// 手書きエンジン処理成功
	public static final short HWR_IF_NG      =  -1;	// 手書きエンジン処理失敗

	private static final String FILE_NAME_USR_DIC = "usr_u.bin";     // 個人辞書のファイル名
	private static final String PATH_HWR_DIR = Environment.getExternalStorageDirectory()+"/hwr_sample"; // 個人辞書ファイル置き場

	private Resources m_res;
	private Context mContext;										// コンテキスト
	private byte[] mDicMem;											// 辞書バッファ
	private byte[] mRegisterMem;									// 登録辞書バッファ
	/**
	 * This is canvas pixels per grid unit: with w = 254 the rate is 2.0, so canvas x 100 maps to
	 * grid x 50.
	 */
	private double mWidthRate;
	private double mHeightRate;

	private RecgData mRecgData;

	public HWR(Context context, int w, int h) {
		mContext = context;
		//認識データの生成
		mRecgData = new RecgData();
		//リソース取得
		m_res = mContext.getResources();
		mWidthRate = w / (double)INPUT_AREA_W;
		mHeightRate = h / (double)INPUT_AREA_H;
	}

	/**
	 * 初期化
	 * @param license ライセンス情報構造体
	 * @return HWR_IF_SUCCESS(処理成功) or HWR_IF_NG(処理失敗)
	 */
	public short hwrInit(JNIHwrLicense license){
		if(mDicMem != null){
			// Uses the dictionary bytes loaded by changeHwrDic; if none are loaded, NG is returned
			// without calling native code.
			return JNI_RT_Init(INPUT_AREA_W, INPUT_AREA_H, mDicMem, license);
		}

		return HWR_IF_NG;
	}

	/**
	 * 認識モード設定
	 * @param rmode 認識パターン
	 * @return HWR_IF_SUCCESS(処理成功) or HWR_IF_NG(処理失敗)
	 */
	public short hwrMode(short rmode){
		return JNI_RT_Mode(rmode);
	}

	/**
	 * 文字認識
	 * @return HWR_IF_SUCCESS(処理成功) or HWR_IF_NG(処理失敗)
	 */
	public short hwrExec(){
		//文字認識実行
		return JNI_RT_Exec(mRecgData);

	}

	/**
	 * 文字認識終了
	 * @return HWR_IF_SUCCESS(処理成功) or HWR_IF_NG(処理失敗)
	 */
	public short hwrTerm(){
		return JNI_RT_Term();
	}


	public short registerInit(short TourokuMax) {
		// Each slot takes 512 bytes, so 20 slots reserve 10240 bytes; file bytes fill the start of
		// the buffer and the rest stay zero.
		mRegisterMem = new byte[TourokuMax * 512];

		FileInputStream fIn;
		try {
			fIn = new FileInputStream(PATH_HWR_DIR + "/" + FILE_NAME_USR_DIC);
			fIn.read(mRegisterMem);
			fIn.close();
		} catch (FileNotFoundException e) {
			//存在しなくても良い
		} catch (IOException e) {
			//ここに来るのはおかしい
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setTitle("Failed to load registration dictionary" ).setPositiveButton("OK",
					new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
				}
			}).create().show();
		}

		// Registration still starts when the file is missing or unreadable, with the buffer left
		// as zeros.
		return JNI_RT_Register_Init(TourokuMax, mRegisterMem);
	}

	public short registerTerm() {
		FileOutputStream fOut;
		try {
			// Writes the whole buffer, so registerInit must have allocated it first.
			fOut = new FileOutputStream(PATH_HWR_DIR + "/" + FILE_NAME_USR_DIC);
			fOut.write(mRegisterMem);
			fOut.close();
		} catch (FileNotFoundException e) {
			//存在しなくても良い
		} catch (IOException e) {
			//ここに来るのはおかしい
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setTitle("Failed to write registration dictionary" ).setPositiveButton("OK",
					new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
				}
			}).create().show();
		}

		return JNI_RT_Register_Term();
	}

	public short registerSet(int word) {
		// Registers the strokes last packed by setRecgDataIdata under this word code.
		return JNI_RT_Register_Set(word, mRecgData.m_idat);

	}

	public short registerResult(int[] word, short[] weight) {
		return JNI_RT_Register_Result(word, weight);
	}

	public short registerDelete(int word) {
		return JNI_RT_Register_Delete(word);
	}

	public short registerInfo(int[] info) {
		return JNI_RT_Register_Info(info);
	}


	//認識結果の取得
	public int[] getRecgResult() {
		return mRecgData.m_moji;
	}

	// 辞書読み込み
	public boolean changeHwrDic(int rawID){
		InputStream in = null;

		try{
			//辞書ファイル読み込みストリームを開く
			in = m_res.openRawResource(rawID);
		    // The buffer is sized from available(), which is taken as the full resource length.
		    mDicMem = new byte[in.available()];
		    in.read(mDicMem);
		    //ファイルクローズ
		    in.close();
		}catch(IOException e){
		    e.printStackTrace();
	    	return false;
		}catch(Resources.NotFoundException e) {
		    e.printStackTrace();
			return false;
		}

		return true;
	}

	public void setRecgDataIdata(short[][] pos) {

		// Two bytes are held back so the 0xff 0xff end marker always fits.
		int work =Array.getLength(mRecgData.m_idat) - 2;

		int allPoint = 0;
		// Each row of pos is one stroke of x,y pairs ended by -1, and a row starting with -1 ends
		// the list.
		for (int k=0; pos[k][0] != -1; k++) {
			int l=0;
			do {
				if (allPoint<work) {
					// X is scaled to the grid and tagged 0x80 as a continuing point; at rate 2.0,
					// x 100 becomes 50 | 0x80 = 0xB2.
					mRecgData.m_idat[allPoint+0] = (byte)((byte)(pos[k][l + 0] /mWidthRate)|0x80);
					mRecgData.m_idat[allPoint+1] = (byte)(pos[k][l + 1] /mHeightRate);
					l+=2;
					allPoint+=2;
				}
			} while ((pos[k][l] != -1) && (allPoint<work));
			// Clearing 0x80 on the stroke's final point marks where it ends.
			mRecgData.m_idat[allPoint-2] &= 0x7f; // 1要素終了時にはフラグを落とす
		}
		mRecgData.m_idat[allPoint+0] = (byte)0xff;
		mRecgData.m_idat[allPoint+1] = (byte)0xff;

	}

	//Javaのメソッドの宣言と、Cのメソッドの関連付け
	private native short JNI_RT_Mode(short rmode);								// 認識モード設定
	private native short JNI_RT_Init(short x, short y, byte[] dic, JNIHwrLicense m_license);	// 手書きエンジン 初期化
	private native short JNI_RT_Exec(RecgData recg);								// 文字認識実行
	private native short JNI_RT_Term();											// 後処理
	private native short JNI_RT_Register_Init(short size, byte[] rpd); 			// 個人辞書初期化
	private native short JNI_RT_Register_Set(int key, byte[] idata);				// 個人辞書登録
	private native short JNI_RT_Register_Result(int[] moji, short[] weight);		// 個人辞書参照
	private native short JNI_RT_Register_Delete(int key);
	private native short JNI_RT_Register_Info(int[] info);
	private native short JNI_RT_Register_Term(); 								// 個人辞書終了

	static {
		// Loads the native library once, before any native method can run.
		System.loadLibrary("hwr_u_jni");
	}

	public static class JNIHwrLicense{
		public Context context;
		public ByteBuffer jnienv;
		public byte[] body;
		public int len;
	}

}
