/*
 * Models one image album: bucket id, name, cover path, date and a list of photos whose files are
 * checked on entry. Equality needs both bucket ids non-empty and equal plus equal names, so a
 * probe folder built from a row can find its album through contains and indexOf, and hashCode
 * mixes the same two fields.
 */
package me.iwf.photopicker.entity;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.utils.FileUtils;

public class PhotoFolder {

    private String coverPath;

    private String name;

    private String bucketId;

    private long dateAdded;

    private List<Photo> photos = new ArrayList<>();

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o instanceof PhotoFolder) {
            PhotoFolder folder = (PhotoFolder) o;
            // A null or empty bucket id equals no other folder, even one with the same name; only
            // the identity check above can match it.
            boolean bothNotEmpty = !TextUtils.isEmpty(bucketId) && !TextUtils.isEmpty(folder.bucketId);
            return bothNotEmpty && TextUtils.equals(bucketId, folder.bucketId) && TextUtils.equals(name, folder.name);
        }
        return false;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        if (TextUtils.isEmpty(bucketId)) {
            if (!TextUtils.isEmpty(name)) hash = name.hashCode();
        } else {
            hash = bucketId.hashCode();
            if (!TextUtils.isEmpty(name)) hash = hash * 31 + name.hashCode();
        }
        return hash;
    }

    public void setBucketId(String bucketId) {
        this.bucketId = bucketId;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
    }

    public List<Photo> getPhotos() {
        return photos;
    }

    public void setPhotos(List<Photo> photos) {
        // Filters the given list in place, dropping nulls and entries whose file is gone, then
        // keeps that same list object, so the caller's list changes too; a null list leaves the
        // current photos untouched.
        if (photos != null) {
            // i points at the next entry to check; removed entries shift the rest down
            int i = 0;
            // count is fixed at the start so the loop runs once per original entry: for [a, gone,
            // b], i ends at 2 holding [a, b].
            for (int n = 0, count = photos.size(); n < count; n++) {
                Photo p = photos.get(i);
                if (p != null && FileUtils.fileExists(p.getPath())) {
                    i++;
                } else {
                    photos.remove(i);
                }
            }
            this.photos = photos;
        }
    }

    public List<String> getPhotoPaths() {
        List<String> paths = new ArrayList<>(photos.size());
        for (Photo photo : photos) {
            paths.add(photo.getPath());
        }
        return paths;
    }

    public void addPhoto(int id, String path) {
        // A path whose file is missing is skipped without any signal.
        if (FileUtils.fileExists(path))
            photos.add(new Photo(id, path));
    }

}
