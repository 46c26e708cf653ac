package com.pelsatro.goddess.vod.model;

import java.util.List;

/**
 * The filter choices of a VOD category ("filtrates": areaList and genreList).
 */
public class Filtrate {

    private Filtrates filtrates;

    public Filtrates getFiltrates() {
        return filtrates;
    }

    public static class Filtrates {

        private List<FiltrateBean> areaList;
        private List<FiltrateBean> genreList;

        public List<FiltrateBean> getAreaList() {
            return areaList;
        }

        public List<FiltrateBean> getGenreList() {
            return genreList;
        }
    }
}
