/*
 * Declares batch insert, delete and update, a lookup by several keys, and clearing for
 * m3u8_resource rows.
 */
package com.weldemex.cloud.core.data.database;

import com.weldemex.cloud.core.entity.M3U8Resource;

import java.util.List;

public interface M3U8FileDao {
    void insert(M3U8Resource... m3U8Resources);

    int delete(M3U8Resource... m3U8Resources);

    void update(M3U8Resource... m3U8Resources);

    List<M3U8Resource> getAllByResourceNo(String[] resourceNos);

    void deleteAll();

}
