/*
 * Holds the logged-in account: fields filled from the login reply, such as user and hold ids,
 * names, mobile, login flag, object id and auth token, sit beside the login name and passwords.
 * Int fields default to 0 when absent, string fields to null.
 */
package mg.mapgoo.com.chedaibao.dev.domain;

/**
 * The logged-in account as the login reply gives it, plus the name and password it was logged in
 * with (set by the app). Kept as JSON by UserManager.
 */
public class User {
    private int userid;
    private String username;
    private String userType;
    /**
     * Primitive int, so an account with no hold id in the reply reads as 0.
     */
    private int holdid;
    private String holdname;
    private String userTitle;
    private String company;
    private String mobile;
    /**
     * A fresh object holds 0, which is not the car-id value.
     */
    private int loginflag;//2 表示车id登录
    /**
     * Meaningful only alongside loginflag; otherwise it keeps whatever the reply set, or 0.
     */
    private int objectID;//车id登录时的对象id
    /**
     * Null until the login reply or a setter fills it.
     */
    private String authtoken;
    private String loginName;
    /**
     * Stored in the same object as the reply fields, so it is kept wherever the user JSON is kept.
     */
    private String passWord;
    private String md5psw;

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public int getHoldid() {
        return holdid;
    }

    public void setHoldid(int holdid) {
        this.holdid = holdid;
    }

    public String getHoldname() {
        return holdname;
    }

    public void setHoldname(String holdname) {
        this.holdname = holdname;
    }

    public String getUserTitle() {
        return userTitle;
    }

    public void setUserTitle(String userTitle) {
        this.userTitle = userTitle;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getLoginflag() {
        return loginflag;
    }

    public void setLoginflag(int loginflag) {
        this.loginflag = loginflag;
    }

    public int getObjectID() {
        return objectID;
    }

    public void setObjectID(int objectID) {
        this.objectID = objectID;
    }

    public String getAuthtoken() {
        return authtoken;
    }

    public void setAuthtoken(String authtoken) {
        this.authtoken = authtoken;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public String getMd5psw() {
        return md5psw;
    }

    public void setMd5psw(String md5psw) {
        this.md5psw = md5psw;
    }
}
