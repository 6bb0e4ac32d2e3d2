// Stand-in for the Baidu search SDK (not served): a place-name suggestion request.
package com.baidu.mapapi.search.sug;

public class SuggestionSearchOption {

    String city;
    boolean cityLimit;
    String keyword;

    public SuggestionSearchOption city(String city) {
        this.city = city;
        return this;
    }

    public SuggestionSearchOption citylimit(Boolean cityLimit) {
        this.cityLimit = Boolean.TRUE.equals(cityLimit);
        return this;
    }

    public SuggestionSearchOption keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }
}
