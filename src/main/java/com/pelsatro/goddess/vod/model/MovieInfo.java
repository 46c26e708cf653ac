/*
 * The detail answer for a movie: a list of MovieAttr, each with a score, a time string, a Details
 * block and the SingleSet links to play. Details holds each attribute as a list of Text, so a
 * single value such as the name is reached as getDetails().getMediaNames().get(0).getText().
 */
package com.pelsatro.goddess.vod.model;

import java.util.List;

/**
 * Movie details answer: the attributes of a movie ("movieAttrList").
 */
public class MovieInfo {

    private List<MovieAttr> movieAttrList;

    public List<MovieAttr> getMovieAttrList() {
        return movieAttrList;
    }

    /**
     * Has only getters, so its fields are filled outside these accessors and any list may be null
     * or empty; callers must check before indexing.
     */
    public static class MovieAttr {

        private int score;
        private String datetime;
        private Details details;
        private List<SingleSet> links;

        public int getScore() {
            return score;
        }

        public String getDatetime() {
            return datetime;
        }

        public Details getDetails() {
            return details;
        }

        public List<SingleSet> getLinks() {
            return links;
        }
    }

    public static class Details {

        private List<Text> mediaNames;
        private List<Text> writers;
        private List<Text> stars;
        private List<Text> intros;
        private List<Text> areas;
        private List<Text> columns;

        public List<Text> getMediaNames() {
            return mediaNames;
        }

        public List<Text> getWriters() {
            return writers;
        }

        public List<Text> getStars() {
            return stars;
        }

        public List<Text> getIntros() {
            return intros;
        }

        public List<Text> getAreas() {
            return areas;
        }

        public List<Text> getColumns() {
            return columns;
        }
    }

    public static class Text {

        private String text;

        public String getText() {
            return text;
        }
    }
}
