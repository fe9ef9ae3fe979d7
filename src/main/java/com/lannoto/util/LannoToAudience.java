/*
 * Serializable holder of nine optional profile strings, restored as a whole by deserialization.
 * The class has no setters, and each getter returns its field as it was read, null where the saved
 * object left it unset.
 */
package com.lannoto.util;

import java.io.Serializable;

/** The user profile a host may have saved (ObjectSaveUtil) for targeting; sent as "user". */
public class LannoToAudience implements Serializable {

    private String age;
    private String gender;
    private String keywords;
    private String birthday;
    private String postalcode;
    private String work;
    private String education;
    private String salary;
    private String hobbies;

    public String getAge() {
        return age;
    }

    public String getGender() {
        return gender;
    }

    public String getKeywords() {
        return keywords;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getPostalcode() {
        return postalcode;
    }

    public String getWork() {
        return work;
    }

    public String getEducation() {
        return education;
    }

    public String getSalary() {
        return salary;
    }

    public String getHobbies() {
        return hobbies;
    }
}
