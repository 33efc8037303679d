/*
 * Calls the backend through the app's Retrofit interfaces, against a local backend server started
 * once for the class. Before any test, the base URL and a temporary directory go into system
 * properties. Each test then signs in a local user and sends its ID token as a bearer header. One
 * test takes a user through sessions and profile updates, then reads the record back; the other
 * checks that licence, promo and AI calls are turned down. A status of 1 marks a call the server
 * accepted, and 0 one it refused.
 */
package ro.telnera.inventory.data.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer;
import retrofit2.HttpException;
import ro.telnera.inventory.data.model.api.response.BaseResponse;
import ro.telnera.inventory.data.model.api.response.backend.AddSessionResponse;
import ro.telnera.inventory.data.model.others.Users;

/**
 * The backend interface against the backend stand-in: a signed-in user's record, settings and
 * sessions; licence calls refused; the AI call unavailable.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BackendApiTest {

    /**
     * Shared by both tests; started once in startServer and stopped after the last test.
     */
    private static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = BackendServer.start(0);
        // Set before any test calls a builder, since the builders are called inside the tests.
        System.setProperty(IServerServiceBackendApi.Builder.BASE_URL_PROPERTY, server.getBaseUrl());
        System.setProperty("inventory.firebase.dir", Files.createTempDirectory("backend-test").toString());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void userRecordSettingsAndSessions() {
        FirebaseUser user = FirebaseAuth.getInstance().signInLocalUser("ann@example.test", "Ann", "secret1");
        String bearer = "Bearer " + user.getIdToken(true).getResult().getToken();
        IServerServiceBackendApi api = IServerServiceBackendApi.Builder.build();

        Map<String, Object> uid = Collections.singletonMap("uid", user.getUid());
        // Two sessions are added; the second is the one later calls keep and finally log out.
        AddSessionResponse first = api.addUserSession(uid).blockingGet();
        AddSessionResponse second = api.addUserSession(uid).blockingGet();
        assertEquals(1, first.getStatus());

        Map<String, Object> patch = new HashMap<>();
        patch.put("settings", Collections.singletonMap("defaultQuantity", 5));
        patch.put("name", "Ann B.");
        assertEquals(1, api.setUserInfo(bearer, patch).blockingGet().getStatus());
        // what only the server sets cannot be changed by the app
        assertEquals(0, api.setUserInfo(bearer, Collections.singletonMap("isDuringTrial", true)).blockingGet().getStatus());

        // Removing every session but the second leaves the first inactive, as the read below
        // checks.
        assertEquals(1, api.removeAllUserSessionsExceptCurrent(bearer,
                Collections.singletonMap("sessionId", second.getSessionId())).blockingGet().getStatus());

        Users read = api.getUserInfo(bearer).blockingGet().getData().getUser();
        assertEquals("ann@example.test", read.getEmail());
        assertEquals("Ann B.", read.getName());
        assertEquals(Integer.valueOf(5), read.getSettings().getDefaultQuantity());
        assertFalse(read.isDuringTrial());
        assertTrue(read.getActiveLicenses().isEmpty());
        List<Object> sessions = read.getSessions();
        // Both sessions are still listed, in the order they were added: the first inactive, the
        // second active.
        assertEquals(2, sessions.size());
        assertEquals(Boolean.FALSE, ((Map<?, ?>) sessions.get(0)).get("isActive"));
        assertEquals(Boolean.TRUE, ((Map<?, ?>) sessions.get(1)).get("isActive"));

        assertEquals(1, api.logout(bearer, Collections.singletonMap("sessionId", second.getSessionId())).blockingGet().getStatus());
    }

    @Test
    public void licenceCallsAreRefusedAndTheAiIsUnavailable() {
        FirebaseUser user = FirebaseAuth.getInstance().signInLocalUser("bob@example.test", "Bob", "secret2");
        String bearer = "Bearer " + user.getIdToken(true).getResult().getToken();
        IServerServiceBackendApi api = IServerServiceBackendApi.Builder.build();

        BaseResponse trial = api.activateTeamTrial(bearer, Collections.singletonMap("numberOfLicenses", "3")).blockingGet();
        assertEquals(0, trial.getStatus());
        assertEquals(0, api.getAvailablePromoForDevice().blockingGet().getStatus());
        assertEquals(0, IServerServiceFirebaseFunctions.Builder.build()
                .promoActivatePromo("YOUR_SERVER_ACCESS_TOKEN", "device", "{}").blockingGet().getStatus());

        // ignoreElement().blockingGet() returns the error instead of throwing it, so the HTTP
        // status can be read: 503 for the AI call.
        Throwable ai = api.mapFields("[]", "[]", true).ignoreElement().blockingGet();
        assertEquals(503, ((HttpException) ai).code());
        // a token the sign-in stand-in did not make is turned away
        Throwable forged = api.getUserInfo(bearer + "x").ignoreElement().blockingGet();
        assertEquals(401, ((HttpException) forged).code());
    }
}
