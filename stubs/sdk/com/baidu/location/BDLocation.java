// Stand-in for the Baidu location SDK's BDLocation: one fix as LocationClient built it from Android's
// LocationManager (and Geocoder for the address fields).
package com.baidu.location;

public class BDLocation {
    /** Fix from the GPS provider. */
    public static final int TypeGpsLocation = 61;
    /** No fix: no enabled provider. */
    public static final int TypeCriteriaException = 62;
    /** Fix from the network (or another non-GPS) provider. */
    public static final int TypeNetWorkLocation = 161;

    double latitude, longitude, altitude;
    float radius, speed, direction;
    /**
     * The locType is always one of the three constants above; the Baidu SDK defines further codes,
     * such as for a server error, that this stub never sets.
     */
    int locType = TypeCriteriaException, satelliteNumber = -1;
    String coorType, time, addrStr, province, city, cityCode, district, street, streetNumber, floor;

    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
    public double getAltitude() { return altitude; }
    /** Accuracy in metres. */
    public float getRadius() { return radius; }
    /** Speed in km/h. */
    public float getSpeed() { return speed; }
    /** Bearing in degrees. */
    public float getDerect() { return direction; }
    public int getLocType() { return locType; }
    public int getSatelliteNumber() { return satelliteNumber; }
    public String getCoorType() { return coorType; }
    /** Fix time, "yyyy-MM-dd HH:mm:ss". */
    public String getTime() { return time; }
    public String getAddrStr() { return addrStr; }
    public String getProvince() { return province; }
    public String getCity() { return city; }
    /** Baidu's own city code; Android has no such value, so null. */
    public String getCityCode() { return cityCode; }
    public String getDistrict() { return district; }
    public String getStreet() { return street; }
    public String getStreetNumber() { return streetNumber; }
    /** Indoor floor; Android gives none, so null. */
    public String getFloor() { return floor; }
}
