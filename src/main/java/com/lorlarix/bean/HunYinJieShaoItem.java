/*
 * Immutable holder for one profile entry: id, thumbnail, nickname, birth and height as strings,
 * and five attributes kept as plain ints. Every value is fixed by the constructor and read back
 * unchanged through getters.
 */
package com.lorlarix.bean;

public class HunYinJieShaoItem {
    private int id;
    private String thumbImg;
    private String nickname;
    private String birth;
    private String height;
    private int qualification;
    private int salary;
    private int constellation;
    private int hobby;
    private int marriage_status; //几婚

    /**
     * Takes ten arguments with several ints and several strings side by side, so passing two of
     * them in the wrong order still compiles; callers must keep the order given here.
     */
    public HunYinJieShaoItem(int id, String thumbImg, String nickname, String birth, String height, int qualification, int salary, int constellation, int hobby, int marriage_status) {
        this.id = id;
        this.thumbImg = thumbImg;
        this.nickname = nickname;
        this.birth = birth;
        this.height = height;
        this.qualification = qualification;
        this.salary = salary;
        this.constellation = constellation;
        this.hobby = hobby;
        this.marriage_status = marriage_status;
    }

    public int getId() {
        return id;
    }

    public int getQualification() {
        return qualification;
    }

    public int getSalary() {
        return salary;
    }

    public int getConstellation() {
        return constellation;
    }

    public int getHobby() {
        return hobby;
    }

    public int getMarriage_status() {
        return marriage_status;
    }

    /**
     * Returns the thumbImg field.
     */
    public String getThumb() {
        return thumbImg;
    }

    public String getNickname() {
        return nickname;
    }

    public String getBirth() {
        return birth;
    }

    public String getHeight() {
        return height;
    }
}
