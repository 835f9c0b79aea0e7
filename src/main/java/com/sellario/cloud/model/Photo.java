/*
 * Plain holder for one picked image. Only path and the checked flag can be read back; the id,
 * name, size and date setters store values that have no getter.
 */
package com.sellario.cloud.model;

/** One image row of the media store, as the photo picker lists it. */
public class Photo {
    private String id;
    private String name;
    private String path;
    private long size;
    private long datetaken;
    private boolean checked;

    public void setId(String id) { this.id = id; }
    public void setName(String name) { this.name = name; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public void setSize(long size) { this.size = size; }
    public void setDatetaken(long datetaken) { this.datetaken = datetaken; }
    public boolean isChecked() { return checked; }
    public void setChecked(boolean checked) { this.checked = checked; }
}
