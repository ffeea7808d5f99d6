/*
 * Immutable holder for one comment: id, author name, star count, time text and content, plus
 * optional photo and thumb strings. Values are set once through one of two constructors and read
 * back through getters.
 */
package com.lorlarix.bean;

import com.lorlarix.utils.Formats;

public class CommentItem {
    private int id;
    private String name;
    private int stars;
    private String addtime;
    private String content;
    private String photo;
    private String thumb;

    /**
     * Leaves photo and thumb unset, so their getters receive null fields and pass them through
     * Formats.isEmptyStr.
     */
    public CommentItem(int id, String name, int stars, String addtime, String content) {
        this.id = id;
        this.name = name;
        this.stars = stars;
        this.addtime = addtime;
        this.content = content;
    }

    public CommentItem(int id, String photo, String thumb, String name, int stars, String addtime, String content) {
        this.id = id;
        this.photo = photo;
        this.thumb = thumb;
        this.name = name;
        this.stars = stars;
        this.addtime = addtime;
        this.content = content;
    }

    public int getId() {
        return id;
    }

    /**
     * Returns "" whenever Formats.isEmptyStr reports the stored photo empty, and otherwise the
     * stored value as is.
     */
    public String getPhoto() {
        if (Formats.isEmptyStr(photo)) {
            return "";
        }
        return photo;
    }

    /**
     * Same rule as getPhoto, applied to thumb.
     */
    public String getThumb() {
        if (Formats.isEmptyStr(thumb)) {
            return "";
        }
        return thumb;
    }

    public String getName() {
        return name;
    }

    public int getStars() {
        return stars;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getContent() {
        return content;
    }
}
