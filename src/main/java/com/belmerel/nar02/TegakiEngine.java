/*
 * Wraps one handwriting-recognition engine behind static methods that all act on the single
 * instance held in self. A TegakiEngine must be constructed first. init then builds the engine
 * with the license and dictionary, stores the size and offsets, and derives the per-stroke
 * movement limit. exec and exec_int shift stroke points into tt, reject strokes that move too far,
 * run recognition and return candidate codes. changeDic and setMode reconfigure the live engine,
 * release terminates it, and checkKouhoEqual compares candidates while treating large and small
 * kana as equal.
 */
package com.belmerel.nar02;

import android.content.Context;

import corp.pux.license.LicenseInfo;
import corp.pux.rakuhira.rakuhira.HWR;

public class TegakiEngine
{
    /**
     * init reads self.m_hwr with no null check, so an instance must exist before init, including
     * again after release sets self back to null.
     */
    public static TegakiEngine self = null;
    private HWR m_hwr;
    public int width = 0;
    public int height = 0;
    public int offsetX = 0;
    public int offsetY = 0;
    /**
     * Limit on the summed x or summed y movement within one stroke; it is static, so every call
     * shares it, and it stays 2500 until init recomputes it.
     */
    private static int rengeMaxXY = 2500;
    /**
     * Paired by index with lowString: position i here holds the large form of the small kana at
     * position i there, so both strings must keep the same length and order.
     */
    private static final String upString  = "あいうえおつやゆよわアイウエオツヤユヨワ";
    private static final String lowString = "ぁぃぅぇぉっゃゅょゎァィゥェォッャュョヮ";
    private static HWR.JNIHwrLicense mLicense = new HWR.JNIHwrLicense();

    TegakiEngine()
    {
        self = this;
    }

    /**
     * A failed hwrInit returns the same empty string as success but leaves m_hwr null, so exec
     * returns null and setMode does nothing until a later init succeeds.
     */
    public static String init(Context context, int width, int height, int offsetX, int offsetY)
    {
                //既に初期化されていたら初期化しないでメッセージを返す。
        if (self.m_hwr!=null)
        {
            return "TegakiEngine Initialized!";
        }

            // ライセンス情報をセット。
        mLicense.body = LicenseInfo.LICENSE_INFO;
        mLicense.len = 240;
        mLicense.context = context;

            // 認識エンジンを作成。
        LogUtil.d("NP4","TegakiEngine init() L47");
        HWR hwr = new HWR(context, width, height);
        LogUtil.d("NP4","TegakiEngine init() L48 hwr:"+hwr);

            // 認識辞書をセット。
        hwr.changeHwrDic(R.raw.all_jis_u);
        LogUtil.d("NP4","TegakiEngine init() L49");
            // 認識エンジンを初期化。
        short errorCode = hwr.hwrInit(mLicense);
        if(errorCode!=0)
        {
            LogUtil.d("NP4", "TegakiEngine init() 終了:"+errorCode);
            return "";
        }

            // 認識エンジンのモードを変更。
        hwr.hwrMode((short) 8191);

            // エンジンを保持。
        self.m_hwr = hwr;

        self.width = width;
        self.height = height;
        self.offsetX = offsetX;
        self.offsetY = offsetY;

        // 1画あたりの移動量の上限（2500〜10000）
        rengeMaxXY = (int)((float) width * 4.5f);
        // The limit is 4.5 times the width, clamped to 2500..10000: width 480 gives 2160, raised
        // to 2500; width 1080 gives 4860, kept; width 2400 gives 10800, cut to 10000.
        if(rengeMaxXY<2500)
        {
            rengeMaxXY = 2500;
        }
        if(rengeMaxXY>10000)
        {
            rengeMaxXY = 10000;
        }
        return "";
    }

    public static void release()
    {
        if(self==null)
        {
            return;
        }
        if(self.m_hwr==null)
        {
            return;
        }
        self.m_hwr.hwrTerm();
        self.m_hwr = null;
        // hwrTerm runs before the references are dropped; after this, init needs a newly
        // constructed instance.
        self = null;
    }

    /**
     * Returns null if there is no engine, a stroke moves too far, or recognition yields no
     * candidate; otherwise it returns one entry per candidate. Each tt row must be at least as
     * long as its sp row.
     */
    public static short[] exec(short[][] sp, short[][] tt)
    {
        LogUtil.d("NP4","TegakiEngine実行呼び出し");
        if(self==null)
        {
            return null;
        }
        if(self.m_hwr==null)
        {
            return null;
        }

            // 座標にオフセットを加え、移動量が大きすぎる画があれば中止
        int firstIndex = 0;   // x座標の添字
        int secondIndex = 1;  // y座標の添字
        // Each sp row holds x,y pairs and must have even length, because index k+1 is read for
        // every even k.
        for (int no = 0; no < sp.length; no++)
        {
            // The running position starts from the pair already in tt before it is overwritten, so
            // the first step is measured from those old values.
            int iOldx = tt[no][0];
            int iOldy = tt[no][1];
            int totalX = 0;
            int totalY = 0;
            for (int k = 0; k < sp[no].length; k += 2)
            {
                // A negative x marks a point that is copied unshifted and left out of both the
                // sums and the running position.
                if (sp[no][firstIndex + k] >= 0)
                {
                    tt[no][firstIndex + k] = (short) (sp[no][firstIndex + k] + self.offsetX);
                    tt[no][secondIndex + k] = (short) (sp[no][secondIndex + k] + self.offsetY);
                    int x = iOldx - tt[no][firstIndex + k];
                    if (x < 0)
                    {
                        x = -x;
                    }
                    totalX += x;
                    int y = iOldy - tt[no][secondIndex + k];
                    if (y < 0)
                    {
                        y = -y;
                    }
                    totalY += y;
                    iOldx = tt[no][firstIndex + k];
                    iOldy = tt[no][secondIndex + k];
                }
                else
                {
                    tt[no][firstIndex + k] = sp[no][firstIndex + k];
                    tt[no][secondIndex + k] = sp[no][secondIndex + k];
                }
            }
            // One stroke over the limit rejects the whole input, and rows already shifted stay
            // changed in tt.
            if(totalX>rengeMaxXY || totalY>rengeMaxXY)
            {
                return null;
            }
        }
        self.m_hwr.setRecgDataIdata(tt);
        LogUtil.d("NP4","認識実行");
        short result = self.m_hwr.hwrExec();
        LogUtil.d("NP4","認識実行結果カウント:"+result);

        if (result <= 0)
        {
            return null;
        }

        int [] onCode = self.m_hwr.getRecgResult();

        // 候補のコードからサロゲートペアを組み立て、サロゲートペア文字となる候補は 0 のままにする
        int idx = 0;
        short[] uoList = new short[result];
        int[] uList = new int[result];
        double hilow;
        int low;
        String w0,w1;
        for(short i=0; i<result; i++)
        {
            uList[idx] = onCode[idx];

            // For 0x20B9F: 0x10B9F/1024 is 66, remainder 927, giving 0xD842 and 0xDF9F, one code
            // point, so the entry stays 0. For 0x3042 the difference is negative, giving 0xD7CD
            // and 0xD842, two code points, so the code is stored.
            hilow = Math.floor((onCode[idx]-0x10000)/1024) + 0xD800;
            low = ((onCode[idx]-0x10000)%1024) + 0xDC00;
            w0 = String.valueOf((char) hilow);
            w1 = String.valueOf((char) low);
            w0 = w0+w1;
            if ( !( w0.length() == 2 && w0.codePointCount(0,w0.length()) == 1 ) )
            {
                uoList[i] = (short) onCode[idx];
            }
            idx++;
        }

        return uoList;
    }

    
    /**
     * Uses the same offset and limit checks as exec, but first calls registerDelete for indices 0
     * to 19, and returns the engine's result array without the surrogate filtering.
     */
    public static int[] exec_int(short[][] sp, short[][] tt)
    {
        if(self==null)
        {
            return null;
        }
        if(self.m_hwr==null)
        {
            return null;
        }
        for (int i = 0; i < 20; i++)
        {
            self.m_hwr.registerDelete(i);
        }
            // 座標にオフセットを加え、移動量が大きすぎる画があれば中止
        int firstIndex = 0;   // x座標の添字
        int secondIndex = 1;  // y座標の添字
        for (int no = 0; no < sp.length; no++)
        {
            int iOldx = tt[no][0];
            int iOldy = tt[no][1];
            int totalX = 0;
            int totalY = 0;
            for (int k = 0; k < sp[no].length; k += 2)
            {
                if (sp[no][firstIndex + k] >= 0)
                {
                    tt[no][firstIndex + k] = (short) (sp[no][firstIndex + k] + self.offsetX);
                    tt[no][secondIndex + k] = (short) (sp[no][secondIndex + k] + self.offsetY);
                    int x = iOldx - tt[no][firstIndex + k];
                    if (x < 0)
                    {
                        x = -x;
                    }
                    totalX += x;
                    int y = iOldy - tt[no][secondIndex + k];
                    if (y < 0)
                    {
                        y = -y;
                    }
                    totalY += y;
                    iOldx = tt[no][firstIndex + k];
                    iOldy = tt[no][secondIndex + k];
                }
                else
                {
                    tt[no][firstIndex + k] = sp[no][firstIndex + k];
                    tt[no][secondIndex + k] = sp[no][secondIndex + k];
                }
            }
            if(totalX>rengeMaxXY || totalY>rengeMaxXY)
            {
                return null;
            }
        }
        self.m_hwr.setRecgDataIdata(tt);
        // 認識実行
        short result = self.m_hwr.hwrExec();

        if (result <= 0)
        {
            return null;
        }
        else
        {
        	return self.m_hwr.getRecgResult();
        }
    }

    /**
     * Every dicId loads the same dictionary. The engine is terminated before the swap and
     * re-initialised afterwards with the license fields set by init.
     */
    public static void changeDic(short dicId)
    {
        if(self == null)
        {
            return;
        }
        if(self.m_hwr==null) {
            return;
        }
            // 認識エンジンを解放。
        self.m_hwr.hwrTerm();
            // 認識辞書をセット。
        switch(dicId) {
            case 1:
            default:
                self.m_hwr.changeHwrDic(R.raw.all_jis_u);
                break;
        }
            // 認識エンジンを初期化。
        self.m_hwr.hwrInit(mLicense);
    }
    
    public static void setMode(short mode)
    {
        if(self == null)
        {
            return;
        }

        if(self.m_hwr!=null)
        	self.m_hwr.hwrMode(mode);
    }
    
    /**
     * True when the strings are equal, or when str1 is one kana from either table and str2 is the
     * character at the same index in the other table; e.g. つ and っ match both ways, but つ and ツ do
     * not. str1 must not be null.
     */
    public static boolean checkKouhoEqual(String str1,String str2)
    {
    	boolean isOk = false;
    	if(str1.equals(str2) )
    	{
    		isOk = true;
    	}
    	else
    	{
        	// Each bracket pattern matches only a one-character str1, so differing longer strings
        	// give false.
        	if( str1.matches("["+upString+"]") || str1.matches("["+lowString+"]"))
    		{
                int i=0;
                boolean isUpChar = false;
        		for(; i<upString.length(); i++)
        		{
        			if(str1.equals(upString.substring(i, i+1)))
        			{
        				isUpChar = true;
        				break;
        			}
        			if(str1.equals(lowString.substring(i, i+1)))
        			{
        				break;
        			}
        		}
        		if(i<upString.length())
        		{
        			if(isUpChar)
               				isOk = str2.equals(lowString.substring(i,i+1));
        			else
                   		isOk = str2.equals(upString.substring(i,i+1));
        		}
    		}
    	}
    	return isOk;
    }
}
