/*
 * Keeps the latest device location and the address geocoded from it in a singleton.
 * requestLocation picks the network provider when it is enabled and GPS otherwise, subscribes the
 * shared listener for updates every 3000 ms or 1 m, and seeds the state from the last known
 * location. Each new location replaces the stored one and triggers a geocode whose first result
 * replaces the stored address. Getters return empty text or zero until data exists.
 */
package app.ad.interfaces;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import java.util.List;
import java.util.Locale;

import new_.double_.base.ActivityStack;

public class LocationHelper {

    private Address address;
    private Location location;

    private static class LocationHelperHolder {
        private static final LocationHelper instance = new LocationHelper();
    }

    public static LocationHelper getInstance() {
        return LocationHelperHolder.instance;
    }

    private LocationHelper() {
    }

    public String getAdminArea() {
        // Address fields themselves can still be null when the geocoder left them unset.
        return address != null ? address.getAdminArea() : "";
    }

    public String getAddressLine() {
        return address != null ? address.getAddressLine(0) : "";
    }

    public String getLocality() {
        return address != null ? address.getLocality() : "";
    }

    public Double getLatitude() {
        // The int 0 is widened to 0.0 before boxing, so callers get 0.0 rather than null when no
        // location is known.
        return location != null ? location.getLatitude() : 0;
    }

    public Double getLongitude() {
        return location != null ? location.getLongitude() : 0;
    }

    public LocationListener locationListener = new LocationListener() {
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        /**
         * Provider被enable时触发此函数，比如GPS被打开
         */
        @Override
        public void onProviderEnabled(String provider) {

        }

        /**
         * Provider被disable时触发此函数，比如GPS被关闭
         */
        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onLocationChanged(Location location) {
            LocationHelper.this.location = location;
            updateAddress(LocationHelper.this.location);
        }
    };

    public void requestLocation() {
        LocationManager locationManager = (LocationManager) ActivityStack.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);

        List<String> list = locationManager.getProviders(true);
        String locationProvider;
        // GPS is chosen whenever network is unavailable, even if GPS is not enabled either.
        if (list.contains(LocationManager.NETWORK_PROVIDER)) {
            locationProvider = LocationManager.NETWORK_PROVIDER;//使用网络定位
        } else {
            locationProvider = LocationManager.GPS_PROVIDER;//使用GPS定位
        }

        if (Build.VERSION.SDK_INT >= 23) {
            // Continues only when fine location is granted, or when coarse location is granted and
            // the provider is network; otherwise returns without subscribing.
            if (ContextCompat.checkSelfPermission(ActivityStack.getApplication(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && (ContextCompat.checkSelfPermission(ActivityStack.getApplication(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || !LocationManager.NETWORK_PROVIDER.equals(locationProvider))) {
                return;
            }
            locationManager.requestLocationUpdates(locationProvider, 3000, 1, locationListener);// 监听位置变化，第二个参数:时间间隔为ms，第三个参数：距离间隔为m
            // Can be null when the provider has no fix yet, in which case updateAddress does
            // nothing and the address stays as before.
            location = locationManager.getLastKnownLocation(locationProvider);// 获取最近一次的位置
            updateAddress(location);
        } else {
            // Below API 23 permissions are granted at install time, so no runtime check is made.
            locationManager.requestLocationUpdates(locationProvider, 3000, 1, locationListener);// 监听位置变化，第二个参数:时间间隔为ms，第三个参数：距离间隔为m
            location = locationManager.getLastKnownLocation(locationProvider);// 获取最近一次的位置
            updateAddress(location);
        }
    }

    /**
     * Geocoding errors are swallowed and an empty result keeps the previous address, so the
     * address can lag behind the location.
     */
    private void updateAddress(Location location) {
        List<Address> addresses = null;
        //这里需要根据location转换自己的address信息
        try {
            if (location != null) {
                Geocoder geocoder = new Geocoder(ActivityStack.getApplication(), Locale.getDefault());
                addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (addresses != null && !addresses.isEmpty()) {
            this.address = addresses.get(0);
        }
    }


}
