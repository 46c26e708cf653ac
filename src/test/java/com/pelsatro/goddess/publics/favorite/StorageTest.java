/*
 * Checks that each kind of data the app keeps survives a simulated process restart. Each test
 * writes through AppStorage, LocalDataStore or ChannelStore, calls restart(), and reads the data
 * back through the same calls the screens use. restart() flushes pending preference writes, drops
 * the cached preferences and the store singletons, and runs the Application's onCreate again.
 * Reads after it therefore come from disk.
 */
package com.pelsatro.goddess.publics.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.common.util.CryptoUtil;
import app.storage.LocalDataStore;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;
import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.live.bean.ChannelGroup;
import com.pelsatro.goddess.live.bean.ConchGroup;
import com.pelsatro.goddess.live.bean.User;
import com.pelsatro.goddess.publics.AppConfig;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.data.ChannelStore;
import com.pelsatro.goddess.publics.entity.ConfigFile;
import com.pelsatro.goddess.publics.entity.MacEntity;
import com.pelsatro.goddess.publics.utils.CacheDirProvider;
import com.pelsatro.goddess.publics.utils.FileUtils;
import com.pelsatro.goddess.vod.model.History;
import com.pelsatro.goddess.vod.model.Movie;
import java.io.File;
import java.io.FileReader;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import live.presenter.ChannelRepository;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** What the app stores comes back after a restart, read through the calls its screens make. */
@RunWith(RobolectricTestRunner.class)
public class StorageTest {
    /**
     * The Application instance, refreshed on every restart and passed to the stores as their
     * context.
     */
    private TVApplication app;

    @Before
    public void start() throws Exception {
        // Every test starts from a fresh Application start, so values left by earlier tests are
        // read from disk rather than from memory.
        restart();
    }

    /**
     * A new process: pending preference writes reach the disk, loaded preferences, the stores' singletons and
     * deviceId are gone, and the Application starts again.
     */
    private void restart() throws Exception {
        // Order matters here. Queued apply() writes must reach disk before the preference cache is
        // dropped, or the reload after the restart would miss them.
        ReflectionHelpers.callStaticMethod(Class.forName("android.app.QueuedWork"), "waitToFinish");
        // With the cache dropped, the next getSharedPreferences call reads its file from disk
        // again.
        ReflectionHelpers.setStaticField(Class.forName("android.app.ContextImpl"), "sSharedPrefsCache", null);
        // The singletons are cleared so that getInstance builds new stores that load from storage.
        ReflectionHelpers.setStaticField(AppStorage.class, "instance", null);
        ReflectionHelpers.setStaticField(LocalDataStore.class, "instance", null);
        ReflectionHelpers.setStaticField(ChannelStore.class, "sInstance", null);
        TVApplication.deviceId = "";
        app = TVApplication.getInstance();
        app.onCreate();
    }

    @Test
    public void configBuiltForThePackageIsSavedAndReadBack() throws Exception {
        AppConfig.buildConfig();
        restart();
        ConfigFile saved = AppStorage.getInstance(app).getConfig();
        // The saved config holds the host and cache folder built for this package.
        assertEquals("https://api.juliet.example", saved.getHostApi());
        assertEquals(".ifunstv", saved.getCacheFile());
    }

    @Test
    public void savedConfigPointingAtAServerWins() throws Exception {
        ConfigFile config = AppConfig.buildConfig();
        // A host on the loopback address stands for a server that the test points the app at.
        config.setHostApi("http://127.0.0.1:8123");
        AppStorage.getInstance(app).saveConfig(config);
        restart();
        // AppConfig.getConfig returns the saved value, not the one built for the package.
        assertEquals("http://127.0.0.1:8123", AppConfig.getConfig().getHostApi());
    }

    @Test
    public void userSurvivesRestart() throws Exception {
        AppStorage.getInstance(app).saveUser(user("u1001"));
        restart();
        assertEquals("u1001", AppStorage.getInstance(app).getUser().getUserID());
    }

    @Test
    public void storedUserDecryptsOnlyWithItsOwnKey() {
        AppStorage.getInstance(app).saveUser(user("u1001"));
        // The user file lives in the app's cache directory under the USER_CLIENT name.
        String stored = FileUtils.readFile(new File(CacheDirProvider.getAppCacheDir(app, true), AppStorage.USER_CLIENT));
        // The raw file must not show the id in plain text.
        assertFalse(stored.contains("u1001"));
        // The fixed package key decrypts the file. The id appears as a quoted JSON string.
        assertTrue(CryptoUtil.decrypt(stored, "com.forcetech.android").contains("\"u1001\""));
        // The test expects decrypt to return null when the key is wrong, here deviceId.
        assertNull(CryptoUtil.decrypt(stored, TVApplication.deviceId));
    }

    @Test
    public void macSurvivesRestart() throws Exception {
        AppStorage.saveConf("AA:BB:CC:DD:EE:01");
        MacEntity mac = new MacEntity();
        mac.setLocalMac("AA:BB:CC:DD:EE:02");
        AppStorage.saveMoaoc(mac);
        restart();
        // The MAC saved through saveConf is read back in lower case, while the one in MacEntity
        // keeps its case.
        assertEquals("aa:bb:cc:dd:ee:01", AppStorage.loadConf());
        assertEquals("AA:BB:CC:DD:EE:02", AppStorage.loadMoaoc().getLocalMac());
    }

    @Test
    public void playerSwitchesSurviveRestart() throws Exception {
        AppStorage.setChannelLogoClose(true);
        AppStorage.setLoadOpenClose(true);
        AppStorage.setScreenType(2);
        AppStorage.setChannelViewStyle(1);
        AppStorage.setChannelId(7);
        restart();
        assertTrue(AppStorage.isChannelLogoClose());
        assertTrue(AppStorage.isLoadOpenClose());
        assertEquals(2, AppStorage.getScreenType());
        assertEquals(1, AppStorage.getChannelViewStyle());
        assertEquals(7, AppStorage.getChannelId());
    }

    @Test
    public void appTypeSurvivesRestart() throws Exception {
        AppStorage.setAppType("channel");
        AppStorage.setDataApp("global");
        restart();
        assertEquals("channel", AppStorage.getAppType());
        assertEquals("global", AppStorage.getDataApp());
    }

    @Test
    public void favouritesSurviveRestart() throws Exception {
        Channel channel = new Gson().fromJson("{\"c_num\":7,\"c_name\":\"News\"}", Channel.class);
        // toggleChannel returns true here because the channel was not yet a favourite and was
        // added.
        assertTrue(AppStorage.getInstance(app).toggleChannel(channel, "vod"));
        LocalDataStore.getInstance(app).addOrUpdateMovie(movie("m42"));
        restart();
        assertTrue(AppStorage.getInstance(app).containsChannel(channel, "vod"));
        // A new Movie with the same eId counts as saved, so the lookup goes by the movie's id and
        // not by the object.
        assertTrue(LocalDataStore.getInstance(app).isMovieSaved(movie("m42")));
    }

    @Test
    public void watchHistorySurvivesRestart() throws Exception {
        History history = new History();
        history.setEId("m42");
        history.setCurrentPosition(90_000);
        LocalDataStore.getInstance(app).saveHistoryAsync(history);
        // The write runs on the disk executor. Queuing a countdown behind it and waiting up to 10
        // s relies on that executor running its tasks in order.
        CountDownLatch written = new CountDownLatch(1);
        app.getAppExecutors().getDiskIO().execute(written::countDown);
        assertTrue(written.await(10, TimeUnit.SECONDS));
        restart();
        // toBlocking().single() waits for exactly one emitted History.
        History read = LocalDataStore.getInstance(app).observeHistoryById("m42").toBlocking().single();
        assertEquals(90_000, read.getCurrentPosition());
    }

    @Test
    public void channelGroupsFromTheServerAreStoredAndServed() throws Exception {
        // The path is relative to the working directory of the test run.
        JsonObject live = JsonParser.parseReader(new JsonReader(new FileReader("stubs/server/data/live.json"))).getAsJsonObject();
        JsonObject sent = new JsonObject();
        // The file's "groups" array is wrapped under the "channelGroupList" key that ConchGroup is
        // parsed from.
        sent.add("channelGroupList", live.get("groups"));
        ChannelStore.getInstance(app).saveChannelGroups(new Gson().fromJson(sent, ConchGroup.class));
        restart();
        List<ChannelGroup> served = ChannelRepository.getInstance().getChannelGroups();
        assertEquals(live.getAsJsonArray("groups").size() + 1, served.size()); // + the favourites group
        // Index 1 is the server's first group, because the favourites group comes first.
        ChannelGroup first = served.get(1);
        assertEquals("全部", first.getGroupName());
        assertEquals("News One", first.getList().get(0).getNameEN());
    }

    /**
     * Builds a minimal user carrying an id and a password.
     */
    private static User user(String id) {
        User user = new User();
        user.setUserID(id);
        user.setPassword("secret");
        return user;
    }

    /**
     * Builds a movie with an id and a name made from it; m42 becomes "Film m42".
     */
    private static Movie movie(String eId) {
        Movie movie = new Movie();
        movie.setEId(eId);
        movie.setName("Film " + eId);
        return movie;
    }
}
