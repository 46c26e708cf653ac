/*
 * Serializable holder of a package's list of VodMovieGroup categories, exposed only through a
 * getter.
 */
package com.pelsatro.goddess.vod.model;

import java.io.Serializable;
import java.util.List;

/**
 * The VOD categories of a package.
 */
public class VodGroup implements Serializable {

    private List<VodMovieGroup> vodMovieGroupList;

    public List<VodMovieGroup> getVodMovieGroupList() {
        return vodMovieGroupList;
    }
}
