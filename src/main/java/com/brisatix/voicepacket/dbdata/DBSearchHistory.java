/*
 * Stored row for one past search: a key, the search text and its time as milliseconds written as
 * text. The empty constructor and the setters allow a row to be built field by field.
 */
package com.brisatix.voicepacket.dbdata;

/**
 * 搜索历史记录
 */
public class DBSearchHistory {

    /**
     * Boxed Long so it can stay null until the row has a key.
     */
    private Long id;

    private String search; //搜索词
    private String search_time; //搜索时间（毫秒）

    public DBSearchHistory(Long id, String search, String search_time) {
        this.id = id;
        this.search = search;
        this.search_time = search_time;
    }

    public DBSearchHistory() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSearch() {
        return this.search;
    }

    public void setSearch(String search) {
        this.search = search;
    }

    public String getSearch_time() {
        return this.search_time;
    }

    public void setSearch_time(String search_time) {
        this.search_time = search_time;
    }

}
