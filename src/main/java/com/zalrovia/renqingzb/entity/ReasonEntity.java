package com.zalrovia.renqingzb.entity;

import java.io.Serializable;

/**
 * An occasion (事由) or a relation (关系): both lists share this shape. is_system is "1" for the
 * built-in entries.
 */
public class ReasonEntity implements Serializable {
    private String id;
    private String name;
    private String is_system;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Named with "is" as its callers call it, though it returns the "1"/"0" text.
     */
    public String isIs_system() {
        return is_system;
    }
}
