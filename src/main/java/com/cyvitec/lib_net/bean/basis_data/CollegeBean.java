/*
 * Serializable college entry with a name and first_letter. Both fields have only getters, so
 * parsing is the only way they are filled.
 */
package com.cyvitec.lib_net.bean.basis_data;

import java.io.Serializable;

public class CollegeBean implements Serializable {
    private String collegeName;
    private String first_letter;

    public String getCollegeName() {
        return collegeName;
    }

    public String getFirst_letter() {
        return first_letter;
    }
}
