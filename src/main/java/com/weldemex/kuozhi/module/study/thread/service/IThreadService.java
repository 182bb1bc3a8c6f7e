/*
 * Service contract identical to IThreadDao; it adds no methods of its own.
 */
package com.weldemex.kuozhi.module.study.thread.service;

import com.weldemex.kuozhi.module.study.thread.dao.IThreadDao;

public interface IThreadService extends IThreadDao {
}
