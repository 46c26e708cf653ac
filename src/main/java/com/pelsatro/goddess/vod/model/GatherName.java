/*
 * Holds a category's list of TitleName entries, each an id plus a name; the list has only a getter
 * here, so it stays null unless filled outside these accessors.
 */
package com.pelsatro.goddess.vod.model;

import java.util.List;

/**
 * The sub-titles of a VOD category ("titleNmaeList").
 */
public class GatherName {

    private List<TitleName> titleNmaeList;

    public List<TitleName> getTitleNmaeList() {
        return titleNmaeList;
    }

    public static class TitleName {

        private int id;
        private String name;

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
    }
}
