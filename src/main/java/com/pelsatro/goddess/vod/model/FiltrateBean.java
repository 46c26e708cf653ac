/*
 * Carries one filter choice by id and name, and also the search fields built from the chosen
 * filters: area and genre id arrays, a release date range, sort orders and a play count field. It
 * is a plain bean with no validation, and toString shows only id and name, so logs omit the arrays
 * and orders.
 */
package com.pelsatro.goddess.vod.model;


/**
 * A filter choice (area, genre, year, order) and the search filter built from the choices.
 */
public class FiltrateBean {

    /**
     * id defaults to 0 when never set, which a reader cannot tell apart from a real id of 0.
     */
    private int id;
    private String name;
    /**
     * Boxed Integer arrays, so elements can be null; the setters store the given array itself, so
     * later changes to it show in the bean.
     */
    private Integer[] areas;
    private Integer[] genres;
    private String release_date_extent_start;
    private String release_date_extent_end;
    private String release_date_order;
    private String score_order;
    private String play_num;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer[] getAreas() {
        return areas;
    }

    public void setAreas(Integer[] areas) {
        this.areas = areas;
    }

    public Integer[] getGenres() {
        return genres;
    }

    public void setGenres(Integer[] genres) {
        this.genres = genres;
    }

    public String getRelease_date_extent_start() {
        return release_date_extent_start;
    }

    public void setRelease_date_extent_start(String release_date_extent_start) {
        this.release_date_extent_start = release_date_extent_start;
    }

    public String getRelease_date_extent_end() {
        return release_date_extent_end;
    }

    public void setRelease_date_extent_end(String release_date_extent_end) {
        this.release_date_extent_end = release_date_extent_end;
    }

    public String getRelease_date_order() {
        return release_date_order;
    }

    public void setRelease_date_order(String release_date_order) {
        this.release_date_order = release_date_order;
    }

    public String getScore_order() {
        return score_order;
    }

    public void setScore_order(String score_order) {
        this.score_order = score_order;
    }

    public String getPlay_num() {
        return play_num;
    }

    public void setPlay_num(String play_num) {
        this.play_num = play_num;
    }

    @Override
    public String toString() {
        return "FiltrateBean{id=" + id + ", name='" + name + "'}";
    }
}
