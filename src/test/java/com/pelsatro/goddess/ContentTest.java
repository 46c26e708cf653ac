/*
 * Checks one content call per repository against the test server. Each test sends a request
 * through the app's own API class, passing the device clock and a callback from device.answer().
 * It then blocks in device.await until the parsed bean arrives and compares the names in order.
 * Before each test, signIn makes a fresh account, grants it a package, connects and logs in. It
 * then reads the user data to learn which package id belongs to each content type, and the live
 * and VOD tests pass that id on.
 */
package com.pelsatro.goddess;

import static org.junit.Assert.assertEquals;

import app.model.back.BackDay;
import app.model.back.BackGroup;
import app.movie.presenter.VodRepository;
import app.presenter.back.BackApi;
import com.pelsatro.goddess.live.bean.ChannelGroup;
import com.pelsatro.goddess.live.bean.GroudBean;
import com.pelsatro.goddess.live.bean.UserDataBean;
import com.pelsatro.goddess.vod.model.RecMovie;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import live.presenter.ChannelApi;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** One content call per repository, signed in with an account the test gave the packages of config.json. */
@RunWith(RobolectricTestRunner.class)
public class ContentTest {
    private AppDevice device;
    /**
     * Indexed by each combo's type, so a type outside 0..2 throws during setup. A type the account
     * lacks stays at id 0.
     */
    private final int[] comboOfType = new int[3]; // pk_type 0 live, 1 VOD, 2 replay -> pk_id

    @Before
    public void signIn() {
        device = new AppDevice(RuntimeEnvironment.getApplication());
        // The nanoTime suffix gives each test its own account, so accounts made on the shared
        // server by earlier tests do not clash.
        String user = "c" + System.nanoTime();
        device.server.addAccount(user, "content-pass");
        device.server.grantPackage(user, 30);
        device.connect();
        // The login must succeed first, because loadUser runs against the session it opens.
        assertEquals(2000, device.login(user, "content-pass").getCode());
        // If two combos share a type, the later one in the list wins.
        for (UserDataBean combo : device.loadUser().getUserData()) comboOfType[combo.getComboType()] = combo.getComboId();
    }

    /**
     * Keeps the input order, so the assertions below check both the names and their order.
     */
    private static <T, R> List<R> map(List<T> list, Function<T, R> f) {
        List<R> out = new ArrayList<>();
        for (T t : list) out.add(f.apply(t));
        return out;
    }

    @Test
    public void channelApiListsTheLivePackagesGroups() {
        ChannelApi.fetchGroupsAsync(device.time(), comboOfType[0], device.<GroudBean>answer());
        List<ChannelGroup> groups = device.await(GroudBean.class).getChannelGroudList();
        // The first group is expected to hold everything, so groups.get(1) below is the first real
        // category.
        assertEquals(List.of("全部", "新闻", "体育", "少儿", "成人"), map(groups, ChannelGroup::getGroupName));
        assertEquals(List.of("新闻一台", "财经频道", "国际新闻", "地方新闻"), map(groups.get(1).getList(), c -> c.getName()));
    }

    @Test
    public void backApiListsTheReplayDaysOfAChannel() {
        // Unlike the other two calls, this one takes no package id from comboOfType; the 3 is
        // passed as it stands.
        BackApi.requestBackGroup(device.time(), 3, device.<BackGroup>answer());
        List<BackDay> days = device.await(BackGroup.class).getList();
        assertEquals(7, days.size());
        // The first day's children are the programmes listed for that day.
        assertEquals(List.of("赛事重播", "足球直播", "篮球直播", "体育新闻"), map(days.get(0).getChildren(), p -> p.getName()));
    }

    @Test
    public void vodRepositoryListsTheMoviesOfATitle() {
        VodRepository.loadRecommend(device.time(), "11", comboOfType[1], 1, 10, device.<RecMovie>answer());
        RecMovie.Movies movies = device.await(RecMovie.class).getMovies();
        // The count the server reports must match the two names in the list.
        assertEquals(2, movies.getCount());
        assertEquals(List.of("逆风追击", "星河守望"), map(movies.getMovieList(), m -> m.getName()));
    }
}
