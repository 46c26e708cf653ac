/*
 * One watch-history record: ids and names of the movie, the Movie and SingleSet being played with
 * the whole episode list, the playback position and duration, and where the entry came from. It is
 * Serializable, so each object it holds must serialize too.
 */
package com.pelsatro.goddess.vod.model;

import java.io.Serializable;
import java.util.List;

/**
 * A watch-history entry: the movie, the episode and where playback stopped.
 */
public class History implements Serializable {

    private int id;
    private String eId;
    private String movieName;
    /**
     * Movie and SingleSet are both Serializable, so a History can be written out with its movie
     * and episodes; the list given to setSingleSets must also be a serializable List such as
     * ArrayList.
     */
    private Movie movie;
    private SingleSet singleSet;
    private List<SingleSet> singleSets;
    private int figuer;
    private int duration;
    /**
     * currentPosition and duration are plain ints with no range check; nothing here keeps
     * currentPosition within 0 to duration.
     */
    private int currentPosition;
    private String tvNumber;
    private String host;
    private String htmlUrl;
    private String imageUrl;
    private String dateTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getEId() {
        return eId;
    }

    public void setEId(String eId) {
        this.eId = eId;
    }

    public String getMovieName() {
        return movieName;
    }

    public void setMovieName(String movieName) {
        this.movieName = movieName;
    }

    public Movie getMovie() {
        return movie;
    }

    public void setMovie(Movie movie) {
        this.movie = movie;
    }

    public SingleSet getSingleSet() {
        return singleSet;
    }

    public void setSingleSet(SingleSet singleSet) {
        this.singleSet = singleSet;
    }

    public List<SingleSet> getSingleSets() {
        return singleSets;
    }

    public void setSingleSets(List<SingleSet> singleSets) {
        this.singleSets = singleSets;
    }

    public int getFiguer() {
        return figuer;
    }

    public void setFiguer(int figuer) {
        this.figuer = figuer;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public String getTvNumber() {
        return tvNumber;
    }

    public void setTvNumber(String tvNumber) {
        this.tvNumber = tvNumber;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getHtmlUrl() {
        return htmlUrl;
    }

    public void setHtmlUrl(String htmlUrl) {
        this.htmlUrl = htmlUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    @Override
    public String toString() {
        // Only eId, movieName, figuer and currentPosition are printed, so entries that differ in
        // other fields log alike.
        return "History{eId='" + eId + "', movieName='" + movieName + "', figuer=" + figuer + ", currentPosition=" + currentPosition + '}';
    }
}
