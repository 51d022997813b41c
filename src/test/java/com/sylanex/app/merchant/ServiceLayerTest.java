/*
 * Exercises the app's account, system-config and preference helpers against the server that
 * AppTest provides. Each test checks what the client returns and, where it matters, what the
 * server recorded in its state. Providers come from getInstance(app), and the shared login helper
 * opens a session where a test needs one. The stored auth token is read back through AppUtils, and
 * the last test subscribes to the default EventBus to see which events a call posts.
 */
package com.sylanex.app.merchant;

import android.content.Context;

import com.sylanex.app.merchant.appsys.EventMessage;
import com.sylanex.app.merchant.appsys.EventType;
import com.sylanex.app.merchant.entities.BaseEntity;
import com.sylanex.app.merchant.entities.account.LoginRequestEntity;
import com.sylanex.app.merchant.entities.customermanager.AcountPasswordEntity;
import com.sylanex.app.merchant.entities.systemconfig.SystemConfigEntity;
import com.sylanex.app.merchant.service.config.SystemConfigSettings;
import com.sylanex.app.merchant.service.remote.AccountApiProvider;
import com.sylanex.app.merchant.trace.TraceApiProvider;
import com.sylanex.app.merchant.utils.AppUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

public class ServiceLayerTest extends AppTest {

    /**
     * Sends a login request for one fixed account. The other tests treat 123456 as its accepted
     * password, so any other value is expected to fail.
     */
    private BaseEntity login(String password) {
        LoginRequestEntity request = new LoginRequestEntity();
        request.Account = "13800000000";
        request.Password = password;
        return AccountApiProvider.getInstance(app).login(request);
    }

    @Test
    public void loginStoresTheTokenThatTheNextCallCarries() {
        assertTrue(login("123456").Result);
        String token = AppUtils.getAppAuthToken(app);
        // The token saved on the device must be a key of the server's sessions, which shows the
        // client kept exactly what the server issued.
        assertTrue(server.state().get("sessions").has(token));
        // A later authenticated call must then return a non-null shop.
        assertNotNull(TraceApiProvider.getInstance(app).getShop(true));
    }

    @Test
    public void wrongPasswordGivesTheServersMessage() {
        BaseEntity result = login("wrong");
        assertFalse(result.Result);
        assertEquals("账号或密码错误", result.Message);
        // A failed login leaves the stored token as the empty string, not null.
        assertEquals("", AppUtils.getAppAuthToken(app));
    }

    @Test
    public void logoutClearsTheStoredToken() {
        login("123456");
        assertTrue(AccountApiProvider.getInstance(app).logout().Result);
        assertEquals("", AppUtils.getAppAuthToken(app));
    }

    @Test
    public void changedPasswordLogsInAndTheOldOneNoLonger() {
        login("123456");
        AcountPasswordEntity change = new AcountPasswordEntity();
        change.OldPwd = "123456";
        change.NewsPwd = "654321";
        assertTrue(AccountApiProvider.getInstance(app).resetPassword(change).Result);
        assertTrue(login("654321").Result);
        // The old password is tried last, after the change has taken effect, so it must now be
        // refused.
        assertFalse(login("123456").Result);
    }

    @Test
    public void systemConfigReturnsTheSeededLinks() {
        SystemConfigEntity config = SystemConfigSettings.getInstance(app).getSystemConfig();
        // Expected values come from the server's seeded config rather than literals, so changing
        // the seed does not break this test.
        assertEquals(server.state().get("systemConfig").get("ServiceAgreementLink").asText(), config.ServiceAgreementLink);
        assertEquals(server.state().get("systemConfig").get("MerchantEnterLink").asText(), config.MerchantEnterLink);
    }

    @Test
    public void preferencesAreNotKeptAsPlainText() {
        AppUtils.putEncryptedPref(app, "SP_Sample", "merchant-secret");
        // Reads the raw value under the same file and key name, bypassing decryption, so the
        // stored ciphertext itself can be inspected.
        String stored = app.getSharedPreferences("SP_Sample", Context.MODE_PRIVATE).getString("SP_Sample", "");
        assertFalse(stored.isEmpty());
        assertFalse(stored.contains("merchant-secret"));
        assertEquals("merchant-secret", AppUtils.getEncryptedPref(app, "SP_Sample"));
    }

    /**
     * Records the event type of every EventMessage posted while it is registered.
     */
    public static class Listener {
        final List<EventType> events = new ArrayList<>();

        @Subscribe
        public void onEvent(EventMessage message) {
            events.add(message.getEvent());
        }
    }

    @Test
    public void unauthorizedCallPostsAccountError() {
        Listener listener = new Listener();
        EventBus.getDefault().register(listener);
        try {
            // No login comes first, so this request carries no token. Unregistering in finally
            // keeps the listener off the shared default bus even if the call throws. The assertion
            // runs right after, so the event must be posted before getShop returns.
            TraceApiProvider.getInstance(app).getShop(true);
        } finally {
            EventBus.getDefault().unregister(listener);
        }
        assertTrue(listener.events.contains(EventType.Event_AccountError));
    }
}
