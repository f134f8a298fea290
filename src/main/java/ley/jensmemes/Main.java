/*
 * Runs an interactive console client: a loop reads one command token at a time from standard input
 * and calls a helper that asks HTTPClient for categories, memes, a search or one meme, and prints
 * the result. Every query helper prints its data only when the response status is 200; otherwise
 * it prints the status and error text, and IO or URI exceptions end up as stack traces. All
 * prompts read from the one shared scanner that main creates, so the helpers must only run from
 * inside that loop. The token command saves its input to a file under the user's home directory.
 */
package ley.jensmemes;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.Scanner;

import ley.jensmemes.model.Category;
import ley.jensmemes.model.Meme;
import ley.jensmemes.model.response.CategoriesResponse;
import ley.jensmemes.model.response.MemeResponse;
import ley.jensmemes.model.response.MemesResponse;
import ley.jensmemes.util.MemeComparator;

public class Main {
    /**
     * Null until main assigns it, and then shared by every helper that prompts, so follow-up
     * answers are read from the same input stream as the commands.
     */
    static Scanner scanner;
    public static void main(String[] args) {
        printHelp();
        boolean exit = false;
        scanner = new Scanner(System.in);
        while(!exit) {
            System.out.print(">");
            // next() returns one whitespace-delimited token, so input[0] is that whole token.
            // Typing "m foo" runs m, then reads foo as the next command, which matches no case and
            // just prompts again.
            String[] input = scanner.next().split(" ");
            switch(input[0]) {
                case "q":
                    exit=true;
                    break;
                case "h":
                    printHelp();
                    break;
                case "c":
                    listCategories();
                    break;
                case "m":
                    listMemes();
                    break;
                case "s":
                    searchMeme();
                    break;
                case "i":
                    memeInfo();
                    break;
                case "t":
                    setToken();
                    break;
            }
        }
    }

    public static void printHelp() {
        System.out.println("Commands:");
        System.out.println("[h] prints this help page");
        System.out.println("[q] ends the program");
        System.out.println("[c] lists all categories with id and name");
        System.out.println("[m] lists all memes");
        System.out.println("[s] search a meme");
        System.out.println("[i] give info about a meme");
        System.out.println("[t] sets your JensMemes token");
    }

    public static void listCategories() {
        try {
            CategoriesResponse res = HTTPClient.categories();
            // Only status 200 prints the list; any other code prints the status together with the
            // error text carried in the response.
            if(res.status == 200) {
                for(Category cat : res.categories) {
                    System.out.println(cat.id+": "+cat.name);
                }
            } else {
                System.out.print("Error "+res.status+": "+res.error);
            }
        } catch (IOException | URISyntaxException e) {
            e.printStackTrace();
        }
    }

    public static void listMemes() {
        try {
            MemesResponse res = HTTPClient.memes(null, null, null);
            if(res.status == 200) {
                // Sorted by ascending id before printing, so the listing does not depend on the
                // order the response delivers.
                res.memes.sort(new MemeComparator());
                for(Meme m : res.memes) {
                    System.out.println(m.id+": "+m.link);
                }
            } else {
                System.out.print("Error "+res.status+": "+res.error);
            }
        } catch (IOException | URISyntaxException e) {
            e.printStackTrace();
        }
    }

    public static void searchMeme() {
        System.out.print("Search: ");
        // The query is a single token, so for "funny cat" only "funny" is searched and "cat" is
        // later read as a command.
        String search = scanner.next();
        try {
            MemesResponse res = HTTPClient.memes(null, null, search);
            if(res.status == 200) {
                res.memes.sort(new MemeComparator());
                for(Meme m : res.memes) {
                    System.out.println(m.id+": "+m.link);
                }
            } else {
                System.out.print("Error "+res.status+": "+res.error);
            }
        } catch (IOException | URISyntaxException e) {
            e.printStackTrace();
        }
    }

    public static void memeInfo() {
        boolean gotID = false;
        int id = 0;
        // Repeats until a token parses as an int: "abc" prints the hint and asks again, while "42"
        // ends the loop with id 42.
        while(!gotID) {
            try {
                System.out.print("Enter Meme ID: ");
                String input = scanner.next();
                id = Integer.parseInt(input);
                gotID = true;
            } catch (NumberFormatException e) {
                System.out.println("Please enter a number");
            }
        }
        try {
            MemeResponse res = HTTPClient.meme(id);
            if(res.status == 200) {
                System.out.println("Category: "+res.meme.category);
                System.out.println("User: "+res.meme.user);
                System.out.println("Link: "+res.meme.link);
            } else {
                System.out.println("Error "+res.status+": "+res.error);
            }
        } catch (IOException | URISyntaxException e) {
            e.printStackTrace();
        }
    }

    public static void setToken() {
        System.out.print("Enter token: ");
        String token = scanner.next();
        // Resolves to "<home>/.config/jensmemes/token" for whatever directory the user.home
        // property names.
        File tokfile = new File(System.getProperty("user.home")+"/.config/jensmemes/token");
        // The write runs on its own thread, so the method returns and the prompt reappears before
        // the file may be written. A failure is only printed as a stack trace from that thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Creates any missing parent folders; the boolean result is ignored, and if they
                // still don't exist the FileWriter below throws the IOException.
                tokfile.getParentFile().mkdirs();
                try {
                    // Without an append flag, FileWriter replaces any previously stored token
                    // instead of adding to it.
                    BufferedWriter writer = new BufferedWriter(new FileWriter(tokfile));
                    writer.write(token);
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
