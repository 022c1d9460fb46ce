/*
 * Holds the user's profile fields as a plain bean that Paper writes and reads as a whole object.
 * Each setter stores its value unchanged except the member card image URL setter, which turns null
 * into an empty string. save writes the whole object under one key, replacing any profile stored
 * there before.
 */
package com.jaltavo.gc.affinity.mgc.android.model.storage;

import io.paperdb.Paper;

/**
 * The user's profile as stored on the device (ProfilePreferences). The member card image URL is
 * never null, so it can be checked without a null test.
 */
public class Profile {

    private String firstName;
    private String lastName;
    private String email;
    private String gender;
    private String birthDate;
    private String zipCode;
    private String city;
    private String address;
    private String memberCardNumber;
    /**
     * Starts empty, so a newly built profile already meets the non-null rule that the setter keeps
     * afterwards.
     */
    private String memberCardImageUrl = "";
    /**
     * A plain int, so a profile whose status was never set reads 0.
     */
    private int memberCardStatus;
    private String memberId;
    private String idCardNumber;
    private String employeeId;

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMemberCardNumber() {
        return memberCardNumber;
    }

    public void setMemberCardNumber(String memberCardNumber) {
        this.memberCardNumber = memberCardNumber;
    }

    public String getMemberCardImageUrl() {
        return memberCardImageUrl;
    }

    public void setMemberCardImageUrl(String memberCardImageUrl) {
        // For example, setMemberCardImageUrl(null) makes getMemberCardImageUrl return ""; any
        // other value, the empty string included, is stored as given.
        this.memberCardImageUrl = memberCardImageUrl == null ? "" : memberCardImageUrl;
    }

    public int getMemberCardStatus() {
        return memberCardStatus;
    }

    public void setMemberCardStatus(int memberCardStatus) {
        this.memberCardStatus = memberCardStatus;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setIdCardNumber(String idCardNumber) {
        this.idCardNumber = idCardNumber;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public String getEmployeeId() {
        return employeeId;
    }

    /**
     * Stores this profile as the signed-in user's profile, where ProfilePreferences keeps it (the
     * "profile" entry of the "profile" book); getProfile hands out copies, so edits need this.
     */
    public void save() {
        // Paper serializes the object's fields and overwrites whatever was written earlier under
        // this key in this book.
        Paper.book("profile").write("profile", this);
    }
}
