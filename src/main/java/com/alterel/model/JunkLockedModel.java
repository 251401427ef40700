/*
 * Holds one locked path's row. The type is fixed when the object is built; the table code fills
 * the other fields through setters afterwards.
 */
package com.alterel.model;

/**
 * One row of the junk lock table: a path the user locked against cleaning, with its status.
 */
public class JunkLockedModel {
    private final int type;
    /**
     * Zero until setId is called, as with any int field.
     */
    private int id;
    private int status;
    private String filePath;

    public JunkLockedModel(int type) {
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
