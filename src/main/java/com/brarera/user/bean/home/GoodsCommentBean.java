/*
 * Holds one page of comments on a goods item, each with the commenter's head image, nickname, date
 * and text.
 */
package com.brarera.user.bean.home;

import java.util.List;

/**
 * 商品评价分页
 */
public class GoodsCommentBean {

    /**
     * Null until set; a null list and an empty list both leave nothing to show, but only the null
     * list throws on iteration.
     */
    private List<CommentBean> records;

    public List<CommentBean> getRecords() {
        return records;
    }

    public void setRecords(List<CommentBean> records) {
        this.records = records;
    }

    /**
     * Unlike DeliveryOrderDetailBean.OrderTakeCommentBean, it has no type or level field and is
     * not Serializable.
     */
    public static class CommentBean {

        private String userHeadImage;
        private String userNickName;
        private String createDate;
        private String commentContent;

        public String getUserHeadImage() {
            return userHeadImage;
        }

        public void setUserHeadImage(String userHeadImage) {
            this.userHeadImage = userHeadImage;
        }

        public String getUserNickName() {
            return userNickName;
        }

        public void setUserNickName(String userNickName) {
            this.userNickName = userNickName;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public String getCommentContent() {
            return commentContent;
        }

        public void setCommentContent(String commentContent) {
            this.commentContent = commentContent;
        }
    }
}
