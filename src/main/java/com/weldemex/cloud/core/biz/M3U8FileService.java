package com.weldemex.cloud.core.biz;

import com.weldemex.cloud.core.entity.M3U8Elements;
import com.weldemex.cloud.core.entity.M3U8Resource;
import com.weldemex.cloud.core.entity.ResourceDefinition;

import java.util.List;

import rx.Observable;

public interface M3U8FileService {
    /**
     * 插入数据
     *
     * @param m3U8FileMetas
     */
    void insert(M3U8Resource... m3U8FileMetas);

    /**
     * 删除数据
     *
     * @param resourceNo
     * @return
     */
    int delete(String resourceNo);

    /**
     * 删除数据
     *
     * @param m3U8FileMetas
     * @return
     */
    int delete(M3U8Resource... m3U8FileMetas);

    /**
     * 删除所有记录
     */
    void deleteAll();

    /**
     * 更新下载信息
     *
     * @param m3U8FileMetas
     */
    void update(M3U8Resource... m3U8FileMetas);

    /**
     * 设置下载长度
     *
     * @param resourceNo
     * @param length
     */
    int setOffsetLength(String resourceNo, int length);

    /**
     * 是否存在资源记录
     *
     * @param resourceNo
     * @return
     */
    boolean isExist(String resourceNo);

    /**
     * 是否下载完成
     *
     * @return
     */
    boolean isComplete(M3U8Resource resource);

    /**
     * 获取下载记录
     *
     * @param resourceNo
     * @return
     */
    M3U8Resource getM3U8Resource(String resourceNo);

    /**
     * 获取下载列表
     *
     * @param resourceNos
     * @return
     */
    List<M3U8Resource> getM3U8Resources(String[] resourceNos);

    /**
     * 获取playlist 里的片段信息
     *
     * @param content
     * @return
     */
    M3U8Elements parseM3U8Elements(String content);

    /**
     * 获取 content 及 key_uri 等信息
     *
     * @param resourceNo
     * @param token
     * @param definition
     */
    Observable<M3U8Resource> getM3U8FileContent(String resourceNo, String token, ResourceDefinition definition);
}
