/*
 * Declares how the slide view receives the document page list, an upper page limit, and page
 * changes with an animated flag.
 */
package com.baijiayun.playback.viewmodel.impl;

import com.baijiayun.playback.ppt.animppt.LPAnimChangeModel;

import java.util.List;

/**
 * PPT 界面：文档页列表、可翻到的最大页和当前页
 */
public interface LPPPTFragmentInterface {
    void initDocList(List<DocListViewModel.DocPage> docList);

    void setMaxPage(int maxPage);

    void updatePage(LPAnimChangeModel animChange, boolean animated);
}
