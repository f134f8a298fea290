/*
 * Status code and error text of an API reply, held in Gson-exposed fields.
 */
package ley.jensmemes.model.response;

import com.google.gson.annotations.Expose;

public class Response {
    @Expose
    public int status;
    @Expose
    public String error;
}
