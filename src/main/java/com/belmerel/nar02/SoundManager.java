/*
 * Plays three short sound effects through one SoundPool held in static fields, with a static self
 * reference that gates every call. Construct a SoundManager first, then call loadSE with a
 * Context, then call playSE with one of the SEID_* constants; release tears down the pool and
 * clears self.
 */
package com.belmerel.nar02;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

public class SoundManager
{
	public static final int SEID_JINGLE_01 = 0;
	public static final int SEID_JINGLE_04 = 1;
	public static final int SEID_JINGLE_05 = 2;
	
	/**
	 * Three slots, one for each SEID_* value from 0 to 2; the same count is passed as the
	 * SoundPool's maximum number of simultaneous streams.
	 */
	public static final int MAX_SOUND_COUNT = 3;
	public static int[]	 m_sounds = new int[MAX_SOUND_COUNT];
	public static SoundPool m_soundPool;
	
	public static SoundManager self;	/* シングルトンパターン*/
	
	/**
	 * コンストラクタ.
	 */
	public SoundManager()
	{
		/* シングルトンパターンが未実施時*/
		if( self != null )
		{
			// Only the first instance builds the pool; later constructions leave the existing pool
			// and self untouched.
			return;
		}		
		m_soundPool=new SoundPool(MAX_SOUND_COUNT,AudioManager.STREAM_MUSIC,0);
		self = this;

	}

	/**
	 * 解放.
	 */
	public static void release()
	{		
		if( self == null )
		{
			return;
		}
		if(m_soundPool!=null){
			m_soundPool.release();
		}
		self = null;
		
	}
	/**
	 * SE読み込み.
	 */
	public static void loadSE(Context context)
	{		
		if( self == null )
		{
			return;
		}
		if(m_soundPool==null){
			m_soundPool=new SoundPool(MAX_SOUND_COUNT,AudioManager.STREAM_MUSIC,0);
		}
		// Each slot stores the sound ID returned by SoundPool.load, which playSE later passes back
		// to play.
		m_sounds[SEID_JINGLE_01]=m_soundPool.load(context,R.raw.wav_jingle_01,1);
		m_sounds[SEID_JINGLE_04]=m_soundPool.load(context,R.raw.wav_jingle_04,1);
		m_sounds[SEID_JINGLE_05]=m_soundPool.load(context,R.raw.wav_jingle_05,1);
		
	}

	/**
	 * SEを再生します.
	 * @param seId 再生するSEのID(SEID_*)
	 */
	 public static void playSE(int seId)
	{
		if( self == null )
		{
			return;
		}
		
		if( m_soundPool == null )
		{
			return;
		}
		
		switch( seId )
		{
			/* ジングル01*/
			case SEID_JINGLE_01:
			{
				try{
				// Plays at volume 0.4 on both channels with priority 0, no loop and normal rate;
				// any exception from play is discarded.
				if(m_soundPool!=null)
					m_soundPool.play(m_sounds[seId], 0.4f, 0.4f, 0, 0, 1.0f);
				}catch(Exception e){}
				break;
			}
			case SEID_JINGLE_04:
			{
				try{
					if(m_soundPool!=null)
						m_soundPool.play(m_sounds[seId], 0.4f, 0.4f, 0, 0, 1.0f);
				}catch(Exception e){}
				break;
			}
			case SEID_JINGLE_05:
			{
				try{
					if(m_soundPool!=null)
						m_soundPool.play(m_sounds[seId], 0.4f, 0.4f, 0, 0, 1.0f);
				}catch(Exception e){}
				break;
			}
			/* 不正値*/
			default:
			{
				// Any seId outside 0 to 2 is ignored, so m_sounds is never indexed out of range.
				break;
			}
		}
	}
	
}
