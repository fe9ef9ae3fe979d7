/*
 * Store page data: a list of ClassBean, each naming a book class by its title and linking to its
 * ranking through ranking_id, a string key.
 */
package com.example.lefee.ireader.model.bean.packages;

import java.util.List;

/**
 * The bookstore page: its book classes, each a ranking list.
 */
public class BookStorePackage {
    private List<ClassBean> classes;

    public List<ClassBean> getClasses() {
        return classes;
    }

    public static class ClassBean {
        private String ranking_id;
        private String title;

        public String getRanking_id() {
            return ranking_id;
        }

        public String getTitle() {
            return title;
        }
    }
}
