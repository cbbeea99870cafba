/*
 * Holds one user update: avatar, nickname, numeric id, consumption total and a nested rank object.
 * Each getter returns its stored value and each setter overwrites it. The rank type is an inner
 * class, so every rank object is tied to an enclosing instance of this bean.
 */
package com.ixvavel.sixninexiu.bean;

public class S13UpdateUserBean {

    private String headimage;
    private UserDanBean userdan;
    private long uid;
    private long userconsume;
    private String nickname;

    public String getHeadimage() {
        return headimage;
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * Boxes the primitive field into a Long, so it never returns null; an unset instance yields
     * 0L.
     */
    public Long getUid() {
        return uid;
    }

    public long getUserconsume() {
        return userconsume;
    }

    public UserDanBean getUserdan() {
        return userdan;
    }

    public void setHeadimage(String headimage) {
        this.headimage = headimage;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setUserconsume(long userconsume) {
        this.userconsume = userconsume;
    }

    public void setUserdan(UserDanBean userdan) {
        this.userdan = userdan;
    }

    /**
     * Non-static inner class: each instance holds a hidden reference to an S13UpdateUserBean and
     * can only be created as outer.new UserDanBean().
     */
    public class UserDanBean {
        /**
         * dan : 5
         * star : 1
         * name : 青铜骑士
         * grade : 2
         */

        private int dan;
        private int star;
        private String name;
        private int grade;

        public int getDan() {
            return dan;
        }

        public int getGrade() {
            return grade;
        }

        public String getName() {
            return name;
        }

        public int getStar() {
            return star;
        }

        public void setDan(int dan) {
            this.dan = dan;
        }

        public void setGrade(int grade) {
            this.grade = grade;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setStar(int star) {
            this.star = star;
        }
    }
}
