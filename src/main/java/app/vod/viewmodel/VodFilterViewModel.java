/*
 * ViewModel for the filter screen. It forwards movie list queries to static VodRepository methods
 * and returns the resulting Observables unsubscribed, and it inherits time requests from
 * TimeViewModel.
 */
package app.vod.viewmodel;

import android.app.Application;

import app.movie.presenter.VodRepository;

import com.pelsatro.goddess.publics.entity.DataResponse;
import com.pelsatro.goddess.publics.callback.TimeListener;
import com.pelsatro.goddess.publics.time.TimeViewModel;
import com.pelsatro.goddess.vod.model.FiltrateBean;
import com.pelsatro.goddess.vod.model.RecMovie;

import rx.Observable;

/***
 *  筛选列表相关的请求
 *
 */
public class VodFilterViewModel extends TimeViewModel {

    public VodFilterViewModel(Application application) {
        super(application);
    }

    @Override
    public void requestTime(TimeListener listener) {
        super.requestTime(listener);
    }

    /**
     * 获取电影列表
     */
    public Observable<RecMovie> loadRecMovies(DataResponse dataResponse, String genre[], String or, int page, int pageCount, int sort) {
        // Takes the or condition as a String and queries through observeSearch.
        return VodRepository.observeSearch(dataResponse,genre, or, page, pageCount, sort);
    }

    /**
     * Same paging and sort arguments as loadRecMovies, but the condition is a FiltrateBean and the
     * query goes through observeFiltrate.
     */
    public Observable<RecMovie> loadFilteredMovies(DataResponse dataResponse, String genre[], FiltrateBean or, int page, int pageCount, int sort) {
        return VodRepository.observeFiltrate(dataResponse, genre, or, page, pageCount, sort);
    }


}
