package ru.garnetix.model;

import ru.garnetix.migration.entity.JsonParcelable;

/** A company's worker: id, display name and the category the worker is listed under. */
public class Worker extends JsonParcelable {
    private int id;
    private String username;
    private String category;

    public static final JsonParcelable.Creator<Worker> CREATOR = new JsonParcelable.Creator<>(Worker.class);

    public int getID() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getCategory() {
        return category;
    }
}
