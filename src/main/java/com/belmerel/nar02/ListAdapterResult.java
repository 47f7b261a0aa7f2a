/*
 * Builds the rows of a result list, one row per entry of a string array in which fixed markers
 * ("top_tag", "next_button", "dousen_tag", "comment", "line_set" and any entry starting with
 * "addSS") pick a special section and every other entry is a question row. The constructor runs
 * once and turns the DataGlobal screen metrics into text sizes and layout params held in fields.
 * getView reuses those fields for each row, inflates a fresh row layout, shows the one section
 * that fits the entry and hides the rest. Question rows are styled by DataGlobal.fromActivityNum,
 * which selects one of five display modes. kinsokuSet is called only from comment rows and wraps
 * DataGlobal.str_message into lines of 19 characters.
 */
package com.belmerel.nar02;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Holds the three caller arrays without copying them; getView reads all three and, in mode 2,
 * writes padded strings back into the string array.
 */
public class ListAdapterResult extends ArrayAdapter<Object> {

	/**
	 * Position minus two, clamped at zero, written by each getView call before it is read; it
	 * indexes the answer arrays, not the string array.
	 */
	private int positionSetNum;
	/**
	 * Each entry is a marker or a question string whose first four characters are shown as a
	 * header.
	 */
	private String[] m_strArray;
	/**
	 * Per-question flag; in mode 0 it decides whether the circle image is shown.
	 */
	private boolean[] m_ansArray;
	/**
	 * Per-question character index, counted from the start of the question string, of the one
	 * character drawn in colour.
	 */
	private int[] m_ansPosArray;
	private LayoutInflater m_inflater;
	private int buttonTextSize;
	private int marginBase;
	private int marginBaseLeft;
	private int tagTextSize;
	private int commentTextSize;
	private int commentTextSize_am;
	private int dousenTagTextSize;
	private int dousenTextWidth;
	private int dousenTextSize_A;
	private int dousenTextSize_B;
	private int dousenTextSize_C;
	/**
	 * The size and params fields below are computed once in the constructor and shared by every
	 * row.
	 */
	private LinearLayout.LayoutParams itemParams_right;
	private LinearLayout.LayoutParams itemParams_comment;
	private LinearLayout.LayoutParams itemParams_commentText;
	private LinearLayout.LayoutParams mondaiWakuParams;
	private ViewGroup.MarginLayoutParams mlp_right;
	private ViewGroup.MarginLayoutParams mlp_bb_l;
	private ViewGroup.MarginLayoutParams mlp_bb_r;
	private ViewGroup.MarginLayoutParams mlp_dousen_img;
	private ViewGroup.MarginLayoutParams mlp_dousen_txt;
	private UtilCalculate mUtilCalculate;
	private boolean freeApp;

	// コンストラクタ
	// Context context　→　引数に必ず必要な変数
	// int textViewResourceId　→　引数に必ず必要な変数
	public ListAdapterResult(Context context, int textViewResourceId,
			String[] strArray, int[] ansPosArray,boolean[] ansArray) {
		// Passing strArray to super makes the adapter's count equal to its length, so getView is
		// asked for every index of it.
		super(context, textViewResourceId, strArray);
		this.m_strArray = strArray;
		this.m_ansPosArray = ansPosArray;
		this.m_ansArray = ansArray;
		this.m_inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mUtilCalculate = new UtilCalculate() ;

		// /////////////////////////////////////////////////////////////
		// ListView用サイズ計算
		int abwaku_w = (int) (DataGlobal.displayScaledDensity * 20);
		int w = abwaku_w;
		// The shorter screen side is used as the base width, so portrait and landscape get the
		// same button text size.
		if(DataGlobal.screenWidth>DataGlobal.screenHeight){
			// 横画面:ランドスケープ
			w=(int)DataGlobal.screenHeight;
		}else{
			// 縦画面:ポートレート
			w=(int)DataGlobal.screenWidth;
		}
		// Removes the allowance and then a further 1/7.5 of what is left; with a short side of
		// 1080 and density 3, 1080 - 60 = 1020 and 1020 - 136 = 884.
		float wFloat = (w-abwaku_w)-(w-abwaku_w)/7.5f;
		w = (int)wFloat;
		float _buttonTextSize = 12.5f;
		buttonTextSize = mUtilCalculate.utcTextSizeCalculate(0,w,_buttonTextSize);
		// Tag labels are sized against one sixth of the screen width, which is not swapped for
		// orientation.
		int wtag = (int) (DataGlobal.screenWidth/6.0f);
		int _tagTextSize = 21;
		marginBase = (int) (DataGlobal.displayScaledDensity*6);
		int _commentTextSize = _tagTextSize - 2;
		marginBaseLeft = (int) (DataGlobal.displayScaledDensity * 6);
		tagTextSize = mUtilCalculate.utcTextSizeCalculate(1,wtag,_tagTextSize);
		int _commentTxtMrg = (int) (DataGlobal.displayScaledDensity * 10);
		int commentTxtMrg = (int) (DataGlobal.displayScaledDensity*12);
		float cmmntw = DataGlobal.screenWidth-DataGlobal.displayScaledDensity*20;
		// The comment box is 0.417 of its width tall; at width 1080 and density 3 that gives 1020
		// by 425 px.
		float cmmnth = cmmntw*0.417f;
		itemParams_comment = new LinearLayout.LayoutParams((int)cmmntw,(int)cmmnth);
		itemParams_comment.setMargins(0,0,0,_commentTxtMrg);
		// Removes 12 scaled pixels from each side for the text; 1020 - 72 = 948 px.
		int cmmntw2 = (int)(cmmntw-commentTxtMrg*2);
		itemParams_commentText = new LinearLayout.LayoutParams(cmmntw2,(int)cmmnth);
		commentTextSize = mUtilCalculate.textSizeCalculateComment(0,cmmntw2,_commentTextSize);
		commentTextSize_am = mUtilCalculate.utcTextSizeCalculate(0,cmmntw2,_commentTextSize);
		// Pushes the comment text down by the box height divided by 2.5, about 170 px in the
		// example above.
		itemParams_commentText.setMargins((int)0,(int)(cmmnth/2.5f),0,0);
		// Only at a density of exactly 1.0 are both comment sizes cut by 5 percent and truncated,
		// for example 20 becomes 19.
		if(DataGlobal.displayScaledDensity == 1.0f){
			commentTextSize = (int) (commentTextSize * 0.95f);
			commentTextSize_am = (int) (commentTextSize_am * 0.95f);
		}

		// These pixel values scale with both the button text size and the density, so they grow
		// together.
		int txtLeftMrgDensity = (int) (buttonTextSize*DataGlobal.displayScaledDensity*0.4f);
		int imgSize = (int) (buttonTextSize*DataGlobal.displayScaledDensity*1.25f);
		itemParams_right = new LinearLayout.LayoutParams(imgSize,imgSize);
		mlp_right = (ViewGroup.MarginLayoutParams)itemParams_right;
		mlp_right.setMargins(0, 0,0,0);

		// Frame of every question row: screen width less 20 scaled pixels, and one eighth of the
		// screen width tall.
		mondaiWakuParams = new LinearLayout.LayoutParams(
				(int)(DataGlobal.screenWidth-DataGlobal.displayScaledDensity*20),
				(int)(DataGlobal.screenWidth*0.125f));

		// ダイアログモードの問題部分
		int dialogTxtSize,dW;
		// dialogTxtSize feeds only the height of mlp_dousen_txt below.
		if(DataGlobal.screenWidth>DataGlobal.screenHeight){
			// 横画面:ランドスケープ
			dW =(int)(DataGlobal.screenWidth - ((DataGlobal.screenWidth*0.45f) + DataGlobal.displayScaledDensity*20));
			dialogTxtSize = (int) (dW/13.65f);
		}else{
			// 縦画面:ポートレート
			if(DataGlobal.isTabletMode){
				dialogTxtSize = (int)(wFloat/13.5f);
			}else{
				dialogTxtSize = (int)(wFloat/13.0f);
			}
		}

		float bbButtonBaseWidth;
		if(DataGlobal.screenWidth>DataGlobal.screenHeight){
			// 横画面:ランドスケープ
			bbButtonBaseWidth = DataGlobal.screenWidth-(DataGlobal.screenWidth*0.45f);
		}else{
			// 縦画面:ポートレート
			bbButtonBaseWidth = DataGlobal.screenWidth;
		}
		// Portrait example at width 1080: 1080 / 3.5 = 308 px wide, and pXxx is 308 / 2.1 = 146 px
		// tall, or 308 / 2.4 = 128 px on tablets.
		int bbButtonWidth = (int) (bbButtonBaseWidth/3.5f);

		int pXxx = (int) (bbButtonWidth/2.1f);
		if(DataGlobal.isTabletMode){
			pXxx = (int) (bbButtonWidth/2.4f);
		}
		// The gap is what two buttons leave of the screen width, divided by 7: (1080 - 616) / 7 =
		// 66 px, set as the right margin of the left button params.
		int xxxKankaku = (int)((DataGlobal.screenWidth-(bbButtonWidth*2))/7.0f);
		mlp_bb_l = new LinearLayout.LayoutParams(bbButtonWidth,pXxx);
		mlp_bb_l.setMargins(0, 0, xxxKankaku,0);
		mlp_bb_r = new LinearLayout.LayoutParams(bbButtonWidth,pXxx);
		mlp_bb_r.setMargins(0, 0, 0,0);

		// Square size shared by the icon and the button image in "addSS" rows.
		int dousen_imgSize = (int) (buttonTextSize*DataGlobal.displayScaledDensity*1.9f);
		mlp_dousen_img = new LinearLayout.LayoutParams(dousen_imgSize,dousen_imgSize);
		mlp_dousen_img.setMargins((int)(txtLeftMrgDensity*0.5f),(int)(txtLeftMrgDensity*0.5f),
				(int)(txtLeftMrgDensity*0.5f),(int)(txtLeftMrgDensity*0.5f));
		dousenTagTextSize = mUtilCalculate.utcTextSizeCalculate(1,wtag,23);

		// 同業に取り組もうのテキストサイズ

		if(DataGlobal.screenWidth>DataGlobal.screenHeight){
			// 横画面:ランドスケープ
			dousenTextWidth = (int)(DataGlobal.screenWidth-((DataGlobal.screenWidth*0.45f)-abwaku_w+dousen_imgSize*2+txtLeftMrgDensity*5f));
		}else{
			// 縦画面:ポートレート
			if(DataGlobal.isTabletMode){
				dousenTextWidth = (int)(DataGlobal.screenWidth-(dousen_imgSize*2+txtLeftMrgDensity*4.5f));
			}else{
				dousenTextWidth = (int)(DataGlobal.screenWidth-(dousen_imgSize*2+txtLeftMrgDensity*5.0f));
			}
		}
		// Three sizes from bases 11, 14 and 19 against the same width; A and B go to the title
		// text, C to the second text.
		dousenTextSize_A = mUtilCalculate.utcTextSizeCalculate(0,dousenTextWidth,11);
		dousenTextSize_B = mUtilCalculate.utcTextSizeCalculate(0,dousenTextWidth,14);
		dousenTextSize_C = mUtilCalculate.utcTextSizeCalculate(0,dousenTextWidth,19);

		mlp_dousen_txt = new LinearLayout.LayoutParams(dousenTextWidth,
			dialogTxtSize*2+marginBase);
		mlp_dousen_txt.setMargins((int)(txtLeftMrgDensity*0.5f),(int)(txtLeftMrgDensity*0.37f),(int)(txtLeftMrgDensity*0.5f),(int)(txtLeftMrgDensity*0.37f));

		// freeApp is set from the build flavor: true only for the free product type.
		NpSysInfo.EnSysInfoProductType prod = NpSysInfo.getSysInfoFlavor();
		if(prod == NpSysInfo.EnSysInfoProductType.eProductAppFree){
			freeApp = true;
		}else{
			freeApp = false;
		}
	 }

	/**
	 * Inflates a new row on every call instead of reusing convertView, so no visibility or text
	 * state carries over between rows.
	 */
	@Override
	public View getView(final int positionButton, View convertView,
			final ViewGroup parentButton) {

		// 取得したインスタンスentityの文字列をテキストフィールドにセットする
		// LayoutInflaterの取得
		View v = m_inflater.inflate(R.layout.list_row_result, null);
		// Rows are drawn as disabled; only the "next_button" row forwards clicks.
		v.setEnabled(false);
		// Positions 0, 1 and 2 all map to answer index 0; position 5 maps to 3. The string array
		// is indexed by position, the answer arrays by this value.
		int k = positionButton-2;
		if(k<0){k=0;}

		positionSetNum = k;

		String entity = m_strArray[positionButton];
		// This read happens before the marker checks, so the answer array must reach index count
		// minus three even for marker rows.
		boolean an = m_ansArray[positionSetNum];

		// 空のときは表示しない
		if (entity == null) {
			;
		} else {

			FrameLayout resultRow = (FrameLayout) v.findViewById(R.id.result_item_row);
			LinearLayout topTagRow = (LinearLayout) v.findViewById(R.id.layout_tag_text_area);
			LinearLayout bottomEndRow = (LinearLayout) v.findViewById(R.id.nextbutton_result_layout);

			LinearLayout dousenTagRow = (LinearLayout) v.findViewById(R.id.layout_dousen_tag_text_area);
			LinearLayout dousenRow = (LinearLayout) v.findViewById(R.id.layout_dousen_area);
			LinearLayout commentRow = (LinearLayout) v.findViewById(R.id.comment_result_layout);
			FrameLayout resultRowhm = (FrameLayout) v.findViewById(R.id.result_item_row);
			LinearLayout lineRow = (LinearLayout) v.findViewById(R.id.layout_line_set_area);

			// Applied before branching, so every row gets these params even when the section is
			// hidden afterwards.
			commentRow.setLayoutParams(itemParams_comment);
			resultRow.setLayoutParams(mondaiWakuParams);

			String preLoad = "";
			// Entries shorter than five characters throw here, leaving preLoad empty so the
			// "addSS" branch cannot match them.
			try {
				preLoad = entity.substring(0,5);
			} catch (Exception e) {}

			// Each marker branch below hides every section except its own.
			if ("top_tag".equals(entity)) {
				try {
					resultRow.setVisibility(View.GONE);
					bottomEndRow.setVisibility(View.GONE);
					dousenTagRow.setVisibility(View.GONE);
					dousenRow.setVisibility(View.GONE);
					commentRow.setVisibility(View.GONE);
					lineRow.setVisibility(View.GONE);
				} catch (Exception e) {}
				TextView txtTag = (TextView)v.findViewById(R.id.txt_tag);
				LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
						itemParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
						itemParams.setMargins(marginBaseLeft, marginBase/2, 0, marginBase/2 );
				txtTag.setLayoutParams(itemParams);
				if(DataGlobal.IPAX0208Gothic != null || DataGlobal.IPAX0208Gothic != Typeface.MONOSPACE){
					txtTag.setTypeface(DataGlobal.IPAX0208Gothic);
				}
				// セットされたテキストを表示
				if(DataGlobal.fromActivityNum == 1){	// 不正解の復習
					txtTag.setText("不正解問題の確認");
				}else{
					txtTag.setText("答え合わせ");
				}
				txtTag.setTextSize(tagTextSize);
			} else if ("next_button".equals(entity)) {
				try {
					resultRow.setVisibility(View.GONE);
					topTagRow.setVisibility(View.GONE);
					dousenTagRow.setVisibility(View.GONE);
					dousenRow.setVisibility(View.GONE);
					commentRow.setVisibility(View.GONE);
					lineRow.setVisibility(View.GONE);
				} catch (Exception e) {}

				Button btn_end = (Button)v.findViewById(R.id.btn_result_list_bottom_end);
                // セットされたテキストを表示
				if(DataGlobal.isTabletMode){
					btn_end.setTextSize( (buttonTextSize*0.9f));
				}else{
					btn_end.setTextSize( (buttonTextSize*1.07f));
				}
				if(DataGlobal.IPAX0208Gothic != null || DataGlobal.IPAX0208Gothic != Typeface.MONOSPACE){
					btn_end.setTypeface(DataGlobal.IPAX0208Gothic);
				}
				btn_end.setLayoutParams(mlp_bb_r);
				btn_end.setText("次へ");
				// The click is forwarded as an item click at this row's position, so the list's
				// item listener handles it; the parent must be a ListView or the cast fails.
				btn_end.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						((ListView) parentButton).performItemClick(v, positionButton, 0);
					}
				});
			} else if ("dousen_tag".equals(entity)) {
				try {
					resultRow.setVisibility(View.GONE);
					bottomEndRow.setVisibility(View.GONE);
					topTagRow.setVisibility(View.GONE);
					dousenRow.setVisibility(View.GONE);
					commentRow.setVisibility(View.GONE);
					lineRow.setVisibility(View.GONE);
				} catch (Exception e) {}

				TextView txtDousenTag = (TextView)v.findViewById(R.id.txt_dousen_tag);
				LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
					itemParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
					itemParams.setMargins(marginBaseLeft, marginBase/2, 0, marginBase/2 );
				txtDousenTag.setLayoutParams(itemParams);
				if(DataGlobal.IPAX0208Gothic != null || DataGlobal.IPAX0208Gothic != Typeface.MONOSPACE){
					txtDousenTag.setTypeface(DataGlobal.IPAX0208Gothic);
				}
				txtDousenTag.setTextSize(dousenTagTextSize);

			} else if ("addSS".equals(preLoad)) {
				try {
					resultRow.setVisibility(View.GONE);
					bottomEndRow.setVisibility(View.GONE);
					topTagRow.setVisibility(View.GONE);
					dousenTagRow.setVisibility(View.GONE);
					commentRow.setVisibility(View.GONE);
					lineRow.setVisibility(View.GONE);
				} catch (Exception e) {}

				ImageView imgDousen = (ImageView)v.findViewById(R.id.img_dousen);
				LinearLayout heightLayout = (LinearLayout) v.findViewById(R.id.layout_dousen_text_area);
				TextView txtCntTag = (TextView)v.findViewById(R.id.txt_dousen1);
				TextView txtCntPrc = (TextView)v.findViewById(R.id.txt_dousen2);

				ImageView btnDsn = (ImageView)v.findViewById(R.id.btn_dousen);

				// The text after the five-character prefix picks one of six entries; entry i reads
				// row i of DataGlobal.preSetListInfo, columns 2 and 3.
				String asTag = entity.substring(5);
				LogUtil.d("NP", "ResultListAppTitle:" + asTag );
				if("脳活力診断".equals(asTag)){
					imgDousen.setImageResource(R.drawable.nar18_an_icon116);	// 脳活力診断
					txtCntTag.setText(DataGlobal.preSetListInfo[0][2]);
					txtCntPrc.setText(DataGlobal.preSetListInfo[0][3]);
					txtCntTag.setTextSize(dousenTextSize_A);
				}else if("漢字力診断2".equals(asTag)){
					imgDousen.setImageResource(R.drawable.nar17_an_icon116);	// 漢字力診断
					txtCntTag.setText(DataGlobal.preSetListInfo[1][2]);
					txtCntPrc.setText(DataGlobal.preSetListInfo[1][3]);
					txtCntTag.setTextSize(dousenTextSize_A);
				}else if("筆順辞典".equals(asTag)){
					imgDousen.setImageResource(R.drawable.nar15_an_icon116);	// 筆順辞典
					txtCntTag.setText(DataGlobal.preSetListInfo[2][2]);
					txtCntPrc.setText(DataGlobal.preSetListInfo[2][3]);
					txtCntTag.setTextSize(dousenTextSize_A);
				}else if("書き取り漢字練習".equals(asTag)){
					imgDousen.setImageResource(R.drawable.nar07_an_icon116);
					txtCntTag.setText(DataGlobal.preSetListInfo[3][2]);
					txtCntPrc.setText(DataGlobal.preSetListInfo[3][3]);
					txtCntTag.setTextSize(dousenTextSize_A);
				}else if("書き取り日本一周".equals(asTag)){
					imgDousen.setImageResource(R.drawable.nar05_an_icon116);	// 日本一周
					txtCntTag.setText(DataGlobal.preSetListInfo[4][2]);
					txtCntPrc.setText(DataGlobal.preSetListInfo[4][3]);
					txtCntTag.setTextSize(dousenTextSize_A);
				}else if("中学生漢字5分間トレーニング".equals(asTag)){
					imgDousen.setImageResource(R.drawable.nar14_an_icon116);	// トレーニング
					txtCntTag.setText(DataGlobal.preSetListInfo[5][2]);
					txtCntPrc.setText(DataGlobal.preSetListInfo[5][3]);
					// Only this entry uses size B for its title; the other five use size A.
					txtCntTag.setTextSize(dousenTextSize_B);
				}

				// Colour, typeface, params and the second text size below apply even when the
				// suffix matched no entry, in which case the texts keep their layout values.
				txtCntTag.setTextColor(Color.BLACK);
				txtCntPrc.setTextColor(Color.BLACK);

				if(DataGlobal.IPAX0208Gothic != null || DataGlobal.IPAX0208Gothic != Typeface.MONOSPACE){
					txtCntTag.setTypeface(DataGlobal.IPAX0208Gothic);
					txtCntPrc.setTypeface(DataGlobal.IPAX0208Gothic);
				}

				imgDousen.setLayoutParams(mlp_dousen_img);
				btnDsn.setLayoutParams(mlp_dousen_img);
				heightLayout.setLayoutParams(mlp_dousen_txt);
				txtCntPrc.setTextSize(dousenTextSize_C);

			} else if ("comment".equals(entity)) {
					try {
						resultRow.setVisibility(View.GONE);
						topTagRow.setVisibility(View.GONE);
						resultRowhm.setVisibility(View.GONE);
						bottomEndRow.setVisibility(View.GONE);
						dousenTagRow.setVisibility(View.GONE);
						dousenRow.setVisibility(View.GONE);
						// The comment box is shown only when fromActivityNum is 0 and gameMode is
						// 2; otherwise the row collapses.
						if(DataGlobal.fromActivityNum == 0 && DataGlobal.gameMode == 2){
							commentRow.setVisibility(View.VISIBLE);
						}else{
							commentRow.setVisibility(View.GONE);
						}
						lineRow.setVisibility(View.GONE);
					} catch (Exception e) {}
					TextView txtComment = (TextView) v.findViewById(R.id.comment_result_text);
					txtComment.setLayoutParams(itemParams_commentText);
					if(DataGlobal.IPAX0208Gothic != null || DataGlobal.IPAX0208Gothic != Typeface.MONOSPACE){
						txtComment.setTypeface(DataGlobal.IPAX0208Gothic);
					}
					// With this flag set the wrapped text is always used; without it, wrapping is
					// used only on API levels 14 to 20 and the raw message elsewhere.
					if(DataGlobal.amazon){
						txtComment.setText(kinsokuSet());
					}else{
						if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT > 13){
							txtComment.setText(kinsokuSet());
						}else{
							txtComment.setText(DataGlobal.str_message);
						}
					}
					if(DataGlobal.amazon){
						txtComment.setTextSize((float)commentTextSize_am);
					}else{
						// The flagged path passes the size with the default unit, scaled pixels;
						// this path passes commentTextSize as raw pixels.
						txtComment.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)commentTextSize);
					}
				} else if ("line_set".equals(entity)) {
					try {
						resultRow.setVisibility(View.GONE);
						bottomEndRow.setVisibility(View.GONE);
						topTagRow.setVisibility(View.GONE);
						dousenTagRow.setVisibility(View.GONE);
						dousenRow.setVisibility(View.GONE);
						commentRow.setVisibility(View.GONE);
						lineRow.setVisibility(View.VISIBLE);
					} catch (Exception e) {}
				} else {

				// Any entry that is not a marker is drawn as a question row inside the frame.
				try {
					bottomEndRow.setVisibility(View.GONE);
					topTagRow.setVisibility(View.GONE);
					dousenTagRow.setVisibility(View.GONE);
					dousenRow.setVisibility(View.GONE);
					commentRow.setVisibility(View.GONE);
					lineRow.setVisibility(View.GONE);
				} catch (Exception e) {}

				resultRow.setBackgroundResource(R.drawable.bg_result_listwaku_b_off);

				TextView txt0 = (TextView) v.findViewById(R.id.txt_result_row0);
				TextView txt1 = (TextView) v.findViewById(R.id.txt_result_row1);
				TextView txt2 = (TextView) v.findViewById(R.id.txt_result_row2);
				if(DataGlobal.IPAX0208Gothic != null || DataGlobal.IPAX0208Gothic != Typeface.MONOSPACE){
					txt0.setTypeface(DataGlobal.IPAX0208Gothic);
					txt1.setTypeface(DataGlobal.IPAX0208Gothic);
					txt2.setTypeface(DataGlobal.IPAX0208Gothic);
				}
				txt0.setTextColor(Color.argb(255, 0, 0, 0));
				txt1.setTextColor(Color.argb(255, 0, 0, 0));
				txt2.setTextColor(Color.argb(255, 0, 0, 0));

				String header = "";
				try {
					// The first four characters form the header; strings of three or fewer get
					// four spaces.
					if(m_strArray[positionButton].length()>3){
						header = m_strArray[positionButton].substring(0,4);
					}else{
						header = "    ";
					}
				} catch (Exception e1) {}
				txt0.setText(header);

				String sub_position = "";
				// 問題文をセット
				String str2 = "";
				// The range n to o covers exactly one index; for "No1.ABCDE" with n = 6, only "C"
				// is coloured.
				int n = m_ansPosArray[positionSetNum];
				int o = m_ansPosArray[positionSetNum]+1;
				try {
					// Starts after the header and wraps each character in its own font tag: red in
					// mode 1, blue in other modes for the marked index, black for the rest.
					for (int j = 4; j < m_strArray[positionButton].length(); j++) {
						sub_position = m_strArray[positionButton].substring(j,j+1);
						str2 = str2 + ((	j>=n && j<o) ?
								((DataGlobal.fromActivityNum == 1)?"<font color=#ff0000>":"<font color=#0000ff>")+sub_position+"</font>"
											:"<font color=#000000>"+sub_position+"</font>");
					}
				} catch (Exception e) {
				}

				LinearLayout rowLayout = (LinearLayout) v.findViewById(R.id.result_img_row);

				ImageView imgdousen = (ImageView)v.findViewById(R.id.img_result_maru);
                imgdousen.setLayoutParams(mlp_right);
                imgdousen.setBackgroundResource(R.drawable.haikei_marulist_low);

				// Mode 0 shows the marked text and the circle only for correct answers; mode 1
				// shows the marked text with no circle.
				if(DataGlobal.fromActivityNum == 0){
					txt0.setTextSize(buttonTextSize);
					txt1.setTextSize(buttonTextSize);
					txt1.setText(Html.fromHtml(str2));
					if(an){
						imgdousen.setVisibility(View.VISIBLE);
					}else{
						imgdousen.setVisibility(View.INVISIBLE);
					}
				}else if(DataGlobal.fromActivityNum == 1){
					txt0.setTextSize(buttonTextSize);
					txt1.setTextSize(buttonTextSize);
					txt1.setText(Html.fromHtml(str2));
					imgdousen.setVisibility(View.INVISIBLE);
				}else if(DataGlobal.fromActivityNum == 2){
					txt0.setTextSize(buttonTextSize*0.8f);
					txt1.setTextSize(buttonTextSize*0.8f);
					try {
						if(m_strArray[positionButton] == null){
	                 		int p = (positionButton-1) < 0 ? 0 : (positionButton-1);
	                 		m_strArray[positionButton] = " " + String.valueOf(p)+".     ";
						}
						if(m_strArray[positionButton].length()>0){
							// A non-empty entry shorter than five characters gets five spaces
							// appended.
							if(m_strArray[positionButton].length()<5){
								m_strArray[positionButton] = m_strArray[positionButton]+"     ";
							}
						}else{
							// An empty entry is replaced by a space, the position minus one and a
							// dot, padded with spaces.
							int p = (positionButton-1) < 0 ? 0 : (positionButton-1);
							m_strArray[positionButton] = " " + String.valueOf(p)+".        ";
						}
					} catch (Exception e) {
					}
					LogUtil.d("NP", "結果リスト["+positionButton+"]:"+m_strArray[positionButton]);
					try {
						txt1.setText(m_strArray[positionButton].substring(4,m_strArray[positionButton].length()));
					} catch (Exception e) {
						txt1.setText(" ");
					}
					// The circle is shown for every question index below quizNo - 1, so the last
					// one has none.
					if(positionSetNum<DataGlobal.quizNo-1){
						imgdousen.setVisibility(View.VISIBLE);
					}else{
						imgdousen.setVisibility(View.INVISIBLE);
					}
				}else if(DataGlobal.fromActivityNum == 3){
					txt0.setTextSize(buttonTextSize*0.90f);
					txt1.setTextSize(buttonTextSize*0.90f);
					txt2.setTextSize(buttonTextSize*0.5f);

					txt0.setText("");
					try {
						// Mode 3 splits the entry: the first four characters in txt1, the rest in
						// txt2 at half the button size.
						txt1.setText(m_strArray[positionButton].substring(0,4));
						txt2.setText(m_strArray[positionButton].substring(4));
					} catch (Exception e) {
						txt1.setText("");
						txt2.setText("");
					}
					try {
						txt2.setVisibility(View.VISIBLE);
					} catch (Exception e) {
					}
					int maxContentsNum = 100;
					// The count is capped at 100; with quizNo 150 the circle is shown for indexes
					// 0 to 98.
					int m = DataGlobal.quizNo <= 100? DataGlobal.quizNo : maxContentsNum;
					if(positionSetNum<m-1){
						imgdousen.setVisibility(View.VISIBLE);
					}else{
						imgdousen.setVisibility(View.INVISIBLE);
					}
				}else if(DataGlobal.fromActivityNum == 4){
					txt0.setTextSize(buttonTextSize);
					txt1.setTextSize(buttonTextSize);
					txt2.setTextSize(buttonTextSize);

					try {
						txt2.setVisibility(View.VISIBLE);
					} catch (Exception e) {
					}

					String num = " ";
					try {
						num = m_strArray[positionButton];
					} catch (Exception e) {
					}

					// n2 is quizNo + 1 up to 100 questions, else 100; with quizNo 10, n2 is 11.
					int n2;
					if(DataGlobal.quizNo > 100){
						n2 = 100;
					}else{
						n2 = DataGlobal.quizNo + 1;
					}

					try {
						// Only the row whose answer index is n2 - 1 moves its last character into
						// txt2, in red unless it is a colon; other rows show the entry whole.
						if(positionSetNum+1 == n2){
							txt0.setText("");
							txt1.setText(num.substring(0,num.length()-1));
							String ans = num.substring(num.length()-1, num.length());
							txt2.setText(ans);
							if(!":".equals(ans)){
								txt2.setTextColor(Color.argb(255, 255, 0, 0));
							}
						}else{
							txt0.setText("");
							txt1.setText(num);
							txt2.setText("");
						}
					} catch (Exception e) {
						txt0.setText("");
						txt1.setText("");
						txt2.setText("");
					}

					// With quizNo 10, the circle is shown for indexes 0 to 9.
					if(positionSetNum<n2-1){
						imgdousen.setVisibility(View.VISIBLE);
					}else{
						imgdousen.setVisibility(View.INVISIBLE);
					}
				}
		}
		}
		return v;
	}

	/**
	 * Cuts the message into three lines of 19 characters plus the remainder, ending each cut with
	 * a newline; a line is cut at 18 instead when the character at 19 is one of six punctuation
	 * marks, so that mark no longer opens the next line.
	 */
	private String kinsokuSet() {
		
		// A null message gives an empty string instead of throwing.
		if(DataGlobal.str_message == null){return "";}
		
		String nowMessage = DataGlobal.str_message;
		String cut1 = "";
		String cut2 = "";
		String cut3 = "";
		String message_line1;
		String message_line2;
		String message_line3;
		// The six marks that are not allowed to open a line.
		String kinsokuArray[] = { "。","、","！","？","「","」"};
		int cutline[] = new int[5];
		
		for (int i=0; i < 5; i++ ){
			try {
				cutline[i] = 0;
			} catch (Exception e) {
				break;
			}
		}
		// 途中で文字数が足りなくなった場合はそこまでの結果を返す
		try {
			//1行目
			boolean mode = false;
			for (int i=0; i < 6; i++ ){
				// For the first line, index 19 is tested: the character that would open line two.
				// For later lines, index 19 of the remaining text is tested in the same way.
				if(kinsokuArray[i].equals(nowMessage.substring(19, 20))){
					cutline[0] = 2;
					mode = true;
					break;
				}
			}
			if(mode){
				// Cutting at 18 sends character 18 to the next line, so the tested mark at index
				// 19 ends up second on that line.
				cut1 = nowMessage.substring(0, 18) + "\n";
				message_line1 = nowMessage.substring(18);
			}else{
				cut1 = nowMessage.substring(0, 19) + "\n";
				message_line1 = nowMessage.substring(19);
			}
			//2行目
			mode = false;
			for (int j=0; j < 6; j++ ){
				if(kinsokuArray[j].equals(message_line1.substring(19, 20))){
					cutline[1] = 2;
					mode = true;
					break;
				}
			}
			if(mode){
				cut2 = message_line1.substring(0, 18) + "\n";
				message_line2 = message_line1.substring(18);
			}else{
				cut2 = message_line1.substring(0, 19) + "\n";
				message_line2 = message_line1.substring(19);
			}

			//3行目
			mode = false;
			for (int k=0; k < 6; k++ ){
				if(kinsokuArray[k].equals(message_line2.substring(19, 20))){
					cutline[2] = 2;
					mode = true;
					break;
				}
			}
			if(mode){
				cut3 = message_line2.substring(0, 18) + "\n";
				message_line3 = message_line2.substring(18);
			}else{
				cut3 = message_line2.substring(0, 19) + "\n";
				message_line3 = message_line2.substring(19);
			}
			// Reached only when all three checks could read index 19, so the message has at least
			// 58 characters.
			return cut1 + cut2 + cut3 + message_line3;
		} catch (Exception e) {
			// A short message throws at the first index it lacks. Each non-empty cut holds its
			// characters plus one newline, so subtracting one per cut gives how many message
			// characters were used. A 30-character message has cut1 of 19 characters plus newline,
			// so used is 19 and the remaining 11 characters follow. A message under 20 characters
			// gives used 0 and is returned unchanged.
			int used = cut1.length() + cut2.length() + cut3.length()
					- (cut1.isEmpty() ? 0 : 1) - (cut2.isEmpty() ? 0 : 1) - (cut3.isEmpty() ? 0 : 1);
			return cut1 + cut2 + cut3 + nowMessage.substring(used);
		}
	}
}
