/*
 * Persists app data in shared preferences through helperSharedPreferences, using one lazily
 * created instance that keeps the first context it is given. Watch history is stored as Gson JSON,
 * and the per-app-type movie list, the fixed "movieList2" list, cached home categories and a
 * DeviceInfo2 value are stored as Base64 text of Java-serialized objects. Keys for history and the
 * per-type list end with AppStorage.getDataApp(), so each app type has separate entries. Every
 * change reads the whole list, edits it and writes it back. History changes run on the disk IO
 * executor, while the movie-list methods run on the caller's thread.
 */
package app.storage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import app.common.util.log.Logger;

import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.entity.ChannelCategory;
import com.pelsatro.goddess.publics.entity.DeviceInfo2;
import com.pelsatro.goddess.publics.favorite.AppStorage;
import com.pelsatro.goddess.vod.model.History;
import com.pelsatro.goddess.vod.model.HistoryImpl;
import com.pelsatro.goddess.vod.model.Movie;
import com.google.gson.Gson;
import com.huishi.auxc.assist.helperSharedPreferences;

import rx.Observable;
import rx.Subscriber;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class LocalDataStore {

    @SuppressLint("StaticFieldLeak")
    private static volatile LocalDataStore instance;
    /**
     * Set once by the first getInstance call and used for every preferences read and write.
     */
    private Context context;

    public Observable<History> observeHistoryById(final String id) {
        // The lookup runs when the Observable is subscribed, not when it is created; it emits one
        // value, which may be null, then completes.
        return Observable.create(new Observable.OnSubscribe<History>() {
            @Override
            public void call(Subscriber<? super History> subscriber) {
                subscriber.onStart();
                subscriber.onNext(findHistory(id));
                subscriber.onCompleted();
            }
        });
    }

    public Observable<List<History>> observeHistory() {
        return Observable.create(new Observable.OnSubscribe<List<History>>() {
            @Override
            public void call(Subscriber<? super List<History>> subscriber) {
                subscriber.onStart();
                subscriber.onNext(loadHistory());
                subscriber.onCompleted();
            }
        });
    }

    private boolean saveMovieListByType(List<Movie> list) {
        // The app type is appended to the key, so each type keeps its own list.
        String typeString = AppStorage.getDataApp();
        Logger.debug("----111-----" + typeString);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = null;
        try {
            oos = new ObjectOutputStream(baos);
            oos.writeObject(list);
            // Preferences hold strings, so the serialized bytes are Base64-encoded with DEFAULT
            // flags; loadMovieList decodes with the same flags.
            String temp = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
            helperSharedPreferences.putString("movieList" + typeString, temp, context);
        } catch (IOException e) {
            Logger.error("Save Fav list err " + e);
            return false;
        }
        return true;
    }
    private boolean writeHistoryList(List<History> list) {
        HistoryImpl historyImpl = new HistoryImpl();
        String typeString = AppStorage.getDataApp();
        // A null list deletes the stored history and returns false, while an empty list is written
        // out as JSON.
        if (list == null) {
            helperSharedPreferences.remove("historyList" + typeString, context);
            return false;
        } else {
            historyImpl.setHistoryList(list);
            String string = new Gson().toJson(historyImpl);
            helperSharedPreferences.putString("historyList" + typeString, string, context);
            return true;
        }
    }

    public List<Movie> loadMovieList() {
        String typeString = AppStorage.getDataApp();
        Logger.debug("----app类型111-----" + typeString);
        String temp = helperSharedPreferences.getString("movieList" + typeString, context);
        // An empty stored string means nothing was saved and gives null, not an empty list;
        // addOrUpdateMovie relies on null to start a new list.
        if (temp.equals("")) {
            return null;
        }
        byte[] mobileBytes = Base64.decode(temp, Base64.DEFAULT);
        ByteArrayInputStream bais = new ByteArrayInputStream(mobileBytes);
        ObjectInputStream ois = null;
        Object object;
        List<Movie> list;
        try {
            ois = new ObjectInputStream(bais);
            object = ois.readObject();
            list = (List<Movie>) object;
        } catch (Exception e) {
            list = null;
        }
        return list;
    }

    private List<History> loadHistory() {
        String typeString = AppStorage.getDataApp();
        String temp = helperSharedPreferences.getString("historyList" + typeString, context);
        // Missing history gives an empty list, not null.
        if (TextUtils.isEmpty(temp)) {
            return new ArrayList<>();
        }
        Gson gson = new Gson();
        return gson.fromJson(temp, HistoryImpl.class).getHistoryList();
    }
    private History findHistory(String id) {
        List<History> list = loadHistory();
        if (list == null) {
            return null;
        }
        // Entries match by EId, and entries whose EId is null never match.
        for (History temp : list) {
            if (temp.getEId() != null && temp.getEId().equals(id)) {
                return temp;
            }
        }
        return null;
    }
    private boolean addHistory(History history) {
        List<History> list = loadHistory();
        if (list == null) {
            List<History> listSave = new ArrayList<>();
            listSave.add(history);
            writeHistoryList(listSave);
            return true;
        }
        int index = 0;
        // The old entry with the same EId is removed and the new one appended, so the latest save
        // is last and no duplicates build up: saving B into [A, B, C] gives [A, C, B]. The break
        // right after remove keeps the for-each from iterating a changed list.
        for (History temp : list) {
            if (temp.getEId() != null && temp.getEId().equals(history.getEId())) {
                list.remove(index);
                break;
            }
            ++index;
        }
        list.add(history);
        return writeHistoryList(list);
    }
    private boolean removeHistory(History history) {
        List<History> list = loadHistory();
        if (list == null) {
            return false;
        }
        int index = 0;
        // Only the first match is removed, and the list is rewritten even if nothing matched, so
        // the result is true whenever a list exists.
        for (History temp : list) {
            if (temp.getEId() != null && temp.getEId().equals(history.getEId())) {
                list.remove(index);
                break;
            }
            ++index;
        }
        return writeHistoryList(list);
    }
    public void clearHistoryList() {
        // Runs on the disk IO executor, so the removal may not have happened when this method
        // returns.
        TVApplication.getInstance().getAppExecutors().getDiskIO().execute(new Runnable() {
            @Override
            public void run() {
                helperSharedPreferences.remove("historyList" + AppStorage.getDataApp(), context);
            }
        });
    }
    public void saveHistoryAsync(final History history) {
        TVApplication.getInstance().getAppExecutors().getDiskIO().execute(new Runnable() {
            @Override
            public void run() {
                boolean result = addHistory(history);
                Logger.debug(result ? "保存记录成功" : "保存记录失败");
            }
        });
    }
    public void removeHistoryAsync(final History history) {
        TVApplication.getInstance().getAppExecutors().getDiskIO().execute(new Runnable() {
            @Override
            public void run() {
                removeHistory(history);
            }
        });
    }

    public static LocalDataStore getInstance(Context context) {
        if (instance == null) {
            synchronized (LocalDataStore.class) {
                if (instance == null) {
                    // Only the first caller's context is kept; contexts passed on later calls are
                    // ignored.
                    instance = new LocalDataStore();
                    instance.context = context;
                }
            }
        }
        return instance;
    }
    private boolean saveLegacyMovieList(List<Movie> list) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = null;
        try {
            oos = new ObjectOutputStream(baos);
            oos.writeObject(list);
            String temp = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
            helperSharedPreferences.putString("movieList2", temp, context);
        } catch (IOException e) {
            Logger.error("Save Fav list err " + e);
            return false;
        }
        return true;
    }
    public boolean toggleMovieFavorite(Movie movie) {
        List<Movie> list = loadLegacyMovieList();
        // The first favourite creates the list and returns false. The return value is true only
        // when the movie was found and removed; otherwise the movie is added.
        if (list == null) {
            List<Movie> listSave = new ArrayList<>();
            listSave.add(movie);
            saveLegacyMovieList(listSave);
            return false;
        }
        boolean inList = false;
        // Works on the legacy "movieList2" list and matches by name, not EId. Matching entries are
        // removed; if none match, the movie is appended.
        for (int i = 0; list.size() > i; i++) {
            Movie mList = list.get(i);
            if (mList.getName().equals(movie.getName())) {
                list.remove(i);
                inList = true;
            }
        }
        if (inList) {
            saveLegacyMovieList(list);
        } else {
            list.add(movie);
            saveLegacyMovieList(list);
        }
        return inList;
    }
    public void setDescending(boolean isDescending) {
        helperSharedPreferences.putBoolean("DesOrAsc", isDescending, context);
    }
    /**
     * Reads the flag stored by setDescending.
     */
    public boolean isDescending() { return    helperSharedPreferences.getBoolean("DesOrAsc", context); }
    /**
     * Checks the legacy list by name, not the per-type list used by isMovieSaved.
     */
    public boolean containsMovieByName(Movie movie) {
        List<Movie> list = loadLegacyMovieList();
        if (list == null) {
            return false;
        }
        boolean inList = false;
        for (int i = 0; list.size() > i; i++) {
            Movie mList = list.get(i);
            if (mList.getName().equals(movie.getName())) {
                inList = true;
            }
        }
        return inList;
    }
    public List<Movie> loadLegacyMovieList() {
        String temp = helperSharedPreferences.getString("movieList2", context);
        if (temp.equals("")) {
            return null;
        }
        byte[] mobileBytes = Base64.decode(temp, Base64.DEFAULT);
        ByteArrayInputStream bais = new ByteArrayInputStream(mobileBytes);
        ObjectInputStream ois = null;
        Object object;
        List<Movie> list;
        try {
            ois = new ObjectInputStream(bais);
            object = ois.readObject();
            list = (List<Movie>) object;
        } catch (Exception e) {
            list = null;
        }
        return list;
    }


    public void clearMovieList() {
        String typeString = AppStorage.getDataApp();
        helperSharedPreferences.remove("movieList" + typeString, context);
    }
    /**
     * Searches the per-type list by EId; a null movie, no stored list or an empty list all give
     * false.
     */
    public boolean isMovieSaved(Movie movie) {
        if (movie == null) {
            return false;
        }
        List<Movie> list = loadMovieList();
        Logger.debug("list-----"+list);
        if (list==null) return false;
       if ( list.isEmpty()) {
           return false;
       } else {
           boolean inList = false;
           for (int i = 0; list.size() > i; i++) {
               Movie mList = list.get(i);
               if (mList.getEId().equals(movie.getEId())) {
                   inList = true;
                   break;
               }
           }

           return inList;
       }

    }
      //新曾
    public boolean addOrUpdateMovie(Movie movie) {
        // Same replace-and-append order as addHistory, keyed by EId, on the per-type list; saving
        // the first movie creates the list.
        List<Movie> list = loadMovieList();
       if (list == null) {
           List<Movie> listSave = new ArrayList<>();
           listSave.add(movie);
           saveMovieListByType(listSave);
           return true;
       }

        int index = 0;
        for (Movie temp : list) {
            if (temp.getEId().equals(movie.getEId())) {

                list.remove(index);
                break;
            }
            ++index;
        }
        list.add(movie);
        return saveMovieListByType(list);
    }
    //删除
    public boolean removeMovie(Movie movie) {

        // Gives false when nothing is stored; otherwise it returns the save result even if no
        // entry matched.
        List<Movie> list = loadMovieList();
        if (list == null) {
            return false;
        }
        int index = 0;
        for (Movie temp : list) {
            if (temp.getEId().equals(movie.getEId())) {

                list.remove(index);
                break;
            }
            ++index;
        }
        return saveMovieListByType(list);
    }

    /**
     * Restores the DeviceInfo2 serialized under "Video_Back", giving null when it is absent or
     * unreadable.
     */
    public DeviceInfo2 loadVideoBack() {
        String temp = helperSharedPreferences.getString("Video_Back", context);
        if (temp.equals("")) {
            return null;
        }
        byte[] mobileBytes = Base64.decode(temp, Base64.DEFAULT);
        ByteArrayInputStream bais = new ByteArrayInputStream(mobileBytes);
        ObjectInputStream ois = null;
        Object object;
        DeviceInfo2 list;
        try {
            ois = new ObjectInputStream(bais);
            object = ois.readObject();
            list = (DeviceInfo2) object;
        } catch (Exception e) {
            list = null;
        }
        return list;
    }


    /**
     * Reverses saveHomeBack and gives null when nothing is stored or decoding fails.
     */
    public List<ChannelCategory> loadHomeBack() {
        String temp = helperSharedPreferences.getString("Home_Back", context);
        if (temp.equals("")) {
            return null;
        }
        byte[] mobileBytes = Base64.decode(temp, Base64.DEFAULT);
        ByteArrayInputStream bais = new ByteArrayInputStream(mobileBytes);
        ObjectInputStream ois = null;
        Object object;
        List<ChannelCategory> list;
        try {
            ois = new ObjectInputStream(bais);
            object = ois.readObject();
            list = (List<ChannelCategory>) object;
        } catch (Exception e) {
            list = null;
        }
        return list;
    }
    /**
     * Gives false if serialization throws IOException, for example when an element is not
     * Serializable.
     */
    public boolean saveHomeBack(List<ChannelCategory> list) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = null;
        try {
            oos = new ObjectOutputStream(baos);
            oos.writeObject(list);
            String temp = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
            helperSharedPreferences.putString("Home_Back", temp, context);
        } catch (IOException e) {
            Logger.error("Save Fav list err " + e);
            return false;
        }
        return true;
    }
}
