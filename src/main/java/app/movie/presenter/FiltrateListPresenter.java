/*
 * Contract for the filter screen: load the available filters, then search by keywords and a
 * FiltrateBean with page, page size and order.
 */
package app.movie.presenter;

import com.pelsatro.goddess.publics.callback.TimeRequester;
import com.pelsatro.goddess.publics.entity.DataResponse;
import com.pelsatro.goddess.vod.model.FiltrateBean;

public interface FiltrateListPresenter extends TimeRequester {
    void loadFiltrate(DataResponse dataResponse);

    void searchByFiltrate(DataResponse dataResponse, String[] keyWord, FiltrateBean filtrateBean, int page, int pageSize, int order);
}
