/*
 * Holds one home grid tile as a plain mutable object. HomeFragment's addGrid1 and addGrid2 fill
 * it, and the two grid adapters read it. It has no logic; the meaning of its zero values comes
 * from HomeGridAdapter1. A badge count of 0 hides the badge, and a background id of 0 leaves the
 * badge background unchanged.
 */
package com.seldenor.water.ui.home;

import android.view.View;

/**
 * 网格任务项的对象
 */
public class TaskEntity {

    /**
     * 是否可用 不可用则颜色变灰
     */
    private boolean enable;

    /**
     * 任务的图标
     */
    private int liveIm;

    /**
     * 任务的信息提示
     */
    private long liveTipTv;

    /**
     * 任务的信息提示背景
     */
    private int liveTipTvBack;

    /**
     * 任务的文字
     */
    private String liveTv;

    /**
     * 任务的界面跳转
     */
    private View.OnClickListener onClickListener;

    /**
     * 是否可用 不可用则颜色变灰
     */
    public boolean isEnable() {
        return enable;
    }

    /**
     * 是否可用 不可用则颜色变灰
     */
    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    /**
     * 任务的图标
     */
    public int getLiveIm() {
        return liveIm;
    }

    /**
     * 任务的图标
     */
    public void setLiveIm(int liveIm) {
        this.liveIm = liveIm;
    }

    /**
     * 任务的信息提示
     */
    public long getLiveTipTv() {
        // HomeGridAdapter1 shows this as decimal text only when it is not zero.
        return liveTipTv;
    }

    /**
     * 任务的信息提示
     */
    public void setLiveTipTv(long liveTipTv) {
        this.liveTipTv = liveTipTv;
    }

    /**
     * 任务的文字
     */
    public String getLiveTv() {
        return liveTv;
    }

    /**
     * 任务的文字
     */
    public void setLiveTv(String liveTv) {
        this.liveTv = liveTv;
    }

    /**
     * 任务的界面跳转
     */
    public View.OnClickListener getOnClickListener() {
        // Attached to the tile's icon, not the whole tile. A null value clears any listener left
        // on a recycled icon.
        return onClickListener;
    }

    /**
     * 任务的界面跳转
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * 任务的信息提示背景
     */
    public int getLiveTipTvBack() {
        // A drawable resource id; HomeGridAdapter1 applies it only when it is not zero.
        return liveTipTvBack;
    }

    /**
     * 任务的信息提示背景
     */
    public void setLiveTipTvBack(int liveTipTvBack) {
        this.liveTipTvBack = liveTipTvBack;
    }
}
