/*
 * Holds one user's profile, session and preference values in memory: identity, photo, birthday,
 * height, gender, unit, session and token strings, integer flags, targets, sync values, mail, goal
 * and four passcode slots. All state is first set through the constructor and then read or
 * replaced field by field with getters and setters. No method here checks or converts a value.
 */
package bll;

import android.graphics.Bitmap;

public class User {
    private String username;
    /**
     * Has no access modifier, so classes in package bll can read and write it directly as well as
     * through getIduser and setIduser.
     */
    long iduser;
    private Bitmap foto;
    private String settingsBirthday;
    private double height;
    private int gender;
    private int unit;
    private String sessionName;
    private String sessionId;
    private String authToken;
    private int isAdmin;
    private int enable_bmi;
    private int enable_bodyfat;
    private double target_fat;
    private double target_weight;
    private int syncTs;
    private int enableSync;
    private String mail;
    private int goal;
    private int enablelock;
    private int passcodelock1;
    private int passcodelock2;
    private int passcodelock3;
    private int passcodelock4;

    /**
     * Takes 24 positional arguments, many sharing a type, so swapping two int or double arguments
     * still compiles; keep every call site in exactly this order.
     */
    public User (long iduser, String username, Bitmap foto,
                 String settings_birthday, double height,
                 int gender, int unit, String sessionName, String sessionId,
                 String authToken, int isAdmin, int enable_bmi, int enable_body_fat
            , double target_fat, double target_weight, int syncTs, int enableSync, String mail, int goal, int enablelock, int passcodelock1, int passcodelock2, int passcodelock3, int passcodelock4)
    {
        this.iduser = iduser;
        this.username = username;
        this.foto = foto;
        this.settingsBirthday = settings_birthday;
        this.height = height;
        this.gender = gender;
        this.unit = unit;
        this.sessionName = sessionName;
        this.sessionId = sessionId;
        this.authToken = authToken;
        this.isAdmin = isAdmin;
        this.enable_bmi = enable_bmi;
        // The parameter enable_body_fat is stored in the field enable_bodyfat.
        this.enable_bodyfat = enable_body_fat;
        this.target_fat = target_fat;
        this.target_weight = target_weight;
        this.syncTs = syncTs;
        this.enableSync = enableSync;
        this.mail = mail;
        // Goal is the only field set through its setter instead of a direct assignment, so any
        // check added to setGoal also runs on construction.
        this.setGoal(goal);
        this.enablelock = enablelock;
        this.passcodelock1 = passcodelock1;
        this.passcodelock2 = passcodelock2;
        this.passcodelock3 = passcodelock3;
        this.passcodelock4 = passcodelock4;
    }


    public int getEnablelock() {
        return enablelock;
    }

    public void setEnablelock(int enablelock) {
        this.enablelock = enablelock;
    }

    public String getMail() {
        return mail;
    }

    /**
     * The four passcode slots are separate ints with independent accessors; nothing here keeps
     * them consistent with each other or with enablelock.
     */
    public int getPasscodelock1() {
        return passcodelock1;
    }

    public void setPasscodelock1(int passcodelock1) {
        this.passcodelock1 = passcodelock1;
    }

    public int getPasscodelock2() {
        return passcodelock2;
    }

    public void setPasscodelock2(int passcodelock2) {
        this.passcodelock2 = passcodelock2;
    }

    public int getPasscodelock3() {
        return passcodelock3;
    }

    public void setPasscodelock3(int passcodelock3) {
        this.passcodelock3 = passcodelock3;
    }

    public int getPasscodelock4() {
        return passcodelock4;
    }

    public void setPasscodelock4(int passcodelock4) {
        this.passcodelock4 = passcodelock4;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public int getEnableSync() {
        return enableSync;
    }

    public void setEnableSync(int enableSync) {
        this.enableSync = enableSync;
    }

    /**
     * getSync and setSync read and write the syncTs field, so these accessor names differ from the
     * field and the constructor parameter.
     */
    public int getSync() {
        return syncTs;
    }

    public void setSync(int syncTs) {
        this.syncTs = syncTs;
    }

    public double getTarget_weight() {
        return target_weight;
    }

    public void setTarget_weight(double target_weight) {
        this.target_weight = target_weight;
    }

    public double getTarget_fat() {
        return target_fat;
    }

    public void setTarget_fat(double target_fat) {
        this.target_fat = target_fat;
    }

    public int getEnable_bmi() {
        return enable_bmi;
    }

    public void setEnable_bmi(int enable_bmi) {
        this.enable_bmi = enable_bmi;
    }

    public int getEnable_bodyfat() {
        return enable_bodyfat;
    }

    public void setEnable_bodyfat(int enable_bodyfat) {
        this.enable_bodyfat = enable_bodyfat;
    }

    /**
     * isAdmin is an int rather than a boolean, and its accessors use the lowercase forms
     * getisAdmin and setisAdmin.
     */
    public int getisAdmin() {
        return isAdmin;
    }

    public void setisAdmin(int isAdmin) {
        this.isAdmin = isAdmin;
    }

    public String getSessionName() {
        return sessionName;
    }

    public void setSessionName(String sessionName) {
        this.sessionName = sessionName;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public long getIduser() {
        return iduser;
    }

    public int getUnit() {
        return unit;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    public void setIduser(long iduser) {
        this.iduser = iduser;
    }

    /**
     * getName and setName read and write the username field.
     */
    public String getName() {
        return username;
    }

    public void setName(String name) {
        this.username = name;
    }

    /**
     * Returns the stored Bitmap reference itself, so a caller that draws into the returned Bitmap
     * changes this user's photo.
     */
    public Bitmap getFoto() {
        return foto;
    }

    public void setFoto(Bitmap foto) {
        this.foto = foto;
    }

    public String getSettingsBirthday() {
        return settingsBirthday;
    }

    public void setSettingsBirthday(String settingsBirthday) {
        this.settingsBirthday = settingsBirthday;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public int getGoal() {
        return goal;
    }

    /**
     * Plain assignment with no range check; any value, including negative ones, is accepted.
     */
    public void setGoal(int goal) {
        this.goal = goal;
    }
}
