/*
 * Builds the full-screen notice telling the user that the app needs data access and asking them to
 * check Wi-Fi and mobile data settings. The constructors only create an empty RelativeLayout;
 * viewMakeInit must be called once afterwards to inflate the layout, size it and fill its text.
 * All sizes come from DataGlobal.screenWidth: the content box takes 65% of the width, capped at
 * 1000, and the font and icon sizes are derived from that box. A touch handler on the root layout
 * consumes every touch so the screen behind stays inert while the notice is shown.
 */
package com.belmerel.nar02;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class NetworkUnavailableNotificationView extends RelativeLayout {

    /**
     * Because inflate is given this view as root, the layout is attached here and this field
     * refers to this view itself.
     */
    private View notificationView;
    private RelativeLayout rootLayout;
    private LinearLayout descriptionLayout;
    private LinearLayout appIconLayout;
    private ImageView appIconImage;

    private Activity mActivity;

    public NetworkUnavailableNotificationView(Context context) {
        super(context);
    }

    public NetworkUnavailableNotificationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NetworkUnavailableNotificationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * NetworkManager calls this right after construction and before adding the view; the lookups
     * below need the ids from R.layout.network_unavailable_notification.
     */
    public void viewMakeInit(Activity activity){
        LogUtil.d("NP_ACT","NetworkUnavailableNotificationView - viewMakeInit");
        Resources res = activity.getResources();
        mActivity = activity;
        LayoutInflater li = (LayoutInflater)mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        notificationView = li.inflate(R.layout.network_unavailable_notification, this);
        rootLayout = (RelativeLayout)notificationView.findViewById(R.id.network_notification_root_layout);
        descriptionLayout = (LinearLayout)notificationView.findViewById(R.id.network_unavailable_description_layout);
        appIconLayout = (LinearLayout)notificationView.findViewById(R.id.layout_app_icon);
        appIconImage = (ImageView)notificationView.findViewById(R.id.network_dialog_app_icon);

        final float scrnWidth = DataGlobal.screenWidth;
        // For example, a screen width of 1080 gives a drawing area of 702.
        final float drawAreaWidth = scrnWidth * 0.65f;

        // 本体のビューの幅指定
        float descAreaWidth;
        // A wide screen is capped: a width of 2000 gives 1300, which is cut to 1000.
        if(drawAreaWidth > 1000) {
            descAreaWidth = 1000;
        } else {
            descAreaWidth = drawAreaWidth;
        }
        int descLayoutWidth = (int)descAreaWidth;
        RelativeLayout.LayoutParams descLayoutParams = new
                RelativeLayout.LayoutParams(descLayoutWidth,ViewGroup.LayoutParams.WRAP_CONTENT);
        descLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        descriptionLayout.setLayoutParams(descLayoutParams);

        // 項目内のテキスト・アプリアイコンの設定
        TextView dialogTitle = notificationView.findViewById(R.id.network_dialog_title);
        TextView dialogDescription = notificationView.findViewById(R.id.network_unavailable_description);
        // Both sizes are calculated from 90% of the box width, so a 702-wide box passes 631; only
        // the divisor differs, 12.5 for the title and 13.5 for the description.
        float titleFontSize = UtilCalculate.stTextSizeCalculate(0,(int)(descAreaWidth * 0.9f),12.5f);
        float descriptionFontSize = UtilCalculate.stTextSizeCalculate(0,(int)(descAreaWidth * 0.9f),13.5f);

        // タイトル設定
        dialogTitle.setTypeface(DataGlobal.IPAX0208Gothic);
        dialogTitle.setText("ネットワーク接続の確認");
        dialogTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP,(int)(titleFontSize));

        // 説明文設定
        String appName = res.getString(R.string.app_name_base);
        dialogDescription.setTypeface(DataGlobal.IPAX0208Gothic);
        dialogDescription.setText(appName + "はデータ通信を使用します。\nWi-Fi及びモバイルデータ通信の設定を確認してください。");
        dialogDescription.setTextSize(TypedValue.COMPLEX_UNIT_DIP,(int)(descriptionFontSize));

        // アイコンの大きさ・マージン指定
        int iconWidth = (int)(descAreaWidth / 8.0f);
        // The container is 6 larger than the image, leaving 3 on each side around the centred
        // icon, plus a left margin of 2.
        LinearLayout.LayoutParams iconLayoutParam = new LinearLayout.LayoutParams(iconWidth + 6,iconWidth +6);
        iconLayoutParam.setMargins(2,0,0,0);
        iconLayoutParam.gravity = Gravity.CENTER;
        appIconLayout.setLayoutParams(iconLayoutParam);
        appIconLayout.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams iconImageLayoutParam = new LinearLayout.LayoutParams(iconWidth,iconWidth);
        iconImageLayoutParam.setMargins(0,0,0,0);
        appIconImage.setLayoutParams(iconImageLayoutParam);
        appIconImage.setScaleType(ImageView.ScaleType.FIT_CENTER);

        // ダイアログ枠外をクリックした移動などをさせない設定
        rootLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

    }

}
