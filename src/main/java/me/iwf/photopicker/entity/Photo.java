package me.iwf.photopicker.entity;

/**
 * One image of the media store: its row id and its file path.
 */
public class Photo {

    private int id;

    private String path;

    /**
     * Both values are fixed once the object is built.
     */
    public Photo(int id, String path) {
        this.id = id;
        this.path = path;
    }

    public int getId() {
        return id;
    }

    public String getPath() {
        return path;
    }
}
