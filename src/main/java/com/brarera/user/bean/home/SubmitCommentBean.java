/*
 * Holds one rating entry as three Strings. It is not Serializable, so it cannot be passed as a
 * Serializable Intent extra. commentLevel is text, so a caller with a numeric level must convert
 * it first.
 */
package com.brarera.user.bean.home;

/**
 * 提交评价的一项(本地)
 */
public class SubmitCommentBean {

    private String businessId;//商品/配送员id
    private String commentLevel;//评价级别
    private String commentContent;//评价内容

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public String getCommentLevel() {
        return commentLevel;
    }

    public void setCommentLevel(String commentLevel) {
        this.commentLevel = commentLevel;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }
}
