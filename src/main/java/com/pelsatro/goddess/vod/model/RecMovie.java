package com.pelsatro.goddess.vod.model;

import java.util.List;

/**
 * A movie list answer: code and the page of movies ("movies": movieList and count).
 */
public class RecMovie {

    private String code;
    private Movies movies;

    public String getCode() {
        return code;
    }

    public Movies getMovies() {
        return movies;
    }

    public static class Movies {

        private List<Movie> movieList;
        private int count;

        public List<Movie> getMovieList() {
            return movieList;
        }

        public int getCount() {
            return count;
        }
    }
}
