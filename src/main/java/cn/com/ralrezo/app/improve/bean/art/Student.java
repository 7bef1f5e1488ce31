package cn.com.ralrezo.app.improve.bean.art;

import cn.com.ralrezo.app.improve.bean.UserV2;
import java.io.Serializable;

/**
 * A student record (api/art/student, and user.student_ids): the university (sid, college, college_ids),
 * department, student number and degree data of the user uid. Travels in Bundles, so Serializable.
 */
public class Student implements Serializable {

    /**
     * Fixed at 1 so copies passed in Bundles or caches survive added fields; changing it breaks
     * reading earlier copies.
     */
    private static final long serialVersionUID = 1L;

    private long id;
    private long uid;
    /**
     * Id of the university.
     */
    private long sid;
    private long department_id;
    private String number;
    private String name;
    private String cover;
    private String adviser;
    private String specialty;
    private String degree;
    /**
     * Kept as the text sent; nothing here parses it.
     */
    private String enroll_time;
    /**
     * Name of the university.
     */
    private String college;
    /**
     * Name of the department.
     */
    private String department;
    /**
     * Honours joined by '|'.
     */
    private String intro_honor;
    private String ctime;
    /**
     * The user this record belongs to (absent inside user.student_ids).
     */
    private UserV2 uids;
    /**
     * The university as an object.
     */
    private College college_ids;

    public Student() {
    }

    /**
     * Most fields have getters only and come from deserialization. Only adviser, specialty,
     * degree, enroll_time and intro_honor can be changed locally.
     */
    public long getId() {
        return id;
    }

    public long getUid() {
        return uid;
    }

    public long getSid() {
        return sid;
    }

    public long getDepartment_id() {
        return department_id;
    }

    public String getNumber() {
        return number;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public String getAdviser() {
        return adviser;
    }

    public void setAdviser(String adviser) {
        this.adviser = adviser;
    }

    public String getSpecialty() {
        return specialty;
    }

    public void setSpecialty(String specialty) {
        this.specialty = specialty;
    }

    public String getDegree() {
        return degree;
    }

    public void setDegree(String degree) {
        this.degree = degree;
    }

    public String getEnroll_time() {
        return enroll_time;
    }

    public void setEnroll_time(String enroll_time) {
        this.enroll_time = enroll_time;
    }

    public String getCollege() {
        return college;
    }

    public String getDepartment() {
        return department;
    }

    public String getIntro_honor() {
        return intro_honor;
    }

    public void setIntro_honor(String intro_honor) {
        this.intro_honor = intro_honor;
    }

    public String getCtime() {
        return ctime;
    }

    public UserV2 getUids() {
        return uids;
    }

    public College getCollege_ids() {
        return college_ids;
    }
}
