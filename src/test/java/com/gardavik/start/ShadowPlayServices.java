/*
 * Groups Robolectric shadows standing in for Play services for the older GoogleApiClient path.
 * Availability always reports success. The builder shadow collects connection callbacks and builds
 * a local Client instead of the real one. The fused API shadow sends location calls to
 * ShadowFusedLocation's shared fix and listener set. A typical run builds a client and calls
 * connect, which posts onConnected to each callback on the main looper. The app then requests
 * updates, which registers its listener, and each later fix is posted to it.
 */
package com.gardavik.start;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * The device's Google Play services in a start run (host part, not app code), for the screens
 * that use the older GoogleApiClient API: Play services are there, a client connects at once,
 * and {@code LocationServices.FusedLocationApi} answers with the fix of the steps' {@code location}
 * ({@link ShadowFusedLocation}).
 */
public final class ShadowPlayServices {

    /**
     * Never instantiated; the class only holds the nested shadows.
     */
    private ShadowPlayServices() {
    }

    /** Play services are installed and up to date. */
    @Implements(GoogleApiAvailability.class)
    public static class Availability {
        @Implementation
        protected int isGooglePlayServicesAvailable(Context context) {
            // Both overloads return SUCCESS whatever the context or requested minimum version.
            return ConnectionResult.SUCCESS;
        }

        @Implementation
        protected int isGooglePlayServicesAvailable(Context context, int minVersion) {
            return ConnectionResult.SUCCESS;
        }
    }

    /** A built client is the device's {@link Client}, with the callbacks the builder was given. */
    @Implements(GoogleApiClient.Builder.class)
    public static class Builder {
        /**
         * The builder being shadowed; returning it keeps calls chained on the real builder type.
         */
        @RealObject
        private GoogleApiClient.Builder real;
        /**
         * Per builder instance. Client copies this list at build time, so callbacks added to the
         * builder afterwards never reach that client.
         */
        private final List<GoogleApiClient.ConnectionCallbacks> callbacks = new ArrayList<>();

        @Implementation
        protected void __constructor__(Context context) {
        }

        @Implementation
        protected GoogleApiClient.Builder addConnectionCallbacks(GoogleApiClient.ConnectionCallbacks callback) {
            callbacks.add(callback);
            return real;
        }

        @Implementation
        protected GoogleApiClient.Builder addOnConnectionFailedListener(GoogleApiClient.OnConnectionFailedListener listener) {
            // Dropped, because Client never reports a connection failure.
            return real;
        }

        @Implementation
        protected GoogleApiClient.Builder addApi(Api<? extends Api.ApiOptions.NotRequiredOptions> api) {
            // Ignored; once connected, Client reports every API as connected.
            return real;
        }

        @Implementation
        protected GoogleApiClient build() {
            return new Client(callbacks);
        }
    }

    /** FusedLocationApi's implementation: the fix, and each new fix to the listeners. */
    @Implements(className = "com.google.android.gms.internal.location.zzq")
    public static class FusedApi {
        @Implementation
        protected Location getLastLocation(GoogleApiClient client) {
            // A copy of the shared fix, or null before the first one.
            return ShadowFusedLocation.fix();
        }

        @Implementation
        protected PendingResult<Status> requestLocationUpdates(GoogleApiClient client, LocationRequest request,
                                                               LocationListener listener) {
            // Goes into the same listener set that setFix notifies; if a fix already exists, the
            // listener gets it posted at once.
            ShadowFusedLocation.listen(listener);
            return null;
        }

        @Implementation
        protected PendingResult<Status> removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
            ShadowFusedLocation.unlisten(listener);
            return null;
        }
    }

    /** A client that connects at once and tells its callbacks on the main looper. */
    static final class Client extends GoogleApiClient {
        /**
         * A LinkedHashSet, so a callback added twice is told once per connect, in the order added.
         */
        private final Set<ConnectionCallbacks> callbacks;
        /**
         * Written by connect and disconnect, and read later by the posted tasks on the main
         * looper.
         */
        private boolean connected;

        Client(List<ConnectionCallbacks> callbacks) {
            this.callbacks = new LinkedHashSet<>(callbacks);
        }

        @Override
        public void connect() {
            // Set before posting, so isConnected is already true when each onConnected runs.
            connected = true;
            for (ConnectionCallbacks callback : new ArrayList<>(callbacks)) {
                new Handler(Looper.getMainLooper()).post(() -> {
                    // Checked when the task runs, so calling disconnect before the main looper
                    // runs cancels pending notifications; two connect calls post two rounds.
                    if (connected) callback.onConnected(null);
                });
            }
        }

        @Override
        public void disconnect() {
            connected = false;
        }

        @Override
        public void reconnect() {
            // Doesn't disconnect first; it just posts another onConnected to every callback.
            connect();
        }

        @Override
        public boolean isConnected() {
            return connected;
        }

        @Override
        public boolean isConnecting() {
            // Connecting finishes immediately, so this state never occurs.
            return false;
        }

        @Override
        public boolean hasConnectedApi(Api<?> api) {
            return connected;
        }

        @Override
        public ConnectionResult getConnectionResult(Api<?> api) {
            return ConnectionResult.RESULT_SUCCESS;
        }

        @Override
        public ConnectionResult blockingConnect() {
            // Returns at once; the onConnected calls still wait until the main looper runs.
            connect();
            return ConnectionResult.RESULT_SUCCESS;
        }

        @Override
        public ConnectionResult blockingConnect(long time, TimeUnit unit) {
            // The timeout is ignored.
            return blockingConnect();
        }

        @Override
        public PendingResult<Status> clearDefaultAccountAndReconnect() {
            return null;
        }

        @Override
        public void stopAutoManage(FragmentActivity activity) {
        }

        @Override
        public void registerConnectionCallbacks(ConnectionCallbacks callback) {
            // Registering after connect gets no onConnected until the next connect or reconnect.
            callbacks.add(callback);
        }

        @Override
        public boolean isConnectionCallbacksRegistered(ConnectionCallbacks callback) {
            return callbacks.contains(callback);
        }

        @Override
        public void unregisterConnectionCallbacks(ConnectionCallbacks callback) {
            callbacks.remove(callback);
        }

        @Override
        public void registerConnectionFailedListener(OnConnectionFailedListener listener) {
        }

        @Override
        public boolean isConnectionFailedListenerRegistered(OnConnectionFailedListener listener) {
            // No failure listeners are kept, matching the empty register method.
            return false;
        }

        @Override
        public void unregisterConnectionFailedListener(OnConnectionFailedListener listener) {
        }

        @Override
        public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        }
    }
}
