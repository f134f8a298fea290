/*
 * Drives the console program end to end: each test feeds typed lines through System.in, captures
 * what Main prints and checks the text. Before any test the class starts MemesApiStub on a free
 * loopback port with the data in stubs/memes.json, then points memes.api at it so HTTPClient
 * requests reach it. The server is stopped after all tests. The token test also redirects
 * user.home to a temporary folder and waits for the token file to appear.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import ley.jensmemes.Main;

public class MainTest {
    static HttpServer server;

    @BeforeClass
    public static void startStandIn() throws Exception {
        // Port 0 lets the system pick a free port, so a run doesn't clash with anything on 8080;
        // the port actually bound is read back on the next line.
        server = MemesApiStub.start(0, "stubs/memes.json");
        System.setProperty("memes.api", "http://localhost:"+server.getAddress().getPort());
    }

    @AfterClass
    public static void stopStandIn() {
        server.stop(0);
    }

    /**
     * Runs Main.main with the given text as standard input and returns everything it printed;
     * System.out is restored even if main throws.
     */
    static String run(String input) {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setIn(new ByteArrayInputStream(input.getBytes(StandardCharsets.UTF_8)));
        // Autoflush with UTF-8 makes sure text printed by main is in the buffer when it is decoded
        // after main returns.
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
        try {
            Main.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        return printed.toString(StandardCharsets.UTF_8);
    }

    @Test
    public void helpIsPrintedAgainAndQuitEnds() {
        String out = run("h\nq\nc\n");
        // Splitting on the help line and subtracting one counts how often it appears; the c typed
        // after q must produce no category output.
        assertEquals(2, out.split("\\[h\\] prints this help page").length - 1);
        assertFalse(out.contains("cats: "));
    }

    @Test
    public void categoriesAreListedWithIdAndName() {
        String out = run("c\nq\n");
        assertTrue(out.contains("cats: Cat memes\ndogs: Dog memes\nmisc: Everything else\n"));
    }

    @Test
    public void memesAreListedInAscendingId() {
        String out = run("m\nq\n");
        // Ascending numeric order puts 12 after 8 and 27 last, so a string sort, which would place
        // 12 before 3, fails this check.
        assertTrue(out.contains("3: https://i.ex/doge.jpg\n8: https://i.ex/this-is-fine.png\n"
                +"12: https://i.ex/GrumpyCat.png\n15: https://i.ex/walking-dog.gif\n"
                +"27: https://i.ex/keyboard-cat.gif\n"));
    }

    @Test
    public void searchListsOnlyMatchingMemes() {
        // Upper-case CAT must match the lower-case links, so the search is case-insensitive; only
        // GrumpyCat and keyboard-cat qualify, and the > right after them shows nothing else was
        // listed.
        String out = run("s\nCAT\nq\n");
        assertTrue(out.contains("Search: 12: https://i.ex/GrumpyCat.png\n27: https://i.ex/keyboard-cat.gif\n>"));
    }

    @Test
    public void infoShowsOneMemeAndRejectsWordsAndUnknownIds() {
        // The word four makes the id prompt repeat before 8 is accepted; 99 matches no meme, so
        // the server answers 404 and its error text is printed with the status.
        String out = run("i\nfour\n8\ni\n99\nq\n");
        assertTrue(out.contains("Enter Meme ID: Please enter a number\nEnter Meme ID: Category: misc\nUser: anna\n"
                +"Link: https://i.ex/this-is-fine.png\n"));
        assertTrue(out.contains("Error 404: no meme with id 99\n"));
    }

    @Test
    public void tokenIsWrittenToTheTokenFile() throws Exception {
        // A temporary home keeps the real token file untouched; user.home is restored in finally
        // so later tests see the normal value.
        Path home = Files.createTempDirectory("home");
        String userHome = System.getProperty("user.home");
        System.setProperty("user.home", home.toString());
        try {
            run("t\nabc123\nq\n");
        } finally {
            System.setProperty("user.home", userHome);
        }
        Path token = home.resolve(".config/jensmemes/token");
        // Polls up to 100 times at 50 ms, about five seconds, until the file exists and is
        // non-empty, so the write may complete after main returns.
        for(int i = 0; i < 100 && !(Files.exists(token) && Files.size(token) > 0); i++) {
            Thread.sleep(50);
        }
        // The file must hold exactly the typed token, with no trailing newline.
        assertEquals("abc123", Files.readString(token));
    }
}
