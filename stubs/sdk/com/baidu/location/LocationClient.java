// Stand-in for the Baidu location SDK's LocationClient: asks Android's LocationManager (last known fix, then
// updates from the enabled providers), fills address fields through Geocoder, delivers BDLocation on the main thread.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient implements LocationListener {
    private final Context context;
    private final LocationManager manager;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private volatile boolean started;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    /** Starts locating. Throws SecurityException when the app lacks the location permission. */
    public void start() {
        if (started) return;
        started = true;
        try {
            List<String> providers = new ArrayList<>();
            for (String p : providersFor(option.mode)) {
                if (manager.isProviderEnabled(p)) providers.add(p);
            }
            if (providers.isEmpty()) {
                BDLocation none = new BDLocation();
                none.coorType = option.coorType;
                deliver(none);
                return;
            }
            Location last = null;
            for (String p : providers) {
                Location l = manager.getLastKnownLocation(p);
                if (l != null && (last == null || l.getTime() > last.getTime())) last = l;
            }
            if (last != null) report(last);
            if (last != null && option.scanSpan < 1000) return;
            for (String p : providers) {
                manager.requestLocationUpdates(p, Math.max(option.scanSpan, 1000), 0, this, Looper.getMainLooper());
            }
        } catch (RuntimeException e) {
            stop();
            throw e;
        }
    }

    /** Stops locating; nothing more is delivered after this. */
    public void stop() {
        started = false;
        manager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        if (!started) return;
        if (option.scanSpan < 1000) manager.removeUpdates(this);
        report(location);
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onStatusChanged(String provider, int status, Bundle extras) { }

    @Override
    public void onProviderEnabled(String provider) { }

    @Override
    public void onProviderDisabled(String provider) { }

    private static String[] providersFor(LocationClientOption.LocationMode mode) {
        switch (mode) {
            case Battery_Saving: return new String[] {LocationManager.NETWORK_PROVIDER};
            case Device_Sensors: return new String[] {LocationManager.GPS_PROVIDER};
            default: return new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
        }
    }

    private void report(final Location loc) {
        final LocationClientOption opt = option;
        if (opt.needAddress && Geocoder.isPresent()) {
            // Geocoder blocks on the network: look the address up off the main thread.
            new Thread(() -> deliver(build(loc, opt, lookUp(loc)))).start();
        } else {
            deliver(build(loc, opt, null));
        }
    }

    private void deliver(final BDLocation location) {
        main.post(() -> {
            for (BDLocationListener l : listeners) {
                if (started) l.onReceiveLocation(location);
            }
        });
    }

    @SuppressWarnings("deprecation")
    private Address lookUp(Location loc) {
        try {
            List<Address> found = new Geocoder(context, Locale.getDefault())
                    .getFromLocation(loc.getLatitude(), loc.getLongitude(), 1);
            return found == null || found.isEmpty() ? null : found.get(0);
        } catch (Exception e) {
            return null;
        }
    }

    private static BDLocation build(Location loc, LocationClientOption opt, Address a) {
        BDLocation b = new BDLocation();
        b.coorType = opt.coorType;
        double[] ll = convert(loc.getLatitude(), loc.getLongitude(), opt.coorType);
        b.latitude = ll[0];
        b.longitude = ll[1];
        if (opt.needAltitude) b.altitude = loc.getAltitude();
        b.radius = loc.getAccuracy();
        b.speed = loc.getSpeed() * 3.6f;
        b.direction = loc.getBearing();
        b.locType = LocationManager.GPS_PROVIDER.equals(loc.getProvider())
                ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
        if (loc.getExtras() != null) b.satelliteNumber = loc.getExtras().getInt("satellites", -1);
        b.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(loc.getTime()));
        if (!opt.needAddress) return b;
        if (a != null) {
            b.province = a.getAdminArea();
            b.city = a.getLocality() != null ? a.getLocality() : a.getSubAdminArea();
            b.district = a.getSubLocality();
            b.street = a.getThoroughfare();
            b.streetNumber = a.getSubThoroughfare();
            StringBuilder s = new StringBuilder();
            if (a.getMaxAddressLineIndex() >= 0 && a.getAddressLine(0) != null) {
                s.append(a.getAddressLine(0));
            } else {
                for (String part : new String[] {a.getCountryName(), b.province, b.city, b.district, b.street, b.streetNumber}) {
                    if (part != null) s.append(part);
                }
            }
            b.addrStr = s.toString();
        }
        // With no address found, or no Geocoder on the device, addrStr becomes the coordinates as
        // text, such as "30.000000,120.500000"; the Baidu SDK puts only a real address there.
        if (b.addrStr == null || b.addrStr.isEmpty()) {
            b.addrStr = String.format(Locale.US, "%.6f,%.6f", b.latitude, b.longitude);
        }
        return b;
    }

    /** WGS-84 (Android's fixes) to "gcj02" or "bd09ll" with the published formulas; unchanged outside China. */
    private static double[] convert(double lat, double lng, String type) {
        if ("wgs84".equalsIgnoreCase(type) || lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271) {
            return new double[] {lat, lng};
        }
        double x = lng - 105.0, y = lat - 35.0, pi = Math.PI;
        double dLat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x))
                + (20.0 * Math.sin(6.0 * x * pi) + 20.0 * Math.sin(2.0 * x * pi)) * 2.0 / 3.0
                + (20.0 * Math.sin(y * pi) + 40.0 * Math.sin(y / 3.0 * pi)) * 2.0 / 3.0
                + (160.0 * Math.sin(y / 12.0 * pi) + 320 * Math.sin(y * pi / 30.0)) * 2.0 / 3.0;
        double dLng = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x))
                + (20.0 * Math.sin(6.0 * x * pi) + 20.0 * Math.sin(2.0 * x * pi)) * 2.0 / 3.0
                + (20.0 * Math.sin(x * pi) + 40.0 * Math.sin(x / 3.0 * pi)) * 2.0 / 3.0
                + (150.0 * Math.sin(x / 12.0 * pi) + 300.0 * Math.sin(x / 30.0 * pi)) * 2.0 / 3.0;
        double a = 6378245.0, ee = 0.00669342162296594323;
        double radLat = lat / 180.0 * pi, magic = 1 - ee * Math.sin(radLat) * Math.sin(radLat), sq = Math.sqrt(magic);
        double gLat = lat + dLat * 180.0 / ((a * (1 - ee)) / (magic * sq) * pi);
        double gLng = lng + dLng * 180.0 / (a / sq * Math.cos(radLat) * pi);
        if (!"bd09ll".equalsIgnoreCase(type)) return new double[] {gLat, gLng};
        double xPi = pi * 3000.0 / 180.0;
        double z = Math.sqrt(gLng * gLng + gLat * gLat) + 0.00002 * Math.sin(gLat * xPi);
        double theta = Math.atan2(gLat, gLng) + 0.000003 * Math.cos(gLng * xPi);
        return new double[] {z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065};
    }
}
