/*
 * Gson target for the /memes answer, a list of memes.
 */
package ley.jensmemes.model.response;

import java.util.List;

import com.google.gson.annotations.Expose;

import ley.jensmemes.model.Meme;

public class MemesResponse extends Response {
    @Expose
    public List<Meme> memes;
}
