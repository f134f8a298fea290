/*
 * Gson target for the /categories answer, holding the category list.
 */
package ley.jensmemes.model.response;

import java.util.List;

import com.google.gson.annotations.Expose;

import ley.jensmemes.model.Category;

public class CategoriesResponse extends Response {
    @Expose
    public List<Category> categories;
}
