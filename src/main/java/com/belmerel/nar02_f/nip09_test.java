/*
 * Diagnostic activity that measures the screen through several Android APIs and shows the results
 * as text. onCreate inflates the layout and binds the views. Each onResume refreshes the sizes via
 * getDeviceInfo, prints them, and sets two large text views to a size derived from the system
 * DisplayMetrics width. The root layout's real size is shown separately whenever window focus
 * changes, by which time layout has run.
 */
package com.belmerel.nar02_f;

import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.view.WindowMetrics;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.belmerel.nar02.LogUtil;
import com.belmerel.nar02.NpModelInfo;
import com.belmerel.nar02.UtilCalculate;

public class nip09_test extends AppCompatActivity {
    /**
     * Measured in onWindowFocusChanged, because its width and height are still 0 during onCreate,
     * before the first layout pass.
     */
    private LinearLayout    testViewRootLayout;
    private TextView        debugTextView;
    /**
     * Receives the four width/height pairs and the computed text size in onResume.
     */
    private TextView        deviceInfoTetView;

    /**
     * Both bold text views get the same size in onResume.
     */
    private TextView        largeTextA;
    private TextView        largeTextB;

    // WindowManager の現在のウィンドウサイズ(px)を格納する
    private int wmScreenWidth;
    private int wmScreenHeight;
    // Display.getSize() で得たサイズ(px)を格納する
    private int dmSizeScreenWidth;
    private int dmSizeScreenHeight;
    // システムの DisplayMetrics のサイズ(px)を格納する
    private int dmScreenWidthPx;
    private int dmScreenHeightPx;
    // デフォルトディスプレイの getSize() で得たサイズ(px)を格納する
    private int dsScreenWidth;
    private int dsScreenHeight;

    /**
     * 初期処理
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d("NP_ACT","nip09_test - onCreate()");
        setContentView(R.layout.test_top);

        NpModelInfo npDeviceInfo = new NpModelInfo();
        npDeviceInfo.widthAndHeight(this);

        // ルートレイアウトの取得
        testViewRootLayout = findViewById(R.id.view_root_layout);
        // デバッグ用テキストの取得
        debugTextView = findViewById(R.id.debug_text_view);
        // デバイス情報テキストの取得
        deviceInfoTetView = findViewById(R.id.device_info_text);

        largeTextA = findViewById(R.id.test_text_bold_a);
        largeTextB = findViewById(R.id.test_text_bold_b);
    }


    /**
     * アプリリジューム処理
     */
    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.d("NP_ACT", "nip09_test - onResume()");

        // Must run before the text is built, since the string and the text size read the fields it
        // fills.
        getDeviceInfo();
        // Only the system DisplayMetrics width feeds this calculation, and that width is set on
        // every API level, even when the window fields are 0.
        int textSizeLarge = UtilCalculate.stTextSizeCalculate( 0, dmScreenWidthPx, 10.0f );

        String str ;
        str  = "WmScreen w:" + wmScreenWidth + " h:" + wmScreenHeight + "\n";
        str += "DmScreen w:" + dmSizeScreenWidth + " h:"+ dmSizeScreenHeight + "\n";
        str += "DisplaySizeScreen w:" + dsScreenWidth + " h:" + dsScreenHeight + "\n";
        str += "DisplayMetricsPx w:" + dmScreenWidthPx + " h:" + dmScreenHeightPx + "\n";
        str += "LargeTextSize:" + textSizeLarge + "\n";
        deviceInfoTetView.setText(str);
        // The float overload of setTextSize treats the value as sp, so the user's font scale is
        // applied on top.
        largeTextA.setTextSize( (float)textSizeLarge );
        largeTextB.setTextSize( (float)textSizeLarge );
    }


    /**
     * ルートレイアウトのサイズを表示する
     * @param hasFocus true: フォーカスあり / false なし
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        LogUtil.d("NP_ACT", "nip09_test - onWindowFocusChanged(" + hasFocus + ")");
        // レイアウトの取得
        int layoutWidth = testViewRootLayout.getWidth();
        int layoutHeight = testViewRootLayout.getHeight();

        String str = "Layout" + " w:" + layoutWidth + " h:" + layoutHeight;
        debugTextView.setText( str );
    }


    /**
     * ディスプレーのサイズを取得する
     */
    @SuppressWarnings("deprecation")
    private void getDeviceInfo() {

        getResources().getConfiguration();

        // WindowMetrics and Activity.getDisplay exist only from API 30 (R). On older versions the
        // window and Display.getSize fields are shown as 0.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {

            WindowMetrics windowMetrics = this.getWindowManager().getCurrentWindowMetrics();
            this.getWindowManager().getMaximumWindowMetrics();
            // Resources.getSystem() reports metrics for the display rather than for this
            // activity's window, so they can differ from the window bounds.
            DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();

            // Display.getSize() のサイズ(px)を格納する
            Display display = this.getDisplay();
            Point point = new Point();
            display.getSize(point);
            dmSizeScreenWidth = point.x;
            dmSizeScreenHeight = point.y;

            // 現在のウィンドウサイズ(px)を格納する
            wmScreenWidth = windowMetrics.getBounds().width();
            wmScreenHeight = windowMetrics.getBounds().height();

            dmScreenWidthPx = displayMetrics.widthPixels;
            dmScreenHeightPx = displayMetrics.heightPixels;

        } else {
            // Zeros keep every line of the onResume text present even when the API is unavailable.
            wmScreenWidth = 0;
            wmScreenHeight = 0;

            dmSizeScreenWidth = 0;
            dmSizeScreenHeight = 0;

            DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
            dmScreenWidthPx = displayMetrics.widthPixels;
            dmScreenHeightPx = displayMetrics.heightPixels;

        }

        // Runs on every API level, so dsScreenWidth and dsScreenHeight are filled even below R.
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) this.getSystemService(WINDOW_SERVICE);
        Display disp = wm.getDefaultDisplay();
        disp.getMetrics(dm);
        Point point = new Point();
        disp.getSize(point);
        dsScreenWidth = point.x;
        dsScreenHeight = point.y;
    }

}
