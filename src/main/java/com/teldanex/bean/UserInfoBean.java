/*
 * Plain data holder for the signed-in user, which MgApplication writes to and reads from the cache
 * as JSON. The default constructor leaves an empty account and a new Privilege. An empty user can
 * therefore answer getAccount and getPrivilege without null.
 */
package com.teldanex.bean;

/**
 * The signed-in user: school, teaching week, account and the rights checkPlugIn and
 * startActivityChecked test.
 */
public class UserInfoBean {
    private String appName;
    private String schoolName;
    /**
     * The current teaching week; the home screen's week line redraws from it after a reload.
     */
    private int week;
    /**
     * Empty by default, so getPrefKey still builds a key when nobody is signed in.
     */
    private String account = "";
    /**
     * Held as ints here, whereas PlugInBean holds identity and authed as strings.
     */
    private int identity;
    private int authed;
    private String newEduAccount;
    private String admin;
    /**
     * A new Privilege with every level at zero, so it grants no management rights until the server
     * data sets higher levels.
     */
    private Privilege privilege = new Privilege();

    /**
     * Levels per area; above 1 the user may manage that area's own items.
     */
    public static class Privilege {
        private int activity;
        private int lostfound;
        private int product;
        private int circle;

        public int getActivity() {
            return activity;
        }

        public void setActivity(int activity) {
            this.activity = activity;
        }

        public int getLostfound() {
            return lostfound;
        }

        public void setLostfound(int lostfound) {
            this.lostfound = lostfound;
        }

        public int getProduct() {
            return product;
        }

        public void setProduct(int product) {
            this.product = product;
        }

        public int getCircle() {
            return circle;
        }

        public void setCircle(int circle) {
            this.circle = circle;
        }
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public int getIdentity() {
        return identity;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }

    public int getAuthed() {
        return authed;
    }

    public void setAuthed(int authed) {
        this.authed = authed;
    }

    public String getNewEduAccount() {
        return newEduAccount;
    }

    public void setNewEduAccount(String newEduAccount) {
        this.newEduAccount = newEduAccount;
    }

    public String getAdmin() {
        return admin;
    }

    public void setAdmin(String admin) {
        this.admin = admin;
    }

    public Privilege getPrivilege() {
        return privilege;
    }

    public void setPrivilege(Privilege privilege) {
        this.privilege = privilege;
    }
}
