/*
 * Frame layout that clips everything its children draw to a rectangle whose two bottom corners are
 * rounded and two top corners are square. The clip path needs both the view size, taken in
 * onSizeChanged, and the radius from setCornerRadius, and each of them rebuilds the path, so they
 * may arrive in either order.
 */
package com.belmerel.nar02;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AuServiceNoticeRootLayout extends FrameLayout{
	private final Path mPath = new Path();
	private final RectF mRect = new RectF();
	private float cornerRadius;

	public AuServiceNoticeRootLayout(Context context)
	{
		super(context);
	}

	public AuServiceNoticeRootLayout(Context context, AttributeSet attributeset)
	{
		super(context, attributeset);
	}

	public AuServiceNoticeRootLayout(Context context, AttributeSet attributeset, int i)
	{
		super(context, attributeset, i);
	}

	//** パブリックメソッド
	//*** 角丸のサイズをセットする
	public void setCornerRadius(float f)
	{
		cornerRadius = f;
		rebuildPath();
		invalidate();
	}

	//** プライベートメソッド
	//*** 角丸の描画パスを再構築する(下側の角のみ丸める)
	private void rebuildPath()
	{
		mPath.reset();
		// Radii are x,y pairs going clockwise from the top-left corner, so the four leading zeros
		// keep the top corners square and the radius rounds only bottom-right and bottom-left.
		float af[] = {
				0.0F, 0.0F, 0.0F, 0.0F, cornerRadius, cornerRadius, cornerRadius, cornerRadius
		};
		mPath.addRoundRect(mRect, af, android.graphics.Path.Direction.CW);
		mPath.close();
	}

	//** サイズが変更した時の処理
	protected void onSizeChanged(int i, int j, int k, int l)
	{
		super.onSizeChanged(i, j, k, l);
		mRect.set(0.0F, 0.0F, i, j);
		rebuildPath();
	}

	//** 内容表示実行処理
	protected void dispatchDraw(Canvas canvas)
	{
		int i = canvas.save();
		canvas.clipPath(mPath);
		super.dispatchDraw(canvas);
		canvas.restoreToCount(i);
	}
}
