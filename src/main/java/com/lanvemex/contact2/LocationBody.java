/*
 * Location message body holding longitude, latitude and a free-text address, written to and read
 * from JSON under the keys longitude, latitude and address. equals and hashCode compare the
 * coordinates by their exact bit patterns.
 */
package com.lanvemex.contact2;

import android.text.TextUtils;

import com.lanvemex.common.AppLogger;

import org.json.JSONObject;

public class LocationBody extends MsgBody {
    public double longitude;
    public double latitude;
    public String address;

    public LocationBody() {

    }

    public LocationBody(double longitude, double latitude, String address) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.address = address;
    }

    @Override
    public String toJson() {
        try {
            JSONObject jo = new JSONObject();
            // org.json rejects NaN and infinite doubles with an exception, which ends in the catch
            // and a null result.
            jo.put("longitude", longitude);
            jo.put("latitude", latitude);
            jo.put("address", address);
            return jo.toString();
        } catch (Exception e) {
            AppLogger.logStackTrace(e);
            return null;
        }
    }

    @Override
    public void fromJson(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jo = new JSONObject(json);
                // 全部读取成功后再赋值
                double lon = jo.getDouble("longitude");
                double lat = jo.getDouble("latitude");
                // toJson leaves the key out for a null address.
                String addr = jo.optString("address", null);
                // Because all three values were read into locals first, a missing or non-numeric
                // coordinate leaves the whole object unchanged.
                longitude = lon;
                latitude = lat;
                address = addr;
            } catch (Exception e) {
                AppLogger.logStackTrace(e);
            }
        }
    }

    /**
     * Comparing doubleToLongBits means NaN equals NaN, while 0.0 and -0.0 are different.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        LocationBody other = (LocationBody) obj;
        if (address == null) {
            if (other.address != null)
                return false;
        } else if (!address.equals(other.address))
            return false;
        if (Double.doubleToLongBits(latitude) != Double
                .doubleToLongBits(other.latitude))
            return false;
        if (Double.doubleToLongBits(longitude) != Double
                .doubleToLongBits(other.longitude))
            return false;
        return true;
    }

    /**
     * Each 64-bit pattern is folded into an int by XORing its high and low halves, which matches
     * the bit-level comparison in equals.
     */
    @Override
    public int hashCode() {
        int prime = 31;
        int result = 1;
        result = prime * result + ((address == null) ? 0 : address.hashCode());
        long temp;
        temp = Double.doubleToLongBits(latitude);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(longitude);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        return result;
    }
}
