/*
 * Gson target for the /meme answer, carrying one meme.
 */
package ley.jensmemes.model.response;

import com.google.gson.annotations.Expose;

import ley.jensmemes.model.Meme;

public class MemeResponse extends Response {
    @Expose
    public Meme meme;
}
