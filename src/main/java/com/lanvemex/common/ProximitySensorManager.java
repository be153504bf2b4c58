package com.lanvemex.common;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.lanvemex.UApplication;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Turns proximity readings into onNear/onFar calls. A call is made only when the reading differs
 * from the previous one.
 */
public class ProximitySensorManager implements SensorEventListener
{
    public interface ProximityListener
    {
        public void onNear();

        public void onFar();
    }

    private float lastValue;
    private float maxRange;
    private Set<Float> recentValues = new HashSet<Float>();
    private SensorManager sensorManager;
    private ProximityListener listener;
    private boolean registered;
    private Context context;

    public ProximitySensorManager(Context context, ProximityListener listener)
    {
        this.context = context;
        this.listener = listener;
    }

    private float maxRecentValue()
    {
        Iterator<Float> it = recentValues.iterator();
        float result = 0;
        while (it.hasNext())
        {
            Float value = it.next();
            if (value > result)
            {
                result = value;
            }
        }

        return result;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy)
    {
    }

    @Override
    public void onSensorChanged(SensorEvent event)
    {
        if (event.sensor.getType() != Sensor.TYPE_PROXIMITY)
        {
            return;
        }
        float x = event.values[0];
        AppLogger.info("PositionSensorManager", "x:" + x);
        // Only the first three distinct readings are stored, since the set ignores repeats. Until
        // there are three, the direction of change decides: a drop means near and a rise means
        // far. Because lastValue starts at 0, a first positive reading reports far.
        if (recentValues.size() < 3)
        {
            recentValues.add(x);
        }
        if (this.lastValue != x)
        {
            if (recentValues.size() < 3)
            {
                if (lastValue > x)
                {
                    if (listener != null)
                    {
                        listener.onNear();
                    }
                } else
                {
                    if (listener != null)
                    {
                        listener.onFar();
                    }
                }

            } else
            {
                // 健壮性：最大量程大于已记录的最大值时，改用已记录的最大值
                if (maxRange > this.maxRecentValue())
                {
                    maxRange = this.maxRecentValue();
                }
                // Once three distinct readings exist, any value below the possibly lowered range
                // counts as near. With range 5 and readings {0, 5, 8}, the range stays 5 and 0 is
                // near.
                if (x < maxRange)
                {
                    if (listener != null)
                    {
                        listener.onNear();
                    }
                } else
                {
                    if (listener != null)
                    {
                        listener.onFar();
                    }
                }
            }
            this.lastValue = x;
        }
    }

    public void register()
    {
        if (context == null)
        {
            context = UApplication.getInstance();
        }
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ALL);
        for (Sensor sensor : sensors)
        {
            if (sensor.getType() == Sensor.TYPE_PROXIMITY)
            {
                // Only the first proximity sensor found is registered. If there is none,
                // registered stays false and no events arrive.
                registered = true;
                maxRange = sensor.getMaximumRange();
                AppLogger.info("PositionSensorManager", "max range:" + maxRange);
                // With the cap, any reading of 30 or more counts as far once three values are
                // known.
                if (maxRange > 30)
                {
                    maxRange = 30;
                }
                sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
                break;
            }
        }
    }

    /**
     * Repeated calls do nothing until register runs again.
     */
    public synchronized void unregister()
    {
        if (registered)
        {
            sensorManager.unregisterListener(this);
            registered = false;
        }
    }
}
