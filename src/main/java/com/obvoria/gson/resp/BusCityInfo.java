package com.obvoria.gson.resp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One city of the bus source or destination list; the id is what the search sends, the name is
 * what the pickers show and sort on.
 */
public class BusCityInfo implements Serializable {

    @SerializedName("id")
    @Expose
    private String id;

    /**
     * Gson leaves a missing name null, so a sort or picker on names meets null entries.
     */
    @SerializedName("name")
    @Expose
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
