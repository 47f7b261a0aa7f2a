/*
 * Watches the first accelerometer and sends a message with the configured what code to the given
 * Handler whenever movement is strong enough to count as a shake. registSensorListener and
 * unregistSensorListener turn listening on and off, and the registration flag turns repeated calls
 * into no-ops. release unregisters and drops the manager, so neither should be called afterwards.
 */
package com.belmerel.nar02;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;

import java.util.List;

public class NPSensorShakeEventListener implements SensorEventListener {

	private SensorManager m_sensorManager;
	private boolean m_sensorRegistFlg;
	private Handler m_handler;
	private int m_handlerMessageID;

	private float currentOrientationValues[] = {0.0f,0.0f,0.0f};
	private float currentAccelerationValues[] = {0.0f,0.0f,0.0f};

	public NPSensorShakeEventListener( SensorManager sm, Handler handler, int handlerMsgID ){
		m_sensorManager = sm;
		m_sensorRegistFlg = false;
		m_handler = handler;
		m_handlerMessageID = handlerMsgID;
	}

	public void release(){
		m_handler = null;
		if( m_sensorRegistFlg ){
			m_sensorManager.unregisterListener(this);
		}
		m_sensorManager = null;
	}

	public void registSensorListener(){
		if( m_sensorRegistFlg ){
			return;
		}
		List<Sensor> accelerometer = m_sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
		if(accelerometer.size() > 0) {
			Sensor s = accelerometer.get(0);
			// The flag takes registerListener's result. With no accelerometer, or a failed
			// registration, it stays false and a later call tries again.
			m_sensorRegistFlg = m_sensorManager.registerListener(this, s,SensorManager.SENSOR_DELAY_GAME);
		}
	}

	public void unregistSensorListener(){
		if( !m_sensorRegistFlg ){
			return;
		}
		m_sensorManager.unregisterListener(this);
		m_sensorRegistFlg = false;
	}

	@Override
    public void onAccuracyChanged(Sensor sensor, int accuracy){
    }

	@Override
    public void onSensorChanged(SensorEvent event){
		if( event.sensor.getType() == Sensor.TYPE_ACCELEROMETER ) {
			//振動検知
			currentOrientationValues[0]= 0.1f * event.values[0] + (1.0f - 0.1f) * currentOrientationValues[0];
			currentOrientationValues[1] = 0.1f * event.values[1] + (1.0f - 0.1f) * currentOrientationValues[1];
			currentOrientationValues[2]= 0.1f * event.values[2] + (1.0f - 0.1f) * currentOrientationValues[2];

			currentAccelerationValues[0] = event.values[0] - currentOrientationValues[0];
			currentAccelerationValues[1] = event.values[1] - currentOrientationValues[1];
			currentAccelerationValues[2] = event.values[2] - currentOrientationValues[2];

			// Fires when the summed absolute movement exceeds 20. With filters starting at zero, a
			// device at rest reading (0, 0, 9.8) gives z movement 8.82, so startup does not fire.
			// Once settled, a jolt reading 25 on x gives 25 - 2.5 = 22.5 and fires. Every event
			// over the threshold sends its own message.
			if(Math.abs(currentAccelerationValues[0])+Math.abs(currentAccelerationValues[1])+Math.abs(currentAccelerationValues[2]) > 20){
				if( m_handler != null ){
					Message msg = new Message();
					msg.what = m_handlerMessageID;
					Object obj = new Object();
					msg.obj = obj;
					m_handler.sendMessage(msg);
				}
			}
		}
	}
}
