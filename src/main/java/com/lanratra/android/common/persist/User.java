/*
 * A user's profile, sign-in data and preferences, plus the ids of the last baby, student, class,
 * grade, school and group chosen. DbHelper stores it in the User table, one column per field. With
 * no id field, every save inserts a new row unless key fields are passed, e.g. save(user,
 * "userId") updates the row with that userId. If no row matches, it inserts.
 */
package com.lanratra.android.common.persist;

public class User {

	/**
	 * The natural key to pass to DbHelper.save or to use in a where clause when reading this
	 * profile back.
	 */
	private long userId;
	private String userAccount;
	/**
	 * Every String field here, userEncpass and userToken included, becomes a TEXT column, and a
	 * null value is stored as NULL.
	 */
	private String userEncpass;
	private String userMobile;
	private String userLogoURL;
	private String userRealName;
	private String userNickName;
	private String userGender;
	/**
	 * Stored as INTEGER and read back with getInt, so it keeps the full int range.
	 */
	private int userCredits;
	private String userToken;
	private String userGesture;
	/**
	 * The boolean fields are stored as 1 or 0. Any nonzero value reads back true, and a null
	 * column leaves the field false.
	 */
	private boolean needChgPass;
	private boolean useGesture;
	private boolean wifiLimit;
	private boolean active;
	private boolean freshman;
	private boolean autoLogin;
	/**
	 * Has counterparts in the simulate flags that EventUserAuthorizeRes and EventUpdateDispatchRes
	 * carry, just as userAccount and userEncpass match their account and encpass.
	 */
	private boolean simulate;
	/**
	 * The last* ids are 0 on a new User. They stay 0 when read from a row whose column is null or
	 * from a table created before the column existed, since query skips missing columns.
	 */
	private long lastBabyId;
	private long lastStudentId;
	private long lastClassId;
	private long lastGradeId;
	private long lastSchoolId;
	private long lastGroupId;

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getUserAccount() {
		return userAccount;
	}

	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}

	public String getUserEncpass() {
		return userEncpass;
	}

	/**
	 * Holds the encpass form the account events carry, stored as given with no transformation in
	 * this class.
	 */
	public void setUserEncpass(String userEncpass) {
		this.userEncpass = userEncpass;
	}

	public String getUserMobile() {
		return userMobile;
	}

	public void setUserMobile(String userMobile) {
		this.userMobile = userMobile;
	}

	public String getUserLogoURL() {
		return userLogoURL;
	}

	public void setUserLogoURL(String userLogoURL) {
		this.userLogoURL = userLogoURL;
	}

	public String getUserRealName() {
		return userRealName;
	}

	public void setUserRealName(String userRealName) {
		this.userRealName = userRealName;
	}

	public void setUserNickName(String userNickName) {
		this.userNickName = userNickName;
	}

	public void setUserGender(String userGender) {
		this.userGender = userGender;
	}

	public int getUserCredits() {
		return userCredits;
	}

	public void setUserCredits(int userCredits) {
		this.userCredits = userCredits;
	}

	public String getUserToken() {
		return userToken;
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}

	public String getUserGesture() {
		return userGesture;
	}

	/**
	 * Stored as plain text; whether it is used depends on useGesture, which this class keeps in a
	 * separate flag.
	 */
	public void setUserGesture(String userGesture) {
		this.userGesture = userGesture;
	}

	public void setNeedChgPass(boolean needChgPass) {
		this.needChgPass = needChgPass;
	}

	public boolean isUseGesture() {
		return useGesture;
	}

	public void setUseGesture(boolean useGesture) {
		this.useGesture = useGesture;
	}

	public boolean isWifiLimit() {
		return wifiLimit;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public void setFreshman(boolean freshman) {
		this.freshman = freshman;
	}

	public void setAutoLogin(boolean autoLogin) {
		this.autoLogin = autoLogin;
	}

	public boolean isSimulate() {
		return simulate;
	}

	public void setSimulate(boolean simulate) {
		this.simulate = simulate;
	}

	public long getLastBabyId() {
		return lastBabyId;
	}

	public void setLastBabyId(long lastBabyId) {
		this.lastBabyId = lastBabyId;
	}

	public void setLastStudentId(long lastStudentId) {
		this.lastStudentId = lastStudentId;
	}

	public long getLastClassId() {
		return lastClassId;
	}

	public void setLastClassId(long lastClassId) {
		this.lastClassId = lastClassId;
	}

	public long getLastGradeId() {
		return lastGradeId;
	}

	public void setLastGradeId(long lastGradeId) {
		this.lastGradeId = lastGradeId;
	}

	public long getLastSchoolId() {
		return lastSchoolId;
	}

	public void setLastSchoolId(long lastSchoolId) {
		this.lastSchoolId = lastSchoolId;
	}

	public long getLastGroupId() {
		return lastGroupId;
	}

	public void setLastGroupId(long lastGroupId) {
		this.lastGroupId = lastGroupId;
	}

}
