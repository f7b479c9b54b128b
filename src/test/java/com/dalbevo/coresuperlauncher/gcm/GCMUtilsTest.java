/*
 * Tests push registration from end to end under Robolectric. GCMUtils.registerDevice is run with
 * and without Play services, and the backend POST arrives at a MockWebServer. setUp points the
 * JVM's proxy properties at the server, so requests to the backend's host reach it, and every
 * request gets an empty 200 reply. takeRegistration checks and parses the posted body.
 * awaitRegistrationTasks waits for the background work to finish before the stored id and version
 * are read from PrefUtils.
 */
package com.dalbevo.coresuperlauncher.gcm;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.Looper;

import com.dalbevo.coresuperlauncher.AppState;
import com.dalbevo.coresuperlauncher.net.pojo.DeviceRegistration;
import com.dalbevo.coresuperlauncher.util.PrefUtils;
import com.google.gson.Gson;
import com.squareup.okhttp.mockwebserver.Dispatcher;
import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.MockWebServer;
import com.squareup.okhttp.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.FutureTask;

/** Push registration, against a loopback backend reached as the .example host's proxy. */
@RunWith(RobolectricTestRunner.class)
public class GCMUtilsTest {

    private static final String REGISTER_URL = "http://ams.launcher.example/remoteapi/registerdevice/";

    /**
     * JUnit creates a new test instance for each test, so each test starts and shuts down its own
     * server.
     */
    private final MockWebServer server = new MockWebServer();
    private Context context;

    @Before
    public void setUp() throws Exception {
        AppState.reset();
        context = RuntimeEnvironment.getApplication();
        // The dispatcher answers every request the same way, however many arrive.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse();
            }
        });
        server.start();
        // Java's default proxy selection reads these properties, so a plain HTTP request to the
        // backend's host is sent to the server as a proxied request.
        System.setProperty("http.proxyHost", server.getHostName());
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    @After
    public void tearDown() throws Exception {
        // These are cleared so that later tests in the same JVM don't route through a server that
        // has been shut down.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.shutdown();
    }

    @Test
    public void registerDevicePostsRegistrationToBackendAndStoresIdAndVersion() throws Exception {
        // Play services has to look installed, because without it registration does nothing, as
        // the last test shows.
        installPlayServices();

        GCMUtils.registerDevice(context);

        DeviceRegistration posted = takeRegistration();
        // The POST arriving does not mean the id is saved yet, so the test waits for the remaining
        // work before reading the preferences.
        awaitRegistrationTasks();
        assertEquals("gamesplaza", posted.getDestinationId());
        // Only the prefix is checked: the app's package and then a fixed part. The rest of the id
        // varies.
        assertTrue(posted.getRegistrationId().startsWith(context.getPackageName() + ":100000000001:"));
        assertEquals(posted.getRegistrationId(), PrefUtils.getGcmRegistrationId(context));
        // The stored version has to equal the app's version code, which is 1 in this test
        // environment.
        assertEquals(1, PrefUtils.getAppVersion(context));
    }

    @Test
    public void registeredForThisVersionPostsNothingMore() throws Exception {
        installPlayServices();
        GCMUtils.registerDevice(context);
        String registered = takeRegistration().getRegistrationId();
        awaitRegistrationTasks();

        // A second call for the same version finds the stored id and must send nothing, so the
        // server still counts one request.
        GCMUtils.registerDevice(context);
        awaitRegistrationTasks();

        assertEquals(1, server.getRequestCount());
        assertEquals(registered, PrefUtils.getGcmRegistrationId(context));
    }

    @Test
    public void withoutPlayServicesNothingIsPostedNorStored() throws Exception {
        GCMUtils.registerDevice(context);
        awaitRegistrationTasks();

        assertEquals(0, server.getRequestCount());
        // An empty id and Integer.MIN_VALUE are what PrefUtils gives back when nothing was stored.
        assertEquals("", PrefUtils.getGcmRegistrationId(context));
        assertEquals(Integer.MIN_VALUE, PrefUtils.getAppVersion(context));
    }

    private void installPlayServices() {
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        shadowOf(context.getPackageManager()).installPackage(playServices);
    }

    private DeviceRegistration takeRegistration() throws Exception {
        // This waits at most five seconds and returns null on timeout, and the next assertion
        // reports that.
        RecordedRequest request = server.takeRequest(5, SECONDS);
        assertNotNull("no registerdevice/ request", request);
        assertEquals("POST", request.getMethod());
        assertEquals(REGISTER_URL, request.getPath()); // a proxied request names the absolute URL
        assertTrue(request.getHeader("Content-Type").startsWith("application/json"));
        // The JSON body is parsed into the same DeviceRegistration class the app sends, so the
        // field names have to match.
        return new Gson().fromJson(request.getBody().readUtf8(), DeviceRegistration.class);
    }

    /**
     * Registration runs in an AsyncTask (real threads in Robolectric's PAUSED looper mode) that
     * queues the backend POST as a second AsyncTask on the same serial executor. A marker run
     * through that executor after each level waits for both; then the main looper runs the
     * onPostExecute calls.
     */
    private static void awaitRegistrationTasks() throws Exception {
        // Level 0 waits out the registration task. Level 1 waits out the POST task that the
        // registration task queued while it ran.
        for (int level = 0; level < 2; level++) {
            FutureTask<Void> marker = new FutureTask<>(() -> null);
            AsyncTask.SERIAL_EXECUTOR.execute(marker);
            // The five-second limit makes a stuck task fail the test with a timeout instead of
            // hanging it.
            marker.get(5, SECONDS);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
