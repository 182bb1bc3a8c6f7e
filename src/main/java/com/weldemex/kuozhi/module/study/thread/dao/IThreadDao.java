/*
 * Adds local search-history storage to the thread network API, so one DAO serves both remote
 * thread calls and stored keywords.
 */
package com.weldemex.kuozhi.module.study.thread.dao;

import com.weldemex.kuozhi.module.study.thread.dao.api.IThreadAPI;

import java.util.List;

public interface IThreadDao extends IThreadAPI {

    List<String> getSearchHistoryList();

    void createSearchHistory(String keyword);

    void deleteSearchHistory(String keyword);

    void deleteSearchHistories();
}
