/*
 * Stand-in for the help-desk portal SDK: a help-center article (id and title) in a list.
 */
package com.zoho.desk.asap.kb.entities;

public class KBArticleEntity {
    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
