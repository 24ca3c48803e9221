package com.belsatra.igolf.Bean;

/**
 * A legacy post comment as the detail screen shows it, filled by hand from CommentSnsBean.
 * commentid holds the id of the user replied to, writerid the comment's writer.
 */
public class CommentBean {

    private int commentid;
    private String content;
    private String commentname;
    private int writerid;
    private String addtime;
    private String username;
    private String imagepath;

    public int getCommentid() {
        return commentid;
    }

    public void setCommentid(int commentid) {
        this.commentid = commentid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCommentname() {
        return commentname;
    }

    public void setCommentname(String commentname) {
        this.commentname = commentname;
    }

    public int getWriterid() {
        return writerid;
    }

    public void setWriterid(int writerid) {
        this.writerid = writerid;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * A full picture URL (the caller prefixes the host).
     */
    public String getImagepath() {
        return imagepath;
    }

    public void setImagepath(String imagepath) {
        this.imagepath = imagepath;
    }

    /**
     * Element type of the comment adapters' reply lists; no reply content is read anywhere.
     */
    public class Reply {
    }
}
