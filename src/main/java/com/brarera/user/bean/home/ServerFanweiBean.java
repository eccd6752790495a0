/*
 * Single-field holder for the delivery-range notice; the field note says what the String contains.
 */
package com.brarera.user.bean.home;

/**
 * 配送范围公告
 */
public class ServerFanweiBean {

    private String noticeContent;//配送范围公告图片路径

    public String getNoticeContent() {
        return noticeContent;
    }

    public void setNoticeContent(String noticeContent) {
        this.noticeContent = noticeContent;
    }
}
