/*
 * Holds the detail-page fields of a movie as plain strings plus its list of SingleSet entries.
 * Every member is a getter or setter over one field with no checks, so an unset field stays null
 * and callers must handle that.
 */
package com.pelsatro.goddess.vod.model;

import java.util.List;

/**
 * The details of a movie shown on its page, filled from the parsed page.
 */
public class Content {

    /**
     * Every String field starts null and this class fills none of them; a reader must allow for
     * any that were left unset.
     */
    private String movieName;
    private String movieImage;
    private String grade;
    private String actor;
    private String diract;
    private String area;
    private String country;
    private String date;
    private String content;
    /**
     * setSingleSets keeps the caller's list itself rather than a copy, so later changes to that
     * list show through getSingleSets.
     */
    private List<SingleSet> singleSets;

    public String getMovieName() {
        return movieName;
    }

    public void setMovieName(String movieName) {
        this.movieName = movieName;
    }

    public String getMovieImage() {
        return movieImage;
    }

    public void setMovieImage(String movieImage) {
        this.movieImage = movieImage;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getActor() {
        return actor;
    }

    public void setActor(String actor) {
        this.actor = actor;
    }

    public String getDiract() {
        return diract;
    }

    public void setDiract(String diract) {
        this.diract = diract;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<SingleSet> getSingleSets() {
        return singleSets;
    }

    public void setSingleSets(List<SingleSet> singleSets) {
        this.singleSets = singleSets;
    }
}
