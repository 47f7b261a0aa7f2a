/*
 * Shows a full-screen notice overlay that is inflated from XML, with a window, a title bar, a
 * close button and three text images. A static date check chooses a display phase. A caller then
 * runs noticeViewMakeInit to inflate the layout and bind the child views, and after that runs
 * noticeViewStartInit to size everything from screen metrics and attach click handlers. This order
 * is required because the second method and changeWindowCloseButtonVisible use the Activity and
 * view fields that the first one stores. A close tap is only forwarded to the registered listener,
 * a tap on the mail text opens a mail composer, and releaseNoticeView detaches the handlers again.
 */
package com.belmerel.nar02;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Calendar;

public class AuServiceTerminationNoticeView extends RelativeLayout {
    //** 共通ＵＩ項目 **
    //*** Notice用ルートレイアウト参照
    private RelativeLayout rootLayout;

    //** タイプ定義 **
    //*** タイプ定義：Notice呈示フェーズ (利便性から値変換可能)
    public static enum EnumAuNoticeViewPhase{
        eAuNoticePhaseInvisible (0),	// 非表示
        eAuNoticePhaseOneTime (1),		// 1度だけ表示
        eAuNoticePhaseAllTimeCloseEnable (2),		// 全体表示(閉じるボタン可能)
        eAuNoticePhaseAllTimeCloseDisable (3);		// 全体表示(閉じるボタン不可)
        //-定義値管理用
        private int itemNo;
        /**
         * Fallback that both toEnum overloads return when nothing matches, e.g. toEnum(7) or
         * toEnum("unknown") gives the invisible phase.
         */
        private static final EnumAuNoticeViewPhase defValue = eAuNoticePhaseInvisible;
        EnumAuNoticeViewPhase(int value){
            this.itemNo = value;
        }
        public int toValue(){
            return this.itemNo;
        }
        /**
         * Matches the constant name without regard to case, so "eaunoticephaseonetime" resolves to
         * the one-time phase; value must be non-null because equalsIgnoreCase is called on it.
         */
        public static EnumAuNoticeViewPhase toEnum(String value){
            for (EnumAuNoticeViewPhase item : EnumAuNoticeViewPhase.values()){
                if (value.equalsIgnoreCase(item.toString())){
                    return item;
                }
            }
            return defValue;
        }
        /**
         * Linear search over the codes 0 to 3; any other number yields the default phase.
         */
        public static EnumAuNoticeViewPhase toEnum(int value){
            for (EnumAuNoticeViewPhase item : EnumAuNoticeViewPhase.values()){
                if (item.toValue() == value){
                    return item;
                }
            }
            return defValue;
        }
    }

    //** 移動処理関連項目 **
    //** Activity参照 **
    private Activity mActivity;

    //** 通知ポップアップビュー項目 **
    //*** 背景ベースＶｉｅｗ参照
    private View noticeBackgroundView;
    //*** 画面枠ベースＶｉｅｗ参照
    private View noticeWindowView;
    //*** 画面枠タイトルバーＶｉｅｗ参照
    private View noticeWindowTitleBar;
    //*** 画面枠タイトルテキスト(TextView)参照
    private TextView noticeWindowTitleText;
    //*** 画面枠閉じるボタンレイアウト参照
    private FrameLayout noticeWindowCloseViewLayout;
    //*** 画面枠閉じるボタン(ImageView)参照
    private ImageView noticeWindowCloseImageView;
    //*** 通知内容スクロールベースＶｉｅｗ参照
    private AuServiceNoticeRootLayout contentScrollViewLayout;
    //*** 通知アプリ内テキストレイアウト参照
    private FrameLayout noticeAppTextLayout;
    //*** 通知アプリ内テキストイメージ(ImageView)参照
    private ImageView noticeContentAppTextImage;
    //*** 共通テキストレイアウト参照
    private FrameLayout noticeCommonTextLayout;
    //*** 共通テキストイメージ(ImageView)参照
    private ImageView noticeCommonTextImage;
    //*** 通知問い合わせメール案内レイアウト参照
    private FrameLayout noticeMailLinkTextLayout;
    //*** 通知問い合わせメール案内イメージ(ImageView)参照
    private ImageView noticeMailLinkTextImage;

    //** ポップアップ処理関連項目 **
    //*** 端末画面インチサイズ
    private double deviceScreenInch;
    //*** タブレット区分フラグ (true:タブレット)
    private boolean isDeviceTablet;
    //*** 表示可能画面サイズ横
    private int deviceScreenWidth;
    //*** 表示可能画面サイズ縦
    private int deviceScreenHeight;
    //*** 端末実スクリーンサイズ横
    private float realDeviceScreenWidth;
    //*** 端末実スクリーンサイズ縦
    private float realDeviceScreenHeight;
    //*** 基準スクリーン幅
    private final int viewBaseScreenWidth = 1080;
    //*** 通知Window状態通知用リスナー参照
    private IAuServiceTerminationNoticeViewListener noticeViewListener;

    //** 内部イベント通知リスナー **
    //*** 通知Window状態通知リスナー定義
    public interface IAuServiceTerminationNoticeViewListener {
        //**** 通知Window表示が閉じられた。
        void noticeWindowViewDidClosed();
    }

    //** コンストラクタ
    public AuServiceTerminationNoticeView(Context context)
    {
        super(context);
    }
    public AuServiceTerminationNoticeView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    public AuServiceTerminationNoticeView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    //** メソッド

    //** 外部からのイベントリスナー登録・解除処理
    //*** リスナー登録
    public void setNoticeWindowListener(IAuServiceTerminationNoticeViewListener listener){
        // Only one listener is held, and a new one replaces the old. It is read at click time, so
        // it can be set before or after noticeViewStartInit.
        this.noticeViewListener = listener;
    }
    //*** リスナー解除
    public void removeNoticeWindowListener(){
        this.noticeViewListener = null;
    }

    //** 呈示状態の有効判定処理
    public static EnumAuNoticeViewPhase checkCurrentDate(){
        // Starts as invisible, but every path below overwrites it, so the result is always one of
        // the three visible phases.
        EnumAuNoticeViewPhase nowPhase = EnumAuNoticeViewPhase.eAuNoticePhaseInvisible;

        // The do-while(false) body runs once and lets each matching rule break out, so the first
        // rule that fits wins and later rules are skipped.
        do{
            Calendar calendar = Calendar.getInstance();
            int checkYear = calendar.get(Calendar.YEAR);
            int checkMonth = calendar.get(Calendar.MONTH) + 1;  // 月は0からスタートなので、+1する

            // The month test holds for every month, so any date in this year gives the one-time
            // phase.
            if (checkYear == 2020 && checkMonth <= 12) {
                //**** 1度のみ表示
                nowPhase = EnumAuNoticeViewPhase.eAuNoticePhaseOneTime;
                break;
            }
            // Only the first month of the following year lets the user close the notice at any
            // time; every other date falls through to the phase that cannot be closed.
            if (checkYear == 2021 && checkMonth == 1){
                //**** いつでも閉じれる
                nowPhase = EnumAuNoticeViewPhase.eAuNoticePhaseAllTimeCloseEnable;
                break;
            }

            //**** それ以外はずーっと表示(閉じるボタン不可)
            nowPhase = EnumAuNoticeViewPhase.eAuNoticePhaseAllTimeCloseDisable;
        }while(false);

        return nowPhase;
    }

    //** 通知View表示処理に備える
    public void noticeViewMakeInit(Activity activity) {
        //*** 操作Activityのコンテキストを取得する。
        this.mActivity = activity;

        //**** XMLからInflaterを使用し、Viewを作成する。
        View view = LayoutInflater.from(this.mActivity.getApplicationContext()).inflate(R.layout.au_service_termination_notice, this);

        //**** Notice用ルートレイアウト参照
        this.rootLayout = (RelativeLayout)view.findViewById(R.id.notice_top_layout);

        //**** 背景ベースＶｉｅｗ参照
        this.noticeBackgroundView = (View)view.findViewById(R.id.notice_background);

        //**** 画面枠ベースＶｉｅｗ参照
        this.noticeWindowView = (View)view.findViewById(R.id.notice_window_view);

        //**** 画面枠タイトルバーＶｉｅｗ参照
        this.noticeWindowTitleBar = (View)view.findViewById(R.id.notice_window_title_bar);

        //**** 画面枠タイトルテキスト(TextView)参照
        this.noticeWindowTitleText = (TextView)view.findViewById(R.id.notice_title_text);

        //**** 画面枠閉じるボタンレイアウト参照
        this.noticeWindowCloseViewLayout = (FrameLayout)view.findViewById(R.id.notice_close_image_layout);

        //**** 画面枠閉じるボタン(ImageView)参照
        this.noticeWindowCloseImageView = (ImageView)view.findViewById(R.id.notice_window_close_image);

        //**** 通知アプリ内テキストレイアウト参照
        this.noticeAppTextLayout = (FrameLayout)view.findViewById(R.id.notice_app_title_text_layout);

        //**** 通知アプリ内テキストイメージ(ImageView)参照
        this.noticeContentAppTextImage = (ImageView)view.findViewById(R.id.notice_content_app_title_text_image);

        //**** 共通テキストレイアウト参照
        this.noticeCommonTextLayout = (FrameLayout)view.findViewById(R.id.notice_footer_text_layout);

        //**** 共通テキストイメージ(ImageView)参照
        this.noticeCommonTextImage = (ImageView)view.findViewById(R.id.notice_content_footer_text_image);

        //**** 通知問い合わせメール案内レイアウト参照
        this.noticeMailLinkTextLayout = (FrameLayout)view.findViewById(R.id.notice_mail_text_layout);

        //**** 通知問い合わせメール案内イメージ(ImageView)参照
        this.noticeMailLinkTextImage = (ImageView)view.findViewById(R.id.notice_content_mail_text_image);

        //**** 通知内容スクロールベースＶｉｅｗ参照
        this.contentScrollViewLayout = (AuServiceNoticeRootLayout)view.findViewById(R.id.notice_content_root_layout);

        //**** 背景Ｖｉｅｗにタッチした時の処理を設置
        this.noticeBackgroundView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                //***** 何もしない(タッチを背面に通さない)
                int motion = motionEvent.getAction();
                // Returning true consumes every touch on the background, so taps never reach the
                // views behind the notice.
                return true;
            }
        });
    }

    //** 通知表示処理
    public void noticeViewStartInit() {
        // mActivity and every view field are set by noticeViewMakeInit, which must run first;
        // otherwise this line and the later view calls throw a NullPointerException.
        Resources r = this.mActivity.getResources();
        Display display = ((WindowManager) this.mActivity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        float windowWidth;
        float windowHeight;
        float titleHeight;
        int closeButtonImageSize;
        int titleMargin;

        //**** 各類似サイズ値の生成

        //***** Androidバージョン取得(SDKバージョン)
        int osVersion = android.os.Build.VERSION.SDK_INT;

        //***** 端末画面サイズ取得
        DisplayMetrics metrics = new DisplayMetrics();
        // Fills metrics from the default display; the pixel counts and per-axis dpi feed the
        // physical size estimate below.
        display.getMetrics(metrics);
        //***** 端末画面密度取得
        float density = metrics.scaledDensity;
        //***** 端末インチサイズ取得(縦横)
        double wi=(double)metrics.widthPixels/(double)metrics.xdpi;
        // Inches per axis are pixels divided by dots per inch, e.g. 1080 by 1920 pixels at 400 dpi
        // gives 2.7 and 4.8 inches, which makes a diagonal of about 5.5 inches.
        double hi=(double)metrics.heightPixels/(double)metrics.ydpi;
        //***** 端末インチサイズ取得(斜め)
        this.deviceScreenInch = Math.sqrt(wi*wi + hi*hi);
        //***** タブレット区分判定(true:タブレット)
        this.isDeviceTablet = (this.deviceScreenInch >= 8.0);
        // A diagonal of 8 inches or more counts as a tablet, so the 5.5 inch example counts as a
        // phone; the flag changes only the title bar ratio in the wide-screen branch.
        LogUtil.d("NP3", "画面インチ:"+this.deviceScreenInch+ " / タブレット:"+this.isDeviceTablet);
        //***** 表示可能画面サイズ取得(画面サイズではなく、アプリが使えるサイズとなる)
        Point size = new Point();
        // getSize reports the area the app may use, which can leave out system bars, and this
        // width picks the scaling branch below.
        display.getSize(size);
        this.deviceScreenWidth = size.x;
        this.deviceScreenHeight = size.y;
        //***** 端末実スクリーンサイズ取得(ナビゲーションバー含む)
        Point realSize = new Point(0, 0);
        // getRealSize exists only from API 17, so older devices copy the usable size and real and
        // usable sizes match there; in this method both values are only logged.
        if(osVersion >= Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            display.getRealSize(realSize);
            this.realDeviceScreenWidth = realSize.x;
            this.realDeviceScreenHeight = realSize.y;
        }
        else
        {
            this.realDeviceScreenWidth = this.deviceScreenWidth;
            this.realDeviceScreenHeight = this.deviceScreenHeight;
        }

        //***** 角丸Viewの初期値セット
        float roundCorner = 10.0f * density;
        // The radius is 10 scaled pixels, e.g. 30 px at a scaled density of 3, and only the bottom
        // corners of the content area get rounded.
        this.contentScrollViewLayout.setCornerRadius(roundCorner);

        LogUtil.d("NP3", "表示可能スクリーンサイズ[w:"+this.deviceScreenWidth+" h:"+this.deviceScreenHeight+"]");
        LogUtil.d("NP3", "端末スクリーンサイズ[w:"+this.realDeviceScreenWidth+" h:"+this.realDeviceScreenHeight+"]");

        //**** 各類似サイズ値から各Viewのサイズを準備する。
        //***** 共通項目のベースサイズを取得
        Drawable centerImageDrawable = r.getDrawable(R.drawable.notice_banner_kn_01);
        // The banner's intrinsic width is the window width at the 1080 px reference, and every
        // other size is derived from it.
        int baseWidth = centerImageDrawable.getIntrinsicWidth();

        //***** スクリーンサイズに応じて組み込む画像のサイズを調整
        if (this.deviceScreenWidth < this.viewBaseScreenWidth) {
            //****** 標準より小さい端末では項目は全て比例で変化
            //*** 調整比率でサイズを変更
            float ratioValue = (float) this.deviceScreenWidth / (float) this.viewBaseScreenWidth;
            // The window width shrinks by the usable width over 1080, e.g. 720 px gives a ratio of
            // about 0.667, so a 1000 px banner becomes a 667 px window; the height is 30 percent
            // of the usable height.
            windowWidth = (float)baseWidth * ratioValue;
            windowHeight = (float)this.deviceScreenHeight*0.30f;

            // The title bar is 18 percent of the window width and the button 60 percent of the
            // bar, so the 667 px window gets a 120 px bar and a 72 px button.
            titleHeight = windowWidth * 0.18f;
            float closeButtonSize = titleHeight * 0.6f;
            closeButtonImageSize = (int) closeButtonSize;
            // The square button is aligned to the top, bottom and right edges of the title bar,
            // which places it at the bar's right end.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(closeButtonImageSize, closeButtonImageSize);
            params.addRule(RelativeLayout.ALIGN_TOP, R.id.notice_window_title_bar);
            params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.notice_window_title_bar);
            params.addRule(RelativeLayout.ALIGN_RIGHT, R.id.notice_window_title_bar);
            //******* 上下左右の間隔を均等にするマージンを算出
            titleMargin = (int) ((titleHeight - closeButtonSize) / 2.0f);
            // Half of the leftover height goes on the top, bottom and right, e.g. (120 - 72) / 2 =
            // 24 px each, so the button is the same distance from three edges of the bar; the left
            // margin stays 0.
            params.setMargins(0, titleMargin, titleMargin, titleMargin);
            this.noticeWindowCloseViewLayout.setLayoutParams(params);

            LinearLayout.LayoutParams textParams;

            //******* アプリ内テキスト画像サイズを取得して同じ幅に頭打ちでセット
            Drawable appTextDrawable = r.getDrawable(R.drawable.notice_kn_text_a);
            int appTextImageWidth = appTextDrawable.getIntrinsicWidth();
            int appTextImageHeight = appTextDrawable.getIntrinsicHeight();
            // Height over width of the source image keeps its aspect ratio when the image is
            // stretched to the window width.
            float appTextRatio = ((float) appTextImageHeight / (float) appTextImageWidth);
            // baseWidth times ratioValue equals windowWidth, so each text image gets the window's
            // width and a height in proportion, e.g. a 1000 by 300 image becomes about 667 by 200.
            float adjustAppTextHeight = ((float)baseWidth * ratioValue * appTextRatio);
            textParams = new LinearLayout.LayoutParams((int) windowWidth, (int)(adjustAppTextHeight));
            this.noticeAppTextLayout.setLayoutParams(textParams);

            //******** 共通テキストイメージサイズを取得して同じ幅に頭打ちでセット
            Drawable baseTextDrawable = r.getDrawable(R.drawable.notice_text_b);
            int baseTextImageWidth = baseTextDrawable.getIntrinsicWidth();
            int baseTextImageHeight = baseTextDrawable.getIntrinsicHeight();
            // Same aspect-ratio scaling as the app text image, here applied to the common footer
            // text.
            float baseRatio = ((float) baseTextImageHeight / (float) baseTextImageWidth);
            float adjustBaseTextHeight = ((float)baseWidth * ratioValue * baseRatio);
            textParams = new LinearLayout.LayoutParams((int) windowWidth, (int)(adjustBaseTextHeight));
            this.noticeCommonTextLayout.setLayoutParams(textParams);

            //******* メール案内テキスト画像サイズを取得して同じ幅に頭打ちでセット
            Drawable mailTextDrawable = r.getDrawable(R.drawable.notice_text_c);
            int mailTextImageWidth = mailTextDrawable.getIntrinsicWidth();
            int mailTextImageHeight = mailTextDrawable.getIntrinsicHeight();
            // Same scaling for the mail guidance image, whose layout also serves as the mail link
            // that is wired up below.
            float mailTextRatio = ((float) mailTextImageHeight / (float) mailTextImageWidth);
            float adjustMailTextHeight = ((float)baseWidth * ratioValue * mailTextRatio);
            textParams = new LinearLayout.LayoutParams((int) windowWidth, (int)(adjustMailTextHeight));
            this.noticeMailLinkTextLayout.setLayoutParams(textParams);
        }
        else
        {
            //****** 標準または大きい端末では固定値を利用
            //***** 固定値で画面サイズを変更
            float ratioValue = 1.0f; //固定値
            // At 1080 px or wider the window keeps the banner's intrinsic width, its height grows
            // to 45 percent of the usable height, and the three text layouts keep their XML sizes.
            windowWidth = (float)baseWidth * ratioValue;
            windowHeight = (float)this.deviceScreenHeight*0.45f;

            // Tablets use a 12 percent title bar and phones 14 percent, e.g. a 1920 px phone
            // height gives an 864 px window, a 120.96 px bar, a 72 px button and 24 px margins
            // after truncation.
            if (this.isDeviceTablet) {
                titleHeight = (windowHeight * 0.12f);
            } else {
                titleHeight = (windowHeight * 0.14f);
            }
            float closeButtonSize = titleHeight * 0.6f;
            closeButtonImageSize = (int) closeButtonSize;
            float _titleMargin = (titleHeight - closeButtonSize)/2.0f;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(closeButtonImageSize, closeButtonImageSize);
            params.addRule(RelativeLayout.ALIGN_TOP, R.id.notice_window_title_bar);
            params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.notice_window_title_bar);
            params.addRule(RelativeLayout.ALIGN_RIGHT, R.id.notice_window_title_bar);
            //******* 上下左右の間隔を均等にするマージンを算出
            titleMargin = (int)_titleMargin;
            params.setMargins(0, titleMargin, titleMargin, titleMargin);
            this.noticeWindowCloseViewLayout.setLayoutParams(params);
        }
        //**** 画面枠のサイズ変更
        //***** 本体部のサイズを変更
        RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams((int) windowWidth, (int) windowHeight);
        // Centring in the parent keeps the window in the middle whatever size was chosen above.
        viewParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        this.noticeWindowView.setLayoutParams(viewParams);

        //******* 画面枠タイトルバーのサイズを変更
        viewParams = new RelativeLayout.LayoutParams((int) windowWidth, (int)titleHeight);
        // The title bar is aligned to the window's top-left corner at full window width, so it
        // covers the top strip of the window instead of sitting above it.
        viewParams.addRule(RelativeLayout.ALIGN_TOP, R.id.notice_window_view);
        viewParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.notice_window_view);
        this.noticeWindowTitleBar.setLayoutParams(viewParams);

        //******* 画面枠タイトルテキストのフォントサイズを変更
        float textSize = (float)titleHeight * 0.20f;
        // setTextSize(float) takes scaled pixels, so a 120 px bar gives 24 sp, which is then
        // multiplied again by the scaled density when drawn.
        this.noticeWindowTitleText.setTextSize(textSize);

        //**** 閉じるボタンタップ処理
        this.noticeWindowCloseViewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //***** リスナーがある場合は通知Window状態が変わったことを通知する。
                if (noticeViewListener != null){
                    noticeViewListener.noticeWindowViewDidClosed();
                }
            }
        });

        //***** メール案内部分リンク処理
        this.noticeMailLinkTextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startMailApp();
            }
        });
    }

    //** 該当Viewに関連するリスナーの解除
    public void releaseNoticeView() {
        // The null checks let this run even if noticeViewMakeInit never ran; the external listener
        // reference is cleared as well.
        if (this.noticeBackgroundView != null){
            this.noticeBackgroundView.setOnTouchListener(null);
        }
        if (this.noticeWindowCloseViewLayout != null){
            this.noticeWindowCloseViewLayout.setOnClickListener(null);
        }
        if (this.noticeMailLinkTextLayout != null){
            this.noticeMailLinkTextLayout.setOnClickListener(null);
        }
        this.removeNoticeWindowListener();
    }

    //** 閉じるボタンの表示・非表示処理
    public void changeWindowCloseButtonVisible(boolean isVisible) {
        // Needs noticeViewMakeInit first; GONE takes the button out of layout entirely, unlike
        // INVISIBLE, which would keep its space.
        if (isVisible){
            //**** 閉じるボタンを表示
            this.noticeWindowCloseViewLayout.setVisibility(VISIBLE);
        }else{
            //**** 閉じるボタンを非表示
            this.noticeWindowCloseViewLayout.setVisibility(GONE);
        }
    }

    //** 問い合わせメールを起動する
    private void startMailApp(){
        // The body lists brand and model, the OS version name, the app version name and a prompt
        // for the inquiry text, one item per line.
        String androidVersion = this.getSdkCode(Build.VERSION.SDK_INT);
        String device = Build.BRAND;
        String model = Build.MODEL;
        String appVersion = this.getVersionName(this.mActivity);
        String msgInfo = "";
        msgInfo += "・お使いの機種：" + device + " " + model + "\n";
        msgInfo += "・OSバージョン：" + androidVersion+ "\n";
        msgInfo += "・アプリバージョン：" + appVersion+ "\n";
        msgInfo += "・お問い合わせ内容：詳しい内容をお書きください\n\n\n"+"";
        msgInfo += "※「@mail.example」 からのメールを受信できるよう設定してください。\n\n";

        // ACTION_SENDTO with a bare mailto: URI limits the choice to mail apps, and the recipient,
        // subject and body travel as extras.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        String mailTo = "contact@mail.example";
        String emailFilter = "mailto:";
        String emailTitle = "お問い合わせメール【漢字力診断】Android auスマートパス版";

        String[] mailToArray = new String[]{mailTo};
        intent.setData(Uri.parse(emailFilter));
        intent.putExtra(Intent.EXTRA_EMAIL, mailToArray);
        intent.putExtra(Intent.EXTRA_SUBJECT, emailTitle);
        intent.putExtra(Intent.EXTRA_TEXT, msgInfo);

        // From API 21 the composer opens as its own document in recents; older versions get the
        // clear-when-task-reset flag instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        }
        // メールアプリを呼び出す
        try {
            // With no mail app installed, the exception is caught and only its stack trace is
            // printed, so the user sees no message.
            this.mActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    //** ＯＳバージョンに応じてコードを変換して返す
    private String getSdkCode(int sdkVersoin) {
        // Codes without a case fall through as the bare number, e.g. API 30 maps to "11", but a
        // newer code such as 31 is returned as "31".
        String androidVersion = String.valueOf(sdkVersoin);
        switch (sdkVersoin) {
            case Build.VERSION_CODES.DONUT:
                androidVersion = "1.6";
                break;
            case Build.VERSION_CODES.ECLAIR:
            // Paired cases share one version name, e.g. both ECLAIR codes give "2.0".
            case Build.VERSION_CODES.ECLAIR_0_1:
                androidVersion = "2.0";
                break;
            case Build.VERSION_CODES.ECLAIR_MR1:
                androidVersion = "2.1";
                break;
            case Build.VERSION_CODES.FROYO:
                androidVersion = "2.2";
                break;
            case Build.VERSION_CODES.GINGERBREAD:
            case Build.VERSION_CODES.GINGERBREAD_MR1:
                androidVersion = "2.3";
                break;
            case Build.VERSION_CODES.HONEYCOMB:
                androidVersion = "3.0";
                break;
            case Build.VERSION_CODES.HONEYCOMB_MR1:
                androidVersion = "3.1";
                break;
            case Build.VERSION_CODES.HONEYCOMB_MR2:
                androidVersion = "3.2";
                break;
            case Build.VERSION_CODES.ICE_CREAM_SANDWICH:
                androidVersion = "4.0";
                break;
            case Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1:
                androidVersion = "4.0.3";
                break;
            case Build.VERSION_CODES.JELLY_BEAN:
                androidVersion = "4.1";
                break;
            case Build.VERSION_CODES.JELLY_BEAN_MR1:
                androidVersion = "4.2";
                break;
            case Build.VERSION_CODES.JELLY_BEAN_MR2:
                androidVersion = "4.3";
                break;
            case Build.VERSION_CODES.KITKAT:
            case Build.VERSION_CODES.KITKAT_WATCH:
                androidVersion = "4.4";
                break;
            case Build.VERSION_CODES.LOLLIPOP:
                androidVersion = "5.0";
                break;
            case Build.VERSION_CODES.LOLLIPOP_MR1:
                androidVersion = "5.1";
                break;
            case Build.VERSION_CODES.M:
                androidVersion = "6.0";
                break;
            case Build.VERSION_CODES.N:
                androidVersion = "7.0";
                break;
            case Build.VERSION_CODES.N_MR1:
                androidVersion = "7.1";
                break;
            case Build.VERSION_CODES.O:
                androidVersion = "8.0";
                break;
            case Build.VERSION_CODES.O_MR1:
                androidVersion = "8.1";
                break;
            case Build.VERSION_CODES.P:
                androidVersion = "9";
                break;
            case Build.VERSION_CODES.Q:
                androidVersion = "10";
                break;
            case Build.VERSION_CODES.R:
                androidVersion = "11";
                break;
        }
        return androidVersion;
    }

    //** アプリバージョンを取得する
    private String getVersionName(Context context){
        PackageManager pm = context.getPackageManager();
        String versionName;
        try {
            // Reads this app's own package info; if the name is not found, the stack trace is
            // printed and an empty string is returned.
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionName = "";
        }
        return versionName;
    }

}
