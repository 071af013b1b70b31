package com.brirator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brirator.plugins.market.HuaweiMarketAgent;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.hms.support.api.entity.game.GameUserData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MarketTest extends GameHost {
    private ProxySelector mDefaultSelector;
    /** Addresses the game asked to reach; each is sent to a closed local port, so nothing leaves this machine. */
    private final List<URI> mRequested = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void recordRequests() throws IOException {
        // Binding port 0 gets a free port from the system. Closing the socket leaves nothing
        // listening there, so every proxied connection fails locally.
        final int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // The default selector is saved so restoreRequests can put it back. The default is shared
        // by the whole JVM, so without restoring it the replacement would carry over into later
        // tests.
        mDefaultSelector = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                mRequested.add(uri);
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", closedPort)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        });
    }

    @After
    public void restoreRequests() {
        ProxySelector.setDefault(mDefaultSelector);
    }

    /**
     * Polls up to 100 times, 20 ms apart, for requests to the game server's host, ignoring all
     * other hosts. It returns once at least one is seen, or an empty list after about 2 seconds.
     */
    private List<String> serverRequests() throws InterruptedException {
        List<String> requests = new ArrayList<>();
        for (int i = 0; i < 100; i++) {
            // A synchronized list still needs its lock held by hand while iterating, since
            // requests may be added from other threads at the same time.
            synchronized (mRequested) {
                for (URI uri : mRequested) {
                    if (uri.getHost().equals("api.server.example")) {
                        requests.add(uri.toString());
                    }
                }
            }
            if (!requests.isEmpty()) {
                break;
            }
            Thread.sleep(20);
        }
        return requests;
    }

    @Test
    public void huaweiMarketConnectsChecksUpdateShowsFloatWindowAndPostsTheSign() throws Exception {
        // The player must be in place before startGame, because the login made during start-up
        // hands this player to the plugin.
        HMSAgent.Game.sPlayer = new GameUserData("Hero", "p-1", 1, 12, "1700000000", "signed");
        startGame();
        assertTrue(HuaweiMarketAgent.isSdkInited());
        assertEquals(1, HMSAgent.sUpdateChecks);
        assertTrue(HMSAgent.Game.sFloatWindowShown);
        assertEquals(1, HMSAgent.Game.sLogins);
        assertEquals(Collections.singletonList("https://api.server.example:6511/pay/hwsign"), serverRequests());
    }

    @Test
    public void onlyAnAuthenticatedPlayerIsPosted() throws Exception {
        // The guest has 0 in the third field and an empty last field. The login still happens, but
        // no request reaches the server.
        HMSAgent.Game.sPlayer = new GameUserData("Guest", "p-2", 0, 1, "1700000000", "");
        startGame();
        assertEquals(1, HMSAgent.Game.sLogins);
        assertTrue(serverRequests().isEmpty());
    }
}
