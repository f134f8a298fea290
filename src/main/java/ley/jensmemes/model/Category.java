/*
 * Category with an id and a name set through Gson-exposed fields; toString shows only the name.
 */
package ley.jensmemes.model;

import com.google.gson.annotations.Expose;

public class Category {
    @Expose
    public String id;
    @Expose
    public String name;

    @Override
    public String toString() {
        return name;
    }
}
