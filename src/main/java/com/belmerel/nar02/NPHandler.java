/*
 * Queues view changes and game callbacks as messages so they run later on this handler's looper
 * thread, whichever thread calls the public setters. Each setter puts the view id in arg1 and a
 * resource id, flag or visibility in arg2. Its obj holds the text, the GameBase or a new Object.
 * handleMessage looks the view up in the Activity, skips ids that find no view, and applies the
 * change. release clears the Activity, after which arriving messages are dropped.
 */
package com.belmerel.nar02;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class NPHandler extends Handler {

	//メッセージID管理用
	public static final int BASE_ID_MAX = 20;
	public static final int SET_TEXT = 0;
	public static final int SET_BACKGROUND_DRAWABLE = 1;
	public static final int SET_IMAGE_DRAWABLE = 2;
	public static final int SET_ENABLED = 3;
	public static final int SET_VISIBILITY = 4;
	public static final int CLEAR_FOCUS = 5;
	public static final int CALL_HANDLER = 16;

	private Activity m_activity;

	public NPHandler( Activity activity ){
		m_activity = activity;
	}

	public void release(){
		m_activity = null;
	}

	@Override
	public void handleMessage(Message msg) {

		int what = msg.what;

		int id = msg.arg1;
		int arg2 = msg.arg2;
		Object value = msg.obj;

		// After release, each arriving message also removes pending messages with the same what
		// and obj.
		if( m_activity == null ){
			//後処理中は何もしない
			super.removeMessages( what, value );
			return;
		}

		switch( what ){

		case SET_TEXT:
			{
				TextView text = (TextView)m_activity.findViewById(id);
				if( text != null ){
					String str = (String)value;
					text.setText(str);
				}
			}
			break;
		case SET_BACKGROUND_DRAWABLE:
			{
				View button = (View)m_activity.findViewById(id);
				if( button != null ){
					button.setBackgroundResource(arg2);
				}
			}
			break;
		case SET_IMAGE_DRAWABLE:
			{
				ImageView image = (ImageView)m_activity.findViewById(id);
				if( image != null ){
					image.setImageResource(arg2);
				}
			}
			break;
		case SET_ENABLED:
			{
				View button = (View)m_activity.findViewById(id);
				if( button != null ){
					// arg2 is 1 for enabled and 0 for disabled, as packed by setEnabled.
					button.setEnabled(arg2 == 0 ? false : true);
				}
			}
			break;
		case SET_VISIBILITY:
			{
				View button = (View)m_activity.findViewById(id);
				if( button != null ){
					button.setVisibility(arg2);
				}
			}
			break;
		case CLEAR_FOCUS:
			{
				View button = (View)m_activity.findViewById(id);
				if( button != null ){
					button.clearFocus();
				}
			}
			break;
		case CALL_HANDLER:
			{
				GameBase gameBase = (GameBase)value;
				if( gameBase != null ){
					// For CALL_HANDLER, arg1 and arg2 are the caller's two parameters, not a view
					// id and resource.
					gameBase.msgHandler(id, arg2);
				}
			}
			break;
		default:
			// Unknown codes go to the base Handler and skip the removal below.
			super.handleMessage( msg );
			return;
		}

		// For every code except SET_TEXT, pending messages with the same code and obj are removed
		// after handling. A new Object per message matches nothing else, but for CALL_HANDLER the
		// obj is the GameBase. Of several queued calls to the same GameBase, only the first runs.
		if( what != SET_TEXT ){
			super.removeMessages( what, value );
		}
	}

	public void setText(int id, String str){
		Message msg = new Message();
		msg.what = SET_TEXT;
		msg.arg1 = id;
		msg.obj = str;
		this.sendMessage(msg);
	}
	public void setBackgroundDrawable(int id, int resId){
		Message msg = new Message();
		msg.what = SET_BACKGROUND_DRAWABLE;
		msg.arg1 = id;
		msg.arg2 = resId;

		// A new Object gives this message its own obj, so the removal after handling cannot cancel
		// other pending background changes.
		Object obj = new Object();
		msg.obj = obj;

		this.sendMessage(msg);
	}
	public void setImageDrawable(int id, int resId){
		Message msg = new Message();
		msg.what = SET_IMAGE_DRAWABLE;
		msg.arg1 = id;
		msg.arg2 = resId;

		Object obj = new Object();
		msg.obj = obj;

		this.sendMessage(msg);
	}
	public void setEnabled(int id, boolean enable){
		Message msg = new Message();
		msg.what = SET_ENABLED;
		msg.arg1 = id;
		msg.arg2 = enable ? 1 : 0;

		Object obj = new Object();
		msg.obj = obj;

		this.sendMessage(msg);
	}
	public void setVisibility(int id, int visibility){
		Message msg = new Message();
		msg.what = SET_VISIBILITY;
		msg.arg1 = id;
		msg.arg2 = visibility;

		Object obj = new Object();
		msg.obj = obj;

		this.sendMessage(msg);
	}
	public void clearFocus(int id){
		Message msg = new Message();
		msg.what = CLEAR_FOCUS;
		msg.arg1 = id;

		Object obj = new Object();
		msg.obj = obj;

		this.sendMessage(msg);
	}

	public void callHandler(GameBase object, int param1, int param2){
		Message msg = new Message();
		msg.what = CALL_HANDLER;
		msg.arg1 = param1;
		msg.arg2 = param2;
		msg.obj = object;

		this.sendMessage(msg);
	}
}
